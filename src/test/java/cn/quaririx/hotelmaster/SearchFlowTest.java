/*
 * Drives the search screen through Robolectric with helpers from AppTestBase. Each test launches
 * the app, acts on views or dialogs, and checks texts, toasts or the intent that the search button
 * starts. Expected dates come from cn and day, which count days in GMT+8, so they match the screen
 * even when the JVM's default zone differs. device plants a last network fix and a geocoder answer
 * before launch, which lets a test steer the located city. Three static flags of SearchActivity
 * outlive a test, so freshSearchScreen clears them before each one.
 */
package cn.quaririx.hotelmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;

import cn.quaririx.hotelmaster.location.WpsLocationManager;
import cn.quaririx.hotelmaster.ui.MapViewActivity;
import cn.quaririx.hotelmaster.ui.SearchActivity;

import com.fenbetia.wps.XPS;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Start, city picker, dates and choices, locate, search; then the search screen's own rules. */
public class SearchFlowTest extends AppTestBase {

	/**
	 * A fixed offset with no daylight saving, so a day here always starts at the same UTC instant.
	 */
	static final TimeZone CN = TimeZone.getTimeZone("GMT+8");

	/**
	 * Runs before every test, so each launch sees all three flags false, whatever an earlier test
	 * left behind.
	 */
	@Before
	public void freshSearchScreen() {
		// The screen resets these statics only when it is destroyed.
		SearchActivity.useLocation = SearchActivity.pendingLocation = SearchActivity.locationUsed = false;
	}

	/**
	 * Today in GMT+8, moved by the given number of days; add rolls over month and year ends, so
	 * cn(1) on a month's last day is the first of the next month.
	 */
	static Calendar cn(int days) {
		Calendar c = Calendar.getInstance(CN);
		c.add(Calendar.DAY_OF_MONTH, days);
		return c;
	}

	static String day(Calendar c) {
		// The format uses the default locale but is pinned to GMT+8, so day(cn(0)) names the GMT+8
		// date even while checkInAndCheckOutDateRules sets the default zone to Los Angeles.
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		f.setTimeZone(CN);
		return f.format(c.getTime());
	}

	static String day(int days) {
		return day(cn(days));
	}

	/** Taps a hot city in the city picker. */
	static void pickCity(Activity search, String name) {
		click(search, R.id.sel_checkin_city);
		press(ShadowDialog.getLatestDialog().findViewById(R.id.hot_cities), name);
	}

	/** Presses the search button and returns the intent of the screen it opens. */
	static Intent search(Activity search) throws Exception {
		press(search, "搜索酒店");
		started(search);
		// getNextStartedActivity removes the intent it returns, so each call of search sees the
		// screen opened by its own press.
		return shadowOf(search).getNextStartedActivity();
	}

