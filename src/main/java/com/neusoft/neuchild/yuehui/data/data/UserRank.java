/*
 * Read-only rank id and name; id starts at -1, name at null.
 */
package com.neusoft.neuchild.yuehui.data.data;

/**
 * 用户等级
 */
public class UserRank {
	private int id = -1;
	private String name;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

}
