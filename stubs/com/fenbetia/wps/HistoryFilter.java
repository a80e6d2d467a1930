// Stand-in for the positioning SDK's history filter (type only).
package com.fenbetia.wps;

interface HistoryFilter {
}
