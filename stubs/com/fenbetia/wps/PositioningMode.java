// Stand-in for the positioning SDK's positioning modes.
package com.fenbetia.wps;

enum PositioningMode {
	USE_GPS_RAW, USE_GPS_SMOOTHED, USE_WPS, USE_XPS, USE_NONE
}
