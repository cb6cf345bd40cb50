/*
 * Lets the user pick a star score, type a comment of limited length, and send both for one book
 * through UpdateDatabase. The book and user IDs come from the fragment arguments and the score
 * from taps on the star bar. The fragment itself acts as TextWatcher and keeps the
 * remaining-characters label up to date. The toolbar's send button hides the keyboard and runs
 * SendCommentAsyncTask. That task checks the network and the score, posts the comment, shows a
 * toast for the outcome and, on success, tells the host activity through OnCommentSentListener.
 */
package com.neusoft.neuchild.yuehui.view.shelf;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.neuchild.yuehui.R;
import com.neusoft.neuchild.yuehui.data.onlineupdate.UpdateDatabase;
import com.neusoft.neuchild.yuehui.utils.utils.UiHelper;
import com.neusoft.neuchild.yuehui.utils.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 书籍评论界面
 */
public class WriteCommentFragment extends ShelfBaseFragment implements TextWatcher {

    // 用于保存书籍的键
    public static final String KEY_BOOK_ID = "BookIdForWriteCommentFragment";
    // 用于保存用户ID的键
    public static final String KEY_USER_ID = "UserIdForWriteCommentFragment";

    // 被评论书籍的ID
    private String mBookId;
    // 评论的星级
    private int mScore;

    // 评论者ID
    private String mUserId;
    // 应用程序的上下文变量
    private Context mContext;
    // 评论的输入框
    private EditText mEditText;
    // 最大允许输入的字符数
    private int mMaxWordCount;
    // 当前输入的字符数
    private int mInputedWordCount;
    // 显示文字数目的控件变量
    private TextView mTvWordCount;
    // 文字记数的格式
    private String mWordCountFormat;
    // 评论星级的条形视图
    private LinearLayout mStarBar;
    // 数据库访问类
    private UpdateDatabase mUpdateDatabase;
    // 完成事件接口
    // 执行评论时用到
    private OnCommentSentListener mOnCommentSentListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
        // The cast throws ClassCastException unless the host activity implements
        // OnCommentSentListener.
        mOnCommentSentListener = (OnCommentSentListener) activity;
        // The score starts at 0, which the send task refuses, so a star must be tapped before a
        // comment is sent.
        mScore = 0;
        // The limit is stored as a string resource and parsed here; a value that is not a number
        // would throw NumberFormatException.
        mMaxWordCount = Integer.valueOf(getResources().getString(R.string.comment_max_word_count));
        mWordCountFormat = getResources().getString(R.string.word_count);
    }

   

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The IDs are stored as ints and sent as strings; a missing key yields getInt's default of
        // 0, which becomes "0".
        mBookId = String.valueOf(getArguments().getInt(KEY_BOOK_ID));
        mUserId = String.valueOf(getArguments().getInt(KEY_USER_ID));
        // 初始化数据库访问类
        mUpdateDatabase = new UpdateDatabase(mContext);
        View rootView = inflater.inflate(R.layout.fragment_write_comment, container, false);

        mEditText = (EditText) rootView.findViewById(R.id.wc_edittext);
        mStarBar = (LinearLayout) rootView.findViewById(R.id.wc_starbar);
        
        // 限制输入的最大字符数
        mEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(mMaxWordCount)});
        mTvWordCount = (TextView) rootView.findViewById(R.id.wc_word_count);
        // Both format arguments are the maximum, so the label starts by showing the whole limit as
        // remaining.
        mTvWordCount.setText(String.format(mWordCountFormat, mMaxWordCount, mMaxWordCount));
        mEditText.addTextChangedListener(this);

        // mSendComment is set by a field initializer, so it is already assigned when it is passed
        // here.
        setupToolbar(rootView,
                getResources().getString(R.string.comment),
                getResources().getString(R.string.send),
                mSendComment);

        // 当星级评分控件点击时的处理事件
        for (int i = 0; i < mStarBar.getChildCount(); i++) {
            // Copied into a final local so that each listener keeps its own index.
            final int selected = i;
            mStarBar.getChildAt(i).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Example: tapping the third child (selected = 2) highlights children 0 to 2,
                    // dims the rest and sets the score to 3.
                    for (int k = 0; k < mStarBar.getChildCount(); k++) {
                        if (k <= selected) {
                            ((ImageView) mStarBar.getChildAt(k)).setImageResource(R.drawable.star_hilight);
                        } else {
                            ((ImageView) mStarBar.getChildAt(k)).setImageResource(R.drawable.star);
                        }
                    }
                    mScore = selected + 1;
                }
            });
        }
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshToolbar(getResources().getString(R.string.comment),
                    getResources().getString(R.string.send),
                    mSendComment);
        } else {
            // Clearing the text also fires the TextWatcher, so the counter shows the full maximum
            // again the next time the fragment is shown.
            mEditText.setText("");
           
        }
    }

    public interface OnCommentSentListener {
        void onCommentSent();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mOnCommentSentListener = null;
    }

    // 发送评论的处理事件
    private View.OnClickListener mSendComment = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            InputMethodManager imm = (InputMethodManager)
                    mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the keyboard before the send task opens its wait dialog.
            imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
            new SendCommentAsyncTask().execute();
        }
    };

    public Runnable sendRunnable = new Runnable() {

        @Override
        public void run() {
        }
    };

    private class SendCommentAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            UiHelper.showWaitDialog(getActivity());
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
        	if (Utils.checkNetworkInfo((Activity)mContext)){
	            // A score of 0 means no star was tapped, so nothing is sent and only a toast is
	            // shown.
	            if (mScore == 0) {
	                UiHelper.showToast(mContext, "评分不能选择0分！");
	            } else {
	                Map<String, String> commentInfo = new HashMap<String, String>();
	                try {
                        // The request carries four keys: user, goods (the book ID), score and
                        // comment.
                        commentInfo.put("user", mUserId);
                        commentInfo.put("goods", mBookId);
                        commentInfo.put("score", String.valueOf(mScore));
                        commentInfo.put("comment", mEditText.getText().toString());
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
	
	                // 返回30表示未阅读过该书，不能评论
	                if (mUpdateDatabase.sendComment(commentInfo) == 30) {
	                    UiHelper.showToast(mContext, "您在阅读后方可评论。");
	                } else {
	                    UiHelper.showToast(mContext, "评论成功！");
	                    try {
                            mOnCommentSentListener.onCommentSent();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
	                }
	            }
        	}
        	else{
        		UiHelper.showToast(mContext, getResources().getString(R.string.net_connection_err));
        	}
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs after every path through doInBackground, including the network and score
            // checks, so the dialog is always dismissed.
            UiHelper.dismisWaitDialog();
            super.onPostExecute(result);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Stores the text length after the change; afterTextChanged reads it to update the label.
        mInputedWordCount = s.length();
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Example: with a maximum of 200 and 35 characters typed, the label receives 165 and 200.
        // The length filter keeps the text at or under the maximum, so the first number never goes
        // below zero.
        mTvWordCount.setText(String.format(mWordCountFormat, mMaxWordCount - mInputedWordCount, mMaxWordCount));

    }
}
