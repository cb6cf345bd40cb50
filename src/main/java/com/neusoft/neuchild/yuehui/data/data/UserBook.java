/*
 * Plain record linking one user to one book; id starts at -1 until setId is called, and isBuy is
 * kept as an int flag.
 */
package com.neusoft.neuchild.yuehui.data.data;

/**
 * 用户已购书籍 (stored by the ORM)
 */
public class UserBook {
	private int id = -1;
	private int bookId;
	private int userId;
	private int isBuy;

	public void setId(int id) { this.id = id; }
	public void setBookId(int bookId) { this.bookId = bookId; }
	public void setUserId(int userId) { this.userId = userId; }
	public int getIsBuy() { return isBuy; }
	public void setIsBuy(int isBuy) { this.isBuy = isBuy; }
}
