package cn.quaririx.hotelmaster;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Host limit, not the app's: an embedded activity (ActivityGroup) starts through ActivityThread.startActivityNow, which
 * on SDK 35 asks the SDK-sandbox check for the system context Robolectric never creates (NullPointerException). With
 * that check off (no SDK sandbox here) the real start runs; Robolectric's getParent() then answers the parent it
 * keeps itself, so it is given the one the framework attached.
 */
@Implements(LocalActivityManager.class)
public class ShadowLocalActivityManager {

	@RealObject
	LocalActivityManager real;

	@Implementation
	protected Window startActivity(String id, Intent intent) {
		// @Direct runs the framework's own method, so this shadow is not entered again.
		Window window = reflector(Real.class, real).startActivity(id, intent);
		Activity child = real.getActivity(id);
		// The parent the framework set on the child is copied into Robolectric's shadow, so
		// getParent() on the child answers it.
		shadowOf(child).setParent((Activity) ReflectionHelpers.getField(child, "mParent"));
		return window;
	}

	@ForType(LocalActivityManager.class)
	interface Real {
		@Direct
		Window startActivity(String id, Intent intent);
	}

	/** No SDK sandbox on this host. */
	@Implements(className = "com.android.sdksandbox.flags.Flags", isInAndroidSdk = false)
	public static class NoSdkSandbox {
		@Implementation
		protected static boolean sandboxActivitySdkBasedContext() {
			// False makes the start skip the SDK-sandbox branch that needs the system context.
			return false;
		}
	}
}
