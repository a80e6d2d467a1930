// Stand-in for the positioning SDK's return codes (the ones the code names).
package com.fenbetia.wps;

public enum WPSReturnCode {
	WPS_OK, WPS_ERROR, WPS_ERROR_NO_WIFI_IN_RANGE, WPS_ERROR_LOCATION_CANNOT_BE_DETERMINED
}
