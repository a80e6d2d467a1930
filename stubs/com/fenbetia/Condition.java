// Stand-in for the positioning SDK's predicate interface.
package com.fenbetia;

public interface Condition<T> {
	boolean eval(T value);
}
