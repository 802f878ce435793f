/*
 * Application subclass that runs at process start. It stores the base context for static access
 * and sets up default fonts, analytics tracking and preferences. It then initializes the XML
 * download client with the configured API domain and certificate pinner.
 */
package com.valrenex.artzuid.app;

import android.content.Context;

import com.valrenex.artzuid.R;
import com.valrenex.artzuid.api.AZXMLDownloadClient;
import com.valrenex.library.analytics.MBTracker;
import com.valrenex.library.content.Prefs;
import com.squareup.okhttp.CertificatePinner;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class Application extends android.app.Application {

	/**
	 * Null until onCreate runs; getAppContext returns this field.
	 */
	private static Context appContext = null;

	@Override
	public void onCreate() {
		super.onCreate();

		appContext = getBaseContext();

		// Initialize Calligraphy for different fonts.
		CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
				.setDefaultFontPath("fonts/Roboto-Medium.ttf")
				.setFontAttrId(R.attr.fontPath)
				.build()
		);

		// Initialize MBTracker.
        MBTracker tracker = MBTracker.getInstance(appContext);
		tracker.setDebug(false);
		tracker.prepareTrackers();
		tracker.startTracker();

		Prefs.initPrefs(this);

        // Defaults to AppConfig.API_DOMAIN unless the system property overrides it.
        String API_DOMAIN = AppConfig.getApiDomain();

        CertificatePinner certificatePinner = AppConfig.getCertificatePinner();
        // Passed to the download client as its debug flag.
        boolean DEBUG = false;

        //Initialize the retrofit api controller.
        AZXMLDownloadClient.initWithCertificatePinner(getAppContext(), DEBUG, API_DOMAIN, certificatePinner);
	}

	public static final Context getAppContext() {
		return appContext;
	}

}
