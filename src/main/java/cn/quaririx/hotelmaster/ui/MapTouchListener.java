/*
 * Passes every touch on the map to the activity's gesture detector and returns false, so the map
 * view still receives the event itself.
 */
package cn.quaririx.hotelmaster.ui;

import android.view.MotionEvent;
import android.view.View;

class MapTouchListener implements View.OnTouchListener {
    final MapViewActivity activity;

    MapTouchListener(MapViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.gestureDetector.onTouchEvent(event);
        return false;
    }
}
