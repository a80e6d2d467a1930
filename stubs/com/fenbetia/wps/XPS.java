// Stand-in for the positioning SDK's XPS client (device and server): reports the host's last known fix and Geocoder place.
package com.fenbetia.wps;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

public class XPS {
	private static String serverUrl;

	private final Context context;
	private final Geocoder geocoder;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private String tilingPath;
	private long maxDataPerSession;
	private long maxDataTotal;
	private Object tilingCallback;
	private List<String> localFilePaths;

	public XPS(Context context) {
		this.context = context.getApplicationContext();
		this.geocoder = new Geocoder(this.context);
	}

	public static void setServerUrl(String url) {
		serverUrl = url;
	}

	public void setTiling(String path, long maxDataPerSession, long maxDataTotal, Object callback) {
		this.tilingPath = path;
		this.maxDataPerSession = maxDataPerSession;
		this.maxDataTotal = maxDataTotal;
		this.tilingCallback = callback;
	}

	public void setLocalFilePaths(List<String> paths) {
		this.localFilePaths = paths;
	}

	// No account server here: the registration fails once and ends.
	public void registerUser(WPSAuthentication authentication, Object relay, final RegistrationCallback callback) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callback.handleError(WPSReturnCode.WPS_ERROR);
				callback.done();
			}
		});
	}

	// Reports now and then every period until the callback answers WPS_STOP or the iterations (0 = no limit) run out.
	public void getPeriodicLocation(WPSAuthentication authentication, final WPSStreetAddressLookup lookup,
			final long period, final int iterations, final WPSPeriodicLocationCallback callback) {
		handler.post(new Runnable() {
			private int count;

			@Override
			public void run() {
				WPSLocation location = lastKnownLocation(lookup);
				WPSContinuation next = location == null
						? callback.handleError(WPSReturnCode.WPS_ERROR_LOCATION_CANNOT_BE_DETERMINED)
						: callback.handleWPSPeriodicLocation(location);
				if (next == WPSContinuation.WPS_STOP || ++count == iterations) {
					callback.done();
				} else {
					handler.postDelayed(this, period);
				}
			}
		});
	}

	private WPSLocation lastKnownLocation(WPSStreetAddressLookup lookup) {
		android.location.LocationManager manager =
				(android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		android.location.Location fix = manager.getLastKnownLocation(android.location.LocationManager.NETWORK_PROVIDER);
		if (fix == null) {
			fix = manager.getLastKnownLocation(android.location.LocationManager.GPS_PROVIDER);
		}
		if (fix == null) {
			return null;
		}
		WPSLocation location = new WPSLocation();
		location.latitude = fix.getLatitude();
		location.longitude = fix.getLongitude();
		if (lookup != WPSStreetAddressLookup.WPS_NO_STREET_ADDRESS_LOOKUP) {
			try {
				List<Address> addresses = geocoder.getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
				if (addresses != null && !addresses.isEmpty()) {
					Address address = addresses.get(0);
					location.streetAddress = new StreetAddress(
							address.getLocality() != null ? address.getLocality() : address.getAdminArea());
				}
			} catch (IOException e) { // no geocoder service: no address
			}
		}
		return location;
	}
}
