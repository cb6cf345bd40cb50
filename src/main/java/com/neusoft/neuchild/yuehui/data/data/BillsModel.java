/*
 * Keeps a list of bills on top of BaseModel; addBill appends, first recreating the list if the
 * public field was set to null.
 */
package com.neusoft.neuchild.yuehui.data.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 账单实体类
 */
public class BillsModel extends BaseModel {
	public List<BillModel> list_bill = new ArrayList<BillModel>();

	public void addBill(BillModel bill) {

		if (this.list_bill == null) {
			list_bill = new ArrayList<BillModel>();
		}
		this.list_bill.add(bill);

	}

}
