/*
 * Serves as both trust manager and hostname verifier, and can install itself as the process-wide
 * default for HttpsURLConnection. installTrustAll builds an SSL context around this instance and
 * sets its socket factory as the default, wrapped in SSLSocketFactoryCompat from API level Q. It
 * also registers the instance as the default hostname verifier. Connections created afterwards
 * pick these up unless they set their own, as the multipart clients do when trustAllCertificates
 * is explicitly false. Setup failures are rethrown as RuntimeException.
 */
package com.jaltatia.network.transport.http;

import android.os.Build;

import com.jaltatia.common.utils.Utils;
import com.jaltatia.network.protocol.SSLSocketFactoryCompat;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public final class TrustAllCertificates implements X509TrustManager, HostnameVerifier {

	public static void installTrustAll() {
		try {
    		TrustAllCertificates trustAllCertificates = new TrustAllCertificates();
    		SSLContext sslContext = SSLContext.getInstance("SSL");
    		sslContext.init(null, new TrustManager[] { trustAllCertificates }, new SecureRandom());
    		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
    			HttpsURLConnection.setDefaultSSLSocketFactory(new SSLSocketFactoryCompat(sslContext.getSocketFactory()));
			} else {
				HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
			}
    		HttpsURLConnection.setDefaultHostnameVerifier(trustAllCertificates);
    	} catch (NoSuchAlgorithmException e) {
    		throw new RuntimeException("Failed setting up all thrusting certificate manager.", e);
    	} catch (KeyManagementException e) {
    		throw new RuntimeException("Failed setting up all thrusting certificate manager.", e);
    	}
	}

	/**
	 * Accepts any hostname that Utils.isBlank does not report as blank, regardless of the session.
	 */
	public boolean verify(String hostname, SSLSession session) {
        return !Utils.isBlank(hostname);
    }

    public void checkClientTrusted(X509Certificate[] chain, String authType) {
    }

    /**
     * Returns without throwing, so every server chain passes this check.
     */
    public void checkServerTrusted(X509Certificate[] chain, String authType) {
    }

    public X509Certificate[] getAcceptedIssuers() {
        return null;
    }
}
