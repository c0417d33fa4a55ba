package com.solvezo.solvezo.sgen.logic.utils;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * From API 14 on the system certificates are not in the javax.net.ssl.trustStore file, so this
 * factory trusts the system certificates as well as those of the given key store.
 */
public class AdditionalICSKeyStoresSSLSocketFactory extends SSLSocketFactory {

    public AdditionalICSKeyStoresSSLSocketFactory(KeyStore keyStore) throws GeneralSecurityException, IOException {
        super(AdditionalKeyStoresSSLSocketFactory.withSystemCertificates(keyStore));
    }
}
