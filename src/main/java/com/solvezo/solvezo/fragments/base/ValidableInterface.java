package com.solvezo.solvezo.fragments.base;

/**
 * A screen whose content the host's OK action confirms and sends.
 */
public interface ValidableInterface {

    void ok();
}
