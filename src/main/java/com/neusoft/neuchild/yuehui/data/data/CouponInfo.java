/*
 * Coupon record with setters only; id starts at -1 until setId, and the other int fields start at
 * 0.
 */
package com.neusoft.neuchild.yuehui.data.data;

/**
 * 优惠券 (stored by the ORM)
 */
public class CouponInfo {
	private int id = -1;
	private int batch_id;
	private String code;
	private String type;
	/**
	 * The coupon amount is an int, so it holds whole units only.
	 */
	private int value;
	private int goods_id;
	/**
	 * The validity bounds and creation date are strings, so comparing them as dates needs parsing
	 * first.
	 */
	private String valid_after;
	private String valid_before;
	private String creation_date;
	private int user_id;
	private String mac_address;
	/**
	 * The in-use window is also held as two unparsed strings.
	 */
	private String in_use_from;
	private String in_use_to;
	/**
	 * status is free text with no fixed set of values enforced here.
	 */
	private String status;

	public void setId(int id) { this.id = id; }
	public void setBatch_id(int batch_id) { this.batch_id = batch_id; }
	public void setCode(String code) { this.code = code; }
	public void setType(String type) { this.type = type; }
	public void setValue(int value) { this.value = value; }
	public void setGoods_id(int goods_id) { this.goods_id = goods_id; }
	public void setValid_after(String valid_after) { this.valid_after = valid_after; }
	public void setValid_before(String valid_before) { this.valid_before = valid_before; }
	public void setCreation_date(String creation_date) { this.creation_date = creation_date; }
	public void setUser_id(int user_id) { this.user_id = user_id; }
	public void setMac_address(String mac_address) { this.mac_address = mac_address; }
	public void setIn_use_from(String in_use_from) { this.in_use_from = in_use_from; }
	public void setIn_use_to(String in_use_to) { this.in_use_to = in_use_to; }
	public void setStatus(String status) { this.status = status; }
}
