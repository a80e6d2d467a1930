/*
 * Processes the weibo_login.php reply. A code of 0 stores the login fields in the AjaxApplication,
 * sets RESULT_OK and finishes the login activity. Any other code, or a missing key, falls through
 * to a "登录失败" toast.
 */
package cn.quaririx.hotelmaster.ui;

import android.app.Activity;
import android.content.Intent;

import cn.quaririx.common.AjaxApplication;
import cn.quaririx.common.CommonUtils;

import a.a.a.a.o;

import org.json.JSONException;
import org.json.JSONObject;

class WeiboLoginResponseHandler extends o {
	final WeiboLoginWebViewClient parent;
	
	WeiboLoginResponseHandler(WeiboLoginWebViewClient _parent) {
		parent = _parent;
	}
	@Override
	public void a(JSONObject json, boolean fromCache) {
		AjaxApplication application = (AjaxApplication) parent.loginActivity
				.getApplication();

		try {
			// Each put runs before the next key is read, so a missing key stops the sequence at
			// that point and leads to the toast.
			int code = json.getInt("code");
			if (code == 0) {
				application.put("logined",
						true);
				application.put("uid",
						json.getString("uid"));
				application.put("account",
						parent.platform);
				application.put("balance",
						json.getInt("balance"));
				application.put("uncom_num",
						json.getInt("uncom_num"));
				application.put("order_num",
						json.getInt("order_num"));
				application.put("ratio",
						json.getDouble("ratio"));
				application.put("access_token",
						json.getString("access_token"));
				application.put(
						"access_token_secret",
						json.getString("access_token_secret"));
				// System.nanoTime is a relative clock, so login_time can only be compared with
				// other nanoTime readings in the same process, not used as a wall-clock time.
				application.put("login_time",
						System.nanoTime());
				Intent i = new Intent();
				i.setAction("OK");
				parent.loginActivity.setResult(Activity.RESULT_OK, i);
				parent.loginActivity.finish();
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		CommonUtils.showToast(parent.loginActivity,
				"登录失败", false);
	}
}
