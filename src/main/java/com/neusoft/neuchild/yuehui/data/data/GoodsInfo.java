/*
 * Setter-only holder for a goods record; id starts at -1 until setId, and cat_id and size start at
 * 0.
 */
package com.neusoft.neuchild.yuehui.data.data;

/**
 * 优惠券商品 (stored by the ORM)
 */
public class GoodsInfo {
	private int id = -1;
	private String name;
	private String price;
	private int cat_id;
	private String img_original;
	private String thumb;
	private String file;
	/**
	 * The SD and Probation variants each pair an address with a size string.
	 */
	private String fileUrlForSD;
	private String fileSizeSd;
	private String fileUrlForProbation;
	private String fileSizeProbation;
	/**
	 * The copy markers are strings, not booleans.
	 */
	private String isCopySd;
	private String isCopy;
	/**
	 * Three extension fields sit side by side, one each for the Sd, Tr and plain file, and each is
	 * set independently.
	 */
	private String extSd;
	private String extTr;
	private String ext;
	private String desc;
	/**
	 * size is an int while fileSizeSd and fileSizeProbation are strings, so the two kinds are read
	 * differently.
	 */
	private int size;
	private String scope;

	public void setId(int id) { this.id = id; }
	public void setName(String name) { this.name = name; }
	public void setPrice(String price) { this.price = price; }
	public void setCat_id(int cat_id) { this.cat_id = cat_id; }
	public void setImg_original(String img_original) { this.img_original = img_original; }
	public void setThumb(String thumb) { this.thumb = thumb; }
	public void setFile(String file) { this.file = file; }
	public void setFileUrlForSD(String fileUrlForSD) { this.fileUrlForSD = fileUrlForSD; }
	public void setFileSizeSd(String fileSizeSd) { this.fileSizeSd = fileSizeSd; }
	public void setFileUrlForProbation(String fileUrlForProbation) { this.fileUrlForProbation = fileUrlForProbation; }
	public void setFileSizeProbation(String fileSizeProbation) { this.fileSizeProbation = fileSizeProbation; }
	public void setIsCopySd(String isCopySd) { this.isCopySd = isCopySd; }
	public void setIsCopy(String isCopy) { this.isCopy = isCopy; }
	public void setExtSd(String extSd) { this.extSd = extSd; }
	public void setExtTr(String extTr) { this.extTr = extTr; }
	public void setExt(String ext) { this.ext = ext; }
	public void setDesc(String desc) { this.desc = desc; }
	public void setSize(int size) { this.size = size; }
	public void setScope(String scope) { this.scope = scope; }
}
