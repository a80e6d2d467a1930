/*
 * Keeps the two login checkboxes consistent: checking auto-login also checks the save-password box
 * passed in, while unchecking auto-login leaves that box as it is.
 */
package cn.quaririx.hotelmaster.ui;

import android.widget.CheckBox;
import android.widget.CompoundButton;

class AutoLoginCheckListener implements CompoundButton.OnCheckedChangeListener {

	final LoginActivity activity;

	// 保存密码复选框
	final CheckBox box;

	AutoLoginCheckListener(LoginActivity parent, CheckBox savePwdBox) {
		activity = parent;
		box = savePwdBox;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			// 如果自动登录复选框已勾选，则
			// 将保存密码复选框也设置成已勾选
			box.setChecked(true);
		}
	}

}
