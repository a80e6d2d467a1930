/*
 * LocationResult that pairs a beacon with its AP sample and carries a tiling index alongside them.
 */
package com.fenbetia.wps;

import com.fenbetia.LocationResult;

class BeaconSampleTask extends LocationResult<Beacon, ApSample>
{
	final TilingIndex tilingIndex;

	/**
	 * Constructor.
	 * 
	 * @param beacon
	 *            The beacon object.
	 */
	public BeaconSampleTask(TilingIndex tilingIndex, Beacon beacon, ApSample apSample)
	{
		super(beacon, apSample);
		this.tilingIndex = tilingIndex;
	}

}
