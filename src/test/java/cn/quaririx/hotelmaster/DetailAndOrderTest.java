package cn.quaririx.hotelmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.app.Activity;
import android.app.ActivityGroup;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ListView;

import cn.quaririx.common.AjaxActivity;
import cn.quaririx.common.AjaxBinder;
import cn.quaririx.hotelmaster.ui.MakeOrderActivity;
import cn.quaririx.hotelmaster.ui.gallery.ProfilePhotoGalleryActivity;
import cn.quaririx.hotelmaster.ui.contacts.ContactInfoActivity;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Hotel detail and make order, and the vouch-money and arrival-window rules they rest on. */
public class DetailAndOrderTest extends AppTestBase {

	private static String rowText(Activity activity, int listId, int row, int id) {
		return text(row((ListView) activity.findViewById(listId), row), id);
	}

	/** The embedded tab the detail screen shows now. */
	private static Activity tab(Activity detail) {
		return ((ActivityGroup) detail).getLocalActivityManager().getCurrentActivity();
	}

	/** Search → map → list → the first hotel (北京长街宾馆), as the user opens a hotel. */
	private static Activity openDetail() throws Exception {
		Activity map = map();
		click(map, R.id.right_btn);
		Activity list = next(map);
		ListView hotels = (ListView) list.findViewById(R.id.hotel_list);
		hotels.performItemClick(row(hotels, 0), 0, 0);
		return after(list);
	}

	@Test
	public void hotelDetail() throws Exception {
		Activity detail = openDetail();
		assertEquals("北京长街宾馆", text(detail, R.id.title_text));
		final Activity price = tab(detail);
		assertEquals("标准间", rowText(price, R.id.room_list, 0, R.id.room_type));
		assertEquals("豪华大床房", rowText(price, R.id.room_list, 1, R.id.room_type));
		assertEquals("528元", rowText(price, R.id.room_list, 1, R.id.room_price));
		// 豪华大床房 without its extra info, shown in 标准间's row recycled
		((JSONObject) ((AjaxActivity) price).ajax.data).getJSONArray("Rooms").getJSONObject(1).remove("AdditionInfoList");
		ListView rooms = (ListView) price.findViewById(R.id.room_list);
		assertEquals("豪华大床房", text(rooms.getAdapter().getView(1, row(rooms, 0), rooms), R.id.room_type));
		// A night of the other kind (weekend 428, weekday 388) changes the standard room's price.
		SimpleDateFormat ymd = new SimpleDateFormat("yyyy-MM-dd");
		Calendar day = Calendar.getInstance();
		day.setTime(ymd.parse(text(price, R.id.checkin_date)));
		final String before = rowText(price, R.id.room_list, 0, R.id.room_price);
		// The search starts the day after check-in, so the picked date always differs from the one
		// shown.
		day.add(Calendar.DATE, 1);
		// Calendar.FRIDAY and SATURDAY are the two highest DAY_OF_WEEK values, so this test treats
		// Friday and Saturday nights as weekend. The loop stops at the first later day of the
		// other kind than the current price: weekday after a 428 price, weekend after a 388 one.
		// This takes at most a few steps.
		while ((day.get(Calendar.DAY_OF_WEEK) >= Calendar.FRIDAY) == before.equals("428元")) {
			day.add(Calendar.DATE, 1);
		}
		pick(price, R.id.change_checkin_date, day);
		// The price list reloads asynchronously after the date changes, so the test waits for the
		// standard room's price to change.
		await(() -> !rowText(price, R.id.room_list, 0, R.id.room_price).equals(before));
		assertEquals(before.equals("428元") ? "388元" : "428元", rowText(price, R.id.room_list, 0, R.id.room_price));
		assertEquals(ymd.format(day.getTime()), text(price, R.id.checkin_date));

		click(detail, R.id.hotel_summary_btn);
		Activity summary = tab(detail);
		Gallery gallery = (Gallery) summary.findViewById(R.id.hotel_imgs);
		assertEquals(3, gallery.getAdapter().getCount());
		gallery.performItemClick(gallery.getSelectedView(), gallery.getSelectedItemPosition(), 0);
		Activity viewer = next(summary);
		assertTrue(viewer instanceof ProfilePhotoGalleryActivity);
		assertEquals(3, ((AdapterView<?>) viewer.findViewById(R.id.profile_photo_gallery)).getAdapter().getCount());
		// The square photo, fitted across the 320x370 view. (Robolectric's ViewAnimator shadow keeps its own index,
		// so the switcher's loaded child is shown here as a device shows it.)
		ImageSwitcher switcher = (ImageSwitcher) viewer.findViewById(R.id.profile_photo_switcher);
		switcher.setDisplayedChild(1);
		ImageView photo = (ImageView) switcher.getChildAt(1);
		// A small pinch in, released: the photo fits the view again, still square (not stretched to the view).
		pinch(photo, 120, 185, 220, 185);
		assertEquals("320x320", shown(photo));
		// Both fingers turned 60 degrees about their centre: the photo snaps to a quarter turn and keeps to the view.
		pinch(photo, 130, 133.04f, 190, 236.96f);
		assertEquals("320x320", shown(photo));
		// The left finger moving further left: the photo grows by 160/120, still square.
		pinch(photo, 60, 185, 220, 185);
		assertEquals("427x427", shown(photo));

		click(detail, R.id.hotel_comment_btn);
		await(() -> tab(detail).findViewById(R.id.comment_list) != null);
		Activity comments = tab(detail);
		assertEquals(2, ((ListView) comments.findViewById(R.id.comment_list)).getAdapter().getCount());
		assertEquals("早餐品种不多，服务还行。", rowText(comments, R.id.comment_list, 0, R.id.comment_content));
	}

