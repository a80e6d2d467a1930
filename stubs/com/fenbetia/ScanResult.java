// Stand-in for the positioning SDK's cell scan result (not android.net.wifi.ScanResult).
package com.fenbetia;

public interface ScanResult {
}
