/*
 * Watches the login WebView for the app's OAuth redirect when the platform is "sina" or "qq". The
 * redirect's query yields oauth_token and oauth_verifier, which are sent to weibo_login.php along
 * with device and app details and the stored token secret; WeiboLoginResponseHandler takes the
 * reply. Other URLs, other platforms and redirects lacking either value return false, so the
 * WebView loads them itself.
 */
package cn.quaririx.hotelmaster.ui;

import android.os.Build;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.quaririx.common.AjaxApplication;
import cn.quaririx.common.CommonUtils;

import java.util.HashMap;
import java.util.Map;

class WeiboLoginWebViewClient extends WebViewClient {

	final String platform;
	final String tokenSecret;
	final WeiboLoginActivity loginActivity;

	WeiboLoginWebViewClient(WeiboLoginActivity _activity, String _platform,
			String _tokenSecret) {
		loginActivity = _activity;
		platform = _platform;
		tokenSecret = _tokenSecret;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (platform.equals("sina") || platform.equals("qq")) {
			final String redirect = "hotelmaster://quaririx?";
			if (url.startsWith(redirect)) {
				String[] params = url.substring(redirect.length()).split("&");
				String oauth_token = "";
				String oauth_verifier = "";
				for (int i = 0; i < params.length; i++) {
					// Values are not URL-decoded, and a part without exactly one "=" is skipped:
					// "oauth_token=T&oauth_verifier=V" gives T and V, while "a=b=c" is ignored.
					String[] keyAndValue = params[i].split("=");
					if (keyAndValue.length != 2) {
						continue;
					}
					if ("oauth_token".equals(keyAndValue[0])) {
						oauth_token = keyAndValue[1];
					} else if ("oauth_verifier".equals(keyAndValue[0])) {
						oauth_verifier = keyAndValue[1];
					}
				}
				if (oauth_token.equals("") || oauth_verifier.equals("")) {
					return false;
				}

				String imei = (String) ((AjaxApplication) loginActivity
						.getApplication()).getAttribute("DeviceID");
				Map<String, Object> dic = new HashMap<String, Object>();
				dic.put("imei", imei);
				dic.put("client_agent", CommonUtils.getSchemaVersion());
				dic.put("channelid", CommonUtils.readChannelId(loginActivity));
				dic.put("sysver", Build.VERSION.RELEASE);
				dic.put("softver", CommonUtils
						.getAppVersionName(loginActivity
								.getApplicationContext()));
				// from is 0 for sina and 1 for qq.
				dic.put("from", platform.equals("sina") ? 0 : 1);
				dic.put("oauth_token", oauth_token);
				dic.put("oauth_token_secret", tokenSecret);
				dic.put("verifier", oauth_verifier);
				loginActivity.sendRequest("weibo_login.php", BaseActivity.buildParams(dic), "正在登录...", "登录失败", new WeiboLoginResponseHandler(this));
				// Returning true stops the WebView from loading the redirect.
				return true;
			}
		}

		return false;
	}
}
