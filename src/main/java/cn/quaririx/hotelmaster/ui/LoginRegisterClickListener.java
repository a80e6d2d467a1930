/*
 * Opens RegisterActivity from the login screen through startActivityWithData, passing null for
 * both of its extra arguments.
 */
package cn.quaririx.hotelmaster.ui;

import android.view.View;

class LoginRegisterClickListener implements View.OnClickListener {
	
	final LoginActivity activity;

	LoginRegisterClickListener(LoginActivity parent) {
		activity = parent;
	}

	@Override
	public void onClick(View v) {
		activity.startActivityWithData(RegisterActivity.class, null, null);
	}

}
