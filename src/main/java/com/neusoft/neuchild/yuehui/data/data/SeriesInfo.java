/*
 * Extends Series with catalogue details: bundle type, category, publisher and age group, the last
 * three each kept as an int id with a matching display text, plus a goods count and a description.
 */
package com.neusoft.neuchild.yuehui.data.data;

/**
 * Series 信息实体类
 */
public class SeriesInfo extends Series {

	/**
	 * All int fields start at 0 and the strings at null, so unlike Book's -1 defaults, an id of 0
	 * here cannot be told apart from one that was never set.
	 */
	private int bundle;			//	打包类型
	private int category_id;	//	分类
	/**
	 * Each name or text field is set separately from its id, so the two stay consistent only if
	 * the code filling this object sets both.
	 */
	private String category_name;
	private int publisher_id;	//	出版商
	private String publisher_name;
	private int ages_id;		//	年龄
	private String ages_text;
	/**
	 * A stored number only; nothing here counts or checks it against any list of goods.
	 */
	private int goodsCount;		//	包含货品数量
	private String desc;

	public int getBundle() {
		return bundle;
	}

	public void setBundle(int bundle) {
		this.bundle = bundle;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public int getCategory_id() {
		return category_id;
	}

	public String getCategory_name() {
		return category_name;
	}

	public int getPublisher_id() {
		return publisher_id;
	}

	public String getPublisher_name() {
		return publisher_name;
	}

	public int getAges_id() {
		return ages_id;
	}

	public String getAges_text() {
		return ages_text;
	}

	public int getGoodsCount() {
		return goodsCount;
	}

	public void setCategory_id(int category_id) {
		this.category_id = category_id;
	}

	public void setCategory_name(String category_name) {
		this.category_name = category_name;
	}

	public void setPublisher_id(int publisher_id) {
		this.publisher_id = publisher_id;
	}

	public void setPublisher_name(String publisher_name) {
		this.publisher_name = publisher_name;
	}

	public void setAges_id(int ages_id) {
		this.ages_id = ages_id;
	}

	public void setAges_text(String ages_text) {
		this.ages_text = ages_text;
	}

	public void setGoodsCount(int goodsCount) {
		this.goodsCount = goodsCount;
	}
}
