/*
 * Voucher record of five string fields, including status, time bounds and values, each set by its
 * own setter with no parsing.
 */
package com.neusoft.neuchild.yuehui.data.data;

/**
 * 代金券
 */
public class ProxyModel {
	private String id;
	private String status;
	private String time_from;
	private String time_to;
	private String values;

	public void setId(String id) { this.id = id; }
	public void setStatus(String status) { this.status = status; }
	public void setTime_from(String time_from) { this.time_from = time_from; }
	public void setTime_to(String time_to) { this.time_to = time_to; }
	public void setValues(String values) { this.values = values; }
}
