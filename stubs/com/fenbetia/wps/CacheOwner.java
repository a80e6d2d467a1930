// Stand-in for the positioning SDK's cache owner (type only).
package com.fenbetia.wps;

interface CacheOwner {
}
