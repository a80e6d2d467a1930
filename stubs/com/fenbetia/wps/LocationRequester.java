// Stand-in for the positioning SDK's location correction request; no server here, so it fails.
package com.fenbetia.wps;

final class LocationRequester {
	static WPSReturnCode request(WPSAuthentication authentication, WPSLocation location) {
		return WPSReturnCode.WPS_ERROR;
	}
}
