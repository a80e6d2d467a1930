// Stands in for the map SDK (com.mapbar.android.maps): plain, no tiles.
package com.mapbar.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {
	protected abstract boolean isRouteDisplayed();
}
