package com.neusoft.neuchild.yuehui;

import android.support.v4.widget.SlidingPaneLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.neuchild.yuehui.data.datacontrol.UserDataControl;
import com.neusoft.neuchild.yuehui.view.MainActivity;
import com.neusoft.neuchild.yuehui.view.personal.SignInActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {

	@Test
	public void startShowsStoreMenuAndSignsUpGuest() throws Exception {
		final MainActivity main = startMain();
		final ListView list = (ListView) main.findViewById(R.id.series_listview);
		waitFor(() -> list.getAdapter().getCount() == 30 && !MainActivity.isSplashShowing());
		assertEquals(View.GONE, main.findViewById(R.id.splash).getVisibility());
		assertEquals("书城", ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString());
		assertEquals("登录/注册", ((TextView) main.findViewById(R.id.slidingmenu_sign_in_or_up)).getText().toString());
		// 菜单按钮打开侧边栏，点遮罩关闭
		final SlidingPaneLayout pane = (SlidingPaneLayout) main.findViewById(R.id.sliding_pane_layout);
		main.findViewById(R.id.toolbar_left).performClick();
		waitFor(() -> pane.isOpen() && main.findViewById(R.id.mask).getVisibility() == View.VISIBLE);
		main.findViewById(R.id.mask).performClick();
		waitFor(() -> !pane.isOpen() && main.findViewById(R.id.mask).getVisibility() == View.GONE);
		// 后台注册的游客有了服务器 id；下次启动 getNew 用它查询
		final UserDataControl users = new UserDataControl(main);
		waitFor(() -> users.getLoginUser().getUserId() > 0);
		assertEquals(1, users.getLoginUser().getLoginState());
		// The second start must call has_new with the guest's server id; the path also carries the
		// category and client codes the app sends.
		final String hasNew = "/store/children/has_new/category/1006/client/dzgycbs/format/json/user/" + users.getLoginUser().getUserId() + "/";
		startMain();
		// Matching by prefix accepts any query parameters that follow the user id.
		waitFor(() -> store.paths.stream().anyMatch(p -> p.startsWith(hasNew)));
	}

	@Test
	public void sideMenuOpensPersonalCentre() throws Exception {
		MainActivity main = startMain();
		main.findViewById(R.id.navi_user).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("个人中心", ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString());
		// 游客只看到登录入口
		View signIn = main.findViewById(R.id.personalcerter_userinfo_sign_in);
		assertEquals(View.VISIBLE, signIn.getVisibility());
		// For a guest, the change-password entry is INVISIBLE rather than GONE.
		assertEquals(View.INVISIBLE, main.findViewById(R.id.change_password).getVisibility());
		signIn.performClick();
		assertEquals(SignInActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void twoBackPressesExit() throws Exception {
		MainActivity main = startMain();
		// The first press only shows the hint toast and keeps the activity open; a second press
		// straight after finishes it.
		main.onBackPressed();
		assertEquals("再按一次退出程序", toast());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}
}
