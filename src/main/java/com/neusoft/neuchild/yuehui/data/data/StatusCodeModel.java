/*
 * Server reply adding a code string to BaseModel's status and error.
 */
package com.neusoft.neuchild.yuehui.data.data;

/**
 * 激活结果
 */
public class StatusCodeModel extends BaseModel {
	private String code;

	public void setCode(String code) { this.code = code; }
}
