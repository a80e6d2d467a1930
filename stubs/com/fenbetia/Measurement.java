// Stand-in for the positioning SDK's timed measurement; COMPARATOR puts the newest (least age) first.
package com.fenbetia;

import java.util.Comparator;

public interface Measurement {
	Comparator<Measurement> COMPARATOR = new Comparator<Measurement>() {
		@Override
		public int compare(Measurement a, Measurement b) {
			return b.getAge().compareTo(a.getAge());
		}
	};

	Timestamp getAge();
}
