/*
 * Drives the map and hotel-list screens through simulated touches, clicks and key events, then
 * checks the results. Each test starts from `map()`, waits for the queued reply with `reply()`,
 * and then inspects overlays, toasts, list rows or started intents. The static helpers turn
 * geographic points into screen pixels through the map's projection, so taps and centring checks
 * follow the map's current zoom and offset. Long presses and list flings advance Robolectric's
 * paused main looper by hand, because view timers fire only when that looper runs.
 */
package cn.quaririx.hotelmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.RatingBar;

import cn.quaririx.hotelmaster.ui.ChooseTargetActivity;
import cn.quaririx.hotelmaster.ui.HotelDetailActivity;
import cn.quaririx.hotelmaster.ui.MapViewActivity;
import cn.quaririx.hotelmaster.ui.SearchListActivity;

import com.mapbar.android.maps.GeoPoint;
import com.mapbar.android.maps.ItemizedOverlay;
import com.mapbar.android.maps.MapView;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Coordinates are latitude and longitude in microdegrees (E6), the unit `GeoPoint` takes.
 */
public class MapAndListTest extends AppTestBase {
	static final GeoPoint CHANGJIE = new GeoPoint(39913900, 116391700), DONGHU = new GeoPoint(39959000, 116458600),
			BEIJING = new GeoPoint(39904200, 116407400);

