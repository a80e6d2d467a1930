/*
 * Weighting that gives every sample the same weight of one, whatever its age.
 */
package com.fenbetia.wps;

class ConstantSmoother implements Smoother {

    final LocationFilter owner;

    ConstantSmoother(LocationFilter owner) {
        this.owner = owner;
    }

    @Override
    public double smooth(double age, double decayingDuration) {
        return 1.0d;
    }

}
