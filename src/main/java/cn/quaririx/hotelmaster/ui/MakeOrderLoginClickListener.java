/*
 * Sends the user from the order screen to LoginActivity, passing null for both extra arguments of
 * startActivityWithData.
 */
package cn.quaririx.hotelmaster.ui;

import android.view.View;

class MakeOrderLoginClickListener implements View.OnClickListener {
	
	final MakeOrderActivity activity;

	MakeOrderLoginClickListener(MakeOrderActivity parent) {
		activity = parent;
	}

	@Override
	public void onClick(View v) {
		activity.startActivityWithData(LoginActivity.class, null, null);
	}
}
