/*
 * Server reply extending BaseModel, so it carries statuscode and error besides its own id, name,
 * type, gallery and goods list.
 */
package com.neusoft.neuchild.yuehui.data.data;

import java.util.List;

/**
 * 推荐
 */
public class Recommend extends BaseModel {
	private int id;
	private String name;
	private String type;
	private String gallery;
	/**
	 * Starts null until setGoodsList is called.
	 */
	private List<Goods> goodsList;

	public void setId(int id) { this.id = id; }
	public void setName(String name) { this.name = name; }
	public void setType(String type) { this.type = type; }
	public void setGallery(String gallery) { this.gallery = gallery; }
	public void setGoodsList(List<Goods> goodsList) { this.goodsList = goodsList; }
}
