package com.solvezo.solvezo.sgen.model.dto;

/**
 * The interface Validable.
 */
public interface Validable {

    /**
     * Is valid boolean.
     *
     * @return the boolean
     */
    boolean isValid();

    /**
     * Gets the data to validate.
     *
     * @return the data
     */
    Object validableData();

}
