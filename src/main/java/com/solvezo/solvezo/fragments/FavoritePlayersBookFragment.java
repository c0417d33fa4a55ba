/*
 * Deprecated empty class with no fields, methods or behaviour.
 */
package com.solvezo.solvezo.fragments;

@Deprecated
public class FavoritePlayersBookFragment {
}
