/*
 * Comment record whose fields, including id, score and creation time, are all strings stored
 * without parsing.
 */
package com.neusoft.neuchild.yuehui.data.data;

/**
 * 书籍评论
 */
public class CommentModel {
	private String id;
	private String user_name;
	private String score;
	private String creation_time;
	/**
	 * Public while the others are private, so it is read directly; it has a setter but no getter.
	 */
	public String comment;
	/**
	 * Has a getter but no setter here.
	 */
	private String user_avatar;

	public void setId(String id) { this.id = id; }
	public String getUser_name() { return user_name; }
	public void setUser_name(String user_name) { this.user_name = user_name; }
	public String getScore() { return score; }
	public void setScore(String score) { this.score = score; }
	public String getCreation_time() { return creation_time; }
	public void setCreation_time(String creation_time) { this.creation_time = creation_time; }
	public void setComment(String comment) { this.comment = comment; }
	public String getUser_avatar() { return user_avatar; }
}
