package com.neusoft.bookengine.engine.data;

/**
 * 书签 (stored by the ORM in table Bookmark; id -1 means not yet saved)
 */
public class Bookmark {
	public int id = -1;
	public int bookId;
	public String description;
	public String bookPath;
	public int chapterIndex;
	public int pageIndex;
	public int userId;
}
