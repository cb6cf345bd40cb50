package com.neusoft.neuchild.yuehui.data.data;

/**
 * 下载状态 (stored by the ORM)
 */
public class DownloadState {
	private int id = -1;
	private String name;

	public void setId(int id) { this.id = id; }
	public void setName(String name) { this.name = name; }
}
