/*
 * Holds a total size and the current page size as doubles for Epub paging; both start at 0.0 and
 * nothing here computes with them.
 */
package com.neusoft.neuchild.yuehui.data.data;

import java.io.Serializable;

/**
 * Epub 翻页信息
 */
public class EpubPageState implements Serializable {
	/**
	 * 总共的页面大小
	 */
	private double totalSize;
	/**
	 * 当前页的大小
	 */
	private double pageSize;
	public double getTotalSize() {
		return totalSize;
	}
	public void setTotalSize(double totalSize) {
		this.totalSize = totalSize;
	}
	public double getPageSize() {
		return pageSize;
	}
	public void setPageSize(double pageSize) {
		this.pageSize = pageSize;
	}
	
}
