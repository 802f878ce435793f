package com.valrenex.artzuid.app;

import com.squareup.okhttp.CertificatePinner;

import java.net.URI;

/**
 * AppConfig contains the connection settings for the XML API.
 */
public class AppConfig {

    public static final String API_DOMAIN = "https://www.sculpture-route.example/";

    /**
     * The system property that points the XML API at another server, such as a local copy.
     */
    public static final String API_DOMAIN_PROPERTY = "artzuid.api.domain";

    public static String getApiDomain() {
        return System.getProperty(API_DOMAIN_PROPERTY, API_DOMAIN);
    }

    /**
     * Requests to the API host whose certificate chain does not match this pin fail, so the pin has
     * to follow any change of the server certificate.
     */
    public static CertificatePinner getCertificatePinner() {
        CertificatePinner certificatePinner = new CertificatePinner.Builder()
                .add(URI.create(API_DOMAIN).getHost(), "sha1/BOGUSPIN")
                .build();
        return certificatePinner;
    }

}
