package com.solvezo.solvezo.sgen.model.dto;

/**
 * The type Raw data.
 */
public class RawData implements Validable {

    private final byte[] mData;

    /**
     * Instantiates a new Raw data.
     *
     * @param data the data
     */
    public RawData(final byte[] data) {
        // Keeps the caller's array without copying it, so later changes to that array show through
        // getData.
        mData = data;
    }

    @Override
    public boolean isValid() {
        // Only null is rejected; an empty array counts as valid.
        return mData != null;
    }

    @Override
    public Object validableData() {
        // Always null; validity here rests only on isValid.
        return null;
    }

    /**
     * Gets data.
     *
     * @return the data
     */
    public byte[] getData() {
        return mData;
    }
}
