/*
 * Opens FeedbackActivity from the user center with no data, through the activity's
 * startActivityWithData.
 */
package cn.quaririx.hotelmaster.ui;

import android.view.View;

class FeedbackClickListener implements View.OnClickListener {
	final UserCenterActivity activity;
	FeedbackClickListener(UserCenterActivity _activity) {
		activity = _activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.startActivityWithData(FeedbackActivity.class, null, null);
	}
}
