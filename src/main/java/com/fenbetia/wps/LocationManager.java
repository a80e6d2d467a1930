/*
 * Keeps a tiling index and a positioning worker that are built lazily from the authentication, the
 * names and the settings. The setters discard the index or stop the worker when a value they
 * depend on changes. ensureStarted rebuilds whatever is missing once the inputs are valid.
 * fillLocations asks the worker first and falls back to the index only when the worker gives no
 * samples.
 */
package com.fenbetia.wps;

import com.fenbetia.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies location samples for scanned access points from a tiling index and a positioning
 * worker.
 */
public final class LocationManager
{
	/**
	 * Messages by index, as used below: 0 settings changed, 1 null settings, 2 worker shutdown
	 * interrupted, 3 no names, 4 unusable authentication.
	 */
	private static final String[] messages = new String[] { decode(""),
			decode(""),
			decode(""),
			decode(""),
			decode("") };

	private WPSAuthentication authentication;

	/**
	 * Starts non-null so that the first setTilingParameters call has a value to compare against.
	 */
	private Settings settings = Settings.NULL_TILING_PARAMETERS;

	private final Logger log = Logger.forClass(LocationManager.class);

	private List<String> names;

	private PositioningWorker worker;

	private TilingIndex index;

	/**
	 * Reverses the XOR obfuscation of a message string.
	 */
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		int i = 0;
		do
		{
			int key;
			switch (i % 5)
			{
			case 0:
				key = 98;
				break;
			case 1:
				key = 44;
				break;
			case 2:
				key = 120;
				break;
			case 3:
				key = 111;
				break;
			default:
				key = 26;
				break;
			}
			chars[i] = (char)(chars[i] ^ key);
			i++;
		}
		while (chars.length > i);
		return new String(chars).intern();
	}

	/**
	 * Each setter copes with the fields still being null. Unusable authentication or an empty name
	 * list is stored as null, which keeps ensureStarted from building the parts that need it.
	 */
	public LocationManager(WPSAuthentication auth, List<String> names, Settings settings)
	{
		setAuthentication(auth);
		setTilingParameters(settings);
		setNames(names);
	}

	private void clearIndex()
	{
		index = null;
	}

	private void stopWorker()
	{
		try
		{
			if (worker != null)
				worker.shutdown();
		}
		catch (InterruptedException e)
		{
			if (log.isEnabled())
				log.log(messages[2], e);
		}
		// The worker is dropped even if shutdown was interrupted, so the next ensureStarted
		// creates a new one.
		worker = null;
	}

	public void ensureStarted()
	{
		boolean earlyExit = TilingIndex.earlyExit;

		if (index == null && names != null && authentication != null)
		{
			index = new TilingIndex(authentication);
			// Names receive orders 0, 1, 2 and so on in list order; when earlyExit is set, only
			// the first name is added.
			int order = 0;
			for (String name : names)
			{
				index.addName(order++, name);
				if (earlyExit)
					break;
			}
		}

		// The worker needs only the authentication, so it can exist without an index.
		if (worker == null && authentication != null)
			worker = new PositioningWorker(authentication, settings);
	}

	public void setAuthentication(WPSAuthentication auth)
	{
		// When either side is null, a reset happens only if exactly one of them is null.
		if (authentication == null || auth == null)
		{
			if (authentication != auth)
			{
				clearIndex();
				stopWorker();

				if (TilingIndex.earlyExit && !authentication.equals(auth))
				{
					clearIndex();
					stopWorker();
				}
			}
		}
		else if (!authentication.equals(auth))
		{
			// When both sides are non-null, the index and worker are reset only if the two values
			// are not equal.
			clearIndex();
			stopWorker();
		}

		authentication = auth;
		// A missing or empty username or realm counts as no authentication.
		if (authentication == null ||
				authentication.getUsername() == null ||
				authentication.getUsername().length() == 0 ||
				authentication.getRealm() == null ||
				authentication.getRealm().length() == 0)
		{
			log.log(messages[4]);
			authentication = null;
		}
	}

	public void setTilingParameters(Settings settings)
	{
		if (settings == null)
			throw new IllegalArgumentException(messages[1]);

		// Only a changed settings value stops the worker. The index is kept, since it is built
		// without settings.
		if (!this.settings.equals(settings))
		{
			stopWorker(); 
			this.settings = settings;
			log.log(messages[0]);
		}
	}
	
	/**
	 * Collects a sequence of {@link ApSample} objects for the given {@link ScanData}.
	 * 
	 * @param scanData
	 *            The scan data.
	 * @param locOut
	 *            An output array fo {@link ApSample} objects.
	 * @param collectStats
	 *            A flag passed on to the positioning worker.
	 */
	public void fillLocations(ScanData scanData, ArrayList<ApSample> locOut,
			boolean collectStats)
	{
		// Scans without beacons leave locOut untouched.
		if (scanData.hasBeacons())
		{
			ensureStarted();

			if (worker != null)
			{
				worker.fillLocations(scanData, locOut, collectStats);
	
				// if we have some samples, return
				if (!locOut.isEmpty())
					return;
			}

			// Reached when there is no worker or it produced nothing; the backoff samples are
			// collected but not used here.
			if (index != null)
			{
				ArrayList<Beacon> backoffSamplesOut = new ArrayList<Beacon>();
				index.fillSamples(scanData.getAPs(), locOut, backoffSamplesOut, true);
			}
		}
	}

	public void setNames(List<String> names)
	{
		// Same reset rule as setAuthentication, applied to the index only.
		if (this.names == null || names == null)
		{
			if (this.names != names)
			{
				clearIndex();

				if (TilingIndex.earlyExit && !this.names.equals(names))
					clearIndex();
			}
		}
		else if (!this.names.equals(names))
			clearIndex();

		this.names = names;
		// An empty list is stored as null, so ensureStarted skips building the index.
		if (this.names == null || this.names.isEmpty())
		{
			log.log(messages[3]);
			this.names = null;
		}
	}

	public void pause()
	{
		// pause and resume do nothing when no worker has been started.
		if (worker != null)
			worker.pause();
	}

	public void resume()
	{
		if (worker != null)
			worker.resume();
	}
}