	/**
	 * Sends one `MotionEvent` with equal down and event times and no meta state. The assert fails
	 * the test early if the point falls outside the view's own bounds, where dispatch would not
	 * behave as a real touch.
	 */
	static void touch(View v, int action, float x, float y) {
		assertTrue("on the view", x >= 0 && y >= 0 && x < v.getWidth() && y < v.getHeight());
		long now = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** Holds a finger on the map at the point until the long press fires, then lifts it. */
	static void longPress(MapView map, GeoPoint at) {
		// Each call projects the point again, so the pixel matches the map's current zoom and
		// centre.
		Point p = map.getProjection().toPixels(at, null);
		touch(map, MotionEvent.ACTION_DOWN, p.x, p.y + 2);
		// Advances the paused main looper 50 ms past the platform long-press timeout, so the
		// view's delayed long-press callback runs before the finger lifts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 50));
		touch(map, MotionEvent.ACTION_UP, p.x, p.y + 2);
	}

	static MapView mapView(Activity a) {
		return (MapView) a.findViewById(R.id.mapview);
	}

	static ItemizedOverlay overlay(Activity a, int i) {
		return (ItemizedOverlay) mapView(a).getOverlays().get(i);
	}

	/**
	 * Allows one pixel of slack on each axis, which absorbs the rounding of `getWidth() / 2` and
	 * of the projection.
	 */
	static void assertCentred(MapView map, GeoPoint at) {
		Point p = map.getProjection().toPixels(at, null);
		assertTrue(Math.abs(p.x - map.getWidth() / 2) <= 1 && Math.abs(p.y - map.getHeight() / 2) <= 1);
	}

	/**
	 * Returns the number of trailing zero bits in the horizontal pixel span between two equator
	 * points 1<<17 microdegrees apart. If the span is 0 the result is 32.
	 */
	static int zoom(MapView map) {
		return Integer.numberOfTrailingZeros(map.getProjection().toPixels(new GeoPoint(0, 1 << 17), null).x
				- map.getProjection().toPixels(new GeoPoint(0, 0), null).x);
	}

	static int backgroundRes(View v) {
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	/**
	 * The adapter count includes footer views, so they are subtracted. With three hotels and one
	 * footer the count is 4 and the loop reads rows 0 to 2. Every name ends with ";", so an empty
	 * list yields "".
	 */
	static String names(ListView list) {
		String names = "";
		for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++)
			names += text(row(list, i), R.id.hotel_name) + ";";
		return names;
	}

	@Test
	public void mapMoreHotelsNameSearchAndMarkerDetail() throws Exception {
		MapViewActivity map = map();
		View more = map.findViewById(R.id.searchMoreHotels);
		more.performClick();
		reply(map);
		assertEquals("没有更多满足条件的酒店", toast());
		assertEquals(R.drawable.btn_search_more_forbid_bg, backgroundRes(more));
		// The button now has the forbidden background, and a second click must start no request;
		// the null progress dialog below shows that.
		more.performClick(); // nothing more to ask for
		assertNull(map.ajax.progressDialog);

		type(map, R.id.searchByInput, "长街");
		click(map, R.id.searchImgBtn);
		reply(map);
		ItemizedOverlay prices = overlay(map, 0);
		assertEquals(1, prices.size());
		assertEquals("北京长街宾馆", prices.getItem(0).getTitle());
		assertEquals(R.drawable.btn_search_more_bg, backgroundRes(more));
		MapView mapView = mapView(map);
		// The expected centre is the midpoint of the two points: (39913900 + 39904200) / 2 =
		// 39909050 and (116391700 + 116407400) / 2 = 116399550.
		assertCentred(mapView, new GeoPoint((CHANGJIE.getLatitudeE6() + BEIJING.getLatitudeE6()) / 2,
				(CHANGJIE.getLongitudeE6() + BEIJING.getLongitudeE6()) / 2));
		assertEquals(10, zoom(mapView)); // 0.0157 degrees of longitude apart

		type(map, R.id.searchByInput, "无此酒店");
		// Pressing Enter in the input field must trigger the same search as the search button.
		map.findViewById(R.id.searchByInput).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		reply(map);
		assertEquals("没有满足条件的酒店", toast());
		// A search with no match leaves the previous markers on the map.
		assertEquals("北京长街宾馆", overlay(map, 0).getItem(0).getTitle());

		Point p = mapView.getProjection().toPixels(CHANGJIE, null);
		// Taps slightly above the marker's anchor point; down then up with no delay counts as a
		// tap, not a long press.
		touch(mapView, MotionEvent.ACTION_DOWN, p.x, p.y - 5);
		touch(mapView, MotionEvent.ACTION_UP, p.x, p.y - 5);
		assertTrue(visible(map, R.id.pop_view_text));
		assertEquals("北京长街宾馆", text(map, R.id.pop_view_text));
		assertCentred(mapView, CHANGJIE);
		((View) map.findViewById(R.id.pop_view_text).getParent()).performClick();
		Intent detail = started(map);
		assertEquals(HotelDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("10101", new JSONObject(detail.getStringExtra("json")).getString("HotelId"));
	}

	@Test
	public void mapLongPressMyLocationAndDestination() throws Exception {
		MapViewActivity map = map();
		MapView mapView = mapView(map);
		GeoPoint pressed = new GeoPoint(39880000, 116385000); // 1.7 km north of 南苑, 3.8 km south of 长街
		longPress(mapView, pressed);
		reply(map);
		// Overlay 1 holds the destination marker. It must land within 2000 microdegrees (0.002°)
		// of the pressed point on both axes.
		GeoPoint target = overlay(map, 1).getItem(0).getPoint();
		assertTrue(Math.abs(target.getLatitudeE6() - pressed.getLatitudeE6()) < 2000
				&& Math.abs(target.getLongitudeE6() - pressed.getLongitudeE6()) < 2000);
		assertEquals("北京南苑国际饭店", overlay(map, 0).getItem(0).getTitle());

		click(map, R.id.myLocation);
		// Runs the pending main-looper work so the failure toast has been posted before it is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("定位失败！", toast());

		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(39.99);
		fix.setLongitude(116.31);
		// Gives the location manager a network fix, so the next `myLocation` click finds a
		// position instead of failing.
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.simulateLocation(fix);
		click(map, R.id.myLocation);
		shadowOf(Looper.getMainLooper()).idle();
		// 39.99° and 116.31° become 39990000 and 116310000 in microdegrees.
		GeoPoint me = new GeoPoint(39990000, 116310000);
		assertCentred(mapView, me);
		// Overlay 2 holds the marker for the user's own position; only its longitude is compared.
		assertEquals(me.getLongitudeE6(), overlay(map, 2).getItem(0).getPoint().getLongitudeE6());

		click(map, R.id.destination);
		assertCentred(mapView, target);
	}

	@Test
	public void hotelListSortAndChooseTarget() throws Exception {
		MapViewActivity map = map();
		click(map, R.id.right_btn);
		SearchListActivity list = (SearchListActivity) next(map);
		ListView rows = (ListView) list.findViewById(R.id.hotel_list);
		assertEquals("北京长街宾馆;北京东湖快捷酒店;北京南苑国际饭店;", names(rows));
		View row = row(rows, 1); // 东湖 has no star
		assertEquals(View.INVISIBLE, row.findViewById(R.id.hotel_star).getVisibility());
		// Passing row 1's view back as `convertView` rebinds it for position 0. The star must
		// become visible again, so a recycled row keeps no state from the hotel it showed before.
		row = rows.getAdapter().getView(0, row, rows);
		assertEquals(View.VISIBLE, row.findViewById(R.id.hotel_star).getVisibility());
		assertEquals(4, ((RatingBar) row.findViewById(R.id.hotel_star)).getNumStars());
		assertEquals("￥388起", text(row, R.id.hotel_lowestprice));
		assertEquals("1.72km", text(row, R.id.hotel_distance));
		click(list, R.id.sort_by_price_btn);
		reply(list);
		assertEquals("北京东湖快捷酒店;北京长街宾馆;北京南苑国际饭店;", names(rows));
		// A second click on the same sort button reverses the price order.
		click(list, R.id.sort_by_price_btn);
		reply(list);
		assertEquals("北京南苑国际饭店;北京长街宾馆;北京东湖快捷酒店;", names(rows));
		click(list, R.id.sort_by_distance_btn);
		reply(list);
		assertEquals("北京长街宾馆;北京南苑国际饭店;北京东湖快捷酒店;", names(rows));

		click(list, R.id.tip_text);
		// `peekNextStartedActivityForResult` leaves the intent queued, so `next(list)` can still
		// start it. The intent is kept to send the result back by hand below.
		Intent choose = shadowOf(list).peekNextStartedActivityForResult().intent;
		ChooseTargetActivity target = (ChooseTargetActivity) next(list);
		shadowOf(Looper.getMainLooper()).idle();
		longPress(mapView(target), DONGHU);
		click(target, R.id.left_btn);
		ShadowActivity shadow = shadowOf(target);
		assertTrue(target.isFinishing());
		// Robolectric does not return an activity result by itself; this hands the chooser's
		// result code and intent to the list.
		shadowOf(list).receiveResult(choose, shadow.getResultCode(), shadow.getResultIntent());
		reply(list);
		// With the destination moved to 东湖, the distance order puts 东湖 first.
		assertEquals("北京东湖快捷酒店;北京长街宾馆;北京南苑国际饭店;", names(rows));

		// 长街 without its picture, shown in 东湖's row recycled while the list scrolls, opens 长街
		((JSONObject) list.ajax.data).getJSONArray("HotelList").getJSONObject(1).remove("PicUrl");
		row = row(rows, 0);
		// The down and move events put the list into a scroll while the adapter rebinds the
		// recycled view.
		touch(rows, MotionEvent.ACTION_DOWN, rows.getWidth() / 2f, 5);
		touch(rows, MotionEvent.ACTION_MOVE, rows.getWidth() / 2f, 60);
		row = rows.getAdapter().getView(1, row, rows);
		touch(rows, MotionEvent.ACTION_UP, rows.getWidth() / 2f, 60);
		// The click goes through position 1, so the detail screen must receive 长街's JSON (HotelId
		// 10101) and not data left on the reused view.
		rows.performItemClick(row, 1, 1);
		assertEquals("10101", new JSONObject(started(list).getStringExtra("json")).getString("HotelId"));
	}

	@Test
	public void hotelListNextPageAfterMapNameSearch() throws Exception {
		MapViewActivity map = map();
		type(map, R.id.searchByInput, "长街");
		click(map, R.id.searchImgBtn);
		reply(map);
		click(map, R.id.right_btn);
		SearchListActivity list = (SearchListActivity) next(map);
		ListView rows = (ListView) list.findViewById(R.id.hotel_list);
		// The name search kept the first reply's HotelCount (3): the list shows its footer and asks for the next page.
		assertEquals(1, rows.getFooterViewsCount());
		// A list reached from a name search hides the distance field.
		assertEquals(View.GONE, row(rows, 0).findViewById(R.id.hotel_distance).getVisibility());
		// Child 1 is the footer, the view after the single hotel row.
		View footer = rows.getChildAt(1);
		float x = rows.getWidth() / 2f, y = footer.getTop() + footer.getHeight() / 2f;
		touch(rows, MotionEvent.ACTION_DOWN, x, y);
		// Drags upward 10 px every 100 ms, 40 px in all, so the list treats the gesture as a
		// scroll toward the footer.
		for (int i = 1; i <= 4; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			touch(rows, MotionEvent.ACTION_MOVE, x, y - 10 * i);
		}
		touch(rows, MotionEvent.ACTION_UP, x, y - 40);
		// Runs the main looper 1.1 s ahead so any delayed work queued by the gesture gets its turn
		// before waiting for the page.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		// Once the footer is gone the list has no further page to ask for.
		await(() -> rows.getFooterViewsCount() == 0);
		assertEquals("北京长街宾馆;", names(rows));
	}
}
