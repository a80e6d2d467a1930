/*
 * Offers sharing by SMS, which opens SmsShareActivity, or by weibo. shareWithWeibo opens
 * WeiboShareActivity straight away, with tokens from application attributes, when the user is
 * logged in on the matching platform within the last two hours. Otherwise it posts to weibo.php
 * and leaves the reply to ShareWeiboAuthCallback. A login result with loginRequestCode reopens the
 * share screen for whichever platform the stored account names.
 */
package cn.quaririx.hotelmaster.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.quaririx.common.AjaxApplication;
import cn.quaririx.hotelmaster.R;

import java.util.HashMap;
import java.util.Map;

public class ShareActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share);
		setupBackButton();
	}

	public void onShareWithSms(View btn) {
		startActivityWithData(SmsShareActivity.class, null, null);
	}
	
	/**
	 * onActivityResult matches this code to detect a returning login.
	 */
	static int loginRequestCode = 1;

	public void onShareWithTencentWeibo(View btn) {
		shareWithWeibo(1);
	}
	
	public void onShareWithSinaWeibo(View btn) {
		shareWithWeibo(0);
	}
	
	/**
	 * The platform index, token and secret travel as extras; CLEAR_TOP reuses an existing share
	 * screen and closes the screens above it.
	 */
	private void openWeiboShare(int platform, String token, String tokenSecret) {
		Intent intent = new Intent();
        intent.setClass(this, WeiboShareActivity.class);
        intent.putExtra("from", platform);
        intent.putExtra("access_token", token);
        intent.putExtra("access_token_secret", tokenSecret);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
        this.startActivity(intent);
	}
	
	/**
	 * Platform 0 and 1 each match one account string; an attribute value that differs from the
	 * selected platform's string forces a new authorization request.
	 */
	private void shareWithWeibo(int platform) {
		AjaxApplication application = (AjaxApplication) getApplication();
		Boolean logined = (Boolean) application.getAttribute("logined");
		String account = (String) application.getAttribute("account");
		if (logined != null && logined && account.equals(platform == 0 ? "sina" : "qq")) {
			long loginTime = (Long) application.getAttribute("login_time");
			// 7.2e12 nanoseconds is 7200 seconds.
			if (System.nanoTime() - loginTime < 7.2e12) {
				// 访问微博分享窗口（只有在当前登录状态为登录状态且微博登录时间小于两小时时执行）
				String token = (String) application.getAttribute("access_token");
				String tokenSecret = (String) application.getAttribute("access_token_secret");
				openWeiboShare(platform, token, tokenSecret);
				return;
			}
		}
		Map<String, Object> map = new HashMap<String, Object>();
		String deviceId = (String) ((AjaxApplication) getApplication()).getAttribute("DeviceID");
		map.put("imei", deviceId);
		map.put("from", platform);
		sendRequest("weibo.php", buildParams(map), "正在连接...", "登录失败", new ShareWeiboAuthCallback(this, platform));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == loginRequestCode && resultCode == RESULT_OK) {
			AjaxApplication app = (AjaxApplication) getApplication();
			String token = (String) app.getAttribute("access_token");
			String tokenSecret = (String) app.getAttribute("access_token_secret");
			Object account = app.getAttribute("account");
			// Any account value other than platform 0's string maps to platform 1.
			int from = account.equals("sina") ? 0 : 1;
			// 访问微博分享窗口
			openWeiboShare(from, token, tokenSecret);
		}
	}
}
