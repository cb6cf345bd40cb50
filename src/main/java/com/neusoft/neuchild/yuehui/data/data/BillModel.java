/*
 * Bill entry of three public string fields, with no accessors.
 */
package com.neusoft.neuchild.yuehui.data.data;

/**
 * 账单条目
 */
public class BillModel {
	public String goods_name;
	public String goods_price;
	public String transaction_time;
}
