/*
 * An overlay with one item, the user's position, under a fixed label. updateLocation swaps in a
 * new item at the given point and calls populate so the map re-reads it. Drawing is left to the
 * base overlay, and the marker bounds are reset to bottom-centre afterwards.
 */
package cn.quaririx.hotelmaster.ui;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.mapbar.android.maps.GeoPoint;
import com.mapbar.android.maps.ItemizedOverlay;
import com.mapbar.android.maps.MapView;
import com.mapbar.android.maps.OverlayItem;

class MyLocationOverlay extends ItemizedOverlay {
    final MapViewActivity activity;
    private OverlayItem item;
    private Drawable marker;

    public MyLocationOverlay(MapViewActivity activity, Drawable marker,
            GeoPoint point) {
        super(boundCenterBottom(marker));
        this.activity = activity;
        this.marker = marker;
        item = new OverlayItem(point, "我的位置", "我的位置");
        populate();
    }

    public void updateLocation(GeoPoint point) {
        item = new OverlayItem(point, "我的位置", "我的位置");
        populate();
    }

    @Override
    protected OverlayItem createItem(int i) {
        return item;
    }

    @Override
    public void draw(Canvas canvas, MapView mapView,
            boolean shadow) {
        super.draw(canvas, mapView, shadow);
        boundCenterBottom(marker);
    }

    @Override
    public int size() {
        // Always one item, so createItem ignores its index.
        return 1;
    }
}
