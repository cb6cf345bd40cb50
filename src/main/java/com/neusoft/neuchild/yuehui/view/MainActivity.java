/*
 * Runs the app's single screen, which hosts every page in R.id.content_frame. onCreate shows a
 * splash that fades after a delay, wires the phone-only sliding menu and toolbar, starts two
 * background threads (temporary sign-up and a data fetch), and installs SeriesFragment as the root
 * page outside the back stack. Navigation items clear the back stack and replace the root page.
 * Shelf callbacks stack pages (series, sections, details, then more comments or write comment) by
 * hiding the current page, showing the next and pushing a back-stack entry, so Back and the
 * toolbar back button each undo one level. The fragment last reported through onFragmentActive
 * gets the first chance to handle Back. mIsSplashShowing, mNavi and mReadyToExit are static, so
 * they are shared by every instance.
 */
package com.neusoft.neuchild.yuehui.view;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.widget.SlidingPaneLayout;
import android.support.v4.widget.SlidingPaneLayout.PanelSlideListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.neuchild.yuehui.MainApplication;
import com.neusoft.neuchild.yuehui.R;
import com.neusoft.neuchild.yuehui.data.data.BaseModel;
import com.neusoft.neuchild.yuehui.data.data.ScreenModel;
import com.neusoft.neuchild.yuehui.data.data.User;
import com.neusoft.neuchild.yuehui.data.datacontrol.BookDataControl;
import com.neusoft.neuchild.yuehui.data.datacontrol.UserDataControl;
import com.neusoft.neuchild.yuehui.data.onlineupdate.UpdateDatabase;
import com.neusoft.neuchild.yuehui.utils.NeuLog;
import com.neusoft.neuchild.yuehui.utils.NeuToast;
import com.neusoft.neuchild.yuehui.utils.NeuUtils;
import com.neusoft.neuchild.yuehui.utils.utils.InternetUtils;
import com.neusoft.neuchild.yuehui.utils.utils.UiHelper;
import com.neusoft.neuchild.yuehui.utils.utils.Utils;
import com.neusoft.neuchild.yuehui.view.common.BaseFragment;
import com.neusoft.neuchild.yuehui.view.common.Navigation;
import com.neusoft.neuchild.yuehui.view.common.Toolbar;
import com.neusoft.neuchild.yuehui.view.personal.PersonalCenterFragment;
import com.neusoft.neuchild.yuehui.view.purchased.PurchasedFragment;
import com.neusoft.neuchild.yuehui.view.setting.AboutFragment;
import com.neusoft.neuchild.yuehui.view.setting.SettingFragment;
import com.neusoft.neuchild.yuehui.view.setting.SharedFragment;
import com.neusoft.neuchild.yuehui.view.shelf.BookDetailsFragment;
import com.neusoft.neuchild.yuehui.view.shelf.MoreCommentsFragment;
import com.neusoft.neuchild.yuehui.view.shelf.SectionsFragment;
import com.neusoft.neuchild.yuehui.view.shelf.SeriesFragment;
import com.neusoft.neuchild.yuehui.view.shelf.ShelfBaseFragment;
import com.neusoft.neuchild.yuehui.view.shelf.WriteCommentFragment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 *
 * @category view
 * @brief 作为应用的主Activity，同时也是Fragment的容器
 */
