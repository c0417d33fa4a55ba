/*
 * Gives the Apache HTTP client TLS sockets from its own SSLContext. That context's trust manager
 * has empty check methods and an empty issuer list, so every server chain is accepted, and host
 * names are not checked. Both createSocket overrides take their sockets from mContext, not from
 * the context the superclass built, so init must finish in the constructor first.
 */
package com.solvezo.solvezo.sgen.logic.utils;

import java.io.IOException;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * SSL socket factory that accepts every certificate and host name (the ACCEPT_ALL_CERTS mode).
 */
public class FakeSocketFactory extends SSLSocketFactory {

    /**
     * getInstance can throw NoSuchAlgorithmException, a GeneralSecurityException, which is why the
     * constructor declares that type.
     */
    private final SSLContext mContext = SSLContext.getInstance("TLS");

    public FakeSocketFactory() throws GeneralSecurityException {
        super((KeyStore) null);
        mContext.init(null, new TrustManager[] { new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        } }, null);
        // Replaces the superclass's host name verifier, so any name is allowed.
        setHostnameVerifier(ALLOW_ALL_HOSTNAME_VERIFIER);
    }

    @Override
    public Socket createSocket() throws IOException {
        return mContext.getSocketFactory().createSocket();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        return mContext.getSocketFactory().createSocket(socket, host, port, autoClose);
    }
}
