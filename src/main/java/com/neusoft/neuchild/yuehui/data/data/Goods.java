/*
 * Goods record whose scalar fields are set one by one, plus a list of BookLabel entries. The list
 * starts empty rather than null. id starts at -1 until setId, and getters exist only for id,
 * orientation, labels, series id and publisher id.
 */
package com.neusoft.neuchild.yuehui.data.data;

import java.util.ArrayList;

/**
 * 书城货品 (stored by the ORM)
 */
public class Goods {
	private int id = -1;
	private String name;
	/**
	 * The price is a string, so it must be parsed before arithmetic.
	 */
	private String price;
	/**
	 * Orientation is an int here, while GoodsLimitFree keeps it as a string.
	 */
	private int orientation;
	/**
	 * The publishing, creation and modification times are unparsed strings.
	 */
	private String publishing_time;
	private String creation_time;
	private String modification_time;
	/**
	 * The three bundle values are ints that default to 0 when a reply does not set them.
	 */
	private int is_bundle;
	private int bundle_id;
	private int bundle_goods_num;
	private String image_url;
	private String thumb_url;
	private String file_url;
	private String file_ext;
	/**
	 * The file size is a string, unlike the int sizes elsewhere.
	 */
	private String file_size;
	private int pay_status;
	/**
	 * Created with the object and without a setter, so labels are added through the list
	 * getBookLabels returns.
	 */
	private ArrayList<BookLabel> bookLabels = new ArrayList<BookLabel>();
	private int bookstoreBook;
	private int seriesId;
	private int publisherId;
	private String type;
	private String description;
	private String age_text;
	private String publisherName;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public void setName(String name) { this.name = name; }
	public void setPrice(String price) { this.price = price; }
	public int getOrientation() { return orientation; }
	public void setOrientation(int orientation) { this.orientation = orientation; }
	public void setPublishing_time(String publishing_time) { this.publishing_time = publishing_time; }
	public void setCreation_time(String creation_time) { this.creation_time = creation_time; }
	public void setModification_time(String modification_time) { this.modification_time = modification_time; }
	public void setIs_bundle(int is_bundle) { this.is_bundle = is_bundle; }
	public void setBundle_id(int bundle_id) { this.bundle_id = bundle_id; }
	public void setBundle_goods_num(int bundle_goods_num) { this.bundle_goods_num = bundle_goods_num; }
	public void setImage_url(String image_url) { this.image_url = image_url; }
	public void setThumb_url(String thumb_url) { this.thumb_url = thumb_url; }
	public void setFile_url(String file_url) { this.file_url = file_url; }
	public void setFile_ext(String file_ext) { this.file_ext = file_ext; }
	public void setFile_size(String file_size) { this.file_size = file_size; }
	public void setPay_status(int pay_status) { this.pay_status = pay_status; }
	/**
	 * Returns the live list, so additions through it change this record.
	 */
	public ArrayList<BookLabel> getBookLabels() { return bookLabels; }
	public void setBookstoreBook(int bookstoreBook) { this.bookstoreBook = bookstoreBook; }
	public int getSeriesId() { return seriesId; }
	public void setSeriesId(int seriesId) { this.seriesId = seriesId; }
	public int getPublisherId() { return publisherId; }
	public void setPublisherId(int publisherId) { this.publisherId = publisherId; }
	public void setType(String type) { this.type = type; }
	public void setDescription(String description) { this.description = description; }
	public void setAge_text(String age_text) { this.age_text = age_text; }
	public void setPublisherName(String publisherName) { this.publisherName = publisherName; }
}
