// Stand-in for the positioning SDK's location helpers (only its class is used).
package com.fenbetia.wps;

final class LocationUtil {
}
