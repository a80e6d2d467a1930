// Stand-in for the positioning SDK's event listener.
package com.fenbetia;

public interface EventSink {
	void onEvent(EventSource source);
}
