/*
 * User row with a getter and a setter for every field except id, which starts at -1 and has
 * neither. Values are stored exactly as passed, with no checks.
 */
package com.neusoft.neuchild.yuehui.data.data;

/**
 * 用户 (stored by the ORM)
 */
public class User {
	private int id = -1;
	/**
	 * A separate int from id, so the row key and this value can differ.
	 */
	private int userId;
	private String name;
	private String email;
	/**
	 * setPassword stores the string exactly as passed.
	 */
	private String password;
	private String mobile;
	/**
	 * The account type and the login state are ints, defaulting to 0 until set.
	 */
	private int type;
	private String snsName;
	private int loginState;
	private String user_truename;
	private String user_ico;
	/**
	 * Gender and ages are strings, so numeric use of ages needs parsing.
	 */
	private String user_gender;
	private String user_ages;

	public int getUserId() { return userId; }
	public void setUserId(int userId) { this.userId = userId; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getEmail() { return email; }
	public void setEmail(String email) { this.email = email; }
	public String getPassword() { return password; }
	public void setPassword(String password) { this.password = password; }
	public String getMobile() { return mobile; }
	public void setMobile(String mobile) { this.mobile = mobile; }
	public int getType() { return type; }
	public void setType(int type) { this.type = type; }
	public String getSnsName() { return snsName; }
	public void setSnsName(String snsName) { this.snsName = snsName; }
	public int getLoginState() { return loginState; }
	public void setLoginState(int loginState) { this.loginState = loginState; }
	public String getUser_truename() { return user_truename; }
	public void setUser_truename(String user_truename) { this.user_truename = user_truename; }
	public String getUser_ico() { return user_ico; }
	public void setUser_ico(String user_ico) { this.user_ico = user_ico; }
	public String getUser_gender() { return user_gender; }
	public void setUser_gender(String user_gender) { this.user_gender = user_gender; }
	public String getUser_ages() { return user_ages; }
	public void setUser_ages(String user_ages) { this.user_ages = user_ages; }
}
