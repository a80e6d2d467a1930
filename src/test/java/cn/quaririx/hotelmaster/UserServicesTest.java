/*
 * Exercises the user centre through Robolectric against the HTTP server that the app's ajax URLs
 * lead to. Orders are placed directly with post; the list, detail and comment screens are then
 * walked, and the server's log or replies are matched. Sharing logs in with an account registered
 * in the test, picks a contact from Phones, checks the SMS sent and drives the Weibo OAuth
 * callback by hand. The update check runs first against the usual server, then against a slow
 * local HttpServer reached through http.proxyPort. orderStatesAndPricePerRoom bypasses the server
 * and feeds order JSON to the screens through their json extra.
 */
package cn.quaririx.hotelmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.telephony.SmsManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;

import cn.quaririx.hotelmaster.ui.OrderDetailActivity;
import cn.quaririx.hotelmaster.ui.OrderListActivity;
import cn.quaririx.hotelmaster.ui.SearchActivity;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The user centre's services: orders, comments, feedback, sharing, update check and about. */
public class UserServicesTest extends AppTestBase {

	/**
	 * Consecutive GMT+8 midnights, a Monday and the Tuesday after, 86400000 ms apart, in the
	 * /Date(milliseconds+offset)/ form the order JSON carries.
	 */
	static final String MONDAY = "/Date(1893945600000+0800)/", TUESDAY = "/Date(1894032000000+0800)/";

