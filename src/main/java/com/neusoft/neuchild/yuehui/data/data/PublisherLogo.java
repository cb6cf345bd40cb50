/*
 * Publisher record with setters only; id starts at -1 until setId.
 */
package com.neusoft.neuchild.yuehui.data.data;

/**
 * 出版社 (stored by the ORM)
 */
public class PublisherLogo {
	private int id = -1;
	private String name;
	private String short_name;
	/**
	 * Three image addresses, plain, thumbnail and original, are stored and set independently.
	 */
	private String img_url;
	private String thumb_url;
	private String original_url;

	public void setId(int id) { this.id = id; }
	public void setName(String name) { this.name = name; }
	public void setShort_name(String short_name) { this.short_name = short_name; }
	public void setImg_url(String img_url) { this.img_url = img_url; }
	public void setThumb_url(String thumb_url) { this.thumb_url = thumb_url; }
	public void setOriginal_url(String original_url) { this.original_url = original_url; }
}
