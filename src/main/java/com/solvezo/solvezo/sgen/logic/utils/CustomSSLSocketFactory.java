package com.solvezo.solvezo.sgen.logic.utils;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * SSL socket factory that trusts the system certificates plus those of the given trust store.
 */
public class CustomSSLSocketFactory extends SSLSocketFactory {

    public CustomSSLSocketFactory(KeyStore trustStore) throws GeneralSecurityException, IOException {
        super(AdditionalKeyStoresSSLSocketFactory.withSystemCertificates(trustStore));
    }
}
