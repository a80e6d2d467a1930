/*
 * Weight of two plus the age folded at half the duration: duration 10, age 3 gives 5.
 */
package com.fenbetia.wps;

class StationarySmoother implements Smoother {

    final LocationFilter owner;

    StationarySmoother(LocationFilter owner) {
        this.owner = owner;
    }

    @Override
    public double smooth(double age, double duration) {
        return 2.0d + LocationFilter.foldAngle(age, duration);
    }

}
