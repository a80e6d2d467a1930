// Stand-in for the positioning SDK's location fix: a WPSLocation with its time, accuracy and motion fields.
package com.fenbetia.wps;

import com.fenbetia.Measurement;
import com.fenbetia.Timestamp;

class LocationFix extends WPSLocation implements Measurement, Cloneable {
	Timestamp age;
	int satellites;
	int hpe;
	int nCell;
	int nAP;
	boolean stationary;
	boolean priority;
	boolean hasAltitude;
	double altitude;
	boolean hasSpeed;
	double speed;
	boolean hasTime;
	long time;
	boolean hasBearing;
	double bearing;

	@Override
	public Timestamp getAge() {
		return age;
	}

	int getSatellites() {
		return satellites;
	}

	int getHPE() {
		return hpe;
	}

	int getNCell() {
		return nCell;
	}

	int getNAP() {
		return nAP;
	}

	boolean isStationary() {
		return stationary;
	}

	boolean isPriority() {
		return priority;
	}

	boolean hasAltitude() {
		return hasAltitude;
	}

	double getAltitude() {
		return altitude;
	}

	boolean hasSpeed() {
		return hasSpeed;
	}

	double getSpeed() {
		return speed;
	}

	void setSpeed(double speed) {
		this.speed = speed;
		hasSpeed = true;
	}

	boolean hasTime() {
		return hasTime;
	}

	void setTime(long time) {
		this.time = time;
		hasTime = true;
	}

	boolean hasBearing() {
		return hasBearing;
	}

	double getBearing() {
		return bearing;
	}

	void setBearing(double bearing) {
		this.bearing = bearing;
		hasBearing = true;
	}

	void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	@Override
	public LocationFix clone() {
		try {
			return (LocationFix) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}
}
