package com.neusoft.neuchild.yuehui.view.shelf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.neuchild.yuehui.AppTestBase;
import com.neusoft.neuchild.yuehui.R;
import com.neusoft.neuchild.yuehui.data.data.CommentModel;
import com.neusoft.neuchild.yuehui.data.datacontrol.UserDataControl;
import com.neusoft.neuchild.yuehui.data.onlineupdate.UpdateDatabase;
import com.neusoft.neuchild.yuehui.view.MainActivity;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import static com.neusoft.neuchild.yuehui.view.shelf.BookDetailsTest.openBook;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 8 and 9: more comments (paging, pull to refresh) and writing a comment. */
public class CommentsTest extends AppTestBase {

	/**
	 * Casts the adapter item so tests can read its name, score and text.
	 */
	private static CommentModel item(ListView list, int i) {
		return (CommentModel) list.getAdapter().getItem(i);
	}

	@Test
	public void moreCommentsPageOnAndRefresh() throws Exception {
		final MainActivity main = startMain();
		View page = openBook(main, 1, 0);
		// book 21 has 26 comments: the page shows 5 and offers more
		assertEquals(5, ((ListView) page.findViewById(R.id.bookdetails_comment_list)).getAdapter().getCount());
		page.findViewById(R.id.bookdetails_more_comments).performClick();
		// Of the 26 comments the more page first holds 24, newest first, so item 0 is 读者25; the
		// remaining 2 arrive on paging (24 + 2 = 26).
		waitFor(() -> main.findViewById(R.id.bd_more_comments_list) != null
				&& ((ListView) main.findViewById(R.id.bd_more_comments_list)).getAdapter().getCount() == 24);
		final ListView list = (ListView) main.findViewById(R.id.bd_more_comments_list);
		assertEquals("读者25", item(list, 0).getUser_name());
		// scrolled to the bottom, the next page comes after the last one shown
		list.setSelection(23);
		waitFor(() -> list.getLastVisiblePosition() == 23);
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> list.getAdapter().getCount() == 26);
		assertEquals("恐龙迷", item(list, 25).getUser_name());
		// pull to refresh reads the list again from the newest, with a comment written meanwhile
		Map<String, String> c = new HashMap<String, String>();
		// The comment is sent through UpdateDatabase as the logged-in user, outside the UI; the
		// test takes 0 as a successful send.
		c.put("user", "" + new UserDataControl(main).getLoginUser().getUserId());
		c.put("goods", "21");
		c.put("score", "4");
		c.put("comment", "新来的评论");
		assertEquals(0, new UpdateDatabase(main).sendComment(c));
		((MoreCommentsFragment) main.getFragmentManager().findFragmentById(R.id.content_frame)).onRefresh();
		// After the refresh the newest comment, just written, comes first.
		waitFor(() -> list.getAdapter().getCount() > 0 && "新来的评论".equals(item(list, 0).comment));
		// A count below 27 shows the refresh replaced the 26 rows instead of adding to them.
		assertTrue(list.getAdapter().getCount() < 27);
	}

	@Test
	public void writtenCommentIsSentAndShown() throws Exception {
		final MainActivity main = startMain();
		View page = openBook(main, 0, 0);
		page.findViewById(R.id.bookdetails_write_comment).performClick();
		waitFor(() -> main.findViewById(R.id.wc_edittext) != null && main.findViewById(R.id.wc_edittext).isShown());
		LinearLayout stars = (LinearLayout) main.findViewById(R.id.wc_starbar);
		// The third star gives score 3, which the last assert reads back.
		stars.getChildAt(2).performClick();
		((EditText) main.findViewById(R.id.wc_edittext)).setText("小熊真可爱");
		// The limit is 140 and 小熊真可爱 has 5 characters, so 140 − 5 = 135 remain.
		assertEquals("还可输入135字（共140字）", ((TextView) main.findViewById(R.id.wc_word_count)).getText().toString());
		main.findViewById(R.id.toolbar_right).performClick();
		waitFor(() -> "评论成功！".equals(toast()));
		// back on the details page, which reads its comments again
		final ListView comments = (ListView) main.findViewById(R.id.bookdetails_comment_list);
		// The book had 3 comments; the new one makes 4 and is listed first.
		waitFor(() -> comments.isShown() && comments.getAdapter().getCount() == 4);
		assertEquals("小熊真可爱", item(comments, 0).comment);
		assertEquals("3", item(comments, 0).getScore());
	}

	@Test
	public void commentRules() throws Exception {
		final MainActivity main = startMain();
		View page = openBook(main, 0, 1);
		page.findViewById(R.id.bookdetails_write_comment).performClick();
		waitFor(() -> main.findViewById(R.id.wc_edittext) != null && main.findViewById(R.id.wc_edittext).isShown());
		EditText edit = (EditText) main.findViewById(R.id.wc_edittext);
		// at most comment_max_word_count characters are taken
		edit.setText(new String(new char[150]).replace('\0', '书'));
		assertEquals(140, edit.getText().length());
		assertEquals("还可输入0字（共140字）", ((TextView) main.findViewById(R.id.wc_word_count)).getText().toString());
		// no stars: nothing is sent
		main.findViewById(R.id.toolbar_right).performClick();
		// Sending with no star chosen only shows this toast.
		waitFor(() -> "评分不能选择0分！".equals(toast()));
		// an empty comment with stars is sent; the store refuses it for a paid book the user hasn't got
		edit.setText("");
		((LinearLayout) main.findViewById(R.id.wc_starbar)).getChildAt(4).performClick();
		// An empty text with the fifth star is sent, and the store refuses it because this paid
		// book hasn't been got.
		main.findViewById(R.id.toolbar_right).performClick();
		waitFor(() -> "您在阅读后方可评论。".equals(toast()));
		// After the refusal the write page stays open.
		assertTrue(edit.isShown());
		// without a network nothing is sent
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// With no active network, this toast is shown and nothing is sent.
		main.findViewById(R.id.toolbar_right).performClick();
		waitFor(() -> "网络连接失败，请检查网络".equals(toast()));
	}
}
