// Stand-in for the positioning SDK's locator base.
package com.fenbetia.wps;

import com.fenbetia.XpsService;

abstract class AbstractLocator {
	protected AbstractLocator(XpsService xpsService) {
	}

	protected abstract boolean supportsPeriodic();

	public abstract void getPeriodicLocation(WPSAuthentication authentication, WPSStreetAddressLookup lookup,
			long period, int iterations, WPSPeriodicLocationCallback callback);
}
