// Stand-in for the positioning SDK's two-value result (code and location, beacon and sample, ...).
package com.fenbetia;

public class LocationResult<A, B> {
	public final A first;
	public final B second;

	public LocationResult(A first, B second) {
		this.first = first;
		this.second = second;
	}

	public static <A, B> LocationResult<A, B> of(A first, B second) {
		return new LocationResult<A, B>(first, second);
	}
}
