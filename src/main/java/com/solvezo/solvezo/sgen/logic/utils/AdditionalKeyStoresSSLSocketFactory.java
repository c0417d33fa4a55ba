package com.solvezo.solvezo.sgen.logic.utils;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Collections;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * SSL socket factory that trusts the certificates of the given key store, which before API 14
 * already holds the system trust store file and the custom entries.
 */
public class AdditionalKeyStoresSSLSocketFactory extends SSLSocketFactory {

    public AdditionalKeyStoresSSLSocketFactory(KeyStore keyStore) throws GeneralSecurityException {
        super(keyStore);
    }

    /**
     * Returns a new trust store holding the certificates the system trusts and those of the given
     * key store.
     */
    static KeyStore withSystemCertificates(KeyStore keyStore) throws GeneralSecurityException, IOException {
        KeyStore all = KeyStore.getInstance(KeyStore.getDefaultType());
        all.load(null, null);

        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init((KeyStore) null);
        int index = 0;
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                for (X509Certificate certificate : ((X509TrustManager) manager).getAcceptedIssuers()) {
                    all.setCertificateEntry("system:" + index++, certificate);
                }
            }
        }

        if (keyStore != null) {
            for (String alias : Collections.list(keyStore.aliases())) {
                Certificate certificate = keyStore.getCertificate(alias);
                if (certificate != null) {
                    all.setCertificateEntry(alias, certificate);
                }
            }
        }
        return all;
    }
}
