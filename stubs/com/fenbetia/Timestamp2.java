// Stand-in for the positioning SDK's monotonic timestamp (millisecond arithmetic on System.nanoTime).
package com.fenbetia;

public final class Timestamp2 implements Comparable<Timestamp2> {
	private final long nanos;

	private Timestamp2(long nanos) {
		this.nanos = nanos;
	}

	public static Timestamp2 now() {
		return new Timestamp2(System.nanoTime());
	}

	public long elapsed() {
		return now().millisSince(this);
	}

	public long millisUntil(Timestamp2 later) {
		return (later.nanos - nanos) / 1000000L;
	}

	public long millisSince(Timestamp2 earlier) {
		return (nanos - earlier.nanos) / 1000000L;
	}

	@Override
	public int compareTo(Timestamp2 other) {
		return Long.compare(nanos, other.nanos);
	}
}
