/*
 * Plain holder for an advertisement record: each setter stores one value in a private field, with
 * no checks or derived values.
 */
package com.neusoft.neuchild.yuehui.data.data;

/**
 * 广告
 */
public class Advertisement {
	/**
	 * id has no -1 default, so an unset id reads 0.
	 */
	private int id;
	private String image_url;
	private String description;
	private int type_code;
	private String external_url;
	private int target_id;
	private String title;
	/**
	 * The local path is kept apart from image_url, so both can be held at once.
	 */
	private String imagePathLocal;

	public void setId(int id) { this.id = id; }
	public void setImage_url(String image_url) { this.image_url = image_url; }
	public void setDescription(String description) { this.description = description; }
	public void setType_code(int type_code) { this.type_code = type_code; }
	public void setExternal_url(String external_url) { this.external_url = external_url; }
	public void setTarget_id(int target_id) { this.target_id = target_id; }
	public void setTitle(String title) { this.title = title; }
	public void setImagePathLocal(String imagePathLocal) { this.imagePathLocal = imagePathLocal; }
}
