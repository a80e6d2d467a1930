/*
 * On a long press, converts the pressed screen pixel to a map point, moves the position marker
 * there, sets locationChanged and searches for hotels around that point. noMoreHotels is then
 * reset and the search-more control updated, so paging works again for the new search.
 */
package cn.quaririx.hotelmaster.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.mapbar.android.maps.GeoPoint;
import com.mapbar.android.maps.Projection;

class MapLongPressListener extends GestureDetector.SimpleOnGestureListener {
    final MapViewActivity activity;

    MapLongPressListener(MapViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        super.onLongPress(e);
        Projection projection = this.activity.mapView.getProjection();
        GeoPoint geoPoint = projection.fromPixels((int) e.getX(),
                (int) e.getY());
        activity.positionOverlay.setPoint(geoPoint);
        activity.locationChanged = true;
        activity.searchHotelsAt(geoPoint);
        activity.noMoreHotels = false;
        activity.setSearchMoreDisabled(activity.noMoreHotels);
    }
}
