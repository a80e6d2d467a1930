/*
 * Condition that accepts a measurement only when the milliseconds from its age timestamp until the
 * fixed moment do not exceed the window.
 */
package com.fenbetia.wps;

class AgeFilter implements com.fenbetia.Condition<com.fenbetia.Measurement> {

    final HistoryFilter owner;
    final com.fenbetia.Timestamp now;
    final long window;

    AgeFilter(HistoryFilter owner, com.fenbetia.Timestamp time, long age) {
        this.owner = owner;
        this.now = time;
        this.window = age;
    }

    @Override
    public boolean eval(com.fenbetia.Measurement location) {
        return location.getAge().millisUntil(this.now) <= this.window;
    }

}
