/*
 * Marks XPS locators as supporting periodic updates and routes each XPS request into the inherited
 * periodic-location call, with no street-address lookup.
 */
package com.fenbetia.wps;

import com.fenbetia.XpsService;

abstract class AbstractXpsLocator extends AbstractLocator implements XpsLocationService
{
    protected AbstractXpsLocator(XpsService xpsService)
    {
    	super(xpsService);
    }

    @Override protected boolean supportsPeriodic()
    {
        return true;
    }

	@Override
	public void getXPSLocation(WPSAuthentication authentication, int intervalSeconds, int attempts,
			WPSPeriodicLocationCallback callback)
	{
        // Converts seconds to milliseconds, for example 5 becomes 5000.
        getPeriodicLocation(authentication, WPSStreetAddressLookup.WPS_NO_STREET_ADDRESS_LOOKUP, intervalSeconds * 1000, attempts, callback);
	}
}
