// Stand-in for the positioning SDK's tiling settings.
package com.fenbetia.wps;

final class Settings {
	static final Settings NULL_TILING_PARAMETERS = new Settings();
}