	static List<String> hotels(Intent map) throws Exception {
		JSONArray list = new JSONObject(map.getStringExtra("json")).getJSONArray("HotelList");
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.length(); i++) {
			names.add(list.getJSONObject(i).getString("HotelName"));
		}
		return names;
	}

	/**
	 * Copies the adapter's current items in order, so List.equals checks both which cities match
	 * and their order.
	 */
	static List<Object> items(ListAdapter adapter) {
		List<Object> items = new ArrayList<Object>();
		for (int i = 0; i < adapter.getCount(); i++) {
			items.add(adapter.getItem(i));
		}
		return items;
	}

	/** The device's last network fix, and the place its geocoder names there. */
	static void device(double lat, double lng, String locality) throws Exception {
		// Robolectric's LocationManager shadow hands this fix back as the last known network
		// location.
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
		// The singleton is made before the reflective reads, because xps is a static field read
		// with get(null), and the geocoder is then read from the XPS it holds.
		WpsLocationManager.getInstance(app());
		Field xps = WpsLocationManager.class.getDeclaredField("xps");
		xps.setAccessible(true);
		Field geocoder = XPS.class.getDeclaredField("geocoder");
		geocoder.setAccessible(true);
		Address address = new Address(Locale.CHINA);
		address.setLocality(locality);
		// The shadow geocoder answers every reverse lookup with this one address, so the screen
		// sees the given locality as the device's place.
		shadowOf((Geocoder) geocoder.get(xps.get(null))).setFromLocation(Arrays.asList(address));
	}

	@Test
	public void startLoadsCitiesAndShowsTodayAndTomorrow() throws Exception {
		Activity search = launch();
		assertTrue(search instanceof SearchActivity);
		assertEquals(12, ((List<?>) app().getAttribute("cityNames")).size());
		assertEquals(day(0), text(search, R.id.checkin_date));
		assertEquals(day(1), text(search, R.id.checkoutdate));
	}

	@Test
	public void cityPickerFiltersByPinyinAndHotCityFillsSearch() throws Exception {
		Activity search = launch();
		click(search, R.id.sel_checkin_city);
		Dialog picker = ShadowDialog.getLatestDialog();
		AutoCompleteTextView input = (AutoCompleteTextView) picker.findViewById(R.id.city_input_box);
		final ListAdapter adapter = input.getAdapter();
		input.setText("sh");
		// AutoCompleteTextView filters off the main thread, so the test waits on the adapter; sh
		// matches 上海 and 深圳 by pinyin start, in that order.
		await(() -> items(adapter).equals(Arrays.asList("上海", "深圳")));
		press(picker.findViewById(R.id.hot_cities), "广州");
		assertFalse(picker.isShowing());
		assertEquals("广州", text(search, R.id.city_name));
	}

	@Test
	public void datesPriceAndStarChosen() throws Exception {
		Activity search = launch();
		pick(search, R.id.sel_checkin_date, cn(5));
		assertEquals(day(5), text(search, R.id.checkin_date));
		// The old check-out, tomorrow, would fall before the new check-in, so it moves to one
		// night after it: day 5 gives day 6.
		assertEquals(day(6), text(search, R.id.checkoutdate));
		pick(search, R.id.sel_checkout_date, cn(8));
		assertEquals(day(8), text(search, R.id.checkoutdate));
		click(search, R.id.sel_price_range);
		choose(2);
		assertEquals("150-300元", text(search, R.id.price_range));
		click(search, R.id.sel_star);
		choose(4);
		assertEquals("五星", text(search, R.id.hotel_star));
	}

	@Test
	public void locatedCityFilledAndSearchSendsDeviceCoordinates() throws Exception {
		// The fix and the geocoder answer must be in place before launch, because the screen
		// locates while it starts; city_name shows 上海 only once locating ends, hence await.
		device(31.2400, 121.4900, "Shanghai");
		final Activity search = launch();
		await(() -> text(search, R.id.city_name).equals("上海"));
		Intent map = search(search);
		JSONObject ctx = new JSONObject(map.getStringExtra("ctx"));
		assertEquals(31.2400, ctx.getDouble("Latitude"), 1e-9);
		assertEquals(121.4900, ctx.getDouble("Longitude"), 1e-9);
		assertTrue(hotels(map).contains("上海外滩江景酒店"));
		device(29.6500, 91.1300, "Lhasa"); // a place no city of the list names: locating ends all the same
		final Activity far = launch();
		// The progress bar hiding marks the end of locating; useLocation stays false because Lhasa
		// names no listed city.
		await(() -> !visible(far, R.id.progressBar));
		assertFalse(SearchActivity.useLocation);
	}

	@Test
	public void searchOpensMapWithReplyHotelsAndNeedsKnownCity() throws Exception {
		Activity search = launch();
		assertEquals("北京", text(search, R.id.city_name)); // no fix: the screen keeps its city
		Intent map = search(search);
		assertEquals(MapViewActivity.class.getName(), map.getComponent().getClassName());
		assertEquals(Arrays.asList("北京长街宾馆", "北京东湖快捷酒店", "北京南苑国际饭店"), hotels(map));
		// 拉萨 is typed, not picked, and is not a loaded city, so the press shows a toast and starts
		// nothing.
		type(search, R.id.city_name, "拉萨");
		press(search, "搜索酒店");
		// Idling the main looper lets the toast posted by the press show before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请选择入住城市", toast());
		assertNull(shadowOf(search).getNextStartedActivity());
	}

	@Test
	public void cityFilterMatchesPinyinOrNameIgnoringCaseAndSpaces() throws Exception {
		Activity search = launch();
		click(search, R.id.sel_checkin_city);
		AutoCompleteTextView input = (AutoCompleteTextView) ShadowDialog.getLatestDialog().findViewById(R.id.city_input_box);
		final ListAdapter adapter = input.getAdapter();
		// Each row holds the typed text, then the expected matches in order: X shows that case is
		// ignored, shang h that spaces are dropped, 南 a match by Chinese name, and c two pinyin
		// matches.
		String[][] cases = { { "zz" }, { "X", "西安", "厦门" }, { "shang h", "上海" }, { "南", "南京" }, { "c", "成都", "重庆" } };
		for (String[] c : cases) {
			input.setText(c[0]);
			// subList(1, length) drops the typed text; for {zz} it is subList(1, 1), the empty
			// list.
			final List<String> want = Arrays.asList(c).subList(1, c.length);
			await(() -> want.equals(items(adapter)));
		}
	}

	@Test
	public void checkInAndCheckOutDateRules() throws Exception {
		TimeZone zone = TimeZone.getDefault();
		// Los Angeles is 15 or 16 hours behind GMT+8, so these asserts fail if the screen counts
		// days in the default zone; finally restores the zone for later tests.
		TimeZone.setDefault(TimeZone.getTimeZone("America/Los_Angeles")); // a device away from GMT+8
		try {
			Activity search = launch();
			pick(search, R.id.sel_checkin_date, cn(-1));
			assertEquals("入住时间不能早以今天", toast());
			assertEquals(day(0), text(search, R.id.checkin_date));
			pick(search, R.id.sel_checkout_date, cn(-1));
			assertEquals("离店日期不能早于入住日期!", toast());
			assertEquals(day(1), text(search, R.id.checkoutdate));
			// 25 nights from a check-in of today is over the limit, so check-out is cut to day 0 +
			// 20 and an alert explains why.
			pick(search, R.id.sel_checkout_date, cn(25));
			assertEquals(day(20), text(search, R.id.checkoutdate));
			assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing() && message().contains("超过20天"));
			// A check-out on the check-in day itself becomes the following day.
			pick(search, R.id.sel_checkout_date, cn(0));
			assertEquals(day(1), text(search, R.id.checkoutdate));
			pick(search, R.id.sel_checkin_date, cn(3));
			// Day 3 to day 23 is exactly 20 nights, so it is kept.
			pick(search, R.id.sel_checkout_date, cn(23));
			assertEquals(day(23), text(search, R.id.checkoutdate));
			// Moving check-in to day 1 would make 22 nights to day 23, so check-out is pulled back
			// to 1 + 20 = day 21.
			pick(search, R.id.sel_checkin_date, cn(1));
			assertEquals(day(21), text(search, R.id.checkoutdate));
			// Day 120 is past three months, so check-in is set to today plus three calendar months
			// and check-out to the day after.
			pick(search, R.id.sel_checkin_date, cn(120));
			assertEquals("入住时间必须是从今天起3个月以内", toast());
			Calendar due = cn(0);
			due.add(Calendar.MONTH, 3);
			assertEquals(day(due), text(search, R.id.checkin_date));
			due.add(Calendar.DAY_OF_MONTH, 1);
			assertEquals(day(due), text(search, R.id.checkoutdate));
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void searchParametersFollowCityAndHotelName() throws Exception {
		// The device is located in Shanghai, then Beijing is picked by hand; picking back the
		// located 上海 later restores the device coordinates and IsPositioning true.
		device(31.2400, 121.4900, "Shanghai");
		final Activity search = launch();
		await(() -> text(search, R.id.city_name).equals("上海"));
		pickCity(search, "北京");
		// The hotel name narrows the reply: 长街 leaves one of the three Beijing hotels.
		type(search, R.id.searchCondition, "长街");
		Intent map = search(search);
		JSONObject ctx = new JSONObject(map.getStringExtra("ctx"));
		// a chosen city other than the located one searches from the city's own point (cities.xml)
		assertEquals(39.9042, ctx.getDouble("Latitude"), 1e-9);
		assertEquals(116.4074, ctx.getDouble("Longitude"), 1e-9);
		assertFalse(ctx.getBoolean("IsPositioning"));
		assertEquals(20000, ctx.getInt("Radius"));
		assertEquals(20, ctx.getInt("PageSize"));
		assertEquals(0, ctx.getInt("PageIndex"));
		assertEquals("ByDefault", ctx.getString("OrderBy"));
		assertEquals(Arrays.asList("北京长街宾馆"), hotels(map));
		pickCity(search, "上海");
		type(search, R.id.searchCondition, "");
		ctx = new JSONObject(search(search).getStringExtra("ctx"));
		assertEquals(31.2400, ctx.getDouble("Latitude"), 1e-9);
		assertTrue(ctx.getBoolean("IsPositioning"));
	}
}
