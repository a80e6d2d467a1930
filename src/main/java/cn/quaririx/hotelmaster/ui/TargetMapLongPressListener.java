/*
 * On a long press, converts the touch's pixel position to a GeoPoint through the map projection
 * and moves the overlay marker there. It also sets targetMoved, so confirming returns the new
 * point.
 */
package cn.quaririx.hotelmaster.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.mapbar.android.maps.GeoPoint;

class TargetMapLongPressListener extends GestureDetector.SimpleOnGestureListener {
	final ChooseTargetActivity activity;

	TargetMapLongPressListener(ChooseTargetActivity _activity) {
		activity = _activity;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		super.onLongPress(e);

		GeoPoint gp = activity.mapView.getProjection().fromPixels((int)e.getX(), (int)e.getY());
		activity.overlay.setPoint(gp);
		activity.targetMoved = true;
	}

}
