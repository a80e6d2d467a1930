/*
 * Map screen for picking a target point: onCreate builds the map at zoom 8 and attaches the touch
 * and confirm listeners, then handleIntent centres the map on the incoming coordinates and adds a
 * marker overlay there.
 */
package cn.quaririx.hotelmaster.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;

import cn.quaririx.common.AjaxMapActivity;
import cn.quaririx.hotelmaster.R;

import com.mapbar.android.maps.GeoPoint;
import com.mapbar.android.maps.MapController;
import com.mapbar.android.maps.MapView;
import com.mapbar.android.maps.Overlay;

import java.util.List;

public class ChooseTargetActivity extends AjaxMapActivity {

	boolean targetMoved = false;
	GestureDetector gestureDetector = new GestureDetector(new TargetMapLongPressListener(this));
	
	MapView mapView;
	private MapController mapController;
	TargetOverlay overlay;
	
	@Override
	protected void handleIntent(Intent intent, boolean ctxChanged) {
		// Coordinates arrive as integer microdegrees in the LatitudeE6 and LongitudeE6 extras; a
		// missing key reads as 0.
		Bundle bundle = intent.getExtras();
		GeoPoint pos = new GeoPoint(bundle.getInt("LatitudeE6"),
				bundle.getInt("LongitudeE6"));
		this.mapController.setCenter(pos);
		
        // Each call adds another overlay without removing earlier ones, and the overlay field
        // keeps only the newest.
        List<Overlay> list = mapView.getOverlays();
		overlay = new TargetOverlay(this.getResources().getDrawable(
				R.drawable.position1), pos);
		list.add(overlay);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_target);
		
		findViewById(R.id.left_btn).setOnClickListener(new TargetConfirmClickListener(this));
		
		mapView = (MapView) findViewById(R.id.mapview);
		mapView.setBuiltInZoomControls(true);
		mapController = mapView.getController();
		mapController.setZoom(8);
		mapView.setOnTouchListener(new  TargetMapTouchListener(this));

	}
	
	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}
	



}
