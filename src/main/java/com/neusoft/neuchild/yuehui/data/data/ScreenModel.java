/*
 * Splash image record holding separate mobile and pad image addresses and a time window; id starts
 * at -1 until setId.
 */
package com.neusoft.neuchild.yuehui.data.data;

/**
 * 闪屏图片 (stored by the ORM)
 */
public class ScreenModel {
	private int id = -1;
	private String img_mobile_url;
	private String img_pad_url;
	/**
	 * An int with a setter only.
	 */
	private int is_pass;
	/**
	 * time_from has only a setter while time_to also has a getter; both stay unparsed strings.
	 */
	private String time_from;
	private String time_to;

	public void setId(int id) { this.id = id; }
	public String getImg_mobile_url() { return img_mobile_url; }
	public void setImg_mobile_url(String img_mobile_url) { this.img_mobile_url = img_mobile_url; }
	public String getImg_pad_url() { return img_pad_url; }
	public void setImg_pad_url(String img_pad_url) { this.img_pad_url = img_pad_url; }
	public void setIs_pass(int is_pass) { this.is_pass = is_pass; }
	public void setTime_from(String time_from) { this.time_from = time_from; }
	public String getTime_to() { return time_to; }
	public void setTime_to(String time_to) { this.time_to = time_to; }
}
