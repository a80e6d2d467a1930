/*
 * Shows hotel search results on a Mapbar map as price markers, along with a search-target marker
 * and a my-location marker, and lets the user search again by map point, by name or by next page.
 * Hotels come from the "HotelList" array in ajax.data. Request parameters live in ajax.context,
 * which every search changes before turning it into the request. onCreate picks the target point,
 * builds the overlays and fits zoom and centre to the hotels plus the target, and request
 * callbacks handle the replies. Whether the target moved is kept in the application through onStop
 * and onCreate.
 */
package cn.quaririx.hotelmaster.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.quaririx.common.AjaxApplication;
import cn.quaririx.common.AjaxMapActivity;
import cn.quaririx.hotelmaster.R;
import cn.quaririx.hotelmaster.location.WpsLocationManager;

import com.mapbar.android.maps.GeoPoint;
import com.mapbar.android.maps.ItemizedOverlay;
import com.mapbar.android.maps.MapController;
import com.mapbar.android.maps.MapView;

import a.a.a.a.q;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapViewActivity extends AjaxMapActivity {
	protected boolean locked = false;
	/**
	 * When true, any key press returns RESULT_OK with the current data and context; otherwise it
	 * returns RESULT_CANCELED.
	 */
	boolean resultOk;
	MapView mapView;
	MapController mapController;
	WpsLocationManager locator;
	ProgressDialog progressDialog;
	/**
	 * Restored in onCreate from the application and written back in onStop; when true the target
	 * comes from ajax.context even if SearchActivity.locationUsed is set.
	 */
	boolean locationChanged = false;
	boolean noMoreHotels = false;
	JSONObject pendingJson = null;
	public static int requestCode = 100;
	MyLocationOverlay locationOverlay;
	HotelOverlay priceOverlay;
	TargetOverlay positionOverlay;

	GeoPoint myLocationPoint;
	private GeoPoint centerPoint;
	private List overlays;
	Handler handler;

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	/**
	 * Asks again for the first page of hotels, sorted by distance, around point. E6 integers are
	 * divided by 1E6 back to degrees, so 30500000 becomes 30.5. If writing the context fails, no
	 * request is sent; HotelDataCallback handles the reply.
	 */
	void searchHotelsAt(GeoPoint point) {
		// 重新搜索指定坐标的酒店
		try {
			ajax.context.put("PageIndex", 0);
			ajax.context.put("OrderBy", "ByDistance");
			ajax.context.put("Latitude", point.getLatitudeE6() / 1E6);
			ajax.context.put("Longitude", point.getLongitudeE6() / 1E6);
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		q params = new q();
		params.a("params", ajax.context.toString());
		sendRequest("myindex.php?method=GetHotelList", params, "重新搜索酒店...",
				"搜索酒店失败", new HotelDataCallback(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map);
		findViewById(R.id.left_btn).setOnClickListener(
				new MapDoneClickListener(this));
		findViewById(R.id.right_btn).setOnClickListener(
				new SearchListOpenListener(this));
		findViewById(R.id.searchMoreHotels).setOnClickListener(
				new MapRefreshClickListener(this));
		findViewById(R.id.myLocation).setOnClickListener(
				new LocateClickListener(this));
		findViewById(R.id.destination).setOnClickListener(
				new CenterOnHotelListener(this));
		findViewById(R.id.searchImgBtn).setOnClickListener(
				new SearchButtonClickListener(this));
		findViewById(R.id.searchByInput).setOnKeyListener(
				new SearchEnterKeyListener(this));

		handler = new LocateFailureHandler(this);

		AjaxApplication application = (AjaxApplication) getApplication();
		// The flag survives in the application between instances of this activity; if it is
		// absent, the default false stays.
		if (application.getAttribute("isTargetLocationChanged") != null) {
			locationChanged = (Boolean) application
					.getAttribute("isTargetLocationChanged");
		}

		try {
			// A missing HotelName key throws JSONException, which is only logged; an empty name
			// leaves the search box as laid out.
			String hotelName = (String) ajax.context.get("HotelName");
			if (hotelName.length() != 0) {
				((EditText) findViewById(R.id.searchByInput))
						.setText(hotelName);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		mapView = (MapView) findViewById(R.id.mapview);
		// The popup is attached to the map at bottom centre with no geo point and starts hidden;
		// clicks on it go to popClickListener.
		popView = (ViewGroup) getLayoutInflater().inflate(R.layout.map_pop_view,
				null);
		mapView.addView(popView, new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, null, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		popView.setOnClickListener(popClickListener);
		popView.setVisibility(View.GONE);

		mapView.setBuiltInZoomControls(true);
		mapController = mapView.getController();
		mapController.setZoom(9);
		mapView.setOnTouchListener(new MapTouchListener(this));
		overlays = mapView.getOverlays();

		List itemList = null;

		try {
			String cityName = ajax.context.getString("CityName");
			((TextView) findViewById(R.id.title_text))
					.setText(cityName);
			int latitude;
			int longitude;
			// The target comes from the search context unless the device location was used for the
			// search and the target has not been moved since. In that case the application's
			// latitude and longitude attributes, stored as strings, are parsed. Degrees become E6
			// integers, so 30.5 gives 30500000.
			if (SearchActivity.locationUsed == false || locationChanged) {
				latitude = (int) (ajax.context
						.getDouble("Latitude") * 1e6);
				longitude = (int) (ajax.context
						.getDouble("Longitude") * 1e6);
			} else {
				latitude = (int) (Double
						.parseDouble((String) application.getAttribute("latitude")) * 1e6);
				longitude = (int) (Double
						.parseDouble((String) application.getAttribute("longitude")) * 1e6);
			}
			centerPoint = new GeoPoint(latitude, longitude);

			// Starts at 0,0; the MyLocationOverlay is given this same instance.
			myLocationPoint = new GeoPoint(0, 0);
			positionOverlay = new TargetOverlay(getResources().getDrawable(
					R.drawable.position1), centerPoint);
			locationOverlay = new MyLocationOverlay(this, getResources()
					.getDrawable(R.drawable.location1), myLocationPoint);

			// Must run after positionOverlay is set, because buildHotelItems fits zoom and centre
			// around that overlay's point.
			itemList = buildHotelItems();
			centerMapOnHotels();

		} catch (JSONException e) {
			e.printStackTrace();
			// On a JSON failure the method returns before any overlay is added, so priceOverlay
			// stays null.
			return;
		}
		// itemList is null here if buildHotelItems hit a JSON error.
		priceOverlay = new HotelOverlay(getResources().getDrawable(
				R.drawable.price_high), itemList);
		overlays.add(priceOverlay);
		overlays.add(positionOverlay);
		overlays.add(locationOverlay);
		priceOverlay.setOnFocusChangeListener(focusListener);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key press sets the result before the default handling, so the result is in place
		// when Back finishes the activity.
		if (resultOk) {
			Intent intent = new Intent();
			intent.setAction("OK");
			intent.putExtra("json", ajax.data.toString());
			intent.putExtra("ctx", ajax.context.toString());
			setResult(RESULT_OK, intent);
		} else {
			setResult(RESULT_CANCELED, new Intent().setAction("CANCEL"));
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Saves locationChanged so the next onCreate of this activity can restore it.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		((AjaxApplication) getApplication()).put(
				"isTargetLocationChanged", locationChanged);
	}

	/**
	 * Centres the map on the midpoint of a bounding box that starts at the target point, so the
	 * target always stays inside it. For example, a target at latitude 30000000 with hotels at
	 * 31000000 and 29500000 gives min 29500000, max 31000000 and centre 30250000.
	 */
	final void centerMapOnHotels() {
		try {
			JSONArray hotelList = ((JSONObject) ajax.data).getJSONArray(
					"HotelList");
			int maxLatitude = positionOverlay.getCenter()
					.getLatitudeE6();
			int minLatitude = positionOverlay.getCenter()
					.getLatitudeE6();
			int maxLongitude = positionOverlay.getCenter()
					.getLongitudeE6();
			int minLongitude = positionOverlay.getCenter()
					.getLongitudeE6();

			int length = hotelList.length();
			if (length > 0) {
				for (int i = 0; i < length; i++) {
					JSONObject item = hotelList.getJSONObject(i);
					int latitude = (int) (item.getDouble("Latitude") * 1E6);
					if (latitude < minLatitude) {
						minLatitude = latitude;
					}
					if (latitude > maxLatitude) {
						maxLatitude = latitude;
					}

					int longitude = (int) (item.getDouble("Longitude") * 1E6);
					if (longitude < minLongitude) {
						minLongitude = longitude;
					}
					if (longitude > maxLongitude) {
						maxLongitude = longitude;
					}
				}
			}
			// The E6 sums stay in int range: longitude gives at most 2 x 180,000,000.
			int centerLatitude = (minLatitude + maxLatitude) / 2;
			int centerLongitude = (minLongitude + maxLongitude) / 2;
			GeoPoint center = new GeoPoint(centerLatitude, centerLongitude);
			mapController.setCenter(center);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Finds the largest absolute offset, in micro-degrees, of any hotel from the target point, and
	 * picks the zoom level from the longitude offset alone.
	 */
	final void zoomToFitHotels() {
		try {
			JSONArray hotelList = ((JSONObject) ajax.data).getJSONArray(
					"HotelList");
			int nearestLatitude = positionOverlay.getCenter()
					.getLatitudeE6();
			int nearestLongitude = positionOverlay.getCenter()
					.getLongitudeE6();
			int deltaLongitude = 0;
			int deltaLatitude = 0;

			int length = hotelList.length();
			if (length > 0) {
				for (int i = 0; i < length; i++) {
					JSONObject item = hotelList.getJSONObject(i);

					int latitude = (int) (item.getDouble("Latitude") * 1E6);
					int diffLatitude = latitude - nearestLatitude;
					if (Math.abs(diffLatitude) > deltaLatitude)
						deltaLatitude = Math.abs(diffLatitude);

					int longitude = (int) (item.getDouble("Longitude") * 1E6);
					int diffLongitude = longitude - nearestLongitude;
					if (Math.abs(diffLongitude) > deltaLongitude)
						deltaLongitude = Math.abs(diffLongitude);
				}
			}
			// Level 3 is the fallback when there is no offset (no hotels, or all on the target's
			// longitude) and for offsets above 3,600,000. For example, a hotel 0.01 degrees east
			// gives 10000, which falls in (7000, 14000] and sets zoom 11.
			int zoom = 3;
			if (0 < deltaLongitude && deltaLongitude <= 3500)
				zoom = 13;
			else if (3500 < deltaLongitude && deltaLongitude <= 7000)
				zoom = 12;
			else if (7000 < deltaLongitude && deltaLongitude <= 14000)
				zoom = 11;
			else if (14000 < deltaLongitude && deltaLongitude <= 36000)
				zoom = 10;
			else if (36000 < deltaLongitude && deltaLongitude <= 70000)
				zoom = 9;
			else if (70000 < deltaLongitude && deltaLongitude <= 150000)
				zoom = 8;
			else if (150000 < deltaLongitude && deltaLongitude <= 360000)
				zoom = 7;
			else if (360000 < deltaLongitude && deltaLongitude <= 750000)
				zoom = 6;
			else if (750000 < deltaLongitude && deltaLongitude <= 1500000)
				zoom = 5;
			else if (1500000 < deltaLongitude && deltaLongitude <= 3600000)
				zoom = 4;

			mapController.setZoom(zoom);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Turns each HotelList entry into a HotelOverlayItem carrying its point, name, lowest price
	 * and raw JSON, then fits zoom and centre. One JSON error, even a single missing field in one
	 * entry, throws away the whole list, skips the fitting and returns null.
	 */
	final List buildHotelItems() {
		List itemList = new ArrayList();
		try {
			JSONArray hotelList = ((JSONObject) ajax.data).getJSONArray(
					"HotelList");
			int length = hotelList.length();
			if (length > 0) {
				for (int i = 0; i < length; i++) {
					JSONObject item = hotelList.getJSONObject(i);
					int latitude = (int) (item.getDouble("Latitude") * 1E6);
					int longitude = (int) (item.getDouble("Longitude") * 1E6);
					String name = item.getString("HotelName");
					String price = item.getString("LowestPrice");
					HotelOverlayItem overlayItem = new HotelOverlayItem(new GeoPoint(
							latitude, longitude), name, price, item);
					itemList.add(overlayItem);
				}
			}
			zoomToFitHotels();
			centerMapOnHotels();
		} catch (JSONException e) {
			e.printStackTrace();
			itemList = null;
		}
		return itemList;
	}

	/**
	 * Moves PageIndex on by one and asks for that page with the rest of the context unchanged, so
	 * the filters and sort of the last search carry over. MoreHotelsCallback handles the reply. If
	 * PageIndex is missing, nothing is sent.
	 */
	protected void loadNextPage() {
		try {
			int index = ajax.context.getInt("PageIndex");
			ajax.context.put("PageIndex", index + 1);
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		q params = new q();
		params.a("params", ajax.context.toString());
		sendRequest("myindex.php?method=GetHotelList", params, "搜索更多酒店",
				"读取酒店信息失败", new MoreHotelsCallback(this));
	}

	/**
	 * The disabled background is applied when disabled is true, and the normal one otherwise.
	 */
	public void setSearchMoreDisabled(boolean disabled) {
		TextView view = (TextView) findViewById(R.id.searchMoreHotels);
		if (disabled) {
			view.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_search_more_forbid_bg));
		} else {
			view.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.btn_search_more_bg));
		}
	}

	/**
	 * An empty name sets IsPositioning to true and a non-empty one sets it to false, and the page
	 * goes back to 0. Here a JSON error is only logged and the request is still sent with whatever
	 * the context holds. HotelListReloadCallback handles the reply.
	 */
	protected void searchByName() {
		String hotelName = ((EditText) findViewById(R.id.searchByInput))
				.getText().toString();
		q params = new q();
		try {
			ajax.context.put("HotelName", hotelName);

			if (hotelName.length() != 0) {
				ajax.context.put("IsPositioning", false);
			} else {
				ajax.context.put("IsPositioning", true);
			}
			ajax.context.put("PageIndex", 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.a("params", ajax.context.toString());
		sendRequest("myindex.php?method=GetHotelList", params, "搜索关于" + hotelName + "酒店",
				"读取酒店信息失败", new HotelListReloadCallback(this));
	}

	ViewGroup popView;

	GestureDetector gestureDetector = new GestureDetector(
			new MapLongPressListener(this));

	/**
	 * Attached to priceOverlay at the end of onCreate.
	 */
	final ItemizedOverlay.OnFocusChangeListener focusListener = new MarkerFocusListener(
			this);

	private View.OnClickListener popClickListener = new HotelDetailClickListener(
			this);
}
