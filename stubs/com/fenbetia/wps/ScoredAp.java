// Stand-in for the positioning SDK's scored access point.
package com.fenbetia.wps;

interface ScoredAp {
	int getCount();
}
