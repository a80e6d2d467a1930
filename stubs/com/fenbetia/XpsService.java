// Stand-in for the positioning SDK's service handle (type only).
package com.fenbetia;

public interface XpsService {
}
