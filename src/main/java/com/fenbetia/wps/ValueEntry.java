/*
 * Pairs a beacon with a key fixed at construction and an int value that setValue can change,
 * keeping a reference to the tiling index.
 */
package com.fenbetia.wps;

/**
 * A beacon entry with a mutable value and a fixed key
 */
class ValueEntry
{
    ValueEntry(TilingIndex tilingIndex, Beacon target, int index, int value)
    {
        super();
        this.tilingIndex = tilingIndex;
        this.target = target;
        this.value = value;
        // The constructor's index argument becomes the key.
        this.key = index;
    }

    Beacon getTarget()
    {
        return target;
    }

    void setValue(int value)
    {
        this.value = value;
    }

    int getValue()
    {
        return value;
    }

    int getKey()
    {
        return key;
    }

    final TilingIndex tilingIndex;

    private final Beacon target;
    private int value;
    private final int key;
}
