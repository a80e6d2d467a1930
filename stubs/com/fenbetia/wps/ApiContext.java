// Stand-in for the positioning SDK's request context.
package com.fenbetia.wps;

import com.fenbetia.Timestamp2;

interface ApiContext {
	boolean getRequestParameters(Timestamp2 startTime);

	void onLocation(LocationFix location);
}
