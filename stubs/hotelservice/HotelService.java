/*
 * Stand-in for the app's hotel booking backend at http://www.hotel-service.example/hotel/ (the 18 calls the
 * app makes: search, hotel detail and comments, orders, accounts, Weibo sign-in, update check, cash-back ratio).
 * Written from the app's callers. Hotels come from hotels.json; users, orders, comments, feedback and posts live
 * in memory; the SMS it would send is printed to stdout. The app's JVM reaches it as its HTTP proxy
 * (http.proxyHost=127.0.0.1, http.proxyPort=<port>). Run: java hotelservice.HotelService [port]
 */
package hotelservice;

import cn.quaririx.common.Rc4Cipher;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves every request on one handler, keeping all state in memory for the process's lifetime.
 * Hotels are the parsed JSON and are edited in place: availability drops and comments are
 * appended. Users, orders, feedback, Weibo posts and tokens sit in the collections below. handle
 * is synchronized, so requests run one at a time over this shared state.
 */
public class HotelService implements HttpHandler {

	/** The app's RC4 key (BaseActivity.encryptionKey). */
	static final String KEY = "ENCRYPTION_KEY_PLACEHOLDER";
	/**
	 * Milliseconds in one day; day arithmetic below assumes every day has exactly this length.
	 */
	static final long DAY = 86400000L;
	/**
	 * A fixed offset with no daylight saving, so adding DAY always lands on the next local
	 * midnight.
	 */
	static final TimeZone CN = TimeZone.getTimeZone("GMT+8");

	/**
	 * One account, keyed by phone in users. token holds the current activation link token, and a
	 * resend replaces it.
	 */
	static class User {
		String phone, password, imei, uid, token;
		boolean activated;
		int balance;
	}

	final JSONObject data;
	final JSONArray hotels;
	/**
	 * Keyed by phone number, which register checks for duplicates.
	 */
	final Map<String, User> users = new HashMap<String, User>();
	/**
	 * In creation order; orderList walks it backwards to give newest first.
	 */
	final List<JSONObject> orders = new ArrayList<JSONObject>();
	final List<JSONObject> feedback = new ArrayList<JSONObject>();
	final List<JSONObject> posts = new ArrayList<JSONObject>();
	/**
	 * Weibo request token to secret; weiboLogin removes an entry when it is used, so each request
	 * token works at most once.
	 */
	final Map<String, String> requestTokens = new HashMap<String, String>();
	/**
	 * Weibo access token to secret; entries are never removed, so an access token stays valid
	 * until restart.
	 */
	final Map<String, String> accessTokens = new HashMap<String, String>();
	final SecureRandom random = new SecureRandom();
	/**
	 * Incremented once per successful order, so order numbers are unique within one run.
	 */
	long nextOrderNo = 20130001;
	/**
	 * Shared by phone registration and Weibo sign-in, so a phone uid and a Weibo uid never share a
	 * number.
	 */
	int nextUid = 1;

	/**
	 * Loads hotels.json once. Each stored comment's yyyy-MM-dd "date" is rewritten into the
	 * CommentDateTime form that comments() returns, so later reads need no conversion.
	 */
	HotelService() throws IOException, JSONException {
		data = new JSONObject(new String(resource("hotels.json"), "UTF-8"));
		hotels = data.getJSONArray("hotels");
		for (int i = 0; i < hotels.length(); i++) {
			JSONArray cs = hotels.getJSONObject(i).getJSONArray("comments");
			for (int j = 0; j < cs.length(); j++) {
				JSONObject c = cs.getJSONObject(j);
				c.put("CommentDateTime", jsonDate(day(c.getString("date"))));
			}
		}
	}

