/*
 * Carries one book's catalogue, purchase and download data as plain fields with getters and
 * setters. Three file variants sit side by side, the main Epub file, the SD-card file and the
 * trial file, each with its own URL and extension. getFilePathByType and getExtByType choose among
 * them by the same int type, and isHaveTrailFile checks the trial extension. Id-like fields start
 * at -1 and the label, tag and gallery lists start empty, so an unfilled book can be told from one
 * loaded with data. Being Serializable, Java serialization writes the whole object graph, lists
 * and series included, so those nested types must be serializable too.
 */
package com.neusoft.neuchild.yuehui.data.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 书实体类
 */
public class Book implements Serializable {
	/**
	 * Starts at -1 instead of the int default 0, so -1 means no id has been set; sort_order,
	 * cateId, booshelfBook, bookstoreBook and publisherId follow the same rule.
	 */
	private int id = -1;// 书的id
	private String name;// 书的名字
	private String price;// 书的价格
	private String pubdate;// 出版日期
	private int sort_order = -1;// 排序
	/**
	 * Kept as a string that starts as "1" rather than null, so getOrientation returns a value even
	 * when nothing has set it.
	 */
	private String orientation = "1";// 方向
	/**
	 * Held as a long starting at 0, as operatetime is, while fileupdatetime and pubdetaildate are
	 * kept as strings.
	 */
	private long updatetime = 0;// 更新时间
	private String desc;// desc简介
	/**
	 * Both download sizes are strings that start as "0" rather than null, so their getters return
	 * a value before any size is set; any arithmetic on them needs parsing first.
	 */
	private String totalSize = "0";// 下载的总大小
	private String currentSize = "0";// 当前下载的大小
	private int pay_status = 0;// 购买状态
	private String ages;// ages对象
	private String ages_from;// 适用年龄
	private String ages_to;// 适用年龄结束
	private String publisher;// 出版商
	private String publisher_short_name;// 短名字
	/**
	 * ext, extSd and extTr are the extensions of the main, SD-card and trial files; getExtByType
	 * returns one of them by type, and isHaveTrailFile looks only at extTr.
	 */
	private String ext;// 扩展名
	private String extSd;// 扩展名
	private String extTr;// 试读版扩展名
	private String fileupdatetime;// 文件更新时间
	/**
	 * Both copy flags are strings, not booleans, and stay null until their setters run.
	 */
	private String isCopySd;// 是否支持拷贝SD卡
	private String isCopy;// 是否支持拷贝

	private String decompressingFilesSize; // 解压包及解压后的大小
	private String pubdetaildate; // 出版日期精确到秒
	/**
	 * No initializer, so getDownloadState returns null until setDownloadState is called; series
	 * behaves the same way.
	 */
	private DownloadState downloadState;// 下载状态
	private String epubList;
	/**
	 * Unlike the three lists below, this one has no initializer, so getBookPreferences returns
	 * null until setBookPreferences is called.
	 */
	private ArrayList<BookPreference> bookPreferences;
	private int cateId = -1;// 书分类的id
	/**
	 * The label, tag and gallery lists start empty, so their getters are non-null unless null is
	 * passed to a setter; each getter returns the field itself, so adding to the returned list
	 * changes this book.
	 */
	private ArrayList<BookLabel> bookLabels = new ArrayList<BookLabel>();// 书预设的标签
	private ArrayList<BookTag> bookTags = new ArrayList<BookTag>();
	private ArrayList<BookGallery> bookGallerys = new ArrayList<BookGallery>();// 书的书廊
	private Series series;// series对象
	private int booshelfBook = -1;// book id for saving in bookshelf
	private int bookstoreBook = -1;// book id for saving in bookstore
	private int downloadNum = 0;// downloads num
	private long operatetime = 0;
	private int publisherId = -1; // 书的出版社id
	private String purchaseTime;

	public String getEpubList() {
		return epubList;
	}

	public void setEpubList(String epubList) {
		this.epubList = epubList;
	}

	public String getPurchaseTime() {
		return purchaseTime;
	}

	public void setPurchaseTime(String purchaseTime) {
		this.purchaseTime = purchaseTime;
	}

	private String score_average;

	/** SD卡版本的下载URL **/
	private String fileUrlForSD;
	/** 试读版本的下载URL **/
	private String fileUrlForProbation;

	/**
	 * SD卡版本的文件大小
	 */
	private String fileSizeSd;
	/**
	 * 试读版本的文件大小
	 */
	private String fileSizeProbation;

