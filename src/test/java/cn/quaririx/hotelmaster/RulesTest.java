/*
 * Tests the rules the screens depend on: form collection and reply binding, search error handling,
 * and some plain helpers. The helpers cover price bands, date conversion, RC4, the Luhn check and
 * city-name lookup. The error test routes HTTP through a throwaway loopback server by pointing
 * `http.proxyPort` at it, and restores the inherited `server`'s port afterwards. Two helpers are
 * exercised directly: `toPriceRange` and `convertDate` on `SearchActivity`. The private
 * `AjaxBinder.dispatchResult` is reached by reflection.
 */
package cn.quaririx.hotelmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.quaririx.common.AjaxBinder;
import cn.quaririx.common.AjaxContext;
import cn.quaririx.common.BindAction;
import cn.quaririx.common.CommonUtils;
import cn.quaririx.common.FormField;
import cn.quaririx.common.Rc4Cipher;
import cn.quaririx.hotelmaster.ui.MakeOrderActivity;
import cn.quaririx.hotelmaster.ui.MapViewActivity;
import cn.quaririx.hotelmaster.ui.SearchActivity;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The rules the jobs rest on: form collection and binding, reply handling, RC4, Luhn, price bands and dates. */
public class RulesTest extends AppTestBase {

	@Test
	public void searchFormCollectedRawAndThroughCallbacks() throws Exception {
		final SearchActivity search = (SearchActivity) launch();
		click(search, R.id.sel_price_range);
		// Band 3 maps to 300–600, the same band `priceBandsAndDateConversion` checks.
		choose(3);
		type(search, R.id.searchCondition, "北京");
		type(search, R.id.checkin_date, "2013-01-01");
		type(search, R.id.checkoutdate, "2013-01-02");
		press(search, "搜索酒店");
		Intent map = started(search);
		assertEquals(MapViewActivity.class.getName(), map.getComponent().getClassName());
		JSONObject ctx = new JSONObject(map.getStringExtra("ctx"));
		assertEquals("北京", ctx.getString("CityName"));
		assertEquals("北京", ctx.getString("HotelName"));
		// 1356969600000 is local midnight at UTC+8 as UTC epoch milliseconds. The check-out value
		// is exactly 86400000 (one day) later.
		assertEquals("/Date(1356969600000+0800)/", ctx.getString("CheckInDate"));
		assertEquals("/Date(1357056000000+0800)/", ctx.getString("CheckOutDate"));
		assertEquals(300, ctx.getInt("LowestPrice"));
		assertEquals(600, ctx.getInt("HighestPrice"));
		// `toPriceRange` returns null and writes `LowestPrice` and `HighestPrice` instead, so no
		// `PriceRange` key reaches the context.
		assertFalse(ctx.has("PriceRange"));
		JSONArray hotels = new JSONObject(map.getStringExtra("json")).getJSONArray("HotelList");
		assertEquals(1, hotels.length());
		assertEquals("北京长街宾馆", hotels.getJSONObject(0).getString("HotelName"));
	}

