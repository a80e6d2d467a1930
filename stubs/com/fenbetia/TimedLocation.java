// Stand-in for the positioning SDK's logger (kept under its own name); writes to java.util.logging.
package com.fenbetia;

import java.util.logging.Level;
import java.util.logging.Logger;

public final class TimedLocation {
	private final Logger logger;

	private TimedLocation(Class<?> owner) {
		logger = Logger.getLogger(owner.getName());
	}

	public static TimedLocation forClass(Class<?> owner) {
		return new TimedLocation(owner);
	}

	public static TimedLocation getLogger(Class<?> owner) {
		return new TimedLocation(owner);
	}

	public boolean isEnabled() {
		return logger.isLoggable(Level.INFO);
	}

	public void log(String message) {
		logger.info(message);
	}

	public void log(String message, Throwable t) {
		logger.log(Level.INFO, message, t);
	}

	public boolean isDebugEnabled() {
		return logger.isLoggable(Level.FINE);
	}

	public void debug(String message) {
		logger.fine(message);
	}

	public void error(String message, Throwable t) {
		logger.log(Level.SEVERE, message, t);
	}
}
