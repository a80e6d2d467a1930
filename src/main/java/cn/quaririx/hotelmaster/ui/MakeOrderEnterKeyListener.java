/*
 * Turns the Enter key in an order form field into a submit: the key-down calls onClickSubmitBtn,
 * and both events hide the soft keyboard.
 */
package cn.quaririx.hotelmaster.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class MakeOrderEnterKeyListener implements View.OnKeyListener {
	
	final MakeOrderActivity activity;

	MakeOrderEnterKeyListener(MakeOrderActivity parent) {
		activity = parent;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			// Enter comes as a key-down and a key-up; only the key-down submits.
			if (event.getAction() == KeyEvent.ACTION_DOWN)
				activity.onClickSubmitBtn(null);
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			// Returning true consumes both Enter events, so the view's default Enter handling does
			// not run; other keys return false and behave as usual.
			return true;
		}
		return false;
	}

}
