/*
 * Wraps an Apache HttpClient response, its entity and an arbitrary data object behind the
 * BetterHttpResponse interface. Status and headers are read from the response, the body accessors
 * read from the entity, and the data object is handed back unchanged. The constructor only stores
 * the three references and does no reading, so the body is untouched until one of the body
 * accessors is called.
 */
package com.solvezo.solvezo.sgen.logic.utils;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

/**
 * The Class BetterHttpResponseImpl.
 */
public class BetterHttpResponseImpl implements BetterHttpResponse {

    /**
     * The m response.
     */
    private HttpResponse mResponse;

    /**
     * The m entity.
     */
    private HttpEntity mEntity;

    /**
     * The m data object.
     */
    private Object mDataObject;

    /**
     * Instantiates a new better http response impl.
     *
     * @param response   the response
     * @param entity     the entity
     * @param dataObject the data object
     * @throws IOException
     */
    public BetterHttpResponseImpl(HttpResponse response, HttpEntity entity, Object dataObject) throws IOException {
        mResponse = response;
        mEntity = entity;
        mDataObject = dataObject;
    }

    @Override
    public HttpResponse unwrap() {
        return mResponse;
    }

    @Override
    public InputStream getResponseBody() throws IOException {
        // Returns the entity's stream as is, without buffering or closing it.
        return this.mEntity.getContent();
    }

    @Override
    public byte[] getResponseBodyAsBytes() throws IOException {
        // EntityUtils reads the whole entity into memory at once.
        return EntityUtils.toByteArray(mEntity);
    }

    @Override
    public String getResponseBodyAsString() throws IOException {
        InputStream entityStream = this.mEntity.getContent();
        StringBuilder entityStringBuilder = new StringBuilder();
        byte buffer[] = new byte[1024];
        int bytesReadCount;
        // Copies the body in chunks of up to 1024 bytes and decodes each chunk on its own with the
        // platform default charset; read returns -1 at end of stream, which ends the loop.
        while ((bytesReadCount = entityStream.read(buffer)) > 0) {
            entityStringBuilder.append(new String(buffer, 0, bytesReadCount));
        }

        return entityStringBuilder.toString();
    }

    @Override
    public int getStatusCode() {
        return mResponse.getStatusLine().getStatusCode();
    }

    @Override
    public Header[] getAllHeaders() {
        return mResponse.getAllHeaders();
    }

    @Override
    public String getHeader(String header) {
        // Yields null when the header is absent, and otherwise only the value of the first header
        // with that name, so two Set-Cookie headers give just the first value.
        return !mResponse.containsHeader(header) ? null : mResponse.getFirstHeader(header).getValue();
    }

    @Override
    public Object getDataObject() {
        return mDataObject;
    }


}
