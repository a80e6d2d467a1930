// Stand-in for the positioning SDK's logger; writes to java.util.logging.
package com.fenbetia;

import java.util.logging.Level;

public final class Logger {
	private final java.util.logging.Logger logger;

	private Logger(Class<?> owner) {
		logger = java.util.logging.Logger.getLogger(owner.getName());
	}

	public static Logger forClass(Class<?> owner) {
		return new Logger(owner);
	}

	public static Logger getLogger(Class<?> owner) {
		return new Logger(owner);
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