	/** Sends the view a touch event with each pointer's x and y. */
	private static void touch(View v, int action, float... xy) {
		MotionEvent.PointerProperties[] p = new MotionEvent.PointerProperties[xy.length / 2];
		MotionEvent.PointerCoords[] c = new MotionEvent.PointerCoords[p.length];
		for (int i = 0; i < p.length; i++) {
			p[i] = new MotionEvent.PointerProperties();
			p[i].id = i;
			c[i] = new MotionEvent.PointerCoords();
			c[i].x = xy[2 * i];
			c[i].y = xy[2 * i + 1];
		}
		// Pointer ids equal their index, so pointer i sits at xy[2i], xy[2i+1]. An odd trailing
		// value is dropped by the integer division.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, p.length, p, c, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	/** Two fingers down at (100, 185) and (220, 185), moved to the given points, then lifted. */
	private static void pinch(View v, float x0, float y0, float x1, float y1) {
		// The pointer index is packed into the action, so the second finger's down and up name
		// pointer 1.
		int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		// The gesture is completed in order: first finger down, second down, both moved, second
		// up, first up. The view therefore sees the release and settles the photo.
		touch(v, MotionEvent.ACTION_DOWN, 100, 185);
		touch(v, MotionEvent.ACTION_POINTER_DOWN | second, 100, 185, 220, 185);
		touch(v, MotionEvent.ACTION_MOVE, x0, y0, x1, y1);
		touch(v, MotionEvent.ACTION_POINTER_UP | second, x0, y0, x1, y1);
		touch(v, MotionEvent.ACTION_UP, x0, y0);
	}

	/** The photo's width and height on screen. */
	private static String shown(ImageView photo) {
		// The drawable's bounds are mapped through the image matrix to give the on-screen size,
		// rounded to whole pixels.
		RectF r = new RectF(photo.getDrawable().getBounds());
		photo.getImageMatrix().mapRect(r);
		return Math.round(r.width()) + "x" + Math.round(r.height());
	}

	/** The hotel's second room (豪华大床房, whose VouchSet asks for a card from 20:00 or for 3 rooms) booked from its row. */
	private static MakeOrderActivity openOrder() throws Exception {
		Activity price = tab(openDetail());
		ListView rooms = (ListView) price.findViewById(R.id.room_list);
		rooms.performItemClick(row(rooms, 1), 1, 1);
		return (MakeOrderActivity) next(price);
	}

	/** Opens the arrival-window choice and picks the given window; returns the windows offered. */
	private static CharSequence[] arrive(MakeOrderActivity order, int item) {
		((View) order.findViewById(R.id.arrive_time).getParent()).performClick();
		CharSequence[] items = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems();
		// A negative item counts from the end, so -3 picks the third window from last.
		choose(item < 0 ? items.length + item : item);
		return items;
	}

	/** The phone's contacts, in sort-key order, as the contacts provider answers a phone query. */
	public static class Contacts extends ContentProvider {
		/** The cursor the latest query answered with. */
		static Cursor last;
		public boolean onCreate() { return true; }
		public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			// The cursor's columns are whatever projection the screen asks for.
			// MatrixCursor.addRow throws unless that projection has exactly four columns, in this
			// order.
			MatrixCursor c = new MatrixCursor(p);
			last = c;
			c.addRow(new Object[] { 1, "李四", "+8613900000002", "LI SI" });
			c.addRow(new Object[] { 2, "王五", "13900000003", "WANG WU" });
			return c;
		}
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues v) { return null; }
		public int delete(Uri uri, String s, String[] a) { return 0; }
		public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	@Test
	public void makeOrder() throws Exception {
		MakeOrderActivity order = openOrder();
		((View) order.findViewById(R.id.room_count).getParent()).performClick();
		choose(1);
		assertEquals("2", text(order, R.id.room_count));
		CharSequence[] windows = arrive(order, -3);
		assertEquals("次日1:00-次日4:00", windows[windows.length - 3]);
		// The 次日1:00 window falls within the VouchSet's 20:00 start, so the card form shows even
		// with only 2 rooms.
		assertTrue(visible(order, R.id.vouch_input_form));

		((View) order.findViewById(R.id.customers).getParent()).performClick();
		Activity guests = next(order);
		assertTrue(guests instanceof ContactInfoActivity);
		click(guests, R.id.add_name);
		ViewGroup names = (ViewGroup) guests.findViewById(R.id.name_list);
		((EditText) ((ViewGroup) names.getChildAt(0)).getChildAt(0)).setText("张三");
		// The second guest is picked from the phone's contacts, filtered by name.
		Robolectric.buildContentProvider(Contacts.class).create("com.android.contacts");
		((ViewGroup) names.getChildAt(1)).getChildAt(1).performClick();
		final Activity contacts = next(guests);
		await(() -> ((ListView) contacts.findViewById(R.id.contact_list)).getCount() == 2);
		// The screen has closed its cursor once the list has loaded.
		assertTrue(Contacts.last.isClosed());
		type(contacts, R.id.search_contact, "李");
		ListView list = (ListView) contacts.findViewById(R.id.contact_list);
		assertEquals(1, list.getCount());
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		// The result is handed back by hand, with the request the guests screen started it with.
		shadowOf(guests).receiveResult(shadowOf(guests).getNextStartedActivityForResult().intent,
				shadowOf(contacts).getResultCode(), shadowOf(contacts).getResultIntent());
		click(guests, R.id.confirm_names);
		// The intent the order screen started the guests screen with tags the reply.
		shadowOf(order).receiveResult(guests.getIntent(), shadowOf(guests).getResultCode(), shadowOf(guests).getResultIntent());
		assertEquals("入住人姓名(2)", text(order, R.id.label_edit_username));
		assertEquals("张三;李四;", text(order, R.id.customers));

		// Each submit stops at the first failing check, in this order: Luhn check on the number,
		// expiry missing, expiry incomplete or invalid.
		type(order, R.id.vouch_cardno, "4111111111111112");
		press(order, "提交订单");
		assertEquals("信用卡输入有误", toast());
		type(order, R.id.vouch_cardno, "4111111111111111");
		press(order, "提交订单");
		assertEquals("请输入合法的信用卡有效期", toast());
		type(order, R.id.card_expire_month, "12");
		press(order, "提交订单");
		assertEquals("请输入有效的信用卡有效期", toast());
		type(order, R.id.card_expire_year, "30");
		type(order, R.id.card_verifycode, "123");
		type(order, R.id.card_holder, "张三");
		type(order, R.id.id_cardno, "110101199001011234");
		// Enter in the last field submits once, though its key-up comes after the reply.
		View last = order.findViewById(R.id.id_cardno);
		// The key down alone submits. The key up is sent after the result screen is up, and it
		// must not submit again.
		last.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		Activity result = after(order);
		last.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		reply(order);
		// Occurrences are counted as the number of split pieces minus one.
		assertEquals(1, serverLog().split("method=GeneratHotelOrder").length - 1);
		assertTrue(text(result, R.id.order_result_info), text(result, R.id.order_result_info).matches(
				"(?s)您的订单已成功提交！\\n订单号为：\\d+\\n房间数：2\\n请于.* 次日1:00-次日4:00光临北京长街宾馆"));

		// Logged in, on an order screen whose total has a decimal part: the cash-back is shown.
		app().put("logined", true);
		JSONObject room = new JSONObject(order.ajax.data.toString()).put("TotalPrice", 358.5);
		MakeOrderActivity decimal = Robolectric.buildActivity(MakeOrderActivity.class,
				new Intent(app(), MakeOrderActivity.class).putExtra("json", room.toString())).setup().get();
		assertEquals("17元", text(decimal, R.id.return_cash));
	}

