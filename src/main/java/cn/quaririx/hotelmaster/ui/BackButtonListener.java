/*
 * Makes an on-screen back button act like the hardware Back key by dispatching a full down-then-up
 * key pair to the activity.
 */
package cn.quaririx.hotelmaster.ui;

import android.view.KeyEvent;
import android.view.View;

class BackButtonListener implements View.OnClickListener {

	final BaseActivity activity;

	BackButtonListener(BaseActivity parent) {
		activity = parent;
	}

	@Override
	public void onClick(View v) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

}
