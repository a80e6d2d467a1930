/*
 * When a hotel marker gains focus, moves the shared pop-up view to the marker's point, shows the
 * hotel title in it, animates the map there, and stores the hotel's JSON as pendingJson for the
 * detail click. When focus is lost, it only hides the pop-up.
 */
package cn.quaririx.hotelmaster.ui;

import android.view.View;
import android.widget.TextView;

import cn.quaririx.hotelmaster.R;

import com.mapbar.android.maps.ItemizedOverlay;
import com.mapbar.android.maps.MapView;
import com.mapbar.android.maps.OverlayItem;

class MarkerFocusListener implements ItemizedOverlay.OnFocusChangeListener {
    final MapViewActivity activity;

    MarkerFocusListener(MapViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChanged(ItemizedOverlay overlay, OverlayItem item) {
        if (activity.popView != null) {
            activity.popView.setVisibility(View.GONE);
        }
        if (item != null) {
            // The cast at the end of this block requires every focusable item to be a
            // HotelOverlayItem.
            MapView.LayoutParams geoLP = (MapView.LayoutParams) activity.popView
                    .getLayoutParams();
            geoLP.point = item.getPoint();
            TextView hotelTitle = (TextView) activity.popView
                    .findViewById(R.id.pop_view_text);
            hotelTitle.setText(item.getTitle());
            // Applies the new geo point so the pop-up is anchored at the marker.
            activity.mapView.updateViewLayout(activity.popView, geoLP);
            activity.popView.setVisibility(View.VISIBLE);
            activity.mapController.animateTo(geoLP.point);
            activity.pendingJson = ((HotelOverlayItem) item).getHotelInfo();
        }
    }
}
