// Stand-in for the positioning SDK's street address (only its state name is read).
package com.fenbetia.wps;

public class StreetAddress {
	private final String stateName;

	StreetAddress(String stateName) {
		this.stateName = stateName;
	}

	public String getStateName() {
		return stateName;
	}
}
