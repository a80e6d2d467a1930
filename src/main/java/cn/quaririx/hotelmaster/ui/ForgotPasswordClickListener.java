/*
 * Starts the forgot-password flow: an empty phone number gets a toast, and otherwise a
 * confirmation dialog opens whose positive button requests the password.
 */
package cn.quaririx.hotelmaster.ui;

import android.app.AlertDialog;
import android.view.View;

import cn.quaririx.common.CommonUtils;
import cn.quaririx.hotelmaster.R;

class ForgotPasswordClickListener implements View.OnClickListener {

	final LoginActivity activity;
	
	ForgotPasswordClickListener(LoginActivity parent) {
		activity = parent;
	}

	@Override
	public void onClick(View v) {
		// The number is captured now, so edits made while the dialog is open do not change which
		// number gets the password.
		final String phoneNumber = activity.getViewText(R.id.phone_number);
		if (CommonUtils.isEmpty(phoneNumber)) {
			CommonUtils.showToast(activity, "请输入手机号码", false);
			return;
		}
		AlertDialog dlg = new AlertDialog.Builder(activity)
				.setMessage("您忘记帐户的密码了吗？点击“获取密码”，将会向您的手机发送一条短信告知密码！")
				.setPositiveButton("获取密码",
						new GetPasswordDialogListener(this, phoneNumber))
				.setNegativeButton("取消", new CancelDialogListener(this))
				.create();
		dlg.setOwnerActivity(activity);
		dlg.show();
	}
}
