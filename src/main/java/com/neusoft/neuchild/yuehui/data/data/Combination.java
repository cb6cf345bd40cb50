/*
 * Wraps one list of Goods, stored by reference through setGoods.
 */
package com.neusoft.neuchild.yuehui.data.data;

import java.util.List;

/**
 * 组合购买
 */
public class Combination {
	private List<Goods> goods;

	public void setGoods(List<Goods> goods) { this.goods = goods; }
}
