// Stand-in for the positioning SDK's access point location sample (type only).
package com.fenbetia.wps;

interface ApSample {
}
