// Stand-in for the positioning SDK's string-to-value converter.
package com.fenbetia.wps;

interface Converter<T> {
	T convert(String value);
}
