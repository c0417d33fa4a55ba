package com.solvezo.solvezo.sgen.logic.utils;

/**
 * Listener notified of the outcome of an http request.
 */
public interface NotifiedHttpRequest {
    
    /**
     * Notify success.
     *
     * @param response the response
     * @param tag the tag
     */
    public void notifySuccess(BetterHttpResponse response, int tag);
    
    /**
     * Notify error connecting.
     *
     * @param exception the exception
     * @param tag the tag
     */
    public void notifyErrorConnecting(Exception exception, int tag);
    
    /**
     * Notify error.
     *
     * @param response the response
     * @param tag the tag
     */
    public void notifyError(BetterHttpResponse response, int tag);

    /**
     * Notify no connection.
     *
     * @param tag the tag
     */
    public void notifyNoConnection(int tag);
}
