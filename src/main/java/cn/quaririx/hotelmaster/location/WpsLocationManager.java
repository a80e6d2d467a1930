/*
 * Wraps one shared static XPS object to register a user and request periodic locations, passing
 * results to listeners through the callback classes in this package. getInstance must run first,
 * because it stores the application Context that initXps needs to build the XPS object.
 * registerUser subscribes this object to the default SharedPreferences and replays the change
 * handler for several keys, so the settings load once and then stay current as they are edited. A
 * successful registration sets the package-visible registered flag through
 * RegistrationCallbackHandler.
 */
package cn.quaririx.hotelmaster.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fenbetia.wps.WPSAuthentication;
import com.fenbetia.wps.WPSStreetAddressLookup;
import com.fenbetia.wps.XPS;

import java.util.ArrayList;
import java.util.Arrays;

public class WpsLocationManager implements SharedPreferences.OnSharedPreferenceChangeListener {
	/**
	 * Replaced on every getInstance call; initXps reads it only while xps is still null, so XPS
	 * keeps the first context it was built with.
	 */
	private static Context appContext = null;

	/**
	 * Created when the class loads, so the null check in getInstance only matters if this field is
	 * ever cleared.
	 */
	private static WpsLocationManager instance = new WpsLocationManager();
	private static XPS xps;
	/**
	 * Set true by RegistrationCallbackHandler.handleSuccess and not reset in this class.
	 */
	boolean registered;

	private String username = "YOUR_SKYHOOK_USERNAME";
	private String realm = "Mobile";
	private long periodMillis;
	private int iterations;
	private int desiredAccuracy;
	private PeriodicLocationCallback callback;
	private String localFilePath = null;
	private String tilingPath = null;
	private long maxDataPerSession;
	private long maxDataTotal;
	private WPSStreetAddressLookup streetAddressLookup;
	/**
	 * Set when Username or Realm changes through the preference handler.
	 */
	private boolean credentialsChanged;
	private String serverUrl;

	/**
	 * Each call overwrites the stored context and then calls initXps, which is what makes xps
	 * usable by the other methods.
	 */
	public static WpsLocationManager getInstance(Context context) {
		WpsLocationManager.appContext = context;

		if (WpsLocationManager.instance == null) {
			WpsLocationManager.instance = new WpsLocationManager();
		}
		WpsLocationManager.instance.initXps();

		return WpsLocationManager.instance;
	}

	public void initXps() {
		if (WpsLocationManager.xps == null) {
			WpsLocationManager.xps = new XPS(WpsLocationManager.appContext);
		}
	}

	/**
	 * Resets username and realm to fixed values and builds a new callback on each call, replacing
	 * the previous one in the callback field.
	 */
	public void startPeriodicLocation(LocationListener listener) {
		this.username = "YOUR_SKYHOOK_USERNAME";
		this.realm = "Mobile";
		this.callback = new PeriodicLocationCallback(this, listener);

		WPSAuthentication authentication = new WPSAuthentication(this.username,
				this.realm);
		// Needs xps to exist, so getInstance must have run; the location reaches listener through
		// handleWPSPeriodicLocation, which answers WPS_STOP after the first location.
		xps.getPeriodicLocation(authentication,
				WPSStreetAddressLookup.WPS_FULL_STREET_ADDRESS_LOOKUP, 10000,
				50, callback);
	}

