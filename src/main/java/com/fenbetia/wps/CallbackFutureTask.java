/*
 * FutureTask that reports itself to an EventSink fixed at construction once it completes, whether
 * normally, by exception or by cancellation. setEventSink always throws
 * UnsupportedOperationException, so the sink cannot be replaced.
 */
package com.fenbetia.wps;

import com.fenbetia.EventSink;
import com.fenbetia.EventSource;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

class CallbackFutureTask<T> extends FutureTask<T> implements EventSource
{
	private final EventSink eventSink;

	private static final String errorMessage;

	/**
	 * Builds the exception message once: each character is XORed with one of five keys, chosen by
	 * its index modulo 5, and the result is interned.
	 */
	static
	{
		// reverse the XOR obfuscation of the message
		char[] chars = "".toCharArray();
		int i = 0;
		do
		{
			int key;
			switch (i % 5)
			{
			case 0:
				key = 80;
				break;
			case 1:
				key = 9;
				break;
			case 2:
				key = 105;
				break;
			case 3:
				key = 57;
				break;
			default:
				key = 14;
				break;
			}
			chars[i] = (char)(chars[i] ^ key);
			i++;
		}
		while (chars.length > i);
		errorMessage = new String(chars).intern();
	}

	public CallbackFutureTask(EventSink eventSink, Callable<T> callable)
	{
		super(callable);
		this.eventSink = eventSink;
	}

	@Override
	protected void done()
	{
		// FutureTask calls done() on the thread that completes or cancels the task, so onEvent
		// also runs on that thread.
		eventSink.onEvent(this);
	}

	@Override
	public void setEventSink(EventSink sink)
	{
		throw new UnsupportedOperationException(errorMessage);
	}
}
