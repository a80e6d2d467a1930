/*
 * Parses text as a Float, throwing NumberFormatException on malformed input.
 */
package com.fenbetia.wps;

final class FloatConverter implements Converter<Float> {

    @Override
    public Float convert(String value) throws NumberFormatException {
        return Float.valueOf(value);
    }

}
