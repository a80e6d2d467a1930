// Stand-in for the positioning SDK's sample weighting.
package com.fenbetia.wps;

interface Smoother {
	double smooth(double age, double duration);
}
