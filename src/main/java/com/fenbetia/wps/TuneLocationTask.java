/*
 * Sends one tune-location request for the held credentials and location, then reports the outcome
 * through the callback. A WPS_OK code calls handleSuccess and forwards the code only when
 * Location.notifyOnSuccess is set, while any other code is forwarded directly. Any Throwable is
 * logged and reported as WPS_ERROR, and the task then returns without the done notification.
 */
package com.fenbetia.wps;

final class TuneLocationTask extends LocationTask {
    private final WPSAuthentication authentication;
    private final WPSLocation location;
    private final TuneLocationCallback callback;

    private TuneLocationTask(final WPSAuthentication authentication, final WPSLocation location, final TuneLocationCallback callback) {
        this.authentication = authentication;
        this.location = location;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // send the tune location request
            final WPSReturnCode code = LocationRequester.request(authentication, location);

            if (code == WPSReturnCode.WPS_OK) {
                callback.handleSuccess();

                // also pass the return code to the caller if so configured
                if (Location.notifyOnSuccess) {
                    CallbackNotifier.notify(debugLog, callback, code);
                }
            } else {
                CallbackNotifier.notify(debugLog, callback, code);
            }
        } catch (final Throwable t) {
            // notify the caller of the error
            debugLog.error(logTag, t);
            // The early return means a failed request gets the error notification but never
            // notifyDone.
            CallbackNotifier.notifyError(debugLog, callback, WPSReturnCode.WPS_ERROR);
            return;
        }

        // Reached after every request that threw nothing, whatever return code came back.
        CallbackNotifier.notifyDone(debugLog,callback);
    }

    private static final String logTag;

    // the log tag is stored XOR-encoded
    static {
        final char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            // The key repeats every five characters, so index 7 uses the case-2 key.
            switch (i % 5) {
                case 0:
                    key = 27;
                    break;
                case 1:
                    key = 37;
                    break;
                case 2:
                    key = 73;
                    break;
                case 3:
                    key = 95;
                    break;
                default:
                    key = 34;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        logTag = new String(chars).intern();
    }
}
