/*
 * Server reply adding a balance string to BaseModel's status fields.
 */
package com.neusoft.neuchild.yuehui.data.data;

/**
 * 账户余额
 */
public class BalanceModel extends BaseModel {
	public String balance;
}
