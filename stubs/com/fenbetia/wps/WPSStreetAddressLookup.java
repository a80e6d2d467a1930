// Stand-in for the positioning SDK's street address lookup level.
package com.fenbetia.wps;

public enum WPSStreetAddressLookup {
	WPS_NO_STREET_ADDRESS_LOOKUP, WPS_LIMITED_STREET_ADDRESS_LOOKUP, WPS_FULL_STREET_ADDRESS_LOOKUP
}
