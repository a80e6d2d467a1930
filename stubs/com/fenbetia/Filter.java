// Stand-in for the positioning SDK's filter predicate interface.
package com.fenbetia;

public interface Filter<T> {
	boolean eval(T value);
}