	/** calculateVouchMoney for a VouchSet (JSON fields over the defaults), a room count and an arrival window. */
	private static int vouch(MakeOrderActivity order, String set, int rooms, String window) throws Exception {
		JSONObject room = (JSONObject) order.ajax.data;
		long in = day(room.getString("CheckInDate"));
		// Default set: first night charged, check-in day inside the rule's range, and no arrival
		// or room-count condition. With no condition the money is always due.
		JSONObject v = new JSONObject("{VouchMoneyType:1,DateType:3,IsArriveTimeVouch:false,IsRoomCountVouch:false,"
				+ "RoomCount:3,ArriveStartTime:'20:00',ArriveEndTime:'次日6:00'}");
		// StartDate and EndDate default to the day before and the day after check-in.
		v.put("StartDate", "/Date(" + (in - DAY) + "+0800)/").put("EndDate", "/Date(" + (in + DAY) + "+0800)/");
		JSONObject o = new JSONObject(set);
		for (Iterator<String> k = o.keys(); k.hasNext();) {
			String key = k.next();
			// Keys ending in "Date" are taken as day offsets from check-in. For example,
			// StartDate:-30 becomes check-in minus 30 days. Other keys are copied as given.
			v.put(key, key.endsWith("Date") ? "/Date(" + (in + o.getInt(key) * DAY) + "+0800)/" : o.get(key));
		}
		// First night 500 and whole stay 1200: type 1 with 2 rooms gives 1000, type 2 gives 2400.
		room.put("VouchSet", v).put("FirstDayPrice", 500).put("TotalPrice", 1200);
		// The room count and window are read from the screen's views, so they are set there.
		order.setViewText(R.id.room_num, "" + rooms);
		order.setViewText(R.id.arrive_time, window);
		// calculateVouchMoney is private, so it is reached by reflection.
		Method m = MakeOrderActivity.class.getDeclaredMethod("calculateVouchMoney", JSONObject.class);
		m.setAccessible(true);
		return (Integer) m.invoke(order, room);
	}

