// Stands in for the map SDK (com.mapbar.android.maps): plain, no tiles.
package com.mapbar.android.maps;

/** Holds the map's centre and zoom; may be called before the map is laid out. */
public class MapController {
	private final MapView mapView;
	GeoPoint center = new GeoPoint(0, 0);
	int zoom;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void setZoom(int zoom) {
		this.zoom = zoom;
		mapView.requestLayout();
		mapView.invalidate();
	}

	public void setCenter(GeoPoint point) {
		center = point;
		mapView.requestLayout();
		mapView.invalidate();
	}

	/** No animation: moves the centre at once. */
	public void animateTo(GeoPoint point) {
		setCenter(point);
	}
}
