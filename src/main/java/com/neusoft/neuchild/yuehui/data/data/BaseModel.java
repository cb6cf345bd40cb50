package com.neusoft.neuchild.yuehui.data.data;

/**
 * 服务器返回结果; statuscode starts as "-1" (failure) until a reply sets it
 */
public class BaseModel {
	public String statuscode = "-1";
	public String error;

	public void setStatuscode(String statuscode) { this.statuscode = statuscode; }
	public String getError() { return error; }
	public void setError(String error) { this.error = error; }
}
