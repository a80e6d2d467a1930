/*
 * Drives the account screens through AppTestBase's helpers against the service running in this
 * JVM. Each test launches the app, opens screens with next and waits for each request with reply,
 * then checks toasts, dialogs and the application's attribute store. The server starts once per
 * class, so accounts outlive a test, and each test registers its own phone number. The helpers
 * chain: register fills and submits the register screen, account also accepts the success dialog
 * and activates the phone from its SMS link, and login types only the password before submitting.
 */
package cn.quaririx.hotelmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;

import cn.quaririx.common.AjaxActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Login, register, Weibo login, user center, modify password; then their rules. */
public class AccountTest extends AppTestBase {

	/**
	 * The phone field must already hold the number, typed by the caller or kept from registration.
	 */
	static void login(Activity login, String password) throws Exception {
		type(login, R.id.password, password);
		click(login, R.id.login_btn);
		reply(login);
	}

	/** Fills and submits the register screen opened from the login screen's right button. */
	static Activity register(Activity login, String phone, String password) throws Exception {
		click(login, R.id.right_btn);
		Activity reg = next(login);
		type(reg, R.id.phone_number, phone);
		type(reg, R.id.password, password);
		click(reg, R.id.submit_btn);
		reply(reg);
		return reg;
	}

	/** Registers and activates an account; returns the login screen the success dialog opens. */
	static Activity account(Activity login, String phone) throws Exception {
		Activity reg = register(login, phone, "1234");
		assertEquals("注册成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		// The dialog's OK opens the login screen that next(reg) returns.
		ok();
		activate(phone);
		return next(reg);
	}

	@Test
	public void loginResendForgotRememberAndAutoLogin() throws Exception {
		Activity search = launch();
		click(search, R.id.left_btn);
		Activity login = next(search);
		Activity reg = register(login, "13800000010", "1234");
		ok();
		login = next(reg);
		assertEquals("13800000010", text(login, R.id.phone_number));
		login(login, "1234");
		// Login is refused while the account is unactivated; the dialog's OK asks for a new
		// activation SMS, hence the second reply.
		assertEquals("您的帐号未激活，请点击“重发短信”重新获取激活短信", message());
		ok();
		reply(login);
		assertTrue(message().startsWith("激活短信发送成功"));
		activate("13800000010");
		login(login, "4321");
		assertEquals("密码错误，请重新输入", toast());
		click(login, R.id.findpwd_btn);
		ok();
		reply(login);
		assertEquals("密码短信已发送，请注意查收", message());
		CheckBox save = (CheckBox) login.findViewById(R.id.save_pwd), auto = (CheckBox) login.findViewById(R.id.auto_login);
		click(login, R.id.save_pwd);
		// Ticking save password alone leaves auto-login off; ticking auto-login then leaves save
		// checked.
		assertFalse(auto.isChecked());
		click(login, R.id.auto_login);
		assertTrue(save.isChecked());
		login(login, "1234");
		assertTrue(login.isFinishing());
		// "our" marks a phone-number account; Weibo logins store their own type.
		assertEquals("our", app().getAttribute("account"));
		app().removeAttribute("logined"); // a new process starts with an empty store
		search = launch();
		// A new launch logs in on its own once its reply arrives, and the login button is then
		// hidden.
		await(() -> app().getAttribute("logined") != null);
		assertFalse(visible(search, R.id.left_btn));
	}

	@Test
	public void registerAndSecondRegistrationRefused() throws Exception {
		Activity search = launch();
		click(search, R.id.left_btn);
		Activity login = account(next(search), "13800000011");
		register(login, "13800000011", "1234");
		assertEquals("该手机号码已经注册过，请重新注册", toast());
	}

	@Test
	public void weiboLoginKeepsAccountType() throws Exception {
		Activity search = launch();
		// Each pass ends by logging out from the user centre, so the next pass starts logged out.
		for (String type : new String[] { "sina", "qq" }) {
			Activity uc = userCenter(search);
			click(uc, R.id.right_btn);
			Activity login = next(uc);
			press(login, type.equals("sina") ? "新浪微博登录" : "腾讯微博登录");
			reply(login);
			// peek leaves the intent pending, so next(login) can still build the Weibo screen and
			// the same intent can carry its result back.
			Intent auth = shadowOf(login).peekNextStartedActivity();
			String url = auth.getStringExtra("url");
			assertTrue(url, url.startsWith(type.equals("sina") ? "https://api.t.sina.com.cn/oauth/authenticate?"
					: "https://open.t.qq.com/cgi-bin/authorize?"));
			Activity weibo = next(login);
			WebView wv = (WebView) weibo.findViewById(R.id.weibo_view);
			assertEquals(url, shadowOf(wv).getLastLoadedUrl());
			String token = Uri.parse(url).getQueryParameter("oauth_token");
			assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv,
					"hotelmaster://quaririx?oauth_token=" + token + "&oauth_verifier=v42"));
			reply(weibo);
			assertTrue(weibo.isFinishing());
			// Results are handed over by hand between activities built separately.
			shadowOf(login).receiveResult(auth, shadowOf(weibo).getResultCode(), shadowOf(weibo).getResultIntent());
			assertTrue(login.isFinishing());
			assertEquals(type, app().getAttribute("account"));
			uc = userCenter(search);
			// Password change stays disabled for Weibo accounts.
			assertFalse(uc.findViewById(R.id.modify_password).isEnabled());
			click(uc, R.id.right_btn);
		}
	}

	@Test
	public void userCenterLoggedInAndOutAndLogout() throws Exception {
		Activity search = launch();
		Activity uc = userCenter(search);
		assertEquals("个人中心(未登录)", text(uc, R.id.title_text));
		assertTrue(visible(uc, R.id.return_cash_tip_container));
		click(uc, R.id.right_btn);
		login(account(next(uc), "13800000013"), "1234");
		uc = userCenter(search);
		assertEquals("个人中心", text(uc, R.id.title_text));
		assertEquals("注销", text(uc, R.id.right_btn));
		assertEquals("0", text(uc, R.id.return_cash));
		assertTrue(visible(uc, R.id.return_cash_container));
		assertTrue(uc.findViewById(R.id.modify_password).isEnabled());
		click(uc, R.id.right_btn);
		assertNull(app().getAttribute("logined"));
		assertNull(app().getAttribute("uid"));
		assertEquals("个人中心(未登录)", text(uc, R.id.title_text));
		assertEquals("登录", text(uc, R.id.right_btn));
		assertTrue(visible(uc, R.id.return_cash_tip_container));
		assertFalse(visible(uc, R.id.return_cash_container));
	}

	@Test
	public void modifyPasswordAndMismatchRefused() throws Exception {
		Activity search = launch();
		click(search, R.id.left_btn);
		login(account(next(search), "13800000016"), "1234");
		Activity uc = userCenter(search);
		click(uc, R.id.modify_password);
		Activity mp = next(uc);
		type(mp, R.id.oldpassword, "1234");
		type(mp, R.id.newpassword, "5678");
		type(mp, R.id.confirm_password, "5679");
		press(mp, "提交");
		assertEquals("两次密码输入不一致", toast());
		// A mismatch is caught before any request: no progress dialog was opened.
		assertNull(((AjaxActivity) mp).ajax.progressDialog);
		type(mp, R.id.confirm_password, "5678");
		press(mp, "提交");
		reply(mp);
		assertEquals("密码修改成功！", message());
		ok();
		assertTrue(mp.isFinishing());
		// The first click logs out, the second opens the login screen.
		click(uc, R.id.right_btn);
		click(uc, R.id.right_btn);
		Activity login = next(uc);
		assertEquals("5678", text(login, R.id.password)); // the remembered password follows the change
		click(login, R.id.login_btn);
		reply(login);
		assertTrue(login.isFinishing());
		assertEquals(Boolean.TRUE, app().getAttribute("logined"));
	}

	@Test
	public void loginScreenCodes() throws Exception {
		Activity search = launch();
		click(search, R.id.left_btn);
		Activity login = next(search);
		click(login, R.id.login_btn);
		assertEquals("请输入手机号码", toast());
		type(login, R.id.phone_number, "12345");
		click(login, R.id.login_btn);
		assertEquals("请输入密码", toast());
		login(login, "1234");
		assertEquals("手机号码输入错误", toast());
		type(login, R.id.phone_number, "13900000000");
		login(login, "1234");
		// An unregistered number fails to log in, and asking for its password is refused.
		assertEquals("登录失败", toast());
		click(login, R.id.findpwd_btn);
		ok();
		reply(login);
		assertEquals("此手机号未注册", toast());
		Activity reg = register(login, "13800000020", "1234");
		ok();
		login = next(reg);
		login(login, "1234");
		// Logging in before activation raised the dialog; once the phone is activated, its OK asks
		// for a new SMS, which the service refuses.
		activate("13800000020");
		ok();
		reply(login);
		assertEquals("手机号无需激活", toast());
	}

	@Test
	public void registerScreenCodes() throws Exception {
		Activity search = launch();
		click(search, R.id.left_btn);
		Activity login = next(search);
		// Each call opens a fresh register screen from the login screen.
		register(login, "", "1234");
		assertEquals("请输入手机号码", toast());
		register(login, "13800000021", "123");
		assertEquals("密码太短，请重新输入", toast());
		register(login, "12345", "1234");
		assertEquals("手机号码不正确", toast());
	}

	@Test
	public void weiboRedirectRules() throws Exception {
		Activity search = launch();
		click(search, R.id.left_btn);
		Activity login = next(search);
		press(login, "新浪微博登录");
		reply(login);
		Activity weibo = next(login);
		WebView wv = (WebView) weibo.findViewById(R.id.weibo_view);
		WebViewClient client = shadowOf(wv).getWebViewClient();
		assertFalse(client.shouldOverrideUrlLoading(wv, "https://api.t.sina.com.cn/oauth/authorize"));
		// A redirect without a verifier is not intercepted and starts no request.
		assertFalse(client.shouldOverrideUrlLoading(wv, "hotelmaster://quaririx?oauth_token=abc"));
		assertNull(((AjaxActivity) weibo).ajax.progressDialog);
		assertTrue(client.shouldOverrideUrlLoading(wv, "hotelmaster://quaririx?oauth_token=abc&oauth_verifier=v42"));
		reply(weibo);
		// The unknown token makes the login fail, and the Weibo screen stays open.
		assertEquals("登录失败", toast());
		assertFalse(weibo.isFinishing());
	}
}
