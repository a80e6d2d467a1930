/*
 * Password change screen: the submit handler checks the inputs in turn and stops with a toast at
 * the first problem. It then sends the user's phone number with the old and new passwords to the
 * account service.
 */
package cn.quaririx.hotelmaster.ui;

import android.os.Bundle;
import android.view.View;

import cn.quaririx.common.AjaxApplication;
import cn.quaririx.common.CommonUtils;
import cn.quaririx.hotelmaster.R;

import a.a.a.a.q;

import java.util.HashMap;
import java.util.Map;

public class ModifyPasswordActivity extends BaseActivity {

	public void onClickSubmitBtn(View v) {
		String oldPassword = getViewText(R.id.oldpassword);
		if (CommonUtils.isEmpty(oldPassword)) {
			CommonUtils.showToast(this, "请输入原密码", false);
			return;
		}
		String password = getViewText(R.id.newpassword);
		if (CommonUtils.isEmpty(password)) {
			CommonUtils.showToast(this, "请输入新密码", false);
			return;
		}
		// The minimum is 4 characters, so "abc" is rejected and "abcd" is accepted.
		if (password.length() < 4) {
			CommonUtils.showToast(this, "密码太短，请重新输入", false);
			return;
		}

		String confirm = getViewText(R.id.confirm_password);
		if (!password.equals(confirm)) {
			CommonUtils.showToast(this, "两次密码输入不一致", false);
			return;
		}

		AjaxApplication application = (AjaxApplication) getApplication();
		// The phoneNumber attribute must be set on the application, since toString is called on it
		// directly.
		String phone = application.getAttribute("phoneNumber").toString();
		Map<String, String> values = new HashMap<String, String>();
		values.put("user", phone);
		values.put("oldpassword", oldPassword);
		values.put("newpassword", password);
		q params = buildParams(values);
		// The new password goes to PasswordChangeCallback together with the activity.
		sendRequest("account.php?method=ModifyPwd", params, "正在修改密码...", "修改密码失败",
				new PasswordChangeCallback(this, password));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_password);
		setupBackButton();
	}

}
