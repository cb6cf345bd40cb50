/*
 * Covers the side menu's share, about and setting pages opened on MainActivity. The share test
 * captures System.out while tapping each of the five platform buttons, then looks for one printed
 * line per platform with the app's title, text, link and icon id. The chat test reads the
 * customer-service list back as one string through chat(), so a whole conversation is compared in
 * one assertion. The settings test plants a 1.5 MB file under Utils.LOCAL_PATH to check the cache
 * size shown and its clearing.
 */
package com.neusoft.neuchild.yuehui.view.setting;

import android.app.DialogFragment;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.neuchild.yuehui.AppTestBase;
import com.neusoft.neuchild.yuehui.R;
import com.neusoft.neuchild.yuehui.data.datacontrol.UserDataControl;
import com.neusoft.neuchild.yuehui.utils.utils.Utils;
import com.neusoft.neuchild.yuehui.view.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.RandomAccessFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The side menu's share, about (with the customer-service chat) and settings. */
public class SettingMenuTest extends AppTestBase {

	/**
	 * Starts MainActivity, taps a side menu entry and idles the main looper so its page is shown
	 * before the test looks.
	 */
	private static MainActivity open(int naviId) {
		MainActivity main = startMain();
		main.findViewById(naviId).performClick();
		shadowOf(main.getMainLooper()).idle();
		return main;
	}

	@Test
	public void shareToTheFivePlatforms() throws Exception {
		MainActivity main = open(R.id.navi_bookstore);
		PrintStream out = System.out;
		ByteArrayOutputStream seen = new ByteArrayOutputStream();
		// Output goes into seen as UTF-8 with autoflush, and the finally block restores the
		// console even if an assertion fails.
		System.setOut(new PrintStream(seen, true, "UTF-8"));
		try {
			for (int id : new int[] {R.id.sina, R.id.weixin, R.id.weixin_circle, R.id.qq, R.id.qzone}) {
				main.findViewById(R.id.navi_share).performClick();
				shadowOf(main.getMainLooper()).idle();
				((DialogFragment) main.getFragmentManager().findFragmentByTag("SharedFragment")).getDialog().findViewById(id).performClick();
				shadowOf(main.getMainLooper()).idle();
				// Each platform tap must also dismiss the share dialog fragment, so the next round
				// opens a fresh one.
				assertNull(main.getFragmentManager().findFragmentByTag("SharedFragment"));
			}
		} finally {
			System.setOut(out);
		}
		for (String platform : new String[] {"SINA", "WEIXIN", "WEIXIN_CIRCLE", "QQ", "QZONE"}) {
			// The expected line holds the icon's resource id in hex, as it is printed.
			assertTrue(platform, seen.toString("UTF-8").contains("[share stand-in] " + platform + ": title=" + main.getString(R.string.app_name)
					+ ", text=由示例机构提供, url=http://www.share-site.example/intro/m/d5.html, image#" + Integer.toHexString(R.drawable.ic_108108)));
		}
	}

	/** The chat's rows: "QR" for the QR-code row, "<" before the service's text, ">" after the user's. */
	private static String chat(ListView list) {
		StringBuilder s = new StringBuilder();
		// When headers are present getAdapter() returns the wrapping adapter, whose count includes
		// them, so starting at the header count reads only the data rows.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
			TextView text = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_chatcontent);
			// the service's row (chatting_item_msg_text_left) has its avatar before the text, the user's after it
			boolean service = text != null && ((ViewGroup) text.getParent()).indexOfChild(text) == 1;
			// A row with no tv_chatcontent is the QR-code row; every row ends with a bar, so a QR
			// row and one user message read as "QR|text>|".
			s.append(text == null ? "QR" : service ? "<" + text.getText() : text.getText() + ">").append("|");
		}
		return s.toString();
	}

	@Test
	public void aboutRowsAndTheCustomerServiceChat() throws Exception {
		final MainActivity main = open(R.id.navi_about);
		// The first row only starts About_Menu_1_Activity; the second's intent is kept to build
		// the chat page twice.
		main.findViewById(R.id.relative_menu_1).performClick();
		assertEquals(About_Menu_1_Activity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.relative_menu_2).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		final UserDataControl users = new UserDataControl(main);
		// The chat uses the server user id, so the test waits until the guest sign-up at start has
		// given one.
		waitFor(() -> users.getLoginUser().getUserId() != -1);
		ActivityController<About_Menu_2_Activity> chat = Robolectric.buildActivity(About_Menu_2_Activity.class, intent).setup();
		final About_Menu_2_Activity a = chat.get();
		final ListView list = (ListView) a.findViewById(R.id.listview);
		// no history: the QR-code row alone
		waitFor(() -> chat(list).equals("QR|"));

		Thread.sleep(1000); // a later second than the QR-code row's
		((TextView) a.findViewById(R.id.et_sendmessage)).setText("请问买过的书在哪里看？");
		a.findViewById(R.id.btn_send).performClick();
		waitFor(() -> chat(list).equals("QR|请问买过的书在哪里看？>|"));
		// Right after sending, the send button is disabled.
		assertFalse(a.findViewById(R.id.btn_send).isEnabled());
		// away from the chat and back: the same rows under one header
		chat.pause().stop().restart().start().resume();
		waitFor(() -> chat(list).equals("QR|请问买过的书在哪里看？>|"));
		// Coming back must not add a second header.
		assertEquals(1, list.getHeaderViewsCount());

		// the service's reply shows when the chat opens again
		Thread.sleep(1000);
		// The reply is placed at the store for this user's id; a fresh chat page built from the
		// same intent must load it after the user's question.
		store.reply(users.getLoginUser().getUserId(), "在已购图书里");
		final ListView again = (ListView) Robolectric.buildActivity(About_Menu_2_Activity.class, intent).setup().get().findViewById(R.id.listview);
		waitFor(() -> chat(again).equals("QR|请问买过的书在哪里看？>|<在已购图书里|"));
	}

	@Test
	public void settingsWifiOnlySwitchAndClearCache() throws Exception {
		Utils.deleteDirectory(Utils.LOCAL_PATH); // books other tests left in the shared folder
		// A 1.5 MB file (3 * 1024 * 1024 / 2 = 1572864 bytes) in a fresh folder makes the cache
		// size known in advance.
		new File(Utils.LOCAL_PATH + "old_999").mkdirs();
		try (RandomAccessFile f = new RandomAccessFile(Utils.LOCAL_PATH + "old_999/page.png", "rw")) {
			f.setLength(3 * 1024 * 1024 / 2);
		}
		final MainActivity main = open(R.id.navi_setting);
		// The wifi-only switch starts on, and one tap turns it off as Utils reads it.
		assertTrue(Utils.getWifiBtnState(main));
		main.findViewById(R.id.imgv_wifi).performClick();
		assertFalse(Utils.getWifiBtnState(main));

		final TextView size = (TextView) main.findViewById(R.id.tv_totalSize);
		// The cache size shows after a wait, while clearing sets it to 0MB at once and deletes the
		// planted folder.
		waitFor(() -> size.getText().toString().equals("当前缓存  1.5MB"));
		main.findViewById(R.id.relative_cache).performClick();
		assertEquals("当前缓存  0MB", size.getText().toString());
		assertFalse(new File(Utils.LOCAL_PATH + "old_999").exists());
		shadowOf(main.getMainLooper()).idle();
		// The reset toast is read only after idling the main looper, which runs what the clear
		// click posted.
		assertEquals(main.getString(R.string.str_reset_buffer), toast());
	}
}
