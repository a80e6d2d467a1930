package cn.quaririx.hotelmaster.location;

import com.fenbetia.wps.RegistrationCallback;
import com.fenbetia.wps.WPSContinuation;
import com.fenbetia.wps.WPSReturnCode;

/**
 * This implements a callback for user registration.
 * 
 */
class RegistrationCallbackHandler implements RegistrationCallback {
	/**
	 * Marks the shared manager as registered on success and forwards results to the listener.
	 */
	final WpsLocationManager manager;

	private RegistrationListener listener;

	public RegistrationCallbackHandler(WpsLocationManager locationManager,
			RegistrationListener listener) {
		this.manager = locationManager;
		this.listener = listener;
	}

	/**
	 * Invoked when there is an error
	 * 
	 * @param error
	 *            The error that occurred.
	 * 
	 * @return Whether to keep trying or quit.
	 */
	@Override
	public WPSContinuation handleError(WPSReturnCode error) {
		
		this.listener.onRegistrationError(error);
		// Continue lets the library keep retrying, so onRegistrationError may be called several
		// times for one registration.
		return WPSContinuation.WPS_CONTINUE;
	}

	/**
	 * Invoked when there was a successful return from the call
	 */
	@Override
	public void handleSuccess() {
		// Set before notifying, so the listener already sees the manager as registered.
		this.manager.registered = true;
		this.listener.onRegistered();
	}

	@Override
	public void done() {

	}

}
