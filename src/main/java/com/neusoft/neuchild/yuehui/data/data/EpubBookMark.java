package com.neusoft.neuchild.yuehui.data.data;

/**
 * epub书签 (stored by the ORM, read by bookId)
 */
public class EpubBookMark {
	private int id = -1;
	private int bookId;
}
