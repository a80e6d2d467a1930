/*
 * Back button for HotelDetailActivity: it sends a Back key-down and then a key-up, so the activity
 * reacts as if the hardware key had been pressed.
 */
package cn.quaririx.hotelmaster.ui;

import android.view.KeyEvent;
import android.view.View;

class HotelDetailBackListener implements View.OnClickListener {

	final HotelDetailActivity activity;

	HotelDetailBackListener(HotelDetailActivity parent) {
		activity = parent;
	}

	@Override
	public void onClick(View v) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

}
