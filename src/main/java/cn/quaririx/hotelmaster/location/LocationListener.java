/*
 * Receives either a computed Location or a WPSReturnCode error from location requests.
 */
package cn.quaririx.hotelmaster.location;

import com.fenbetia.wps.Location;
import com.fenbetia.wps.WPSReturnCode;

public interface LocationListener {
	void onLocation(Location location);
	void onError(WPSReturnCode error);
}
