/*
 * Sizes the vouch layout once, after a layout pass, setting its height to the measured height of
 * the vouch text plus 60 pixels.
 */
package cn.quaririx.hotelmaster.ui;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quaririx.hotelmaster.R;

class VouchLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	
	final MakeOrderActivity activity;
	final LinearLayout layout;

	VouchLayoutListener(MakeOrderActivity parent, LinearLayout vouchLayout) {
		activity = parent;
		layout = vouchLayout;
	}

	@Override
	public void onGlobalLayout() {
		// Removing itself first makes this run only once; otherwise setting the layout params
		// below would cause another layout pass and another call.
		layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		TextView vouchTextView = (TextView) activity.findViewById(R.id.vouch_text);
		int height = vouchTextView.getHeight();
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) layout.getLayoutParams();
		lp.height = height + 60;// 文字高度再加60像素
		layout.setLayoutParams(lp);
	}
}