	/**
	 * Binds to the loopback address only, so only local processes reach it. A backlog of 0 leaves
	 * the queue length to the system default.
	 */
	public static HttpServer start(int port) throws IOException, JSONException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", new HotelService());
		server.start();
		return server;
	}

	public static void main(String[] args) throws Exception {
		HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("hotel service listening on " + server.getAddress()
				+ " (use it as the HTTP proxy for www.hotel-service.example)");
	}

	/**
	 * Reads a classpath resource under /hotelservice/, returning null when it is absent; handle
	 * turns that null into a 404.
	 */
	static byte[] resource(String name) throws IOException {
		InputStream in = HotelService.class.getResourceAsStream("/hotelservice/" + name);
		if (in == null) return null;
		try {
			return in.readAllBytes();
		} finally {
			in.close();
		}
	}

	/**
	 * The last path segment picks the endpoint, and the Host header rebuilds the base URL for
	 * links in replies. Query and form body are merged, and body values overwrite query values of
	 * the same name.
	 */
	public synchronized void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String name = path.substring(path.lastIndexOf('/') + 1);
		String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/hotel/";
		Map<String, String> q = form(ex.getRequestURI().getRawQuery());
		q.putAll(form(new String(ex.getRequestBody().readAllBytes(), "UTF-8")));
		String method = q.get("method");
		int status = 200;
		String type = "application/json; charset=utf-8";
		byte[] body;
		String log;
		try {
			// Images come from resources; a missing file leaves body null and gives a 404 with no
			// body.
			if (path.startsWith("/hotel/img/")) {
				body = resource("img/" + name);
				type = "image/png";
				log = body == null ? "not found" : body.length + " bytes";
			} else if (path.equals("/hotel/download/HotelMaster.apk")) {
				body = new byte[data.getJSONObject("version").getInt("size")];
				byte[] text = "not a signed package ".getBytes("UTF-8");
				for (int i = 0; i < body.length; i++) body[i] = text[i % text.length];
				type = "application/vnd.android.package-archive";
				log = body.length + " bytes";
			} else if (path.equals("/hotel/activate")) {
				User u = users.get(q.get("phone"));
				boolean ok = u != null && u.token != null && u.token.equals(q.get("token"));
				if (ok) u.activated = true;
				body = ("<html><body>" + (ok ? "帐号已激活，请返回客户端登录" : "激活链接无效") + "</body></html>").getBytes("UTF-8");
				type = "text/html; charset=utf-8";
				log = ok ? "activated" : "invalid link";
			} else {
				// Any other path goes through call(); a null from call means no endpoint matched,
				// giving 404 with an error JSON.
				JSONObject p = params(q.get("params"));
				JSONObject r = call(name, method, p, q, base);
				if (r == null) {
					status = 404;
					r = reply(-1).put("IsError", true).put("ErrorMessage", "未知请求");
				}
				body = r.toString().getBytes("UTF-8");
				log = p + " -> " + r;
			}
		} catch (Exception e) {
			e.printStackTrace();
			body = ("{\"code\":-1,\"IsError\":true,\"ErrorMessage\":\"" + e.getClass().getSimpleName() + "\"}").getBytes("UTF-8");
			log = e.toString();
		}
		if (body == null) status = 404;
		System.out.println(ex.getRequestMethod() + " " + path + (method != null ? "?method=" + method : "") + " " + status + " " + log);
		ex.getResponseHeaders().set("Content-Type", type);
		// A length of -1 tells the server there is no response body.
		ex.sendResponseHeaders(status, body == null ? -1 : body.length);
		if (body != null) ex.getResponseBody().write(body);
		ex.close();
	}

	/**
	 * Splits an x-www-form-urlencoded string. A pair with no '=' or an empty name is skipped, and
	 * a repeated name keeps its last value.
	 */
	static Map<String, String> form(String s) throws IOException {
		Map<String, String> m = new HashMap<String, String>();
		if (s == null || s.length() == 0) return m;
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) m.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return m;
	}

	/** Plain JSON, or the lowercase hex of RC4 with the app's key (BaseActivity.buildParams). */
	static JSONObject params(String s) throws Exception {
		if (s == null) return new JSONObject();
		s = s.trim();
		if (!s.startsWith("{")) {
			byte[] b = new byte[s.length() / 2];
			for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
			Rc4Cipher c = new Rc4Cipher();
			c.setKey(KEY.getBytes("UTF-8"));
			s = new String(c.crypt(b), "UTF-8");
		}
		return new JSONObject(s);
	}

	/**
	 * Success shape shared by all JSON replies; error paths overwrite IsError and ErrorMessage on
	 * top of it.
	 */
	static JSONObject reply(int code) throws JSONException {
		return new JSONObject().put("code", code).put("IsError", false).put("ErrorMessage", "");
	}

	/**
	 * Dispatches on the file name and, for shared files like account.php, on the method form
	 * field. Returns null when nothing matches.
	 */
	JSONObject call(String name, String method, JSONObject p, Map<String, String> q, String base) throws Exception {
		if (name.equals("update.php")) return update(p, base);
		if (name.equals("getRatio.php")) return reply(0).put("ratio", data.getDouble("ratio"));
		if (name.equals("login.php")) return login(p);
		if (name.equals("register.php")) return register(p, base);
		if (name.equals("account.php") && "getToken".equals(method)) return getToken(p, base);
		if (name.equals("account.php") && "FindPwd".equals(method)) return findPwd(p);
		if (name.equals("account.php") && "ModifyPwd".equals(method)) return modifyPwd(p);
		if (name.equals("weibo.php")) return weiboToken(p);
		if (name.equals("weibo_login.php")) return weiboLogin(p);
		if (name.equals("weibo_publish.php")) return weiboPublish(p);
		if (name.equals("feedback.php")) {
			// Stores the request's params object itself, stamped with the server time.
			feedback.add(p.put("time", System.currentTimeMillis()));
			return reply(0);
		}
		if (name.equals("order.php") && "GetOrderList".equals(method)) return orderList(p.optString("imei"), false);
		if (name.equals("order.php") && "GetUncommentList".equals(method)) return orderList(p.optString("imei"), true);
		if (name.equals("myindex.php") && "GetHotelList".equals(method)) return hotelList(p, base);
		if (name.equals("myindex.php") && "GetHotelDetail".equals(method)) return hotelDetail(p, base);
		if (name.equals("myindex.php") && "GetHotelComments".equals(method)) return comments(p);
		if (name.equals("myindex.php") && "PublishHotelComment".equals(method)) return publishComment(p);
		if (name.equals("myindex.php") && "GeneratHotelOrder".equals(method)) return makeOrder(p, q);
		return null;
	}

	// ---- update, accounts ----

	JSONObject update(JSONObject p, String base) throws JSONException {
		JSONObject v = data.getJSONObject("version");
		if (compareVersions(p.optString("softver", "0"), v.getString("latest")) >= 0) return reply(0).put("updateType", 0);
		return reply(0).put("updateType", 1).put("size", v.getInt("size"))
				.put("updateUrl", base + "download/HotelMaster.apk").put("updateInfo", v.getString("info"));
	}

	/**
	 * Compares dot-separated parts numerically, and a missing part counts as 0. Each non-digit
	 * becomes '0', so "1.2b" reads as 1 and 120. Example: "1.10" against "1.9" gives 10 - 9 = 1,
	 * and "1.2" against "1.2.0" gives 0.
	 */
	static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = (i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0)
					- (i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0);
			if (d != 0) return d;
		}
		return 0;
	}

	/**
	 * Eleven digits starting with 1. publishComment relies on this length when it masks digits 4
	 * to 7.
	 */
	static boolean validPhone(String phone) {
		return phone.matches("1\\d{10}");
	}

	/**
	 * Masking the sign bit keeps the hex free of a minus sign; the length varies because leading
	 * zeros are not printed.
	 */
	String randomHex() {
		return Long.toHexString(random.nextLong() & Long.MAX_VALUE);
	}

	/**
	 * Only prints to stdout; nothing is sent.
	 */
	void sendSms(String phone, String text) {
		System.out.println("[SMS to " + phone + "] " + text);
	}

	/**
	 * Issues a fresh token each call, so a link from an earlier SMS stops working.
	 */
	void sendActivation(User u, String base) {
		u.token = randomHex();
		sendSms(u.phone, "欢迎注册，请点击链接激活帐号：" + base + "activate?phone=" + u.phone + "&token=" + u.token);
	}

	/** The account fields login.php and weibo_login.php answer with. */
	JSONObject account(String uid, String imei, int balance) throws JSONException {
		int count = 0, uncommented = 0;
		for (JSONObject o : orders) {
			if (o.getString("imei").equals(imei) || o.getString("uid").equals(uid)) {
				count++;
				if (!o.getBoolean("commented")) uncommented++;
			}
		}
		return reply(0).put("uid", uid).put("balance", balance).put("uncom_num", uncommented)
				.put("order_num", count).put("ratio", data.getDouble("ratio"));
	}

	/**
	 * The order of checks fixes the code returned: -3 bad phone format, -2 unknown user, -6 wrong
	 * password, -8 not yet activated. Only then does it return the account summary.
	 */
	JSONObject login(JSONObject p) throws JSONException {
		String phone = p.optString("user");
		User u = users.get(phone);
		if (!validPhone(phone)) return reply(-3);
		if (u == null) return reply(-2);
		if (!u.password.equals(p.optString("password"))) return reply(-6);
		if (!u.activated) return reply(-8);
		return account(u.uid, p.optString("imei"), u.balance);
	}

	/**
	 * Codes: -3 bad phone, -1 password shorter than 4, -4 phone taken. New users start inactive
	 * with balance 0 until the SMS link is opened.
	 */
	JSONObject register(JSONObject p, String base) throws JSONException {
		String phone = p.optString("user");
		if (!validPhone(phone)) return reply(-3);
		if (p.optString("password").length() < 4) return reply(-1);
		if (users.containsKey(phone)) return reply(-4);
		User u = new User();
		u.phone = phone;
		u.password = p.getString("password");
		u.imei = p.optString("imei");
		u.uid = String.valueOf(nextUid++);
		users.put(phone, u);
		sendActivation(u, base);
		return reply(0);
	}

	/**
	 * Resends the activation SMS only for an inactive account asked from the imei it registered
	 * with. It returns -11 when already active and -13 on an imei mismatch.
	 */
	JSONObject getToken(JSONObject p, String base) throws JSONException {
		String phone = p.optString("user");
		User u = users.get(phone);
		if (!validPhone(phone)) return reply(-3);
		if (u == null) return reply(-2);
		if (u.activated) return reply(-11);
		if (!u.imei.equals(p.optString("imei"))) return reply(-13);
		sendActivation(u, base);
		return reply(0);
	}

	/**
	 * Checks the same -3 then -2 order as login before texting the stored password.
	 */
	JSONObject findPwd(JSONObject p) throws JSONException {
		String phone = p.optString("user");
		User u = users.get(phone);
		if (!validPhone(phone)) return reply(-3);
		if (u == null) return reply(-2);
		sendSms(phone, "您的登录密码是：" + u.password);
		return reply(0);
	}

	/**
	 * Needs no phone format check, only an existing user and the right old password. The new
	 * password is held to the same minimum of 4 as register.
	 */
	JSONObject modifyPwd(JSONObject p) throws JSONException {
		User u = users.get(p.optString("user"));
		if (u == null) return reply(-2);
		if (!u.password.equals(p.optString("oldpassword"))) return reply(-6);
		if (p.optString("newpassword").length() < 4) return reply(-1);
		u.password = p.getString("newpassword");
		return reply(0);
	}

	// ---- weibo (OAuth 1 style; the provider's sign-in page is not rebuilt) ----

	JSONObject weiboToken(JSONObject p) throws JSONException {
		String token = randomHex(), secret = randomHex();
		requestTokens.put(token, secret);
		return reply(0).put("oauth_token", token).put("oauth_token_secret", secret);
	}

	JSONObject weiboLogin(JSONObject p) throws JSONException {
		// remove() runs before the secret check, so even a failed attempt burns the request token.
		String secret = requestTokens.remove(p.optString("oauth_token"));
		if (secret == null || !secret.equals(p.optString("oauth_token_secret"))) return reply(-1);
		// from == 1 gives a "qq_" uid, any other value "sina_"; the new uid counts no orders
		// unless they match the imei.
		String uid = (p.optInt("from") == 1 ? "qq_" : "sina_") + nextUid++;
		String access = randomHex(), accessSecret = randomHex();
		accessTokens.put(access, accessSecret);
		return account(uid, p.optString("imei"), 0).put("access_token", access).put("access_token_secret", accessSecret);
	}

	/**
	 * Only a known access token with its matching secret is accepted; the whole params object is
	 * then stored as the post.
	 */
	JSONObject weiboPublish(JSONObject p) throws JSONException {
		String secret = accessTokens.get(p.optString("access_token"));
		if (secret == null || !secret.equals(p.optString("access_token_secret"))) return reply(-1);
		posts.add(p);
		return reply(0);
	}

	// ---- hotels ----

	static String jsonDate(long ms) {
		return "/Date(" + ms + "+0800)/";
	}

	/**
	 * Reads only the milliseconds between "/Date(" and the first '+', so "/Date(1000+0800)/" gives
	 * 1000. Null or any other form gives the fallback, and a value lacking '+' throws.
	 */
	static long parseDate(String s, long otherwise) {
		if (s == null || !s.startsWith("/Date(")) return otherwise;
		return Long.parseLong(s.substring(6, s.indexOf('+')));
	}

	/**
	 * Midnight at GMT+8 of a yyyy-MM-dd string; an unparsable string throws
	 * IllegalArgumentException.
	 */
	static long day(String ymd) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		f.setTimeZone(CN);
		try {
			return f.parse(ymd).getTime();
		} catch (java.text.ParseException e) {
			throw new IllegalArgumentException(ymd);
		}
	}

	/**
	 * Midnight today at GMT+8, in epoch ms. Example: at 20:00 UTC on day 1, now + 8h is 04:00 of
	 * day 2, and the remainder 4h gives 16:00 UTC on day 1, which is local midnight.
	 */
	static long today() {
		long now = System.currentTimeMillis();
		return now - (now + CN.getRawOffset()) % DAY;
	}

	/**
	 * Haversine distance in metres on a sphere of radius 6371 km.
	 */
	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/**
	 * A hotel with no rooms gives Integer.MAX_VALUE, which fails any HighestPrice filter that is
	 * set.
	 */
	static int lowestPrice(JSONObject h) throws JSONException {
		JSONArray rooms = h.getJSONArray("rooms");
		int low = Integer.MAX_VALUE;
		for (int i = 0; i < rooms.length(); i++) low = Math.min(low, rooms.getJSONObject(i).getInt("price"));
		return low;
	}

	/**
	 * Leaves absolute URLs as they are and prefixes relative resource paths with the request's
	 * base.
	 */
	static String url(String base, String u) {
		return u.startsWith("http") ? u : base + u;
	}

	/**
	 * Linear search by id; null when absent, which callers turn into an error reply.
	 */
	JSONObject hotel(String id) throws JSONException {
		for (int i = 0; i < hotels.length(); i++) {
			if (hotels.getJSONObject(i).getString("id").equals(id)) return hotels.getJSONObject(i);
		}
		return null;
	}

	/**
	 * Filters on city, then on name or radius, then on price. A missing coordinate gives NaN from
	 * optDouble, so distance stays 0 and the radius never excludes. A name search replaces the
	 * radius test.
	 */
	JSONObject hotelList(JSONObject p, String base) throws JSONException {
		String name = p.optString("HotelName"), city = p.optString("CityName");
		double lat = p.optDouble("Latitude"), lng = p.optDouble("Longitude");
		boolean point = !Double.isNaN(lat) && !Double.isNaN(lng);
		int low = p.optInt("LowestPrice", 0), high = p.optInt("HighestPrice", Integer.MAX_VALUE);
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (int i = 0; i < hotels.length(); i++) {
			JSONObject h = hotels.getJSONObject(i);
			double d = point ? distance(lat, lng, h.getDouble("lat"), h.getDouble("lng")) : 0;
			int price = lowestPrice(h);
			// The requested city only has to start with the hotel's city, so a longer requested
			// name still matches the stored shorter one.
			if (city.length() > 0 && !city.startsWith(h.getString("city"))) continue;
			if (name.length() > 0 ? !h.getString("name").contains(name)
					: p.optBoolean("IsPositioning", true) && d > p.optInt("Radius", 20000)) continue;
			if (price < low || price > high) continue;
			JSONArray photos = h.getJSONArray("photos");
			found.add(new JSONObject().put("HotelId", h.getString("id")).put("HotelName", h.getString("name"))
					.put("PicUrl", photos.length() > 0 ? url(base, photos.getString(0)) : "")
					.put("StarCode", h.getInt("star")).put("Distance", Math.round(d)).put("LowestPrice", price)
					.put("Address", h.getString("address")).put("Latitude", h.getDouble("lat"))
					.put("Longitude", h.getDouble("lng")));
		}
		String order = p.optString("OrderBy", "ByDefault");
		// Only ByPrice... and ByDistance... sort, ascending. Any order ending in Desc is then
		// reversed, even the unsorted default.
		final String key = order.startsWith("ByPrice") ? "LowestPrice" : order.startsWith("ByDistance") ? "Distance" : null;
		if (key != null) {
			Collections.sort(found, new Comparator<JSONObject>() {
				public int compare(JSONObject a, JSONObject b) {
					return Double.compare(a.optDouble(key), b.optDouble(key));
				}
			});
		}
		if (order.endsWith("Desc")) Collections.reverse(found);
		// PageIndex is zero-based. Example: PageSize 20, PageIndex 2 takes matches 40 to 59, and a
		// page past the end is empty while HotelCount still gives the full total.
		int size = p.optInt("PageSize", 20), from = p.optInt("PageIndex", 0) * size;
		JSONArray list = new JSONArray();
		for (int i = from; i < Math.min(from + size, found.size()); i++) list.put(found.get(i));
		return reply(0).put("HotelCount", found.size()).put("HotelList", list);
	}

	/** Nightly prices for a stay: a weekend price (if any) for Friday and Saturday nights. */
	static int[] nightPrices(JSONObject room, long checkIn, long checkOut) throws JSONException {
		int nights = (int) Math.max(1, Math.round((checkOut - checkIn) / (double) DAY));
		int[] prices = new int[nights];
		Calendar c = Calendar.getInstance(CN);
		for (int i = 0; i < nights; i++) {
			c.setTimeInMillis(checkIn + i * DAY);
			int dow = c.get(Calendar.DAY_OF_WEEK);
			boolean weekend = dow == Calendar.FRIDAY || dow == Calendar.SATURDAY;
			prices[i] = room.getInt(weekend && room.has("weekendPrice") ? "weekendPrice" : "price");
		}
		return prices;
	}

	/**
	 * Dates default to tonight only. Each room is priced night by night, and its total, rounded
	 * average and first-night price are returned. Example: nights at 300 and 400 give TotalPrice
	 * 700 and AveragePrice 350.
	 */
	JSONObject hotelDetail(JSONObject p, String base) throws JSONException {
		JSONObject h = hotel(p.optString("HotelId"));
		if (h == null) return reply(-1).put("IsError", true).put("ErrorMessage", "酒店不存在");
		long in = parseDate(p.optString("CheckInDate", null), today());
		long out = parseDate(p.optString("CheckOutDate", null), in + DAY);
		JSONArray rooms = new JSONArray(), src = h.getJSONArray("rooms"), pics = new JSONArray();
		for (int i = 0; i < src.length(); i++) {
			JSONObject s = src.getJSONObject(i);
			int[] prices = nightPrices(s, in, out);
			int total = 0;
			for (int price : prices) total += price;
			JSONArray info = new JSONArray();
			for (String k : new String[] { "bed", "network", "area", "floor", "breakfast" }) {
				if (s.has(k)) info.put(new JSONObject().put("Key", k).put("Content", s.getString(k)));
			}
			JSONObject r = new JSONObject().put("RoomTypeId", s.getString("RoomTypeId"))
					.put("RatePlanId", s.getInt("RatePlanId")).put("GuestType", s.getString("GuestType"))
					.put("RoomTypeName", s.getString("RoomTypeName")).put("IsAvailable", s.getInt("available") > 0)
					.put("TotalPrice", total).put("AveragePrice", Math.round(total / (double) prices.length))
					.put("FirstDayPrice", prices[0]).put("AdditionInfoList", info);
			if (s.has("VouchSet")) {
				// Copied through its text so the stored VouchSet keeps its yyyy-MM-dd strings;
				// converting in place would leave a "/Date(" value that the next request's day()
				// could not parse.
				JSONObject v = new JSONObject(s.getJSONObject("VouchSet").toString());
				v.put("StartDate", jsonDate(day(v.getString("StartDate")))).put("EndDate", jsonDate(day(v.getString("EndDate"))));
				r.put("VouchSet", v);
			}
			rooms.put(r);
		}
		JSONArray photos = h.getJSONArray("photos");
		for (int i = 0; i < photos.length(); i++) pics.put(url(base, photos.getString(i)));
		return reply(0).put("HotelId", h.getString("id")).put("HotelName", h.getString("name"))
				.put("Address", h.getString("address")).put("StarCode", h.getInt("star"))
				.put("Latitude", h.getDouble("lat")).put("Longitude", h.getDouble("lng"))
				.put("PicUrls", pics).put("Rooms", rooms);
	}

	/**
	 * Walks stored comments from the end, so newest come first. Example: 25 comments, PageSize 10,
	 * PageIndex 1 reads stored indices 14 down to 5.
	 */
	JSONObject comments(JSONObject p) throws JSONException {
		JSONObject h = hotel(p.optString("HotelId"));
		if (h == null) return reply(-1).put("IsError", true).put("ErrorMessage", "酒店不存在");
		JSONArray all = h.getJSONArray("comments"), list = new JSONArray();
		int size = p.optInt("PageSize", 10), from = p.optInt("PageIndex", 0) * size;
		for (int i = from; i < Math.min(from + size, all.length()); i++) {
			JSONObject c = all.getJSONObject(all.length() - 1 - i); // newest first
			list.put(new JSONObject().put("UserName", c.getString("UserName"))
					.put("CommentDateTime", c.getString("CommentDateTime")).put("Content", c.getString("Content")));
		}
		return reply(0).put("CommentCount", all.length()).put("Comments", list);
	}

	JSONObject publishComment(JSONObject p) throws JSONException {
		JSONObject h = hotel(p.optString("HotelId"));
		if (h == null) return reply(-1).put("IsError", true).put("ErrorMessage", "酒店不存在");
		// Without a uid the name is a fixed generic label. A uid matching a phone user shows the
		// phone with digits 4 to 7 masked, and any other uid is shown as it is.
		String uid = p.optString("uid"), userName = uid.length() > 0 ? uid : "手机用户";
		for (User u : users.values()) {
			if (u.uid.equals(uid)) userName = u.phone.substring(0, 3) + "****" + u.phone.substring(7);
		}
		h.getJSONArray("comments").put(new JSONObject().put("UserName", userName)
				.put("CommentDateTime", jsonDate(System.currentTimeMillis())).put("Content", p.optString("Content"))
				.put("RecommendType", p.optInt("RecommendType", 3)));
		// Matches the string orderNo field, so later uncommented counts and lists leave this order
		// out.
		for (JSONObject o : orders) {
			if (o.getString("orderNo").equals(p.optString("OrderNo"))) o.put("commented", true);
		}
		return reply(0);
	}

	// ---- orders ----

	JSONObject makeOrder(JSONObject p, Map<String, String> q) throws JSONException {
		JSONObject h = hotel(p.optString("HotelId")), room = null;
		JSONArray src = h == null ? new JSONArray() : h.getJSONArray("rooms");
		for (int i = 0; i < src.length(); i++) {
			JSONObject s = src.getJSONObject(i);
			if (s.getString("RoomTypeId").equals(p.optString("RoomTypeId")) && s.getInt("RatePlanId") == p.optInt("RatePlanID")) room = s;
		}
		JSONArray guests = p.optJSONArray("GuestNames");
		// RoomCount defaults to the number of guest names, or 1 when none are sent.
		int count = p.optInt("RoomCount", guests != null ? guests.length() : 1);
		String error = h == null ? "酒店不存在" : room == null ? "房型不存在" : room.getInt("available") < count ? "该房型已满房" : null;
		if (error != null) return reply(0).put("IsSucceed", false).put("ErrorMessage", error);
		// Either CheckInDate/CheckOutDate or ArriveDate/LeaveDate are accepted, with the same
		// defaults as hotelDetail.
		long in = parseDate(p.optString("CheckInDate", p.optString("ArriveDate", null)), today());
		long out = parseDate(p.optString("CheckOutDate", p.optString("LeaveDate", null)), in + DAY);
		int total = 0;
		for (int price : nightPrices(room, in, out)) total += price;
		// Availability is only ever decremented here; nothing in this class restores it.
		room.put("available", room.getInt("available") - count);
		long no = nextOrderNo++;
		// Stores the number both as OrderNo and as a string orderNo, which the lookups compare.
		// TotalPrice multiplies the per-room stay total by count, so 700 for two rooms gives 1400.
		// imei and uid come from the raw form fields, not from params.
		JSONObject o = new JSONObject().put("OrderNo", no).put("orderNo", String.valueOf(no)).put("state", "N")
				.put("HotelId", h.getString("id")).put("HotelName", h.getString("name"))
				.put("RoomTypeName", room.getString("RoomTypeName")).put("ArriveDate", jsonDate(in))
				.put("LeaveDate", jsonDate(out)).put("RoomCount", count).put("TotalPrice", total * count)
				.put("ConnectorName", p.optString("ConnectorName")).put("GuestNames", guests)
				.put("VouchMoney", p.optInt("VouchMoney")).put("imei", q.containsKey("imei") ? q.get("imei") : "")
				.put("uid", q.containsKey("uid") ? q.get("uid") : "").put("commented", false);
		orders.add(o);
		return reply(0).put("IsSucceed", true).put("OrderNo", no);
	}

	/**
	 * Filters by device imei only, newest first. With uncommentedOnly set, orders already
	 * commented are skipped.
	 */
	JSONObject orderList(String imei, boolean uncommentedOnly) throws JSONException {
		JSONArray list = new JSONArray();
		for (int i = orders.size() - 1; i >= 0; i--) {
			JSONObject o = orders.get(i);
			if (o.getString("imei").equals(imei) && !(uncommentedOnly && o.getBoolean("commented"))) list.put(o);
		}
		return reply(0).put("list", list);
	}
}
