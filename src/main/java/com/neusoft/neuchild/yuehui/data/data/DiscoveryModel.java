/*
 * Discovery item whose fields are all strings, id included, except select; each field has its own
 * setter.
 */
package com.neusoft.neuchild.yuehui.data.data;

/**
 * 发现
 */
public class DiscoveryModel {
	private String abstractString;
	private String id;
	private String img_url;
	/**
	 * A string, not a boolean, so it holds whatever text is set.
	 */
	private String is_headline;
	private String link_url;
	private String thumbnail_url;
	private String title;
	private String type;
	/**
	 * The only boolean field; it defaults to false.
	 */
	private boolean select;

	public void setAbstractString(String abstractString) { this.abstractString = abstractString; }
	public void setId(String id) { this.id = id; }
	public void setImg_url(String img_url) { this.img_url = img_url; }
	public void setIs_headline(String is_headline) { this.is_headline = is_headline; }
	public void setLink_url(String link_url) { this.link_url = link_url; }
	public void setThumbnail_url(String thumbnail_url) { this.thumbnail_url = thumbnail_url; }
	public void setTitle(String title) { this.title = title; }
	public void setType(String type) { this.type = type; }
	public void setSelect(boolean select) { this.select = select; }
}
