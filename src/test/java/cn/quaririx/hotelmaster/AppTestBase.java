package cn.quaririx.hotelmaster;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.quaririx.common.AjaxApplication;
import cn.quaririx.hotelmaster.location.WpsLocationManager;

import com.sun.net.httpserver.HttpServer;

import hotelservice.HotelService;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Hosts the app as its device would: the hotel-service stand-in runs in this JVM and the JVM's proxy settings point
 * the app's HTTP client at it; the user has granted the manifest's permissions.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { ShadowLocalActivityManager.class, ShadowLocalActivityManager.NoSdkSandbox.class })
public abstract class AppTestBase {

	protected static HttpServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = HotelService.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	@Before
	public void grantPermissions() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.READ_CONTACTS, Manifest.permission.SEND_SMS);
		// The positioning SDK is kept in statics across the tests of this JVM; each test has its own device.
		Field xps = WpsLocationManager.class.getDeclaredField("xps");
		xps.setAccessible(true);
		xps.set(null, null);
	}

	protected static AjaxApplication app() {
		return (AjaxApplication) RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper until the condition holds: replies come from the client's worker threads. */
	protected static void await(Callable<Boolean> condition) throws Exception {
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
		final Activity splash = Robolectric.buildActivity(
				Class.forName(main.getComponent().getClassName()).asSubclass(Activity.class), main).setup().get();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(splash).peekNextStartedActivity() != null;
			}
		});
		return next(splash);
	}

	/** Creates and resumes the activity the given one started last, as the system would. */
	protected static Activity next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
				intent).setup().get();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	protected static boolean visible(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}
}
