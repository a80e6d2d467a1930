// Stands in for the map SDK (com.mapbar.android.maps): plain, no tiles.
package com.mapbar.android.maps;

import android.graphics.Point;

public interface Projection {
	/** Screen position of a point; a new Point when out is null. */
	Point toPixels(GeoPoint in, Point out);

	GeoPoint fromPixels(int x, int y);
}
