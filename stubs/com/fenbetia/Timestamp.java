// Stand-in for the positioning SDK's monotonic timestamp (millisecond arithmetic on System.nanoTime).
package com.fenbetia;

public final class Timestamp implements Comparable<Timestamp> {
	private final long nanos;

	private Timestamp(long nanos) {
		this.nanos = nanos;
	}

	public static Timestamp now() {
		return new Timestamp(System.nanoTime());
	}

	public long elapsed() {
		return now().millisSince(this);
	}

	public long millisUntil(Timestamp later) {
		return (later.nanos - nanos) / 1000000L;
	}

	public long millisSince(Timestamp earlier) {
		return (nanos - earlier.nanos) / 1000000L;
	}

	@Override
	public int compareTo(Timestamp other) {
		return Long.compare(nanos, other.nanos);
	}
}
