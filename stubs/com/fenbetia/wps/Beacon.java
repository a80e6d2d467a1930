// Stand-in for the positioning SDK's beacon (type only).
package com.fenbetia.wps;

interface Beacon {
}
