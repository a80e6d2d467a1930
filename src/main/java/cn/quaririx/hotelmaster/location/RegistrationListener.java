/*
 * Receives the outcome of user registration: an error code or success.
 */
package cn.quaririx.hotelmaster.location;

import com.fenbetia.wps.WPSReturnCode;

public interface RegistrationListener {
	void onRegistrationError(WPSReturnCode error);
	void onRegistered();
}