	/**
	 * Loads the location preferences and registers the user with Skyhook.
	 */
	public void registerUser(RegistrationListener listener) {
		// load the prefs
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(WpsLocationManager.appContext);

		// set up for changes to pref
		preferences.registerOnSharedPreferenceChangeListener(this);

		// Replays the change handler so these five settings load from the current preferences,
		// using its defaults, such as 5000 for Period, when a key is absent.
		onSharedPreferenceChanged(preferences, "Local File Path");
		onSharedPreferenceChanged(preferences, "Period");
		onSharedPreferenceChanged(preferences, "Iterations");
		onSharedPreferenceChanged(preferences, "Desired XPS Accuracy");
		onSharedPreferenceChanged(preferences, "Street Address Lookup");

		this.username = preferences.getString("Username", "");
		realm = preferences.getString("Realm", "");
		this.tilingPath = preferences.getString("Tiling Path", "");
		// Long.valueOf throws NumberFormatException if the stored text is not a number; a missing
		// key parses the default "0".
		this.maxDataPerSession = Long.valueOf(preferences.getString(
				"Max Data Per Session", "0"));
		this.maxDataTotal = Long.valueOf(preferences.getString(
				"Max Data Total", "0"));
		xps.setTiling(this.tilingPath, this.maxDataPerSession,
				this.maxDataTotal, null);

		// Overrides the values read from preferences above, so registration uses these fixed
		// credentials.
		this.username = "YOUR_SKYHOOK_USERNAME";
		this.realm = "Mobile";

		final RegistrationCallbackHandler callback = new RegistrationCallbackHandler(
				this, listener);

		// If either value is empty, returns without registering and without calling the listener.
		if (this.username.equals("") || realm.equals("")) {
			// both username and realm are needed
			return;
		}

		// On success the handler sets registered and calls onRegistered; on error it reports to
		// the listener and returns WPS_CONTINUE.
		xps.registerUser(new WPSAuthentication(this.username, realm), null,
				callback);

	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		boolean needUpdateUser = false;
		boolean needUpdateTiling = false;

		if (key.equals("MAPBAR_MV_SESSION")) {
			// not interested in changes to this value
			return;
		}

		// treat a cleared pref as if it was never set
		if (sharedPreferences.getString(key, "default").equals("")) {
			// Removing an empty value makes the reads below fall back to their defaults: Period
			// set to "" is removed, getString returns "5000", and periodMillis becomes 5000.
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.remove(key);
			editor.commit();
		}

		if (key.equals("Username")) {
			this.username = sharedPreferences.getString(key, "");
			needUpdateUser = true;
		} else if (key.equals("Realm")) {
			realm = sharedPreferences.getString(key, "");
			needUpdateUser = true;
		} else if (key.equals("Local File Path")) {
			localFilePath = sharedPreferences.getString(key, "");

			ArrayList<String> list = null;
			// An empty path passes null to setLocalFilePaths instead of a one-element list.
			if (!localFilePath.equals("")) {
				list = new ArrayList<String>(
						Arrays.asList(new String[] { localFilePath }));
			}

			xps.setLocalFilePaths(list);
		} else if (key.equals("Period")) {
			// Numeric settings are stored as strings; text that is not a number makes valueOf
			// throw out of this handler.
			periodMillis = Long.valueOf(sharedPreferences.getString(key,
					"5000"));
		} else if (key.equals("Iterations")) {
			iterations = Integer.valueOf(sharedPreferences
					.getString(key, "1"));
		} else if (key.equals("Desired XPS Accuracy")) {
			desiredAccuracy = Integer.valueOf(sharedPreferences.getString(
					key, "30"));
		} else if (key.equals("Tiling Path")) {
			tilingPath = sharedPreferences.getString(key, "");
			needUpdateTiling = true;
		} else if (key.equals("Max Data Per Session")) {
			maxDataPerSession = Long.valueOf(sharedPreferences.getString(
					key, "0"));
			needUpdateTiling = true;
		} else if (key.equals("Max Data Total")) {
			maxDataTotal = Long.valueOf(sharedPreferences.getString(key, "0"));
			needUpdateTiling = true;
		} else if (key.equals("Street Address Lookup")) {
			// Maps the stored label to a lookup level; an unrecognised label leaves
			// streetAddressLookup unchanged, and a missing key counts as None.
			String[] values = { "None", "Limited", "Full" };

			String value = sharedPreferences.getString(key, values[0]);

			if (value.equals(values[0])) {
				streetAddressLookup = WPSStreetAddressLookup.WPS_NO_STREET_ADDRESS_LOOKUP;
			} else if (value.equals(values[1])) {
				streetAddressLookup = WPSStreetAddressLookup.WPS_LIMITED_STREET_ADDRESS_LOOKUP;
			} else if (value.equals(values[2])) {
				streetAddressLookup = WPSStreetAddressLookup.WPS_FULL_STREET_ADDRESS_LOOKUP;
			}
		} else if (key.equals("Server URL")) {
			serverUrl = sharedPreferences.getString("Server URL", "");
			XPS.setServerUrl(serverUrl);
		}

		if (needUpdateUser) {
			this.credentialsChanged = true;
		}

		// Any tiling key resends all three current values together; for example, changing only Max
		// Data Total still resends tilingPath and maxDataPerSession.
		if (needUpdateTiling) {
			xps.setTiling(this.tilingPath, this.maxDataPerSession,
					this.maxDataTotal, null);
		}
	}

}