	@Test
	public void vouchMoneyRules() throws Exception {
		MakeOrderActivity order = openOrder();
		// Money: first night or whole stay, times rooms; other types none.
		assertEquals(1000, vouch(order, "{}", 2, "12:00-15:00"));
		assertEquals(2400, vouch(order, "{VouchMoneyType:2}", 2, "12:00-15:00"));
		assertEquals(0, vouch(order, "{VouchMoneyType:3}", 2, "12:00-15:00"));
		// Dates: 1 today inside the rule's range, 2 the stay overlapping it, 3 the check-in day inside it; others none.
		assertEquals(500, vouch(order, "{DateType:1,StartDate:-30,EndDate:30}", 1, "12:00-15:00"));
		assertEquals(0, vouch(order, "{DateType:1,StartDate:-30,EndDate:-20}", 1, "12:00-15:00"));
		assertEquals(500, vouch(order, "{DateType:2,StartDate:1,EndDate:5}", 1, "12:00-15:00"));
		assertEquals(0, vouch(order, "{DateType:2,StartDate:2,EndDate:5}", 1, "12:00-15:00"));
		assertEquals(0, vouch(order, "{DateType:2,StartDate:-5,EndDate:-1}", 1, "12:00-15:00"));
		assertEquals(0, vouch(order, "{DateType:3,StartDate:1,EndDate:5}", 1, "12:00-15:00"));
		assertEquals(0, vouch(order, "{DateType:4}", 1, "12:00-15:00"));
		// Room count: from RoomCount rooms on.
		assertEquals(0, vouch(order, "{IsRoomCountVouch:true}", 2, "12:00-15:00"));
		assertEquals(1500, vouch(order, "{IsRoomCountVouch:true}", 3, "12:00-15:00"));
		// Arrival: a window meeting 20:00-次日6:00, including one starting the next day.
		assertEquals(0, vouch(order, "{IsArriveTimeVouch:true}", 1, "17:00-20:00"));
		assertEquals(500, vouch(order, "{IsArriveTimeVouch:true}", 1, "18:00-21:00"));
		// With both flags set, either condition is enough: here the arrival time alone, and in the
		// next line the room count alone.
		assertEquals(500, vouch(order, "{IsArriveTimeVouch:true,IsRoomCountVouch:true}", 1, "次日1:00-次日4:00"));
		assertEquals(1500, vouch(order, "{IsArriveTimeVouch:true,IsRoomCountVouch:true}", 3, "12:00-15:00"));
	}

