package cn.quaririx.hotelmaster;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.quaririx.common.AjaxApplication;
import cn.quaririx.common.AjaxContext;
import cn.quaririx.hotelmaster.location.WpsLocationManager;
import cn.quaririx.hotelmaster.ui.MapViewActivity;

import com.sun.net.httpserver.HttpServer;

import hotelservice.HotelService;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Hosts the app as its device would: the hotel-service stand-in runs in this JVM and the JVM's proxy settings point
 * the app's HTTP client at it; the user has granted the manifest's permissions.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { ShadowLocalActivityManager.class, ShadowLocalActivityManager.NoSdkSandbox.class })
public abstract class AppTestBase {

	protected static HttpServer server;
	/** What this test printed; it still goes to stdout too. */
	private static final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	private static PrintStream out;

	@BeforeClass
	public static void startServer() throws Exception {
		// Port 0 lets the system pick a free port; the proxy properties below use whichever port
		// it chose.
		server = HotelService.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	@AfterClass
	public static void stopServer() {
		// 0 is the number of seconds to wait for open exchanges before stopping.
		server.stop(0);
	}

	@Before
	public void grantPermissions() throws Exception {
		// Granted before each test so the app's permission checks pass.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.READ_CONTACTS, Manifest.permission.SEND_SMS);
		// The positioning SDK is kept in statics across the tests of this JVM; each test has its own device.
		Field xps = WpsLocationManager.class.getDeclaredField("xps");
		xps.setAccessible(true);
		// Setting the static field to null makes the next use create a fresh instance.
		xps.set(null, null);
	}

	@Before
	public void capturePrints() throws Exception {
		// Each test starts with an empty log, so serverLog covers only this test.
		printed.reset();
		// The real stdout is kept to echo every write and to restore it after the test.
		out = System.out;
		// Autoflush on, encoded as UTF-8 to match how serverLog decodes it.
		System.setOut(new PrintStream(new OutputStream() {
			public void write(int b) {
				// Single bytes take the array path so both streams get them.
				write(new byte[] { (byte) b }, 0, 1);
			}

			public void write(byte[] b, int off, int len) {
				printed.write(b, off, len);
				out.write(b, off, len);
			}
		}, true, "UTF-8"));
	}

	@After
	public void restoreOut() {
		System.setOut(out);
	}

	/** The stand-in's log since the test began: each request with its decoded params and its reply, and each SMS. */
	protected static String serverLog() throws Exception {
		return printed.toString("UTF-8");
	}

	/** Opens the latest SMS's activation link for the phone as the phone's browser would. */
	protected static void activate(String phone) throws Exception {
		String s = serverLog();
		// Takes the link from the nearest "http" before the last match to the end of that line.
		// With no SMS for the phone, the index is -1 and substring throws.
		int i = s.lastIndexOf("activate?phone=" + phone);
		InputStream in = new URL(s.substring(s.lastIndexOf("http", i), s.indexOf('\n', i))).openStream();
		// The page must confirm activation or the test fails.
		assertTrue(new String(in.readAllBytes(), "UTF-8").contains("帐号已激活"));
		in.close();
	}

	protected static AjaxApplication app() {
		return (AjaxApplication) RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper until the condition holds: replies come from the client's worker threads. */
	protected static void await(Callable<Boolean> condition) throws Exception {
		// Allows ten seconds, polling every 10 ms. Each round runs queued main-thread tasks so
		// replies posted by worker threads get handled.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
	}

	/** Starts the app from the launcher activity its manifest names and returns the search screen it opens. */
	protected static Activity launch() throws Exception {
		Intent main = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// setup takes the activity through create, start, post-create and resume.
		return after(Robolectric.buildActivity(
				Class.forName(main.getComponent().getClassName()).asSubclass(Activity.class), main).setup().get());
	}

	/** The search screen's search button, then the map its reply opens. */
	protected static MapViewActivity map() throws Exception {
		Activity search = launch();
		press(search, "搜索酒店");
		return (MapViewActivity) after(search);
	}

	/** The search screen's right button: the user centre. */
	protected static Activity userCenter(Activity search) throws Exception {
		click(search, R.id.right_btn);
		return next(search);
	}

	/** Creates and resumes the activity the given one started last, as the system would. */
	protected static Activity next(Activity from) throws Exception {
		// This consumes the intent. A second call on the same activity gets the next one, or null,
		// and then throws.
		Intent intent = shadowOf(from).getNextStartedActivity();
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
				intent).setup().get();
	}

	/** Waits until the given activity has started another (after its reply) and returns that intent, still pending. */
	protected static Intent started(final Activity from) throws Exception {
		// peek leaves the intent pending so after() can still take it with next.
		await(() -> shadowOf(from).peekNextStartedActivity() != null);
		return shadowOf(from).peekNextStartedActivity();
	}

	/** Creates the activity the given one starts once its reply has arrived. */
	protected static Activity after(Activity from) throws Exception {
		started(from);
		return next(from);
	}

	/** Waits until the activity's request is answered (its progress dialog gone). */
	protected static void reply(final Activity a) throws Exception {
		// The activity must declare a public ajax field, as the three base classes do.
		final AjaxContext ajax = (AjaxContext) a.getClass().getField("ajax").get(a);
		// A null progress dialog counts as answered, so a screen that never showed one returns at
		// once.
		await(() -> ajax.progressDialog == null);
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static View row(ListView list, int position) {
		// Builds a fresh row with no recycled view.
		return list.getAdapter().getView(position, null, list);
	}

	/** Clicks the view under root whose text is the label. */
	protected static void press(View root, String label) {
		ArrayList<View> found = new ArrayList<View>();
		// findViewsWithText matches substrings, ignoring case, so the exact comparison below picks
		// the right view.
		root.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
		for (View v : found) {
			if (v instanceof TextView && ((TextView) v).getText().toString().equals(label)) {
				v.performClick();
				return;
			}
		}
		fail("no button " + label);
	}

	protected static void press(Activity activity, String label) {
		press(activity.getWindow().getDecorView(), label);
	}

	/** The latest toast's text; the next call sees only newer toasts. */
	protected static String toast() {
		String t = ShadowToast.getTextOfLatestToast();
		// Clears the recorded toasts so an older toast cannot satisfy a later check.
		ShadowToast.reset();
		return t;
	}

	protected static String message() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** Presses the latest dialog's positive button. */
	protected static void ok() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs what the click posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Picks the item of the latest list dialog. */
	protected static void choose(int item) {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	/** Opens the row's date picker, sets the date and presses its OK button. */
	protected static void pick(Activity a, int row, Calendar c) {
		// Calendar.MONTH and updateDate are both zero-based, so the month passes through
		// unchanged.
		click(a, row);
		((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DAY_OF_MONTH));
		ok();
	}

	protected static void click(Activity activity, int id) {
		// Throws if the id is not in the activity's layout.
		activity.findViewById(id).performClick();
	}

	protected static boolean visible(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}
}
