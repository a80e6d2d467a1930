// Stand-in for the positioning SDK's server address source (type only).
package com.fenbetia.wps;

interface ServerUrlProvider {
}
