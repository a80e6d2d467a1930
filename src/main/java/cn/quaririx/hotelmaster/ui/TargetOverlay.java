/*
 * Map overlay holding exactly one "目的地" marker. setPoint replaces that single OverlayItem and
 * calls populate() again, as the constructor does. size() is fixed at 1, and createItem returns
 * the same item for any index.
 */
package cn.quaririx.hotelmaster.ui;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.mapbar.android.maps.GeoPoint;
import com.mapbar.android.maps.ItemizedOverlay;
import com.mapbar.android.maps.MapView;
import com.mapbar.android.maps.OverlayItem;

class TargetOverlay extends ItemizedOverlay {
	private OverlayItem item;
	private Drawable marker;

	public TargetOverlay(Drawable defaultMarker, GeoPoint point) {
		super(boundCenterBottom(defaultMarker));
		marker = defaultMarker;
		item = new OverlayItem(point, "目的地", "目的地");
		populate();
	}
	
	public GeoPoint getPoint() {
		return item.getPoint();
	}
	
	public void setPoint(GeoPoint point) {
		// After this, getPoint returns the new point, which TargetConfirmClickListener reads.
		item = new OverlayItem(point, "目的地", "目的地");
		populate();
	}

	@Override
	protected OverlayItem createItem(int index) {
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
		return 1;
	}

}
