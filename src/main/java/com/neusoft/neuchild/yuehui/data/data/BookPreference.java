package com.neusoft.neuchild.yuehui.data.data;

/**
 * 书籍偏好 (stored by the ORM, read by name and sortOrder)
 */
public class BookPreference {
	private int id = -1;
	private String name;
	private int sortOrder;
}
