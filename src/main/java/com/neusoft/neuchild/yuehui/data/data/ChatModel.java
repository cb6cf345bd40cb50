/*
 * Chat message record whose fields are set one by one, with getters for content, admin id, time
 * and the two int flags; id starts at -1 until setId.
 */
package com.neusoft.neuchild.yuehui.data.data;

/**
 * 客服聊天消息 (stored by the ORM)
 */
public class ChatModel {
	private int id = -1;
	private String userid;
	private String username;
	private String content;
	private String admin_id;
	/**
	 * The time stays an unparsed string.
	 */
	private String addtime;
	/**
	 * Both flags are ints rather than booleans, so any int value can be stored and read back.
	 */
	private int isShowTime;
	private int isTwoDisensionCode;

	public void setId(int id) { this.id = id; }
	public void setUserid(String userid) { this.userid = userid; }
	public void setUsername(String username) { this.username = username; }
	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
	public String getAdmin_id() { return admin_id; }
	public void setAdmin_id(String admin_id) { this.admin_id = admin_id; }
	public String getAddtime() { return addtime; }
	public void setAddtime(String addtime) { this.addtime = addtime; }
	public int getIsShowTime() { return isShowTime; }
	public void setIsShowTime(int isShowTime) { this.isShowTime = isShowTime; }
	public int getIsTwoDisensionCode() { return isTwoDisensionCode; }
	public void setIsTwoDisensionCode(int isTwoDisensionCode) { this.isTwoDisensionCode = isTwoDisensionCode; }
}
