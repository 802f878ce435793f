package com.valrenex.artzuid.app;

import com.squareup.okhttp.CertificatePinner;

/**
 * AppConfig contains the connection settings for the XML API.
 */
public class AppConfig {

    public static final String API_DOMAIN = "https://www.sculpture-route.example/";

    /**
     * Requests whose certificate chain does not match this pin fail, so the pin has to follow any
     * change of the server certificate.
     */
    public static CertificatePinner getCertificatePinner() {
        CertificatePinner certificatePinner = new CertificatePinner.Builder()
                .add(API_DOMAIN, "sha1/BOGUSPIN")
                .build();
        return certificatePinner;
    }

}
