/*
 * Adds two separate lists of GoodsLimitFree items to BaseModel's fields; neither list is
 * initialized, so both getters return null until set, and each setter keeps the caller's own list.
 */
package com.neusoft.neuchild.yuehui.data.data;

import java.util.List;

/**
 * 限时免费慧读返回bean
 */
public class LimitedFree extends BaseModel {
	private List<GoodsLimitFree> goodsLimits;
	private List<GoodsLimitFree> goodsFrees;

	public List<GoodsLimitFree> getGoodsLimits() {
		return goodsLimits;
	}

	public void setGoodsLimits(List<GoodsLimitFree> goodsLimits) {
		this.goodsLimits = goodsLimits;
	}

	public List<GoodsLimitFree> getGoodsFrees() {
		return goodsFrees;
	}

	public void setGoodsFrees(List<GoodsLimitFree> goodsFrees) {
		this.goodsFrees = goodsFrees;
	}
}
