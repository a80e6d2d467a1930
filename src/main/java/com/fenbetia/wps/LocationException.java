package com.fenbetia.wps;

import java.io.IOException;

/**
 * Exception carrying the error that caused a location request to fail.
 */
public final class LocationException extends IOException
{
	private final ErrorInfo error;

	LocationException()
	{
		this(null);
	}

	LocationException(ErrorInfo error)
	{
		this.error = error;
	}

	/**
	 * Get the error that caused this exception to be thrown.
	 * 
	 * @return the error
	 */
	public ErrorInfo getError()
	{
		return error;
	}
}
