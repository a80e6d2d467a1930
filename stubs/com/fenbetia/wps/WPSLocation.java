// Stand-in for the positioning SDK's location with its street address.
package com.fenbetia.wps;

public class WPSLocation extends Location {
	StreetAddress streetAddress;

	public StreetAddress getStreetAddress() {
		return streetAddress;
	}
}
