// Stand-in for the positioning SDK's request context.
package com.fenbetia.wps;

import com.fenbetia.Timestamp;

interface ApiContext {
	boolean getRequestParameters(Timestamp startTime);

	void onLocation(LocationFix location);
}
