/*
 * Card record with all eight fields held as strings, including count, price and denomination, each
 * stored by its own setter without parsing.
 */
package com.neusoft.neuchild.yuehui.data.data;

/**
 * 卡券
 */
public class CardInfo {
	private String activation_time;
	private String code;
	private String denomination;
	/**
	 * goods_count is text, so it must be parsed before use as a number.
	 */
	private String goods_count;
	private String goods_list;
	private String price;
	private String type;
	private String thumbUrl;

	public void setActivation_time(String activation_time) { this.activation_time = activation_time; }
	public void setCode(String code) { this.code = code; }
	public void setDenomination(String denomination) { this.denomination = denomination; }
	public void setGoods_count(String goods_count) { this.goods_count = goods_count; }
	public void setGoods_list(String goods_list) { this.goods_list = goods_list; }
	public void setPrice(String price) { this.price = price; }
	public void setType(String type) { this.type = type; }
	public void setThumbUrl(String thumbUrl) { this.thumbUrl = thumbUrl; }
}
