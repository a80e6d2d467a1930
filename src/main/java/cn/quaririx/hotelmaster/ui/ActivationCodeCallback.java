/*
 * Handles the reply to an activation-code request from LoginActivity: code 0 opens a dialog saying
 * the activation SMS was sent, and each known negative code shows its own toast.
 */
package cn.quaririx.hotelmaster.ui;

import android.app.AlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

import a.a.a.a.o;
import cn.quaririx.common.CommonUtils;

class ActivationCodeCallback extends o {

	final LoginActivity activity;

	ActivationCodeCallback(LoginActivity parent) {
		activity = parent;
	}

	@Override
	public void a(JSONObject result, boolean fromCache) {
		int code;
		try {
			// Assigning code inside the try lets the switch below use it; a reply without an
			// integer "code" prints the trace and returns before the switch.
			if ((code = result.getInt("code")) == 0) {
				AlertDialog dlg = new AlertDialog.Builder(activity)
						.setMessage("激活短信发送成功，请注意查收短信，并点击激活短信中的链接激活帐号，激活后即可登录")
						.setPositiveButton("确定", new ActivationSuccessDialogListener(this))
						.create();
				dlg.setOwnerActivity(activity);
				dlg.show();
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		// Any code other than -3, -2, -11 or -13 (say -5) falls to the generic failure toast.
		switch (code) {
		case -3:
			CommonUtils.showToast(activity, "手机号码输入错误", true);
			break;
		case -2:
			CommonUtils.showToast(activity, "此手机号未注册", true);
			break;
		case -11:
			CommonUtils.showToast(activity, "手机号无需激活", true);
			break;
		case -13:
			CommonUtils.showToast(activity, "需要使用注册时用的手机来激活", true);
			break;
		default:
			CommonUtils.showToast(activity, "发激活码失败", true); // 其他未知错误
		}
	}
}
