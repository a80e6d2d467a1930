// Stand-in for the positioning SDK's sorted-list helpers: counts over two lists sorted by one comparator.
package com.fenbetia;

import java.util.Comparator;
import java.util.List;

public final class SortedLists {
	public static <T> int countCommon(List<T> a, List<T> b, Comparator<? super T> order) {
		int i = 0, j = 0, common = 0;
		while (i < a.size() && j < b.size()) {
			int c = order.compare(a.get(i), b.get(j));
			if (c == 0) {
				common++;
				i++;
				j++;
			} else if (c < 0) {
				i++;
			} else {
				j++;
			}
		}
		return common;
	}

	public static <T> int countMissing(List<T> a, List<T> b, Comparator<? super T> order) {
		return a.size() - countCommon(a, b, order);
	}
}
