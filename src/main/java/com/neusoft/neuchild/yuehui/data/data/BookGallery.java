/*
 * Holds one gallery image of a book in three sizes, standard, original and thumbnail, each as a
 * remote URL paired with a local path. All six paths stay null until their setters run, and
 * nothing in the class checks one path of a pair against the other.
 */
package com.neusoft.neuchild.yuehui.data.data;

import java.io.Serializable;

/**
 * 书广场实体类如果是从网络获取的数据，则urlLocalPath为null，数据存储urlPath，如果urlLocalPath不为null，则说明书广场的图片已下载并存储到本地
 */
public class BookGallery implements Serializable {
	/**
	 * Both ids start at -1 rather than the int default 0, so -1 marks an id that was never set.
	 */
	private int id = -1;// 书廊id
	private int bookId = -1;// 书的id
	/**
	 * An int flag starting at 0; the class itself only stores and returns it.
	 */
	private int defaultImg = 0;// 默认img
	private String urlPath;// urlPath
	private String urlLocalPath;// 本地 urlPath
	private String original_urlPath;// 原始 urlPath
	private String original_urlLocalPath;// 原始本地 urlPath
	private String thumbnail_urlPath;// 缩略图urlPath
	private String thumbnail_urlLocalPath;// 缩略图本地urlPath

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getBookId() {
		return bookId;
	}

	public void setBookId(int bookId) {
		this.bookId = bookId;
	}

	public int getDefaultImg() {
		return defaultImg;
	}

	public void setDefaultImg(int defaultImg) {
		this.defaultImg = defaultImg;
	}

	public String getUrlPath() {
		return urlPath;
	}

	public void setUrlPath(String urlPath) {
		this.urlPath = urlPath;
	}

	public String getUrlLocalPath() {
		return urlLocalPath;
	}

	public void setUrlLocalPath(String urlLocalPath) {
		this.urlLocalPath = urlLocalPath;
	}

	public String getOriginal_urlPath() {
		return original_urlPath;
	}

	public void setOriginal_urlPath(String original_urlPath) {
		this.original_urlPath = original_urlPath;
	}

	public String getOriginal_urlLocalPath() {
		return original_urlLocalPath;
	}

	public void setOriginal_urlLocalPath(String original_urlLocalPath) {
		this.original_urlLocalPath = original_urlLocalPath;
	}

	public String getThumbnail_urlPath() {
		return thumbnail_urlPath;
	}

	public void setThumbnail_urlPath(String thumbnail_urlPath) {
		this.thumbnail_urlPath = thumbnail_urlPath;
	}

	public String getThumbnail_urlLocalPath() {
		return thumbnail_urlLocalPath;
	}

	public void setThumbnail_urlLocalPath(String thumbnail_urlLocalPath) {
		this.thumbnail_urlLocalPath = thumbnail_urlLocalPath;
	}

}
