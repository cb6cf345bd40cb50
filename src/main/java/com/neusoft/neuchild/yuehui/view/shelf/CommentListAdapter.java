/*
 * Binds a list of CommentModel rows to cells that show the avatar, user name, star rating, comment
 * text and creation time. It uses the view-holder pattern, so a recycled cell skips the five
 * findViewById lookups. The adapter keeps the caller's list by reference, so the owner changes
 * that list and then calls notifyDataSetChanged to redraw. A null list counts as zero rows.
 */
package com.neusoft.neuchild.yuehui.view.shelf;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.neuchild.yuehui.MainApplication;
import com.neusoft.neuchild.yuehui.R;
import com.neusoft.neuchild.yuehui.data.data.CommentModel;
import com.neusoft.neuchild.yuehui.utils.NeuLog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CommentListAdapter extends BaseAdapter {
	private List<CommentModel> mComments;
	private Context mContext;
	private LayoutInflater mInflater;

	public CommentListAdapter(Context c, List<CommentModel> comments) {
		super();
		mContext = c;
		mComments = comments;
		mInflater = LayoutInflater.from(mContext);
	}

	public void updateData(List<CommentModel> comments) {

	}

	@Override
	public int getCount() {
		return mComments != null ? mComments.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Only a null list is checked here; a position out of range still throws from List.get.
		return mComments != null ? mComments.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows the row's place in the list, not the
		// comment itself.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means there is no cell to reuse, so a new one is inflated and its
		// child views are cached in a holder stored as the cell's tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.listview_bookdetails_comment_cell, parent, false);
			holder.mAvatar = (ImageView) convertView
					.findViewById(R.id.bd_cell_avatar);
			holder.mAccount = (TextView) convertView
					.findViewById(R.id.bd_cell_account);
			holder.mStars = (LinearLayout) convertView
					.findViewById(R.id.bd_cell_star);
			holder.mComment = (TextView) convertView
					.findViewById(R.id.bd_cell_comment);
			holder.mTvDate = (TextView) convertView
					.findViewById(R.id.bd_cell_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// This is reached only for positions below getCount, so the null list that getCount
		// reports as zero rows never gets here.
		CommentModel comment = mComments.get(position);
		if (comment.getUser_avatar() != null) {
			ImageLoader.getInstance().displayImage(comment.getUser_avatar(),
					holder.mAvatar,
					MainApplication.getUserDisplayImageOptions());
		} else {
			NeuLog.debug("dzgycbs", "Avatar is null.");
			// A recycled row drops the avatar it showed, and any load still on its way to it.
			ImageLoader.getInstance().cancelDisplayTask(holder.mAvatar);
			holder.mAvatar.setImageResource(R.drawable.img_user_default);
		}
		holder.mAccount.setText(comment.getUser_name());
		// A score equal to the text "null" counts as missing, and no star is lit, also in a
		// recycled row. Otherwise it must be an integer string, or Integer.valueOf throws. For
		// example, score "3" over five star views highlights indices 0 to 2.
		if (comment.getScore() != null && !comment.getScore().equals("null")) {
			int score = Integer.valueOf(comment.getScore());
			for (int i = 0; i < holder.mStars.getChildCount(); i++) {
				((ImageView) holder.mStars.getChildAt(i))
						.setImageResource(i < score ? R.drawable.star_hilight
								: R.drawable.star);
			}
		} else {
			for (int i = 0; i < holder.mStars.getChildCount(); i++) {
				((ImageView) holder.mStars.getChildAt(i)).setImageResource(R.drawable.star);
			}
		}
		holder.mComment.setText(comment.comment);
		holder.mTvDate.setText(comment.getCreation_time());
		return convertView;
	}

	/**
	 * Holds the five child views of one cell; each inflated cell gets one instance, kept in its
	 * tag.
	 */
	private class ViewHolder {
		ImageView mAvatar;
		TextView mAccount;
		LinearLayout mStars;
		TextView mComment;
		TextView mTvDate;
	}

}
