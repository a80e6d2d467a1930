/*
 * Parses text as Boolean: true only for "true" in any case.
 */
package com.fenbetia.wps;

final class BooleanConverter implements Converter<Boolean> {

    @Override
    public Boolean convert(String value) {
        return Boolean.valueOf(value);
    }

}
