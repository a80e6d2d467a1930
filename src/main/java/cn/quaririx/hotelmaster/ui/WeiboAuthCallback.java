/*
 * Takes the request-token reply for a social login, builds the authorize URL from the token, and
 * starts WeiboLoginActivity for a result with the type, title, URL and token secret.
 */
package cn.quaririx.hotelmaster.ui;

import android.content.Intent;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import a.a.a.a.o;
import cn.quaririx.common.CommonUtils;

/**
 * platform 0 means Sina and any other value means QQ; the same test picks the URL, type and
 * title.
 */
class WeiboAuthCallback extends o {

	final LoginActivity activity;
	final int platform;

	WeiboAuthCallback(LoginActivity parent, int accountType) {
		activity = parent;
		platform = accountType;
	}

	@Override
	public void a(JSONObject result, boolean fromCache) {
		// 响应中含有oauth_token_secret，不输出响应内容
		Log.d("DEBUG", "oauth response received");
		String accessToken;
		String accessTokenSecret;
		try {
			// A non-zero code shows a login-failure toast; a missing oauth_token or
			// oauth_token_secret field prints the trace and aborts without a message.
			if (result.getInt("code") != 0) {
				CommonUtils.showToast(activity, "登录失败", true);
				return;
			}
			accessToken = result.getString("oauth_token");
			accessTokenSecret = result.getString("oauth_token_secret");
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		String url;
		if (platform == 0) url = "https://api.t.sina.com.cn/oauth/authenticate?oauth_token="+accessToken+"&from=hotelmaster&oauth_callback=hotelmaster://quaririx";
		else url = "https://open.t.qq.com/cgi-bin/authorize?oauth_token="+accessToken+"&from=hotelmaster&oauth_callback=hotelmaster://quaririx";
		Intent i = new Intent();
		i.setClass(activity, WeiboLoginActivity.class);
		i.putExtra("type", platform == 0 ? "sina" : "qq");
		i.putExtra("title", platform == 0 ? "新浪微博" : "腾讯微博");
		i.putExtra("url", url);
		// The secret is not part of the URL, so it travels as an extra for WeiboLoginActivity to
		// hand to its web view client.
		i.putExtra("oauth_token_secret", accessTokenSecret);
		// CLEAR_TOP closes any activities above an existing WeiboLoginActivity in the task instead
		// of stacking a second one; the result returns to LoginActivity under loginRequestCode.
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivityForResult(i, LoginActivity.loginRequestCode);
	}

}
