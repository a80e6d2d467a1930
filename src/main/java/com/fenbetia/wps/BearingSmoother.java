/*
 * Weight of one plus the age folded at half the duration: duration 10, age 8 gives 3.
 */
package com.fenbetia.wps;

class BearingSmoother implements Smoother {

    final LocationFilter owner;

    BearingSmoother(LocationFilter owner) {
        this.owner = owner;
    }

    @Override
    public double smooth(double age, double decayingDuration) {
        return 1.0d + com.fenbetia.wps.LocationFilter.foldAngle(age, decayingDuration);
    }
}
