/*
 * Parses text as a Double, throwing NumberFormatException on malformed input.
 */
package com.fenbetia.wps;

final class DoubleConverter implements Converter<Double> {

    @Override
    public Double convert(String value) throws NumberFormatException {
        return Double.valueOf(value);
    }

}
