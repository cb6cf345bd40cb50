/*
 * Tag record whose id starts at -1 until setId; text and goodsCount have setters only.
 */
package com.neusoft.neuchild.yuehui.data.data;

/**
 * 书籍标签 (stored by the ORM)
 */
public class BookTag {
	private int id = -1;
	private String text;
	private int goodsCount;

	public void setId(int id) { this.id = id; }
	public void setText(String text) { this.text = text; }
	public void setGoodsCount(int goodsCount) { this.goodsCount = goodsCount; }
}