	private String payCode;

	/** Epub 对应的文件URL **/
	private String filePath;
	/** Epub 对应的本地文件URL **/
	private String filePathLocal;
	/** 封面对应的文件URL **/
	private String imagePath;
	/** 封面对应的本地URL **/
	private String imagePathLocal;
	/** Thumb对应的文件URl **/
	private String thumbPath;
	/** Thumb对应本地URL **/
	private String thumbPathLocal;

	public boolean isHaveTrailFile() {
		// Returns true only when extTr equals one of three exact, case-sensitive strings; a null
		// extTr, an empty string or ".EPUB" all give false, and extSd and ext are never checked.
		if (null != this.extTr && (this.extTr.equals(".ygb") || this.extTr.equals(".package") || this.extTr.equals(".epub"))) {
			return true;
		}
		return false;
	}

	public String getExtSd() {
		return extSd;
	}

	public String getExtTr() {
		return extTr;
	}

	public void setExtSd(String extSd) {
		this.extSd = extSd;
	}

	public void setExtTr(String extTr) {
		this.extTr = extTr;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPubdate() {
		return pubdate;
	}

	public void setPubdate(String pubdate) {
		this.pubdate = pubdate;
	}

	public int getSort_order() {
		return sort_order;
	}

	public void setSort_order(int sort_order) {
		this.sort_order = sort_order;
	}

	public String getOrientation() {
		return orientation;
	}

	public void setOrientation(String orientation) {
		this.orientation = orientation;
	}

	public long getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(long updatetime) {
		this.updatetime = updatetime;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	// 12: 试读版本, 11: SD卡版本
	public String getFilePathByType(final int type) {
		// Type 12 returns fileUrlForProbation, 11 returns fileUrlForSD, and any other value, such
		// as 0 or -1, falls through to filePath; getFilePathByType(12) on a book with no trial URL
		// returns null, not the main path.
		if (type == 12) {
			return fileUrlForProbation;
		} else if (type == 11) {
			return fileUrlForSD;
		}
		// The only read of filePath in this class: there is no plain getFilePath, so the main Epub
		// URL is fetched by passing a type other than 11 or 12.
		return filePath;
	}

	/**
	 * Sets only the main Epub URL; the SD-card and trial URLs come from setFileUrlForSD and
	 * setFileUrlForProbation, read back through getFilePathByType with 11 or 12.
	 */
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getFilePathLocal() {
		return filePathLocal;
	}

	public void setFilePathLocal(String filePathLocal) {
		this.filePathLocal = filePathLocal;
	}

	// 12: 试读版本, 11: SD卡版本
	public String getExtByType(final int type) {
		// Uses the same type mapping as getFilePathByType, 12 for extTr, 11 for extSd and anything
		// else for ext, so a path and its extension line up only when both calls get the same
		// number.
		if (type == 12) {
			return extTr;
		} else if (type == 11) {
			return extSd;
		}
		return ext;
	}

	public String getExt() {
		return ext;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getImagePathLocal() {
		return imagePathLocal;
	}

	public void setImagePathLocal(String imagePathLocal) {
		this.imagePathLocal = imagePathLocal;
	}

	public String getThumbPath() {
		return thumbPath;
	}

	public void setThumbPath(String thumbPath) {
		this.thumbPath = thumbPath;
	}

	public String getThumbPathLocal() {
		return thumbPathLocal;
	}

	public void setThumbPathLocal(String thumbPathLocal) {
		this.thumbPathLocal = thumbPathLocal;
	}

	public String getFileupdatetime() {
		return fileupdatetime;
	}

	public void setFileupdatetime(String fileupdatetime) {
		this.fileupdatetime = fileupdatetime;
	}

	public String getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(String totalSize) {
		this.totalSize = totalSize;
	}

	public String getCurrentSize() {
		return currentSize;
	}

	public void setCurrentSize(String currentSize) {
		this.currentSize = currentSize;
	}

	public int getPay_status() {
		return pay_status;
	}

	public void setPay_status(int pay_status) {
		this.pay_status = pay_status;
	}

	public String getAges() {
		return ages;
	}

	public void setAges(String ages) {
		this.ages = ages;
	}

	public String getAges_from() {
		return ages_from;
	}

	public void setAges_from(String ages_from) {
		this.ages_from = ages_from;
	}

	public String getAges_to() {
		return ages_to;
	}

	public void setAges_to(String ages_to) {
		this.ages_to = ages_to;
	}

	public String getPublisher() {
		return publisher;
	}

	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}

	public String getPublisher_short_name() {
		return publisher_short_name;
	}

	public void setPublisher_short_name(String publisher_short_name) {
		this.publisher_short_name = publisher_short_name;
	}

	/**
	 * May return null, as the field has no initializer.
	 */
	public ArrayList<BookPreference> getBookPreferences() {
		return bookPreferences;
	}

	public void setBookPreferences(ArrayList<BookPreference> bookPreferences) {
		this.bookPreferences = bookPreferences;
	}

	public int getCateId() {
		return cateId;
	}

	public void setCateId(int cateId) {
		this.cateId = cateId;
	}

	/**
	 * Returns the live list, not a copy; the same holds for getBookTags and getBookGallerys.
	 */
	public ArrayList<BookLabel> getBookLabels() {
		return bookLabels;
	}

	public void setBookLabels(ArrayList<BookLabel> bookLabels) {
		this.bookLabels = bookLabels;
	}

	public ArrayList<BookGallery> getBookGallerys() {
		return bookGallerys;
	}

	public void setBookGallerys(ArrayList<BookGallery> bookGallerys) {
		this.bookGallerys = bookGallerys;
	}

	public int getBooshelfBook() {
		return booshelfBook;
	}

	public void setBooshelfBook(int booshelfBook) {
		this.booshelfBook = booshelfBook;
	}

	public int getBookstoreBook() {
		return bookstoreBook;
	}

	public void setBookstoreBook(int bookstoreBook) {
		this.bookstoreBook = bookstoreBook;
	}

	public int getDownloadNum() {
		return downloadNum;
	}

	public void setDownloadNum(int downloadNum) {
		this.downloadNum = downloadNum;
	}

	public DownloadState getDownloadState() {
		return downloadState;
	}

	public void setDownloadState(DownloadState downloadState) {
		this.downloadState = downloadState;
	}

	public Series getSeries() {
		return series;
	}

	public void setSeries(Series series) {
		this.series = series;
	}

	public String getDecompressingFilesSize() {
		return decompressingFilesSize;
	}

	public void setDecompressingFilesSize(String decompressingFilesSize) {
		this.decompressingFilesSize = decompressingFilesSize;
	}

	public String getPubdetaildate() {
		return pubdetaildate;
	}

	public void setPubdetaildate(String pubdetaildate) {
		this.pubdetaildate = pubdetaildate;
	}

	public long getOperatetime() {
		return operatetime;
	}

	public void setOperatetime(long operatetime) {
		this.operatetime = operatetime;
	}

	public ArrayList<BookTag> getBookTags() {
		return bookTags;
	}

	public void setBookTags(ArrayList<BookTag> bookTags) {
		this.bookTags = bookTags;
	}

	public int getPublisherId() {
		return publisherId;
	}

	public void setPublisherId(int publisherId) {
		this.publisherId = publisherId;
	}

	public String getFileUrlForSD() {
		return fileUrlForSD;
	}

	public void setFileUrlForSD(String fileUrlForSD) {
		this.fileUrlForSD = fileUrlForSD;
	}

	public String getFileUrlForProbation() {
		return fileUrlForProbation;
	}

	public void setFileUrlForProbation(String fileUrlForProbation) {
		this.fileUrlForProbation = fileUrlForProbation;
	}

	public String getFileSizeSd() {
		return fileSizeSd;
	}

	public void setFileSizeSd(String fileSizeSd) {
		this.fileSizeSd = fileSizeSd;
	}

	public String getFileSizeProbation() {
		return fileSizeProbation;
	}

	public void setFileSizeProbation(String fileSizeProbation) {
		this.fileSizeProbation = fileSizeProbation;
	}

	public String getIsCopySd() {
		return isCopySd;
	}

	public String getIsCopy() {
		return isCopy;
	}

	public void setIsCopySd(String isCopySd) {
		this.isCopySd = isCopySd;
	}

	public void setIsCopy(String isCopy) {
		this.isCopy = isCopy;
	}

	public String getPayCode() {
		return payCode;
	}

	public void setPayCode(String payCode) {
		this.payCode = payCode;
	}

	public String getScore_average() {
		return score_average;
	}

	public void setScore_average(String score_average) {
		this.score_average = score_average;
	}

	public String getRaters() {
		return raters;
	}

	public void setRaters(String raters) {
		this.raters = raters;
	}

	/**
	 * Declared after the accessors that use it, which Java allows; like the other uninitialized
	 * strings it starts as null.
	 */
	private String raters;
}
