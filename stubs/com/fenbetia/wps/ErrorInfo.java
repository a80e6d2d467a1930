// Stand-in for the positioning SDK's error details (type only).
package com.fenbetia.wps;

public interface ErrorInfo {
}
