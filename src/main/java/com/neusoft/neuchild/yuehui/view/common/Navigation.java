/*
 * Binds six fixed layout items in an activity to one click handler and keeps one of them
 * highlighted as selected. A click passes the item's view id to the listener, and the highlight
 * moves only when the listener returns true. switchNavi drives the same path from code by clicking
 * the item whose index equals the enum constant's ordinal.
 */
package com.neusoft.neuchild.yuehui.view.common;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.neusoft.neuchild.yuehui.R;
import com.neusoft.neuchild.yuehui.utils.NeuLog;

public class Navigation implements View.OnClickListener{

	private static final String TAG = "Navigation";
	/**
	 * Index order must match the Navi constants, since switchNavi indexes mItems by ordinal.
	 */
	private static final int[] mId = new int[]{R.id.navi_user,R.id.navi_bookstore,R.id.navi_purchased,
		R.id.navi_setting,R.id.navi_about,R.id.navi_share};

	private OnItemSelectListner mItemSelectListener;
	
	private RelativeLayout[] mItems = new RelativeLayout[mId.length];
	private View mSelectedView;

	public Navigation(Activity act,int selectedId){
		// A detached placeholder, so onClick can always deselect the previous view even when
		// selectedId matches no item.
		mSelectedView = new View(act);
		for (int i = 0; i < mItems.length; i++) {
			// Each id must resolve to a RelativeLayout in the activity's content, because the
			// result is used without a null check.
			mItems[i] = (RelativeLayout)act.findViewById(mId[i]);
			if (mId[i]==selectedId) {
				mItems[i].setSelected(true);
				mSelectedView = mItems[i];
			}
			mItems[i].setOnClickListener(this);
		}
	}
	
	/**
	 * 设置子页面转换监听器
	 * @param l
	 */
	public void setOnItemSelectListner(OnItemSelectListner l) {
		mItemSelectListener = l;
	}

	public interface OnItemSelectListner {
		/**
		 * 选择子页面
		 * @param id
		 * @return true表示选择成功,false为失败
		 */
		public boolean onItemSelected(int id);
	}

	@Override
	public void onClick(View v) {
		if (mItemSelectListener != null) {
			// 设置子页面变化
			if (mItemSelectListener.onItemSelected(v.getId())) {
				// 设置背景变化
				if (!v.equals(mSelectedView)){
					mSelectedView.setSelected(false);
					v.setSelected(true);
					mSelectedView = v;
				}
			} else {
				NeuLog.debug(TAG, "Selection failure!");
			}
		} else {
			NeuLog.info(TAG, "mItemSelectListener is null!");
		}
	}

	public interface SwitchNaviCallback {
		void switchNavi(Navi navi);
	}

	public enum Navi {
		user,
		bookstore,
		purchased,
		setting,
		about,
		share,
	}

	public void switchNavi(Navi navi) {
		// performClick runs onClick, so selection changes only if the listener accepts the id. For
		// example, Navi.setting has ordinal 3 and clicks navi_setting.
		mItems[navi.ordinal()].performClick();
	}
}
