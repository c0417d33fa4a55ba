package com.solvezo.solvezo.sgen.logic.utils;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

/**
 * An http response together with the object parsed from its body.
 */
public interface BetterHttpResponse {

    /**
     * @return the wrapped http response
     */
    HttpResponse unwrap();

    InputStream getResponseBody() throws IOException;

    byte[] getResponseBodyAsBytes() throws IOException;

    String getResponseBodyAsString() throws IOException;

    int getStatusCode();

    Header[] getAllHeaders();

    /**
     * @return the first value of the header, or null when it is absent
     */
    String getHeader(String header);

    /**
     * @return the DTO (or list of DTOs) parsed from the body, or null
     */
    Object getDataObject();
}
