/*
 * Shared constants: a product SKU, item and action indices paired with fragment tags for
 * sculptures, agenda and settings, an API version path, and keys for location extras.
 */
package com.valrenex.artzuid.app;

public class AppConstants {

    public static final String SKU_PREMIUM = "premiumproduct";

    /**
     * Item and action indices use the same values, 0, 1 and 2, for sculptures, agenda and
     * settings.
     */
    public static final int ITEM_SCULPTURES = 0;
    public static final int ITEM_AGENDA = 1;

    public static final String FRAGMENT_SCULPTURES = "FRAG_SCULPTURES";
    public static final String FRAGMENT_AGENDA = "FRAG_AGENDA";

	public static final String FRAGMENT_SETTINGS = "FRAG_SETTINGS";
	public static final int ITEM_SETTINGS = 2;

	public static final String FRAGMENT_DETAILS = "FRAG_DETAILS";

    public static final int ACTION_SCULPTURES = 0;
    public static final int ACTION_AGENDA = 1;
	public static final int ACTION_SETTINGS = 2;

	public static final String API_VERSION_PATH = "2013";

	public static final String LOCATION_RECEIVED = "locationRecieved";
	public static final String LOCATION_LONG = "locationLong";
	public static final String LOCATION_LAT = "locationLat";
}
