/*
 * Holds permission name strings as constants in a nested class named permission.
 */
package com.solvezo.solvezo;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.solvezo.solvezo.permission.C2D_MESSAGE";
        public static final String UA_DATA = "com.solvezo.solvezo.permission.UA_DATA";
    }
}
