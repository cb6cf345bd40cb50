/*
 * Extends Series with the books belonging to the series; the list is null until setmSeriesBooks is
 * called, and the getter returns that same list.
 */
package com.neusoft.neuchild.yuehui.data.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Series 详细信息实体类
 */
public class SeriesDetail extends Series implements Serializable {
	private static final long serialVersionUID = 1L;

	private ArrayList<Book> mSeriesBooks;

	public ArrayList<Book> getmSeriesBooks() {
		return mSeriesBooks;
	}

	public void setmSeriesBooks(ArrayList<Book> mSeriesBooks) {
		this.mSeriesBooks = mSeriesBooks;
	}

}
