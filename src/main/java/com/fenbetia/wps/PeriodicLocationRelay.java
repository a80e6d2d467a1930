/*
 * Wraps a caller's periodic-location callback, forwarding each fix, error and completion to it
 * while timing the gaps between events. Each fix is stored, cloned to the sink and delivered, and
 * an error clears it. The track method records index marks that shouldAccept compares later
 * indices against.
 */
package com.fenbetia.wps;

import com.fenbetia.Logger;
import com.fenbetia.Timestamp;

class PeriodicLocationRelay implements WPSPeriodicLocationCallback
{
    private static final String[] strings = { "", "", "" };

    private final Logger log = Logger.forClass(PeriodicLocationRelay.class);

    private int priorityIndex;
    private int sequence;
    private LocationFix lastLocation;

    PeriodicLocationRelay(WPSPeriodicLocationCallback callback, WPSContinuation continuation, ApiContext locationSink)
    {
        super();

        this.callback = callback;
        this.continuation = continuation;
        this.locationSink = locationSink;

        this.stopwatch = Timestamp.now();
        this.fixStopwatch = null;
        // -1 means no index seen yet, so any index of 0 or above passes.
        this.priorityIndex = -1;
        this.sequence = -1;
        this.lastLocation = null;
    }

    long elapsedMillis()
    {
        return stopwatch.elapsed();
    }

    /**
     * With sequence 3 and priorityIndex 5, a null location needs index 6 or more, a priority fix
     * needs 5 or more, and an ordinary fix needs 3 or more.
     */
    boolean shouldAccept(int index, LocationFix location)
    {
        if (log.isDebugEnabled()) {
            log.debug(strings[2] + index + strings[1] + sequence + strings[0] + priorityIndex + "");
        }

        if (null == location) {
            return index > sequence && index > priorityIndex;
        } else if (location.isPriority()) {
            return index >= priorityIndex && index > sequence;
        } else {
            return index >= sequence;
        }
    }

    /**
     * Stays null until the first fix, then measures time since the latest fix only.
     */
    Long getLastElapsed()
    {
        if (fixStopwatch != null) {
            return fixStopwatch.elapsed();
        } else {
            return null;
        }
    }

    WPSContinuation getContinuation()
    {
        return continuation;
    }

    LocationFix getLastLocation()
    {
        return lastLocation;
    }

    @Override public void done()
    {
        callback.done();

        // restart the timer
        stopwatch = Timestamp.now();
    }

    @Override public WPSContinuation handleError(WPSReturnCode reason)
    {
        // The callback's answer becomes the continuation returned by getContinuation.
        continuation = callback.handleError(reason);

        // restart the timer
        stopwatch = Timestamp.now();

        // invalidate lastLocation since we've got an error
        lastLocation = null;

        return continuation;
    }

    @Override public WPSContinuation handleWPSPeriodicLocation(WPSLocation location)
    {
        // Throws ClassCastException for a WPSLocation that is not a LocationFix.
        lastLocation = (LocationFix)location;
        // The sink is notified before the callback runs.
        locationSink.onLocation(lastLocation.clone());

        continuation = callback.handleWPSPeriodicLocation(location);

        // restart the timer
        stopwatch = fixStopwatch = Timestamp.now();

        return continuation;
    }

    /**
     * Sets the mark before delivering the fix, so later shouldAccept calls compare against this
     * index.
     */
    public WPSContinuation handleWPSPeriodicLocationTrack(LocationFix location, int index)
    {
        if (location.isPriority()) {
            priorityIndex = index;

            if (Location.strictOrdering) {
                // keep the sequence number in step with the priority index
                sequence = index;
            }
        } else {
            sequence = index;
        }
        return handleWPSPeriodicLocation(location);
    }

    private final WPSPeriodicLocationCallback callback;
    private WPSContinuation continuation;
    private ApiContext locationSink;
    private Timestamp stopwatch;
    private Timestamp fixStopwatch;
}