public class MainActivity extends Activity implements
		Navigation.OnItemSelectListner,
		SeriesFragment.OnSeriesItemSelectListener,
		SectionsFragment.OnSectionSelectedListener,
		BookDetailsFragment.OnViewClickListener,
		WriteCommentFragment.OnCommentSentListener,
		ShelfBaseFragment.CustomizeToolbarCallback,
		Navigation.SwitchNaviCallback,
		BaseFragment.OnFragmentActiveListener {

	private final static String TAG = "MainActivity";
	/**
	 * Held so the worker threads, the exit timer path and the data controls can use the activity
	 * as a Context.
	 */
	private Context mContext = this;
	// 启动屏淡出动画开始前的等待时间
	private final int mSplashTimeOut = 3000;
	// 启动屏是否展示
	private static boolean mIsSplashShowing;

	// 保存侧边栏布局实例
	private SlidingPaneLayout mSlidingPaneLayout;

	// 设备是否为平板，默认为false
	private boolean mIsTablet;

	// 导航栏，默认选中书城
	private static Navigation mNavi;

	/**
	 * Full-screen overlay that covers the pages until its fade animation ends.
	 */
	private RelativeLayout mSplash;
	/**
	 * Set only by initViews on phones and null on tablets, so each use of mSlidingMenu, mMask,
	 * mToolbar and mSlidingPaneLayout sits behind a !mIsTablet or null check.
	 */
	private RelativeLayout mSlidingMenu;
	private ImageView mMask;

	private Toolbar mToolbar;

	private FragmentManager mFragmentMgr;

	/**
	 * Updated only by onFragmentActive; onBackPressed and backListener ask this fragment first
	 * before popping a page.
	 */
	private BaseFragment mActiveFragment;

	/**
	 * The page fragments are created lazily, then reused, so returning to a page shows the same
	 * instance rather than a new one.
	 */
	private SettingFragment mSettingFragment;

	private PurchasedFragment mPurchasedFragment;

	private AboutFragment mAboutFragment;

	private WriteCommentFragment mWriteCommentFragment;

	private MoreCommentsFragment mMoreCommentsFragment;

	private BookDetailsFragment mBookDetailsFragment;

	private SectionsFragment mSectionsFragment;

	private SeriesFragment mSeriesFragment;

	private PersonalCenterFragment mPersonalCenterFragment;

	/**
	 * True only during the 2000 ms after the first Back press on the root page; a second press in
	 * that window exits.
	 */
	private static boolean mReadyToExit = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Pages and back stack saved before a restart (e.g. a rotation) are not restored: the
		// activity always starts again from a fresh root page, below.
		super.onCreate(null);

		setContentView(R.layout.activity_main);

		Utils.countDevicePixels(this);

		UiHelper.setCurrentActivity(this);

		mFragmentMgr = getFragmentManager();

		// Must exist before initViews, which registers this activity as its item listener; being
		// static, it also lets directlySwitchNavi reach the latest instance's navigation.
		mNavi = new Navigation(this, R.id.navi_bookstore);

		// Computed before initSplash and initViews because both branch on it: the splash picks the
		// pad or mobile image, and only phones get the sliding menu and toolbar.
		mIsTablet = Utils.isTablet(this);

		initSplash();

		initViews();

		initUserInfo();

		initCache();

		// The root page is committed without addToBackStack, so a back-stack count of zero means
		// the root is showing, which onBackPressed relies on for its exit confirmation.
		mSeriesFragment = new SeriesFragment();
		FragmentTransaction transaction = mFragmentMgr.beginTransaction();
		transaction.replace(R.id.content_frame, mSeriesFragment);
		transaction.commit();
	}


	@Override
	protected void onResume() {
		// Refreshes the menu's avatar and name on every resume, so they follow the stored login
		// state each time the activity returns.
		if (!mIsTablet) {
			setUserInfoForSlidingMenu();
		}
		super.onResume();
		((MainApplication) getApplication()).startUp();
	}

	@Override
	protected void onStop() {
		super.onStop();
		((MainApplication) getApplication()).quit();
	}


	/**
	 * Returning false reports the key as unhandled, so no key reaches the activity's default
	 * handling until the splash has gone.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 正在展示启动屏时屏蔽按键
		return mIsSplashShowing ? false : super.onKeyDown(keyCode, event);
	}


	@Override
	public void onBackPressed() {
		// Order of handling: the active fragment first; then, with no stacked pages, the two-press
		// exit; otherwise the default handler pops one page. Example: the first press at the root
		// shows the toast and sets mReadyToExit; the timer clears it 2000 ms later, so only a
		// second press within that window reaches super.onBackPressed and closes the activity.
		if (mActiveFragment == null || !mActiveFragment.onBackPressed()) {
			if (mFragmentMgr.getBackStackEntryCount() == 0) {
				if (!mReadyToExit) {
					mReadyToExit = true;
					NeuToast.show(mContext, "再按一次退出程序", 0);
					// A new Timer with its own thread is created for each first press; its task
					// only resets the flag.
					Timer timer = new Timer();
					timer.schedule(new TimerTask() {

						@Override
						public void run() {
							mReadyToExit = false;
						}
					}, 2000);
				} else {
					super.onBackPressed();
				}
			} else {
				super.onBackPressed();
			}
		}
	}


	/**
	 * <p>
	 * 初始化展示启动屏，延时后淡出
	 * </p>
	 */
	private void initSplash() {
		// Set first so onKeyDown starts blocking keys before the splash is even configured.
		mIsSplashShowing = true;
		mSplash = (RelativeLayout) findViewById(R.id.splash);
		// 删除过期的启动屏，当前启动屏的图片（以URL最后一段命名）存在时作为背景
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		BookDataControl bookDataControl = new BookDataControl(this);
		bookDataControl.deleteFlashScreen(today);
		ScreenModel screen = bookDataControl.getFlashScreen(today);
		if (screen != null) {
			String url = mIsTablet ? screen.getImg_pad_url() : screen.getImg_mobile_url();
			// Example: an image URL ending in "/a/b.png" maps to b.png under NeuChild/FlashScreen
			// on external storage; if the file has not been saved there, the layout's own splash
			// background stays.
			File image = new File(Environment.getExternalStorageDirectory() + "/NeuChild/FlashScreen/" + url.substring(url.lastIndexOf("/") + 1));
			if (image.exists()) {
				mSplash.setBackground(Drawable.createFromPath(image.getPath()));
			}
		}
		// setOnClickListener marks the view clickable even with a null listener, so the splash
		// swallows touches meant for the pages beneath it.
		mSplash.setOnClickListener(null);
		// Fades from opaque to transparent over 800 ms after a 3000 ms delay, so the splash is
		// gone about 3.8 s after onCreate.
		AlphaAnimation animation = new AlphaAnimation(1, 0);
		animation.setDuration(800);
		animation.setStartOffset(mSplashTimeOut);
		animation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}


			@Override
			public void onAnimationRepeat(Animation animation) {
			}


			@Override
			public void onAnimationEnd(Animation animation) {
				// The view is set to GONE here because, without fill-after, it would jump back to
				// full opacity once the animation ends.
				mSplash.setVisibility(View.GONE);
				mIsSplashShowing = false;
				// If the store page is still loading when the splash disappears, a wait dialog
				// takes over so the screen does not look idle.
				if (SeriesFragment.isLoading()) {
					UiHelper.showWaitDialog(MainActivity.this);
				}
			}
		});
		mSplash.setAnimation(animation);
		animation.startNow();
	}


	/**
	 * <p>
	 * 初始化视图对象，如侧边栏布局，Toolbar等
	 * </p>
	 */
	private void initViews() {

		mNavi.setOnItemSelectListner(this);

		// Tablets skip this whole block, which leaves the menu, mask and toolbar fields null.
		if (!mIsTablet) {
			mSlidingPaneLayout = (SlidingPaneLayout)
					findViewById(R.id.sliding_pane_layout);
			mSlidingMenu = (RelativeLayout)findViewById(R.id.menu_layout);

			mMask = (ImageView) findViewById(R.id.mask);
			mToolbar = new Toolbar(this);
			mToolbar.setLBtnImageResource(R.drawable.img_toolbar_menu);
			mToolbar.setLBtnOnClickListener(menuListener);
			// The mask lies over the content while the menu is open; tapping it closes the pane.
			mMask.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mSlidingPaneLayout.closePane();
				}
			});
			// Keeps the mask visible while the pane moves or is open, and hides both mask and menu
			// once it closes.
			mSlidingPaneLayout.setPanelSlideListener(
					new PanelSlideListener() {

						@Override
						public void onPanelSlide(View arg0, float arg1) {
							mMask.setVisibility(View.VISIBLE);
						}


						@Override
						public void onPanelOpened(View arg0) {
							mMask.setVisibility(View.VISIBLE);
							mSlidingMenu.setVisibility(
									View.VISIBLE);
						}


						@Override
						public void onPanelClosed(View arg0) {
							mMask.setVisibility(View.GONE);
							mSlidingMenu.setVisibility(
									View.INVISIBLE);
						}
					});
		}
	}

	/**
	 * <p>
	 * 获得启动屏展示的状态
	 * </p>
	 *
	 * @return 启动屏是否正在展示
	 */
	public static boolean isSplashShowing() {
		return mIsSplashShowing;
	}


	/**
	 * <p>
	 * Item选择监听接口回调，监听到点击事件之后切换显示相应fragment
	 * </p>
	 */
	@Override
	public boolean onItemSelected(int id) {

		// Stays false for the share item and for unknown ids; every item that switches the page
		// sets it to true.
		boolean result = false;

		// Closes the menu so the chosen page is visible; the null check covers tablets, where
		// there is no pane.
		if (mSlidingPaneLayout != null) {
			mSlidingPaneLayout.closePane();
		}
		// A stacked shelf page may have turned the left button into a back button, so it is reset
		// to the menu button before switching.
		if (!mIsTablet) {
			mToolbar.setLBtnImageResource(R.drawable.img_toolbar_menu);
			mToolbar.setLBtnOnClickListener(menuListener);
		}

		switch (id) {
			case R.id.navi_user:
				if (mPersonalCenterFragment == null) {
					mPersonalCenterFragment = new PersonalCenterFragment();
				}
				// Every page-switching item empties the back stack first, so the new page becomes
				// the root and Back at it leads to the exit confirmation.
				clearPopStack();
				replaceFragment(mPersonalCenterFragment);
				if (!mIsTablet) {
					mToolbar.setTitleText(R.string.personal_center);
				}
				result = true;
				break;

			case R.id.navi_bookstore:
				if (mSeriesFragment == null) {
					mSeriesFragment = new SeriesFragment();
				}
				clearPopStack();
				replaceFragment(mSeriesFragment);
				if (!mIsTablet) {
					mToolbar.setTitleText(R.string.book_store);
				}
				result = true;
				break;

			case R.id.navi_purchased:
				if (mPurchasedFragment == null) {
					mPurchasedFragment = new PurchasedFragment();
				}
				clearPopStack();
				replaceFragment(mPurchasedFragment);
				if (!mIsTablet) {
					mToolbar.setTitleText(R.string.purchased);
				}
				result = true;
				break;

			case R.id.navi_share:
				// 弹出分享对话框
				SharedFragment.newInstance().show(getFragmentManager(),
						"SharedFragment");
				break;

			case R.id.navi_about:
				if (mAboutFragment == null) {
					mAboutFragment = new AboutFragment();
				}
				clearPopStack();
				replaceFragment(mAboutFragment);
				if (!mIsTablet) {
					mToolbar.setTitleText(R.string.about);
				}
				result = true;
				break;

			case R.id.navi_setting:
				if (mSettingFragment == null) {
					mSettingFragment = new SettingFragment();
				}
				clearPopStack();
				replaceFragment(mSettingFragment);
				if (!mIsTablet) {
					mToolbar.setTitleText(R.string.setting);
				}
				result = true;
				break;

			default:
		}

		return result;
	}


	/**
	 * 切换到指定导航
	 */
	@Override
	public void switchNavi(Navigation.Navi navi) {
		mNavi.switchNavi(navi);
	}

	private void clearPopStack() {
		// popBackStack is asynchronous, so the count does not drop inside the loop; with 3 entries
		// it queues 3 pops, which then run in order.
		for (int i = 0; i < mFragmentMgr.getBackStackEntryCount(); i++) {
			mFragmentMgr.popBackStack();
		}
	}

	/**
	 * <p>
	 * 切换到指定fragment
	 * </p>
	 *
	 * @param fragment 要切换到的fragment的实例化对象
	 */
	private void replaceFragment(Fragment fragment) {
		// Queued ahead of the replace and executed before it; on an already empty back stack this
		// pop has no effect.
		mFragmentMgr.popBackStack();
		mFragmentMgr.beginTransaction().replace(
				R.id.content_frame, fragment).commit();
	}

	/**
	 * Stacks the sections page over the series page: the series page is hidden rather than
	 * removed, so popping the entry reverses the hide and show and brings it back as it was.
	 */
	@Override
	public void onSeriesItemSelect(Bundle bundle) {
		if (!mIsTablet) {
			mSlidingMenu.setVisibility(View.GONE);
		}
		if (mSectionsFragment == null) {
			mSectionsFragment = new SectionsFragment();
		}
		mSectionsFragment.setArguments(bundle);
		FragmentTransaction trans = mFragmentMgr.beginTransaction();
		// The fragment is added to the container only the first time; later calls just show the
		// existing instance with its new arguments.
		if (!mSectionsFragment.isAdded()) {
			trans.add(R.id.content_frame, mSectionsFragment);
		}
		trans.hide(mSeriesFragment);
		trans.show(mSectionsFragment);
		// The entry is named by class, and popping it pops only this one transaction.
		trans.addToBackStack(mSectionsFragment.getClass().getName());
		trans.commit();
	}

	/**
	 * Same stacking pattern one level deeper: the details page goes over the sections page.
	 */
	@Override
	public void onSectionSelected(Bundle bundle) {
		if (!mIsTablet) {
			mSlidingMenu.setVisibility(View.GONE);
		}
		if (mBookDetailsFragment == null) {
			mBookDetailsFragment = new BookDetailsFragment();
		}
		mBookDetailsFragment.setArguments(bundle);
		FragmentTransaction trans = mFragmentMgr.beginTransaction();
		if (!mBookDetailsFragment.isAdded()) {
			trans.add(R.id.content_frame, mBookDetailsFragment);
		}
		trans.hide(mSectionsFragment);
		trans.show(mBookDetailsFragment);
		trans.addToBackStack(mBookDetailsFragment.getClass().getName());
		trans.commit();
	}

	/**
	 * Stacks the full comment list over the details page.
	 */
	@Override
	public void onMoreCommentsClick(Bundle bundle) {
		if (!mIsTablet) {
			mSlidingMenu.setVisibility(View.GONE);
		}
		if (mMoreCommentsFragment == null) {
			mMoreCommentsFragment = new MoreCommentsFragment();
		}
		mMoreCommentsFragment.setArguments(bundle);
		FragmentTransaction trans = mFragmentMgr.beginTransaction();
		if (!mMoreCommentsFragment.isAdded()) {
			trans.add(R.id.content_frame, mMoreCommentsFragment);
		}
		trans.hide(mBookDetailsFragment);
		trans.show(mMoreCommentsFragment);
		trans.addToBackStack(mMoreCommentsFragment.getClass().getName());
		trans.commit();
	}

	/**
	 * Stacks the comment editor over the details page; onCommentSent pops it again.
	 */
	@Override
	public void onWriteCommentClick(Bundle bundle) {
		if (!mIsTablet) {
			mSlidingMenu.setVisibility(View.GONE);
		}
		if (mWriteCommentFragment == null) {
			mWriteCommentFragment = new WriteCommentFragment();
		}
		mWriteCommentFragment.setArguments(bundle);
		FragmentTransaction trans = mFragmentMgr.beginTransaction();
		if (!mWriteCommentFragment.isAdded()) {
			trans.add(R.id.content_frame, mWriteCommentFragment);
		}
		trans.hide(mBookDetailsFragment);
		trans.show(mWriteCommentFragment);
		trans.addToBackStack(mWriteCommentFragment.getClass().getName());
		trans.commit();
	}

	/**
	 * Popping the editor's entry reverses its hide and show, returning to the details page.
	 */
	@Override
	public void onCommentSent() {
		// 退出评论编辑页面
		mFragmentMgr.popBackStack();
	}

	/**
	 * Assigned to the toolbar's left button whenever the root or a navigation page is showing on a
	 * phone.
	 */
	private OnClickListener menuListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			mSlidingPaneLayout.openPane();
		}
	};

	/**
	 * Mirrors onBackPressed without the exit confirmation: the active fragment may handle it;
	 * otherwise the soft keyboard is hidden and one page is popped.
	 */
	private OnClickListener backListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (mActiveFragment == null || !mActiveFragment.onBackPressed()) {
				NeuUtils.hideSoftInput(
						getApplicationContext(), getCurrentFocus());
				mFragmentMgr.popBackStack();
			}
		}
	};

	/**
	 * Called by shelf pages to set up the phone toolbar for themselves; the page type chooses the
	 * left button and menu visibility, and only the write-comment page gets a visible right button
	 * with the caller's text and listener. Other page types change only the title. On tablets
	 * nothing is changed.
	 */
	@Override
	public void customizeToolbar(Fragment fragment, String title,
								 String rBtnName, OnClickListener rightBtnClickListener) {
		if (!mIsTablet) {
			if (fragment instanceof SeriesFragment) {
				mToolbar.setLBtnImageResource(
						R.drawable.img_toolbar_menu);
				mToolbar.setLBtnOnClickListener(menuListener);
				mToolbar.setRBtnVisibility(View.INVISIBLE);
				mSlidingMenu.setVisibility(View.VISIBLE);
			} else if (fragment instanceof SectionsFragment
					|| fragment instanceof BookDetailsFragment
					|| fragment instanceof MoreCommentsFragment) {
				mToolbar.setLBtnImageResource(
						R.drawable.img_toolbar_back);
				mToolbar.setLBtnOnClickListener(backListener);
				mToolbar.setRBtnVisibility(View.INVISIBLE);
				mSlidingMenu.setVisibility(View.GONE);
			} else if (fragment instanceof WriteCommentFragment) {
				mToolbar.setLBtnImageResource(
						R.drawable.img_toolbar_back);
				mToolbar.setLBtnOnClickListener(backListener);
				mToolbar.setRBtnVisibility(View.VISIBLE);
				mToolbar.setRBtnText(rBtnName);
				mToolbar.setRBtnOnClickListener(rightBtnClickListener);
				mSlidingMenu.setVisibility(View.GONE);
			}
			mToolbar.setTitleText(title);
		}

	}


	private void initUserInfo() {
		// The sign-up is attempted only when a network is active at launch; otherwise nothing
		// happens until the next onCreate.
		if (InternetUtils.isNetworkActive(this)) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					if (!Utils.isLogin(mContext)) {
						User user = new UserDataControl(mContext).getLoginUser();
						// A user id of -1 means the stored user has no server id yet, so a
						// temporary account is requested; any error text other than "successful"
						// is logged.
						if (user.getUserId() == -1) {
							BaseModel baseModel = new UpdateDatabase(mContext).signupTemp(user, true);
							if (!"successful".equals(baseModel.getError())) {
								NeuLog.error(TAG, baseModel.getError());
							}
						} else {
							NeuLog.debug(TAG, "Have exited a temp user, user id is " + user.getUserId());
						}
					}


				}
			}).start();
		}
	}

	/**
	 * Runs on every launch, without a network check, on its own thread, using the server id of the
	 * stored login user.
	 */
	private void initCache() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				UpdateDatabase updateDatabase = new UpdateDatabase(mContext);
				// This thread and the sign-up thread in initUserInfo both start in onCreate with
				// no ordering between them, so the id read here may come before or after that
				// sign-up finishes.
				updateDatabase.getNew(
						new UserDataControl(mContext).getLoginUser().getUserId());
			}
		}).start();
	}

	/**
	 * Called only on phones, from onResume; a logged-in user gets the logged-in avatar and stored
	 * name, and anyone else gets the default avatar and the sign-in prompt.
	 */
	private void setUserInfoForSlidingMenu() {
		User user = new UserDataControl(mContext).getLoginUser();
		ImageView ivUserAvatar = (ImageView) findViewById(R.id.slidingmenu_avatar);
		TextView tvUserName = (TextView) findViewById(R.id.slidingmenu_sign_in_or_up);
		if (Utils.isLogin(mContext)) {
			ivUserAvatar.setImageResource(R.drawable.avatar_logged_in);
			tvUserName.setText(user.getName());
		} else {
			ivUserAvatar.setImageResource(R.drawable.img_user_default);
			tvUserName.setText(R.string.signin_or_signup);

		}
	}

	/**
	 * Static entry point that lets code without a reference to the activity switch tabs; it uses
	 * the Navigation created by the most recent onCreate.
	 */
	public static void directlySwitchNavi(Navigation.Navi navi) {
		mNavi.switchNavi(navi);
	}


	/**
	 * Invoked by BaseFragment pages when they become active; the last caller is the one that
	 * onBackPressed and backListener consult.
	 */
	@Override
	public void onFragmentActive(BaseFragment fragment) {
		mActiveFragment = fragment;
	}

}
