package com.neusoft.neuchild.yuehui.data.data;

/**
 * 书籍分类标签 (stored by the ORM)
 */
public class BookLabel {
	private int id = -1;
	private String name;

	public int getId() { return id; }
	public String getName() { return name; }
}
