/*
 * Parses decimal text as an Integer, throwing NumberFormatException when malformed or out of
 * range.
 */
package com.fenbetia.wps;

final class IntegerConverter implements Converter<Integer> {

    @Override
    public Integer convert(String value) throws NumberFormatException {
        return Integer.valueOf(value);
    }

}
