/*
 * Maps each PositioningMode ordinal to a fixed code from 1 to 5 for the five listed modes, leaving
 * 0 for any other constant.
 */
package com.fenbetia.wps;

class ModeOrdinalMap
{
	static final int[] modeOrdinals;

	static
	{
		modeOrdinals = new int[PositioningMode.values().length];

		// Each lookup is guarded on its own, so a constant that is missing at run time raises
		// NoSuchFieldError and only leaves its own slot at 0.
		try
		{
			modeOrdinals[PositioningMode.USE_GPS_RAW.ordinal()] = 1;
		}
		catch (NoSuchFieldError e)
		{
		}

		try
		{
			modeOrdinals[PositioningMode.USE_GPS_SMOOTHED.ordinal()] = 2;
		}
		catch (NoSuchFieldError e)
		{
		}

		try
		{
			modeOrdinals[PositioningMode.USE_WPS.ordinal()] = 3;
		}
		catch (NoSuchFieldError e)
		{
		}

		try
		{
			modeOrdinals[PositioningMode.USE_XPS.ordinal()] = 4;
		}
		catch (NoSuchFieldError e)
		{
		}

		try
		{
			modeOrdinals[PositioningMode.USE_NONE.ordinal()] = 5;
		}
		catch (NoSuchFieldError e)
		{
		}
	}
}
