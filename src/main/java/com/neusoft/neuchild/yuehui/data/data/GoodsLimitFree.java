/*
 * Setter-only holder for a limited-time-free goods record. id is its only int field; every other
 * field is a string, even counts, prices, scores and ids, so readers must parse them.
 */
package com.neusoft.neuchild.yuehui.data.data;

/**
 * 限时免费货品
 */
public class GoodsLimitFree {
	/**
	 * Defaults to 0, not to -1 as in Goods.
	 */
	private int id;
	private String name;
	private String price;
	private String description;
	private String pubdate;
	private String updatetime;
	/**
	 * A string here, while Goods keeps its bundle marker as an int, so copying between the two
	 * needs conversion.
	 */
	private String is_bundle;
	/**
	 * The score and rater count are text, so parse them before averaging or comparing.
	 */
	private String score_average;
	private String raters;
	private String free_tag;
	private String original_price;
	/**
	 * Orientation is a string here but an int in Goods.
	 */
	private String orientation;
	private String pay_code;
	private String image;
	private String thumb;
	private String publisher_name;
	private String category_name;
	/**
	 * pay_status is a string here, while Goods and BookPackage keep it as an int.
	 */
	private String pay_status;
	/**
	 * The publisher, category and series ids are strings, unlike the int seriesId and publisherId
	 * in Goods.
	 */
	private String publisher_id;
	private String category_id;
	private String series_id;
	private String series_name;
	private String ages_id;
	private String age_text;
	/**
	 * Main file group: update time, size, address, extension and a copy marker.
	 */
	private String fileupdatetime;
	private String size;
	private String file;
	private String ext;
	private String is_copy;
	/**
	 * The same five fields again with an _sd suffix, one group per file variant.
	 */
	private String fileupdatetime_sd;
	private String size_sd;
	private String file_sd;
	private String ext_sd;
	private String is_copy_sd;
	/**
	 * A third group with a _tr suffix, which has only four fields and no copy marker.
	 */
	private String fileupdatetime_tr;
	private String size_tr;
	private String file_tr;
	private String ext_tr;
	/**
	 * type is free text with no values enforced here.
	 */
	private String type;

	public void setId(int id) { this.id = id; }
	public void setName(String name) { this.name = name; }
	public void setPrice(String price) { this.price = price; }
	public void setDescription(String description) { this.description = description; }
	public void setPubdate(String pubdate) { this.pubdate = pubdate; }
	public void setUpdatetime(String updatetime) { this.updatetime = updatetime; }
	public void setIs_bundle(String is_bundle) { this.is_bundle = is_bundle; }
	public void setScore_average(String score_average) { this.score_average = score_average; }
	public void setRaters(String raters) { this.raters = raters; }
	public void setFree_tag(String free_tag) { this.free_tag = free_tag; }
	public void setOriginal_price(String original_price) { this.original_price = original_price; }
	public void setOrientation(String orientation) { this.orientation = orientation; }
	public void setPay_code(String pay_code) { this.pay_code = pay_code; }
	public void setImage(String image) { this.image = image; }
	public void setThumb(String thumb) { this.thumb = thumb; }
	public void setPublisher_name(String publisher_name) { this.publisher_name = publisher_name; }
	public void setCategory_name(String category_name) { this.category_name = category_name; }
	public void setPay_status(String pay_status) { this.pay_status = pay_status; }
	public void setPublisher_id(String publisher_id) { this.publisher_id = publisher_id; }
	public void setCategory_id(String category_id) { this.category_id = category_id; }
	public void setSeries_id(String series_id) { this.series_id = series_id; }
	public void setSeries_name(String series_name) { this.series_name = series_name; }
	public void setAges_id(String ages_id) { this.ages_id = ages_id; }
	public void setAge_text(String age_text) { this.age_text = age_text; }
	public void setFileupdatetime(String fileupdatetime) { this.fileupdatetime = fileupdatetime; }
	public void setSize(String size) { this.size = size; }
	public void setFile(String file) { this.file = file; }
	public void setExt(String ext) { this.ext = ext; }
	public void setIs_copy(String is_copy) { this.is_copy = is_copy; }
	public void setFileupdatetime_sd(String fileupdatetime_sd) { this.fileupdatetime_sd = fileupdatetime_sd; }
	public void setSize_sd(String size_sd) { this.size_sd = size_sd; }
	public void setFile_sd(String file_sd) { this.file_sd = file_sd; }
	public void setExt_sd(String ext_sd) { this.ext_sd = ext_sd; }
	public void setIs_copy_sd(String is_copy_sd) { this.is_copy_sd = is_copy_sd; }
	public void setFileupdatetime_tr(String fileupdatetime_tr) { this.fileupdatetime_tr = fileupdatetime_tr; }
	public void setSize_tr(String size_tr) { this.size_tr = size_tr; }
	public void setFile_tr(String file_tr) { this.file_tr = file_tr; }
	public void setExt_tr(String ext_tr) { this.ext_tr = ext_tr; }
	public void setType(String type) { this.type = type; }
}
