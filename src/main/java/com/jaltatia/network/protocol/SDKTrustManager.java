/*
 * Wraps an X509TrustManager derived from a key store that this object owns, and forwards every
 * trust check and issuer query to it. The constructor creates and loads an empty store of the
 * default type, then builds the delegate from it. Because keyStore is exposed, entries can be
 * added and initTrustManager called again to rebuild the delegate over the new contents.
 */
package com.jaltatia.network.protocol;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SDKTrustManager implements X509TrustManager {
    public final KeyStore keyStore;
    public X509TrustManager trustManager;
    public final ArrayList certList;
    public SDKTrustManager(){
        try {
            keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null arguments creates an empty store; this must come before
            // initTrustManager, since factory init throws on a KeyStore that was never loaded.
            keyStore.load(null, null);
        }catch (Exception e ){
            throw new RuntimeException(e);
        }
        initTrustManager();

        certList = new ArrayList();
    }
    public final void initTrustManager(){
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            // Precondition: the factory's first manager must be an X509TrustManager, otherwise the
            // cast fails and is rethrown wrapped in RuntimeException like any other failure here.
            trustManager = (X509TrustManager) trustManagers[0];
        }catch (Exception e){
            throw new RuntimeException(e);
        }
    }

    @Override
    public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        trustManager.checkClientTrusted(chain, authType);
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        trustManager.checkServerTrusted(chain, authType);
    }


    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return trustManager.getAcceptedIssuers();
    }
}
