/*
 * Drives the account pages against the store at UpdateDatabase.NET: sign in and switch account
 * from the personal centre, sign up with an SMS code, forgotten password and password change.
 * Users are registered straight through the store's URL, and codes and new passwords are read back
 * with store.lastSms. Each page is built by Robolectric from the intent the previous page started,
 * and results are handed back by hand with receiveResult, so each step checks both the page's
 * result code and what MainActivity then shows.
 */
package com.neusoft.neuchild.yuehui.view.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.neusoft.neuchild.yuehui.AppTestBase;
import com.neusoft.neuchild.yuehui.R;
import com.neusoft.neuchild.yuehui.data.onlineupdate.UpdateDatabase;
import com.neusoft.neuchild.yuehui.view.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign in, switch account, sign up, forgotten and changed password, against the store stand-in. */
public class AccountsTest extends AppTestBase {

	/** Registers a user on the store, as another device would. */
	private static void register(String phone, String password) throws Exception {
		// Opening and closing the stream is enough to send the registration request; the answer is
		// not read.
		new URL(UpdateDatabase.NET + "userserver/userRegister/username/" + phone + "/password/" + password).openStream().close();
	}

	/**
	 * Sets the text of any TextView by id, which covers the EditText fields the pages read.
	 */
	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** Opens the personal centre from the side menu header and taps one of its rows. */
	private static Intent personalCentre(MainActivity main, int row) {
		// Clicking the header opens the personal centre; the row click then starts an activity
		// that Robolectric only records, so the intent is returned for the caller to build that
		// page from.
		main.findViewById(R.id.navi_user).performClick();
		shadowOf(main.getMainLooper()).idle();
		main.findViewById(row).performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	private static SignInActivity login(final SignInActivity a, String phone, String password) throws Exception {
		type(a, R.id.sign_in_phone, phone);
		type(a, R.id.sign_in_password, password);
		// Clearing toasts first lets the wait below see only the toast of this attempt.
		ShadowToast.reset();
		a.findViewById(R.id.sign_in_confirm).performClick();
		// A successful sign-in finishes the page and a refusal shows a toast; either one ends the
		// wait.
		waitFor(() -> a.isFinishing() || toast().length() > 0);
		return a;
	}

	private static SignInActivity signIn(Intent intent) {
		// Callers also pass null here to open the page without a personal-centre intent.
		return Robolectric.buildActivity(SignInActivity.class, intent).setup().get();
	}

	@Test
	public void signInFromThePersonalCentreThenSwitchAccount() throws Exception {
		register("13900000001", "first1");
		register("13900000002", "second2");
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		Intent intent = personalCentre(main, R.id.personalcerter_userinfo_sign_in);
		SignInActivity a = signIn(intent);
		// an empty name or password is refused before any request
		login(a, "", "first1");
		assertEquals(a.getString(R.string.please_input_name), toast());
		login(a, "13900000001", "");
		assertEquals(a.getString(R.string.please_input_psw), toast());
		login(a, "13900000001", "wrong1");
		assertEquals("用户名或密码错误", toast());
		// A wrong password clears the password field and leaves the page open.
		assertEquals("", text(a.getWindow().getDecorView(), R.id.sign_in_password));
		assertFalse(a.isFinishing());

		// The right password finishes the page with result code 500; handing that result to
		// MainActivity makes it show the phone as the user id.
		assertEquals(500, shadowOf(login(a, "13900000001", "first1")).getResultCode());
		shadowOf(main).receiveResult(intent, 500, null);
		assertEquals("13900000001", text(main.getWindow().getDecorView(), R.id.tv_user_id));

		intent = personalCentre(main, R.id.switch_account);
		a = login(signIn(intent), "13900000002", "second2");
		// Opened from the switch_account row, the sign-in page shows the switch-account title.
		assertEquals(main.getString(R.string.switch_account), text(a.getWindow().getDecorView(), R.id.toolbar_title));
		shadowOf(main).receiveResult(intent, 500, null);
		assertEquals("13900000002", text(main.getWindow().getDecorView(), R.id.tv_user_id));
		// Pausing and resuming MainActivity refreshes the side menu header, which then shows the
		// new account's phone.
		controller.pause().resume();
		assertEquals("13900000002", text(main.getWindow().getDecorView(), R.id.slidingmenu_sign_in_or_up));
	}

	@Test
	public void signUpWithThePhoneCode() throws Exception {
		MainActivity main = startMain();
		Intent signInIntent = personalCentre(main, R.id.personalcerter_userinfo_sign_in);
		SignInActivity signIn = signIn(signInIntent);
		signIn.findViewById(R.id.tv_register).performClick();
		Intent intent = shadowOf(signIn).getNextStartedActivity();
		final SignUpActivity a = Robolectric.buildActivity(SignUpActivity.class, intent).setup().get();
		// The agreement link starts AgreementActivity, whose WebView must load the user agreement
		// page.
		a.findViewById(R.id.sign_up_registration_agreement).performClick();
		WebView agreement = (WebView) Robolectric.buildActivity(AgreementActivity.class, shadowOf(a).getNextStartedActivity()).setup().get()
				.findViewById(R.id.webview);
		assertEquals("http://downloads.app-vendor.example/downloads/user_agreement4.html", shadowOf(agreement).getLastLoadedUrl());

		signUpWithCode(a, "13900000004", "secret4");
		// The sign-up page ends with result 501; the sign-in page then passes 500 on to
		// MainActivity, which shows the new phone.
		assertEquals(501, shadowOf(a).getResultCode());
		shadowOf(signIn).receiveResult(intent, 501, null);
		assertEquals(500, shadowOf(signIn).getResultCode());
		shadowOf(main).receiveResult(signInIntent, 500, null);
		assertEquals("13900000004", text(main.getWindow().getDecorView(), R.id.tv_user_id));
	}

	@Test
	public void signUpChecksPhonePasswordAgreementAndCode() throws Exception {
		startMain();
		final SignUpActivity a = Robolectric.buildActivity(SignUpActivity.class).setup().get();
		// Each case fails one local check: an empty phone, a phone of ten digits, and a password
		// of five characters; messages holds the toast expected for each, and every refusal also
		// clears the password field.
		String[][] cases = {{"", "secret5"}, {"1390000000", "secret5"}, {"13900000005", "short"}};
		int[] messages = {R.string.user_err_name_is_null, R.string.user_email_be_illegal, R.string.user_psw_be_illegal};
		for (int i = 0; i < cases.length; i++) {
			type(a, R.id.et_phone, cases[i][0]);
			type(a, R.id.et_password, cases[i][1]);
			a.findViewById(R.id.sign_up_receive_verification).performClick();
			assertEquals(a.getString(messages[i]), toast());
			assertEquals("", text(a.getWindow().getDecorView(), R.id.et_password));
		}
		// None of these refusals reached the store, so no code was sent even to the valid phone.
		assertNull(store.lastSms("13900000005"));

		((CheckBox) a.findViewById(R.id.sign_up_checkbox)).setChecked(false);
		// Unchecking the agreement box disables both the code and the confirm buttons.
		assertFalse(a.findViewById(R.id.sign_up_receive_verification).isEnabled());
		assertFalse(a.findViewById(R.id.sign_up_confirm).isEnabled());
		((CheckBox) a.findViewById(R.id.sign_up_checkbox)).setChecked(true);

		type(a, R.id.et_password, "secret5");
		a.findViewById(R.id.sign_up_receive_verification).performClick();
		waitFor(() -> toast().equals(a.getString(R.string.receive_verification_code)));
		// Prefixing x to the code the store sent makes it wrong, so confirm is refused and the
		// page stays open.
		type(a, R.id.et_verification_code, "x" + store.lastSms("13900000005"));
		a.findViewById(R.id.sign_up_confirm).performClick();
		waitFor(() -> toast().equals("验证码与手机号不匹配"));
		assertFalse(a.isFinishing());
		// after the countdown, a code for another phone: none is sent and the wait dialog closes
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		type(a, R.id.et_phone, "13900000003");
		type(a, R.id.et_password, "secret3");
		a.findViewById(R.id.sign_up_receive_verification).performClick();
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertNull(store.lastSms("13900000003"));
		// with the store out of reach a code is refused, and the page stays
		storeOutOfReach();
		a.findViewById(R.id.sign_up_confirm).performClick();
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertFalse(a.isFinishing());
	}

	@Test
	public void forgottenPasswordSendsANewOne() throws Exception {
		register("13900000006", "secret6");
		startMain();
		SignInActivity signIn = signIn(null);
		signIn.findViewById(R.id.tv_forget).performClick();
		final ForgottenPasswordActivity a = Robolectric.buildActivity(ForgottenPasswordActivity.class,
				shadowOf(signIn).getNextStartedActivity()).setup().get();
		// The phones run through an empty one, ten digits, an unregistered number and the
		// registered one; each tap must give the toast at the same index, and only the last
		// succeeds and finishes the page.
		String[] phones = {"", "1390000000", "13900000007", "13900000006"};
		int[] messages = {R.string.user_err_mail_is_null, R.string.user_email_be_illegal, R.string.str_retrieve_pwd_fail,
				R.string.str_retrieve_pwd_success};
		for (int i = 0; i < phones.length; i++) {
			type(a, R.id.et_phone, phones[i]);
			a.findViewById(R.id.tv_confirm).performClick();
			final String expected = a.getString(messages[i]);
			waitFor(() -> toast().equals(expected));
		}
		assertTrue(a.isFinishing());
		// The new password the store sent by SMS must sign in.
		assertTrue(login(signIn(null), "13900000006", store.lastSms("13900000006")).isFinishing());
	}

	@Test
	public void changePasswordFromThePersonalCentre() throws Exception {
		register("13900000008", "secret8");
		MainActivity main = startMain();
		Intent intent = personalCentre(main, R.id.personalcerter_userinfo_sign_in);
		login(signIn(intent), "13900000008", "secret8");
		shadowOf(main).receiveResult(intent, 500, null);
		main.findViewById(R.id.change_password).performClick();
		final ChangePasswordActivity a = Robolectric.buildActivity(ChangePasswordActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		// Cases in order: empty old password, five-character new one, wrong old one, then a
		// correct change; the third expects the store's own error text.
		String[][] cases = {{"", "secret9", a.getString(R.string.setting_detail_toast_reset_password_input_null_error)},
				{"secret8", "short", a.getString(R.string.user_psw_be_illegal)}, {"wrong8", "secret9", "原密码错误"},
				{"secret8", "secret9", a.getString(R.string.setting_detail_toast_reset_password_success)}};
		for (final String[] c : cases) {
			type(a, R.id.et_old_pwd, c[0]);
			type(a, R.id.et_new_pwd, c[1]);
			a.findViewById(R.id.tv_modify_pwd_confirm).performClick();
			waitFor(() -> toast().equals(c[2]));
		}
		// After the change the new-password field is empty, and the new password signs in.
		assertEquals("", text(a.getWindow().getDecorView(), R.id.et_new_pwd));
		assertTrue(login(signIn(null), "13900000008", "secret9").isFinishing());
	}
}
