package cn.quaririx.hotelmaster.location;

import com.fenbetia.wps.WPSContinuation;
import com.fenbetia.wps.WPSLocation;
import com.fenbetia.wps.WPSLocationCallback;
import com.fenbetia.wps.WPSPeriodicLocationCallback;
import com.fenbetia.wps.WPSReturnCode;

/**
 * Relays location results to a single LocationListener and stops the request after the first
 * periodic fix or the first error.
 */
class PeriodicLocationCallback implements WPSLocationCallback,
		WPSPeriodicLocationCallback {
	final WpsLocationManager manager;

	private LocationListener listener;

	public PeriodicLocationCallback(WpsLocationManager manager,
			LocationListener listener) {
		this.manager = manager;
		this.listener = listener;
	}

	/**
	 * Invoked when there is an error
	 * 
	 * @param error
	 *            The error that occurred.
	 * 
	 * @return Whether to keep trying to determine the location or quit.
	 */
	@Override
	public WPSContinuation handleError(WPSReturnCode error) {
		
		this.listener.onError(error);
		// Stopping here means the listener gets at most one error per request.
		return WPSContinuation.WPS_STOP;
	}

	/**
	 * Invoked when the location has been computed
	 * 
	 * @param location
	 *            The computed location
	 */
	@Override
	public void handleWPSLocation(WPSLocation location) {
		this.listener.onLocation(location);
	}

	@Override
	public WPSContinuation handleWPSPeriodicLocation(WPSLocation location) {
		this.listener.onLocation(location);
		// Returning stop ends the periodic request, so the listener sees only one periodic fix
		// even though more iterations are requested.
		return WPSContinuation.WPS_STOP;
	}

	@Override
	public void done() {

	}
}
