/*
 * Shows the authorization page in a WebView with JavaScript enabled. The URL, type and token
 * secret come from the launching intent's extras, and the type and secret go to a
 * WeiboLoginWebViewClient. Cookies are accepted, and cookie syncing runs only while the activity
 * is resumed.
 */
package cn.quaririx.hotelmaster.ui;

import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import cn.quaririx.hotelmaster.R;

/**
 * 微博授权登录Activity
 */
public class WeiboLoginActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 创建cookie管理实例
		setContentView(R.layout.weibo_login);
		// createInstance must run before the getInstance calls in onPause and onResume.
		CookieSyncManager.createInstance(getApplicationContext());
		CookieManager.getInstance().setAcceptCookie(true);
		Bundle b = getIntent().getExtras();
		String paramType = b.getString("type");
		String oAuthTokenSecret = b.getString("oauth_token_secret");
		String url = b.getString("url");
		WebView wv = (WebView) findViewById(R.id.weibo_view);
		wv.getSettings().setJavaScriptEnabled(true);
		wv.loadUrl(url);
		// 自定义的weibo登录webView用于处理登录过程中的回调
		wv.setWebViewClient(new WeiboLoginWebViewClient(this, paramType, oAuthTokenSecret));
	}

	@Override
	protected void onPause() {
		// 停止同步cookie
		CookieSyncManager.getInstance().stopSync();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 同步cookie
		CookieSyncManager.getInstance().startSync();
	}
}
