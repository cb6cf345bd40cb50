/*
 * Pairs one coupon with one goods item in a single result; both references start as null and are
 * set independently of each other.
 */
package com.neusoft.neuchild.yuehui.data.data;

/**
 * 货品和优惠券,批量操作的返回数据结果
 */
public class CouponGoodsInfo {
	private CouponInfo couponInfo;			//红包
	private GoodsInfo goodsInfo;			//商品

	public CouponInfo getCouponInfo() {
		return couponInfo;
	}

	public void setCouponInfo(CouponInfo couponInfo) {
		this.couponInfo = couponInfo;
	}

	public GoodsInfo getGoodsInfo() {
		return goodsInfo;
	}

	public void setGoodsInfo(GoodsInfo goodsInfo) {
		this.goodsInfo = goodsInfo;
	}
}