	private static final long DAY = 86400000L;

	/** A screen date (yyyy-MM-dd) as the GMT+8 midnight the app's /Date()/ values use. */
	private static long day(String ymd) throws Exception {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		// GMT+8 makes the value match the app's "+0800" suffix, whatever the JVM's zone.
		f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		return f.parse(ymd).getTime();
	}

	/** The /Date()/ the arrival window gives for a local time, to the minute. */
	private static long minute(Object jsonDate) {
		String s = (String) jsonDate;
		// This strips "/Date(" (6 chars) and "+0800)/" (7 chars). For example,
		// "/Date(1356969600000+0800)/" gives 1356969600000 ms, which is 22616160 minutes.
		return Long.parseLong(s.substring(6, s.length() - 7)) / 60000;
	}

	@Test
	public void arrivalWindowConversion() throws Exception {
		MakeOrderActivity order = openOrder();
		String in = text(order, R.id.checkin_date);
		SimpleDateFormat local = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// The next day is taken from noon plus 24 hours, so a one-hour clock shift still lands on
		// the next calendar date.
		String next = local.format(new Date(local.parse(in + " 12:00").getTime() + DAY)).substring(0, 10);
		// Windows as the screen writes them: the offered items and the default one for a check-in today.
		String[][] cases = { { "18:00-21:00", in + " 18:00", in + " 21:00" },
				{ "05:00-8:00", in + " 05:00", in + " 08:00" }, { "21:00-23:59", in + " 21:00", in + " 23:59" },
				{ "22:00-次日1:00", in + " 22:00", next + " 01:00" }, { "次日0:00-次日3:00", next + " 00:00", next + " 03:00" },
				{ "次日1:00-次日4:00", next + " 01:00", next + " 04:00" } };
		for (String[] c : cases) {
			Map<String, Object> data = new HashMap<String, Object>();
			// The converter returns null and puts both ends into the map instead.
			assertEquals(null, order.convertArriveTime(c[0], data, null));
			assertEquals(c[0], local.parse(c[1]).getTime() / 60000, minute(data.get("ArriveTimeEarly")));
			assertEquals(c[0], local.parse(c[2]).getTime() / 60000, minute(data.get("ArriveTimeLate")));
		}
		// Every window the screen offers reaches the order's request as both times.
		int offered = arrive(order, 0).length;
		for (int i = 0; i < offered; i++) {
			arrive(order, i);
			Map<?, ?> form = AjaxBinder.collectFormData(order, order.ajax, false);
			assertTrue(text(order, R.id.arrive_time), form.containsKey("ArriveTimeEarly") && form.containsKey("ArriveTimeLate"));
		}
	}
}
