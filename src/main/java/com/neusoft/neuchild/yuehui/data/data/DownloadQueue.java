/*
 * Download queue row with getters and setters for id, book id, state, type and progress; id starts
 * at -1 until setId.
 */
package com.neusoft.neuchild.yuehui.data.data;

/**
 * 下载队列 (stored by the ORM)
 */
public class DownloadQueue {
	private int id = -1;
	private int bookid;
	private int state;
	private int type;
	/**
	 * location has a setter but no getter here.
	 */
	private int location;
	/**
	 * An int, so progress is held in whole steps.
	 */
	private int completePercent;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public int getBookid() { return bookid; }
	public void setBookid(int bookid) { this.bookid = bookid; }
	public int getState() { return state; }
	public void setState(int state) { this.state = state; }
	public int getType() { return type; }
	public void setType(int type) { this.type = type; }
	public void setLocation(int location) { this.location = location; }
	public int getCompletePercent() { return completePercent; }
	public void setCompletePercent(int completePercent) { this.completePercent = completePercent; }
}
