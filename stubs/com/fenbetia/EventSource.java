// Stand-in for the positioning SDK's event source.
package com.fenbetia;

public interface EventSource {
	void setEventSink(EventSink sink);
}
