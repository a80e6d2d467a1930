package com.fenbetia.wps;

interface XpsLocationService
{
	static final int BLOCK_ACCURACY = 250;

	static final int CITY_ACCURACY = 3000;

	static final int EXACT_ACCURACY = 50;

	/**
	 * Issue an asynchronous request for a location through XPS.
	 * 
	 * @param auth
	 *        the authentication information for using XPS
	 * @param accuracy
	 *        the requested accuracy of the response, for example one of BLOCK_ACCURACY,
	 *        CITY_ACCURACY or EXACT_ACCURACY
	 * @param timeout
	 *        the maximum time after which the request will return if a location cannot be obtained
	 * @param callback
	 *        a WPSPeriodicLocationCallback that will receive the response
	 */
	void getXPSLocation(WPSAuthentication auth, int accuracy, int timeout, WPSPeriodicLocationCallback callback);
}