	@Test
	public void searchFailuresToastAndCancelledSearchGetsNoSuccess() throws Exception {
		final SearchActivity search = (SearchActivity) launch();
		// Waits until the application attribute "ratio" is set before any search is started.
		await(() -> app().getAttribute("ratio") != null);
		final String[] reply = new String[2];
		final int[] answered = new int[1];
		// The handler waits on this latch before it answers. A count of 0 lets it answer at once;
		// the cancel case below swaps in a latch of 1 to hold the reply back.
		final CountDownLatch[] held = { new CountDownLatch(0) };
		// Port 0 lets the system pick a free loopback port, read back through `getAddress()`.
		HttpServer fake = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		fake.createContext("/", ex -> {
			try {
				held[0].await();
			} catch (InterruptedException e) {
			}
			byte[] b = reply[1].getBytes("UTF-8");
			ex.sendResponseHeaders(Integer.parseInt(reply[0]), b.length);
			ex.getResponseBody().write(b);
			ex.close();
			// Counts finished replies, so the cancel case can tell when its reply has actually
			// been sent.
			answered[0]++;
		});
		fake.start();
		System.setProperty("http.proxyPort", String.valueOf(fake.getAddress().getPort()));
		try {
			// IsError with its message; no IsError; a body that is no JSON; an HTTP error.
			String[][] cases = { { "200", "{\"code\":-1,\"IsError\":true,\"ErrorMessage\":\"该城市暂无酒店\"}", "该城市暂无酒店" },
					{ "200", "{\"code\":0}", "搜索酒店出错，请重试" }, { "200", "<html>OK</html>", "搜索酒店出错，请重试" },
					{ "502", "<html>Bad Gateway</html>", "搜索酒店出错，请重试" } };
			for (String[] c : cases) {
				reply[0] = c[0];
				reply[1] = c[1];
				ShadowToast.reset();
				press(search, "搜索酒店");
				ProgressDialog progress = search.ajax.progressDialog;
				// The dialog must be showing while the request is in flight, and closed once the
				// failure toast appears.
				assertTrue(progress.isShowing());
				await(() -> ShadowToast.shownToastCount() > 0);
				assertEquals(c[2], ShadowToast.getTextOfLatestToast());
				assertFalse(progress.isShowing());
				assertNull(shadowOf(search).getNextStartedActivity());
			}
			// A search the user cancels with its dialog gets no success, though the reply comes.
			reply[0] = "200";
			reply[1] = "{\"code\":0,\"IsError\":false,\"HotelList\":[]}";
			ShadowToast.reset();
			int before = answered[0];
			held[0] = new CountDownLatch(1);
			press(search, "搜索酒店");
			// The dialog is cancelled while the server still holds the reply, so cancellation
			// comes before any response.
			search.ajax.progressDialog.cancel();
			shadowOf(Looper.getMainLooper()).idle();
			held[0].countDown();
			await(() -> answered[0] > before);
			// Polls the main looper for 300 ms after the reply so a late success or toast callback
			// would have a chance to run and fail the asserts.
			for (long end = System.currentTimeMillis() + 300; System.currentTimeMillis() < end; Thread.sleep(10)) {
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertNull(shadowOf(search).getNextStartedActivity());
			assertEquals(0, ShadowToast.shownToastCount());
		} finally {
			// Runs even when an assertion fails, so later tests still reach the shared server.
			System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
			fake.stop(0);
		}
	}

	@Test
	public void orderScreenBindsDottedPathAndConvertsOnlyOutgoingDate() throws Exception {
		// The intent the room list's item click builds: the room with the hotel and stay added.
		JSONObject room = new JSONObject().put("HotelId", "10101").put("HotelName", "北京长街宾馆")
				.put("RoomTypeName", "豪华大床房").put("TotalPrice", 528).put("CheckInDate", "2013-01-01")
				.put("CheckOutDate", "2013-01-02")
				.put("VouchSet", new JSONObject().put("VouchMoneyType", 0).put("Descrition", "需信用卡担保"));
		Intent intent = new Intent(app(), MakeOrderActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
				.putExtra("json", room.toString());
		MakeOrderActivity order = Robolectric.buildActivity(MakeOrderActivity.class, intent).setup().get();
		// The vouch text comes from the nested `VouchSet.Descrition` value, read through a dotted
		// path.
		assertEquals("需信用卡担保", text(order, R.id.vouch_text));
		// The screen shows the date as received, while the collected form below carries it
		// converted, so only outgoing values are converted.
		assertEquals("2013-01-01", text(order, R.id.checkin_date));
		Map form = AjaxBinder.collectFormData(order, order.ajax, true);
		assertEquals("/Date(1356969600000+0800)/", form.get("CheckInDate"));
		assertEquals("/Date(1357056000000+0800)/", form.get("CheckOutDate"));
		// `RoomCount` is "1" although the room JSON holds no such key.
		assertEquals("1", form.get("RoomCount"));
		// A RadioGroup bound to a value checks the button tagged with it, so the form then sends that choice.
		RadioGroup group = new RadioGroup(order);
		for (String tag : new String[] { "0", "1" }) {
			RadioButton button = new RadioButton(order);
			button.setTag(tag);
			group.addView(button);
		}
		((ViewGroup) order.findViewById(android.R.id.content)).addView(group);
		BindAction bind = new BindAction();
		bind.view = group;
		bind.valuePath = "Choice";
		FormField field = new FormField();
		field.view = group;
		field.key = "Choice";
		order.ajax.actionBindings.add(bind);
		order.ajax.fieldBindings.add(field);
		// `dispatchResult` is private, so it is looked up with its exact parameter types and
		// opened with `setAccessible`.
		Method rebind = AjaxBinder.class.getDeclaredMethod("dispatchResult", Activity.class, AjaxContext.class,
				Object.class, Object.class, Map.class);
		rebind.setAccessible(true);
		// Passes "." as the path and a JSON object whose `Choice` is "1"; a static method needs no
		// receiver, hence the leading null.
		rebind.invoke(null, order, order.ajax, ".", new JSONObject().put("Choice", "1"), null);
		assertEquals("1", AjaxBinder.collectFormData(order, order.ajax, true).get("Choice"));
	}

	@Test
	public void priceBandsAndDateConversion() throws Exception {
		SearchActivity search = (SearchActivity) launch();
		View price = search.findViewById(R.id.price_range);
		// Each row is {tag, expected LowestPrice, expected HighestPrice}. A null expects the key
		// to be absent, since a missing key's `get` returns null; tag 0 sets no bound at all.
		Integer[][] bands = { { 0, null, null }, { 1, null, 150 }, { 2, 150, 300 }, { 3, 300, 600 }, { 4, 600, null } };
		for (Integer[] band : bands) {
			price.setTag(band[0]);
			Map<String, Object> params = new HashMap<String, Object>();
			// The helper returns null so the field's own key is not sent; its result lives only in
			// `params`.
			assertNull(search.toPriceRange("", params, price));
			assertEquals(band[1], params.get("LowestPrice"));
			assertEquals(band[2], params.get("HighestPrice"));
		}
		assertEquals("/Date(1356969600000+0800)/", search.convertDate("2013-01-01", null, null));
		// Only the yyyy-MM-dd form converts; other layouts give null.
		assertNull(search.convertDate("01/01/2013", null, null));
	}

	@Test
	public void rc4MatchesPublishedVectorsAndTheJdk() throws Exception {
		assertEquals("bbf316e8d940af0ad3", Rc4Cipher.encryptHex("Key", "Plaintext"));
		assertEquals("1021bf0420", Rc4Cipher.encryptHex("Wiki", "pedia"));
		assertEquals("4543cb48deea40ac797757fb1333", Rc4Cipher.encryptHex("Secret", "Attack at dawn"));
		// Key and text bytes above 0x7f (UTF-8 Chinese), checked against the JDK's own RC4.
		String key = "酒店管家", text = "{\"HolderName\":\"张三\"}";
		// The JDK's "ARCFOUR" cipher serves as a second RC4 so multi-byte UTF-8 keys and text are
		// checked too; `HexFormat` gives lowercase hex, as the expected strings above use.
		Cipher jdk = Cipher.getInstance("ARCFOUR");
		jdk.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "ARCFOUR"));
		assertEquals(HexFormat.of().formatHex(jdk.doFinal(text.getBytes("UTF-8"))), Rc4Cipher.encryptHex(key, text));
	}

