/*
 * Holds one package of books: scalar fields set one by one, plus a list of Book entries, with
 * getters only for name, price, pay status and the list.
 */
package com.neusoft.neuchild.yuehui.data.data;

import java.util.List;

/**
 * 书籍套装
 */
public class BookPackage {
	private int id;
	private int goods_id;
	private String name;
	private String description;
	private String image_url;
	private String thum_url;
	/**
	 * Prices are strings, so they must be parsed before any arithmetic.
	 */
	private String price;
	private String original_price;
	private int purchased;
	private int pay_status;
	/**
	 * Starts null until setBooks is called, so getBooks can return null.
	 */
	private List<Book> books;

	public void setId(int id) { this.id = id; }
	public void setGoods_id(int goods_id) { this.goods_id = goods_id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public void setDescription(String description) { this.description = description; }
	public void setImage_url(String image_url) { this.image_url = image_url; }
	public void setThum_url(String thum_url) { this.thum_url = thum_url; }
	public String getPrice() { return price; }
	public void setPrice(String price) { this.price = price; }
	public void setOriginal_price(String original_price) { this.original_price = original_price; }
	public void setPurchased(int purchased) { this.purchased = purchased; }
	public int getPay_status() { return pay_status; }
	public void setPay_status(int pay_status) { this.pay_status = pay_status; }
	/**
	 * Returns the stored list itself, so changes made through it alter this package.
	 */
	public List<Book> getBooks() { return books; }
	public void setBooks(List<Book> books) { this.books = books; }
}
