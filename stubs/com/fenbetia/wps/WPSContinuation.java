// Stand-in for the positioning SDK's answer of a callback: go on or stop.
package com.fenbetia.wps;

public enum WPSContinuation {
	WPS_STOP, WPS_CONTINUE
}