	/** A contacts provider with one phone, as the system's contact picker hands back. */
	public static class Phones extends ContentProvider {
		public boolean onCreate() { return true; }
		/**
		 * Ignores the URI and every selection argument: any query returns the same single row, id
		 * 1 and number 13900000001, under the columns _id and number.
		 */
		public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			MatrixCursor c = new MatrixCursor(new String[] { "_id", "number" });
			c.addRow(new Object[] { 1, "13900000001" });
			return c;
		}
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues v) { return null; }
		public int delete(Uri uri, String s, String[] a) { return 0; }
		public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	static View row(Activity activity, int position) {
		// Both the order list and the to-comment list keep their rows in a ListView with id
		// order_list.
		return row((ListView) activity.findViewById(R.id.order_list), position);
	}

	/** Test setup: a request to the stand-in as the app sends it (plain JSON params). */
	static JSONObject post(String path, JSONObject params) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(app().getAjaxUrl(path)).openConnection();
		c.setDoOutput(true);
		// The body is one form field, params, holding URL-encoded JSON; setDoOutput makes the
		// request a POST.
		c.getOutputStream().write(("params=" + URLEncoder.encode(params.toString(), "UTF-8")).getBytes("UTF-8"));
		// There is no status check: HttpURLConnection's getInputStream throws IOException on a 4xx
		// or 5xx reply, so a refused request fails the test.
		return new JSONObject(new String(c.getInputStream().readAllBytes(), "UTF-8"));
	}

	/** An order of two rooms for one Monday night, made for this device as MakeOrderActivity submits it. */
	static String order() throws Exception {
		JSONObject o = new JSONObject().put("HotelId", "10102").put("RoomTypeId", "1").put("RatePlanID", 21)
				.put("GuestType", "All").put("ConnectorName", "张三").put("GuestNames", new JSONArray().put("张三").put("李四"))
				.put("RoomCount", 2).put("CheckInDate", MONDAY).put("CheckOutDate", TUESDAY).put("VouchMoney", 0);
		// OrderNo arrives as a number and "" + turns it into the string form that the comment test
		// compares with each row's orderNo.
		return "" + post("myindex.php?method=GeneratHotelOrder&imei=" + app().getAttribute("DeviceID")
				+ "&client_agent=2&channelid=2999&softver=1.0&sysver=15", o).getLong("OrderNo");
	}

	@Test
	public void orderListAndDetail() throws Exception {
		Activity center = userCenter(launch());
		// The order is placed before the list opens, so the list's first row is expected to be
		// this order.
		order();
		click(center, R.id.order_list);
		Activity list = after(center);
		View row = row(list, 0);
		assertEquals("北京东湖快捷酒店", text(row, R.id.hotel_name));
		assertEquals("新单", text(row, R.id.order_state));
		assertEquals("2030-01-07", text(row, R.id.checkin_date));
		assertEquals("2030-01-08", text(row, R.id.checkout_date));
		((ListView) list.findViewById(R.id.order_list)).performItemClick(row, 0, 0);
		Activity detail = next(list);
		assertEquals("新单", text(detail, R.id.detail_state));
		assertEquals("2030-01-07", text(detail, R.id.detail_ArriveDate));
		assertEquals("128", text(detail, R.id.price_per_room));
	}

	@Test
	public void commentStayedHotel() throws Exception {
		Activity center = userCenter(launch());
		String orderNo = order();
		click(center, R.id.toscore_hotel);
		Activity list = after(center);
		View row = row(list, 0);
		assertEquals("北京东湖快捷酒店", text(row, R.id.hotel_name));
		// The comment button inside the row, not the row itself, opens the comment screen.
		row.findViewById(R.id.comment_btn).performClick();
		Activity comment = next(list);
		type(comment, R.id.comment_content, "房间安静，早餐一般");
		((RadioButton) comment.findViewById(R.id.comment_score_middle)).setChecked(true);
		press(comment, "提交评价");
		await(() -> comment.isFinishing());
		// (?s) lets .* cross log lines, [^\n]* keeps the match inside the PublishHotelComment
		// line, and [,}] keeps a value such as 10 from passing for 1.
		assertTrue(serverLog().matches("(?s).*PublishHotelComment 200 \\{[^\\n]*\"RecommendType\":1[,}].*"));
		click(center, R.id.toscore_hotel);
		Activity again = after(center);
		ListView rows = (ListView) again.findViewById(R.id.order_list);
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			// Each row's tag is its order JSON, and no orderNo may equal the order just commented.
			assertFalse(((JSONObject) row(again, i).getTag()).getString("orderNo").equals(orderNo));
		}
		JSONArray comments = post("myindex.php?method=GetHotelComments",
				new JSONObject().put("HotelId", "10102").put("PageIndex", 0).put("PageSize", 10)).getJSONArray("Comments");
		assertEquals("房间安静，早餐一般", comments.getJSONObject(0).getString("Content"));
	}

	@Test
	public void feedback() throws Exception {
		Activity center = userCenter(launch());
		click(center, R.id.feedback_btn);
		Activity feedback = next(center);
		type(feedback, R.id.feedback_content, "希望增加夜间房");
		type(feedback, R.id.user_contact, "13900000002");
		press(feedback, "提交");
		await(() -> feedback.isFinishing());
		// The feedback POST must be answered 200, with the typed content in its logged body and a
		// reply that starts with code 0 on the same line.
		assertTrue(serverLog().matches("(?s).*POST /hotel/feedback.php 200 \\{[^\\n]*\"content\":\"希望增加夜间房\""
				+ "[^\\n]*-> \\{\"code\":0.*"));
	}

	@Test
	public void shareBySmsAndWeibo() throws Exception {
		// Setup: an activated account of our own, logged in from the search screen's login button.
		Activity search = launch();
		post("register.php", new JSONObject().put("user", "13900000003").put("password", "1234").put("imei", "x"));
		activate("13900000003");
		click(search, R.id.left_btn);
		Activity login = next(search);
		type(login, R.id.phone_number, "13900000003");
		type(login, R.id.password, "1234");
		click(login, R.id.login_btn);
		await(() -> login.isFinishing());
		Activity center = userCenter(search);
		assertTrue(visible(center, R.id.return_cash_container));
		press(center, "分享得返现");
		Activity share = next(center);

		press(share, "短信分享");
		Activity sms = next(share);
		Robolectric.buildContentProvider(Phones.class).create("contacts");
		press(sms, "联系人");
		// Robolectric runs no picker: the intent is taken from the queue and its result is
		// delivered by hand with receiveResult.
		Intent pick = shadowOf(sms).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(sms).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://contacts/phones/1")));
		assertEquals("13900000001", text(sms, R.id.phone_number));
		type(sms, R.id.share_content, "一起用HotelMaster订酒店");
		press(sms, "发送");
		// ShadowSmsManager records the last sendTextMessage call, so the destination and text can
		// be read back.
		assertEquals("13900000001", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("一起用HotelMaster订酒店", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
		assertEquals("短信发送成功", toast());

		// Logged in with our account, not Sina: the share signs in to Sina first.
		press(share, "新浪微博分享");
		Intent auth = started(share);
		Activity weiboLogin = next(share);
		WebView web = (WebView) weiboLogin.findViewById(R.id.weibo_view);
		String page = shadowOf(web).getLastLoadedUrl();
		assertTrue(page, page.endsWith("&oauth_callback=hotelmaster://quaririx"));
		// The greedy .* takes the value after the last oauth_token= up to the next &; for example,
		// ?oauth_token=t7&oauth_callback=x gives t7.
		String token = page.replaceAll(".*oauth_token=([^&]*).*", "$1");
		// The callback URL is passed to the WebViewClient as a redirect would be; true means the
		// client handles it instead of the WebView loading it.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
				"hotelmaster://quaririx?oauth_token=" + token + "&oauth_verifier=v1"));
		await(() -> weiboLogin.isFinishing());
		// The login screen's result is delivered to the share screen by hand, and the share screen
		// then opens the Weibo screen.
		shadowOf(share).receiveResult(auth, shadowOf(weiboLogin).getResultCode(), shadowOf(weiboLogin).getResultIntent());
		Activity weibo = next(share);
		press(weibo, "发送");
		await(() -> "发送成功".equals(toast()));
		assertTrue(serverLog().matches("(?s).*POST /hotel/weibo_publish.php 200 [^\\n]*推荐给大家[^\\n]*-> \\{\"code\":0.*"));
		// Now signed in with Sina: the share screen opens at once.
		press(share, "新浪微博分享");
		assertEquals(weibo.getClass(), next(share).getClass());
	}

	@Test
	public void updateCheckByHand() throws Exception {
		Activity center = userCenter(launch());
		SearchActivity.updateInProgress = false;
		// External storage is reported mounted because the download's file path lies under it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		press(center, "检查新版本");
		await(() -> "没有最新版本".equals(toast()));

		// Lowering the installed versionName to 0.9 makes the server's version count as newer, so
		// the second check offers an update.
		shadowOf(center.getPackageManager()).getInternalMutablePackageInfo(center.getPackageName()).versionName = "0.9";
		press(center, "检查新版本");
		await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		assertEquals("新版本：修正若干问题，优化地图搜索。", message());
		ok();
		Dialog progress = ShadowDialog.getLatestDialog();
		await(() -> !progress.isShowing());
		// The log shows all 4096 bytes served; afterwards no file remains at that path, no
		// activity has started and the static flag is clear again.
		assertTrue(serverLog().contains("GET /hotel/download/HotelMaster.apk 200 4096 bytes"));
		assertFalse(new File(Environment.getExternalStorageDirectory(), center.getPackageName() + "/HotelMaster.apk").exists());
		assertNull(shadowOf(center).getNextStartedActivity());
		assertFalse(SearchActivity.updateInProgress);

		// A slow download, under 1 % after half a second, goes on without a failure.
		final boolean[] served = new boolean[1];
		HttpServer slow = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		slow.createContext("/", ex -> {
			byte[] b = ("{\"code\":0,\"updateType\":2,\"size\":100000,\"updateInfo\":\"\",\"updateUrl\":\""
					+ app().getAjaxUrl("download/HotelMaster.apk") + "\"}").getBytes("UTF-8");
			boolean apk = ex.getRequestURI().getPath().endsWith(".apk");
			// Length 0 makes HttpServer send the apk chunked, with no length known in advance,
			// while the JSON gets its exact length.
			ex.sendResponseHeaders(200, apk ? 0 : b.length);
			// 100 bytes of 100000 is 0.1 %, followed by a 600 ms pause before 100 more, so
			// progress stays under 1 % for over half a second.
			ex.getResponseBody().write(apk ? new byte[100] : b);
			ex.getResponseBody().flush();
			if (apk) {
				try {
					Thread.sleep(600);
				} catch (InterruptedException e) {
				}
				ex.getResponseBody().write(new byte[100]);
			}
			ex.close();
			// Set only after the apk reply is closed; a JSON request sets it to false.
			served[0] = apk;
		});
		slow.start();
		// The app's HTTP requests follow this proxy port, so until finally restores the port of
		// server, both the update query and the download reach the handler above.
		System.setProperty("http.proxyPort", String.valueOf(slow.getAddress().getPort()));
		try {
			toast();
			press(center, "检查新版本");
			File apk = new File(Environment.getExternalStorageDirectory(), center.getPackageName() + "/HotelMaster.apk");
			await(() -> served[0] && !apk.exists());
			// No toast appears, so the slow download is not reported as a failure.
			assertNull(toast());
		} finally {
			System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
			slow.stop(0);
		}
	}

	@Test
	public void about() throws Exception {
		Activity center = userCenter(launch());
		press(center, "关于");
		assertEquals("版本：1.0", text(next(center), R.id.about_version));
	}

	/** State codes → texts on the list and the detail (two-letter codes, unknown blank); price per room. */
	@Test
	public void orderStatesAndPricePerRoom() throws Exception {
		// The list is built from a json extra of the form {list:[...]} without the server, and
		// rows keep the array's order.
		JSONArray orders = new JSONArray();
		for (String state : new String[] { "B0", "B", "Q" }) {
			orders.put(new JSONObject().put("state", state).put("HotelName", "h").put("ArriveDate", MONDAY)
					.put("LeaveDate", "2030-01-08"));
		}
		Activity list = Robolectric.buildActivity(OrderListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				OrderListActivity.class).putExtra("json", new JSONObject().put("list", orders).toString())).setup().get();
		// B0, B and Q give 预定成功, NO SHOW and an empty text; a LeaveDate already in plain day form
		// is shown as given.
		assertEquals("预定成功", text(row(list, 0), R.id.order_state));
		assertEquals("NO SHOW", text(row(list, 1), R.id.order_state));
		assertEquals("", text(row(list, 2), R.id.order_state));
		assertEquals("2030-01-08", text(row(list, 2), R.id.checkout_date));
		// Each row holds the state, RoomCount, TotalPrice, expected state text and expected price
		// per room: 900 over 3 rooms gives 300, 388 over 1 gives 388, and 0 rooms gives an empty
		// price.
		String[][] cases = { { "E", "3", "900", "取消", "300" }, { "Q", "1", "388", "", "388" }, { "F", "0", "388", "已入住", "" } };
		for (String[] c : cases) {
			JSONObject o = new JSONObject().put("HotelName", "h").put("state", c[0]).put("ArriveDate", MONDAY).put("LeaveDate", TUESDAY)
					.put("RoomCount", Integer.parseInt(c[1])).put("TotalPrice", Integer.parseInt(c[2]));
			Activity detail = Robolectric.buildActivity(OrderDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
					OrderDetailActivity.class).putExtra("json", o.toString())).setup().get();
			assertEquals(c[3], text(detail, R.id.detail_state));
			assertEquals(c[4], text(detail, R.id.price_per_room));
		}
	}
}