	@Test
	public void luhnCheck() {
		assertTrue(CommonUtils.isLuhnValid("4111111111111111"));
		assertTrue(CommonUtils.isLuhnValid("79927398713"));
		assertFalse(CommonUtils.isLuhnValid("4111111111111112"));
		// Separators and letters make the number invalid rather than being skipped.
		assertFalse(CommonUtils.isLuhnValid("4111-1111-1111-1111"));
		assertFalse(CommonUtils.isLuhnValid("411111111111111a"));
		// All zeros gives a Luhn sum of 0, which passes the arithmetic, yet the method still
		// rejects it.
		assertFalse(CommonUtils.isLuhnValid("0000000000000000"));
		assertFalse(CommonUtils.isLuhnValid(""));
	}

	@Test
	public void cityNameFromLocatedPinyin() throws Exception {
		Activity search = launch();
		// Mixed-case pinyin "BeiJing" still finds the city; an unknown name, an empty string and
		// null each return null.
		assertEquals("北京", CommonUtils.cityNameFromPinyin(search, "BeiJing"));
		assertNull(CommonUtils.cityNameFromPinyin(search, "atlantis"));
		assertNull(CommonUtils.cityNameFromPinyin(search, ""));
		assertNull(CommonUtils.cityNameFromPinyin(search, null));
	}
}
