/*
 * Handles the reply to a password-by-SMS request: code 0 opens a dialog saying the SMS was sent,
 * -3 and -2 toast a wrong or unregistered number, and any other code gives a generic failure
 * toast.
 */
package cn.quaririx.hotelmaster.ui;

import android.app.AlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

import a.a.a.a.o;
import cn.quaririx.common.CommonUtils;

class PasswordSmsCallback extends o {

	final LoginActivity activity;

	PasswordSmsCallback(LoginActivity parent) {
		activity = parent;
	}

	@Override
	public void a(JSONObject result, boolean fromCache) {
		int code;
		try {
			// A reply without an integer "code" prints the trace and shows nothing to the user.
			if ((code = result.getInt("code")) == 0) {
				AlertDialog dlg = new AlertDialog.Builder(activity)
						.setMessage("密码短信已发送，请注意查收")
						.setPositiveButton("确定", new PasswordSmsDialogListener(this))
						.create();
				dlg.setOwnerActivity(activity);
				dlg.show();
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		switch (code) {
		case -3:
			CommonUtils.showToast(activity, "手机号码输入错误", true);
			break;
		case -2:
			CommonUtils.showToast(activity, "此手机号未注册", true);
			break;
		default:
			CommonUtils.showToast(activity, "获取密码失败", true); // 其他未知错误
		}
	}
}
