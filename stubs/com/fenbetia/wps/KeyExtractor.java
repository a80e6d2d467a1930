// Stand-in for the positioning SDK's sort key extractor.
package com.fenbetia.wps;

import java.util.Comparator;

abstract class KeyExtractor<T, K> {
	final Comparator<? super K> keyOrder;

	KeyExtractor(Comparator<? super K> keyOrder) {
		this.keyOrder = keyOrder;
	}

	public abstract K extract(T value);
}
