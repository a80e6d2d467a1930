/*
 * Validates the login form and posts it to login.php. An empty phone number or password stops with
 * a toast, checked in that order. Otherwise the credentials go out with device and version
 * details, and LoginCallback handles the reply with the same phone number.
 */
package cn.quaririx.hotelmaster.ui;

import android.os.Build;
import android.view.View;

import cn.quaririx.common.AjaxApplication;
import cn.quaririx.common.CommonUtils;
import cn.quaririx.hotelmaster.R;

import java.util.HashMap;
import java.util.Map;

class LoginClickListener implements View.OnClickListener {

	final LoginActivity activity;

	LoginClickListener(LoginActivity parent) {
		activity = parent;
	}

	@Override
	public void onClick(View v) {
		String phoneNumber = activity.getViewText(R.id.phone_number);
		if (CommonUtils.isEmpty(phoneNumber)) {
			CommonUtils.showToast(activity, "请输入手机号码", false);
			return;
		}
		String password = activity.getViewText(R.id.password);
		if (CommonUtils.isEmpty(password)) {
			CommonUtils.showToast(activity, "请输入密码", false);
			return;
		}
		// The device id is read from the application-wide attributes under "DeviceID" and sent as
		// the imei parameter.
		String deviceId = (String) ((AjaxApplication) activity.getApplication()).getAttribute("DeviceID");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("imei", deviceId);
		params.put("user", phoneNumber);
		params.put("password", password);
		params.put("type", 0);
		params.put("client_agent", CommonUtils.getSchemaVersion());
		params.put("channelid", CommonUtils.readChannelId(activity));
		params.put("sysver", Build.VERSION.RELEASE);
		params.put("softver", CommonUtils.getAppVersionName(activity.getApplicationContext()));
		activity.sendRequest("login.php", BaseActivity.buildParams(params), "正在登录...", "登录失败", new LoginCallback(this, phoneNumber));
	}

}
