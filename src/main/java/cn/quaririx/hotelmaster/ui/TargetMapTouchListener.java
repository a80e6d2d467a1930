/*
 * Feeds every map touch to the activity's gesture detector and returns false, so the event is not
 * consumed and the map view still receives it.
 */
package cn.quaririx.hotelmaster.ui;

import android.view.MotionEvent;
import android.view.View;

class TargetMapTouchListener implements View.OnTouchListener {
	final ChooseTargetActivity activity;

	TargetMapTouchListener(ChooseTargetActivity _activity) {
		activity = _activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.gestureDetector.onTouchEvent(event);
		return false;
	}
}
