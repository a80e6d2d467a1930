/*
 * Unchecking save-password also unchecks auto-login and wipes the stored login choices; checking
 * it changes nothing, so preferences are written only on the unchecked path.
 */
package cn.quaririx.hotelmaster.ui;

import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.CompoundButton;

class RememberPasswordCheckListener implements CompoundButton.OnCheckedChangeListener {

	// 自动登录复选框
	final CheckBox rememberBox;

	// 保存登录信息的preferences
	final SharedPreferences preferences;

	final LoginActivity activity;
	
	RememberPasswordCheckListener(LoginActivity parent, CheckBox rb, SharedPreferences pref) {
		activity = parent;
		rememberBox = rb;
		preferences = pref;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (!isChecked) {
			// 如果保存密码复选框未勾选，则
			// 将自动登录复选框也设置成未勾选
			rememberBox.setChecked(false);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("savePwd", false);
			editor.putBoolean("autoLogin", false);
			editor.putString("password", "");
			// commit writes synchronously, in one edit setting savePwd and autoLogin to false and
			// replacing the stored password with an empty string.
			editor.commit();
		}
	}

}
