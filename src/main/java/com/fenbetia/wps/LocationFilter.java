package com.fenbetia.wps;

import java.util.ArrayList;
import java.util.List;

final class LocationFilter {

    private static final String[] messages;
    private final Smoother stationarySmoother = new StationarySmoother(this);
    private final Smoother movingSmoother = new ConstantSmoother(this);
    private final Smoother bearingSmoother = new BearingSmoother(this);
    private final com.fenbetia.Logger logger = com.fenbetia.Logger.getLogger(LocationFilter.class);
    private final ProviderState providerState;
    private final LocationHistory locationHistory;
    static {
        // Each string is unmasked by XOR with a repeating five-character key
        String[] tmp = new String[3];
        char[] chars0 = "".toCharArray();
        int length0 = chars0.length;
        int index0 = 0;
        do {
            chars0[index0] = ((char) (chars0[index0] ^ (index0 % 5 == 0 ? ';' : index0 % 5 == 1 ? '\f' : index0 % 5 == 2 ? '`' : index0 % 5 == 3 ? '\u000b' : '\u001e')));
            index0++;
        } while (length0 > index0);
        tmp[0] = new String(chars0).intern();
        char[] chars1 = "".toCharArray();
        int length1 = chars1.length;
        int index1 = 0;
        do {
            chars1[index1] = ((char) (chars1[index1] ^ (index1 % 5 == 0 ? ';' : index1 % 5 == 1 ? '\f' : index1 % 5 == 2 ? '`' : index1 % 5 == 3 ? '\u000b' : '\u001e')));
            index1++;
        } while (length1 > index1);
        tmp[1] = new String(chars1).intern();
        char[] chars2 = "".toCharArray();
        int length2 = chars2.length;
        int index2 = 0;
        do {
            chars2[index2] = ((char) (chars2[index2] ^ (index2 % 5 == 0 ? ';' : index2 % 5 == 1 ? '\f' : index2 % 5 == 2 ? '`' : index2 % 5 == 3 ? '\u000b' : '\u001e')));
            index2++;
        } while (length2 > index2);
        tmp[2] = new String(chars2).intern();
        messages = tmp;
    }

    LocationFilter(ProviderState providerState, LocationHistory locationHistory) {
        this.providerState = providerState;
        this.locationHistory = locationHistory;
    }

    static double foldAngle(double angle, double period) {
        return angle < (period / 2.0d) ? angle : period - angle;
    }

    private static void addSmoothedSample(LocationFix fix, double duration, com.fenbetia.Timestamp now, Smoother smoother, List<Double> weights) {
        double weight = smoother.smooth(((double) fix.getAge().millisUntil(now)) / 1000.0d, duration);
        assert weight >= 0.0d;
        weights.add(weight);
    }

    private static void addBearingSample(LocationFix fix, double duration, com.fenbetia.Timestamp now, Smoother smoother, List<Double> bearings, List<Double> weights) {
        if (fix.hasBearing()) {
            bearings.add(fix.getBearing());
            addSmoothedSample(fix, duration, now, smoother, weights);
        }
    }

    private static void addPositionSample(LocationFix fix, double duration, com.fenbetia.Timestamp now, Smoother smoother, List<Double> lats, List<Double> lngs, List<Double> weights) {
        addSmoothedSample(fix, duration, now, smoother, weights);
        lats.add(fix.getLatitude());
        lngs.add(fix.getLongitude());
    }

    void applySpeedFilter(LocationFix location, LocationFix filteredLocation) {
        boolean controlFlag = Location.controlFlag;
        if (location.hasSpeed()) {
            LocationFix history = this.locationHistory.getLastLocation();
            if (history != null && history.hasSpeed()) {
                double rho = LocationConfig.getVelocityForgettingFactor();
                filteredLocation.setSpeed((location.getSpeed() * rho) + (history.getSpeed() * (1.0d - rho)));
            }
        }
        if (this.providerState.hasWalkingState() && this.providerState.isWalking()) {
            this.logger.debug(messages[0]);
            if (!location.hasSpeed()) {
                return;
            }
            filteredLocation.setSpeed(com.fenbetia.MathUtil.clamp(location.getSpeed(), LocationConfig.getMinWalkingVelocity(), LocationConfig.getMaxWalkingVelocity()));
            if (!controlFlag) {
                return;
            }
        }
        if (this.providerState.hasStationaryState() && this.providerState.isStationary()) {
            this.logger.debug(messages[2]);
            filteredLocation.setSpeed(0.0d);
            if (!controlFlag) {
                return;
            }
        }
        if (this.providerState.hasSlowState() && this.providerState.isSlow()) {
            this.logger.debug(messages[1]);
            if (location.hasSpeed()) {
                filteredLocation.setSpeed(Math.min(location.getSpeed(), LocationConfig.getLowVelocity()));
            }
        }
    }

    void applyGkFilter(LocationFix location, LocationFix filteredLocation, com.fenbetia.Timestamp now) {
        boolean controlFlag = Location.controlFlag;
        LocationFix history = this.locationHistory.getLastLocation();
        long duration;
        if (history != null) {
            boolean stationary = !(history.hasSpeed() && !history.isStationary());
            if (stationary) {
                duration = LocationConfig.getGkStationaryFilterLength();
            } else {
                duration = LocationConfig.getGkFilterLength();
            }
            if (location.getAge().millisUntil(now) <= duration) {
                List<Double> lats = new ArrayList();
                List<Double> lngs = new ArrayList();
                List<Double> weights = new ArrayList();
                Smoother smoother = stationary ? this.movingSmoother : this.stationarySmoother;
                double seconds = ((double) duration) / 1000.0d;
                addPositionSample(location, seconds, now, smoother, lats, lngs, weights);
                for (LocationFix nextLocation : this.locationHistory.getLocationsWithin(now, duration)) {
                    addPositionSample(nextLocation, seconds, now, smoother, lats, lngs, weights);
                    if (controlFlag) {
                        break;
                    }
                }
                if (weights.size() >= 2) {
                    Double latAvg = com.fenbetia.MathUtil.weightedAverage(lats, weights);
                    Double lngAvg = com.fenbetia.MathUtil.weightedAverage(lngs, weights);
                    if (latAvg != null && lngAvg != null) {
                        filteredLocation.setLatitude(latAvg);
                        filteredLocation.setLongitude(lngAvg);
                    }
                }
            }
        }
    }

    void applyGbFilter(LocationFix location, LocationFix filteredLocation, com.fenbetia.Timestamp now) {
        boolean controlFlag = Location.controlFlag;
        long duration = LocationConfig.getGbFilterLength();
        if (location.getAge().millisUntil(now) <= duration) {
            List<Double> bearings = new ArrayList();
            List<Double> weights = new ArrayList();
            double seconds = ((double) duration) / 1000.0d;
            addBearingSample(location, seconds, now, this.bearingSmoother, bearings, weights);
            for (LocationFix nextLocation : this.locationHistory.getLocationsWithin(now, duration)) {
                addBearingSample(nextLocation, seconds, now, this.bearingSmoother, bearings, weights);
                if (controlFlag) {
                    break;
                }
            }
            if (weights.size() >= 2) {
                com.fenbetia.BearingUtil.unwrap(bearings, true);
                Double bearingAvg = com.fenbetia.MathUtil.weightedAverage(bearings, weights);
                if (bearingAvg != null) {
                    filteredLocation.setBearing(com.fenbetia.BearingUtil.wrap(bearingAvg, false));
                }
            }
        }
    }

}
