// Stand-in for the positioning SDK's motion state.
package com.fenbetia.wps;

interface ProviderState {
	boolean hasWalkingState();

	boolean isWalking();

	boolean hasStationaryState();

	boolean isStationary();

	boolean hasSlowState();

	boolean isSlow();
}
