/*
 * Keeps latitude and longitude as optional XML text and converts them to floats on read.
 */
package com.valrenex.artzuid.api.model.sculpture;

import org.simpleframework.xml.Element;

public class SculptureGeoLocation {

	@Element(name = "lat", required = false)
	String lat = "";
	
	@Element(name = "lon", required = false)
	String lon = "";

	public float getLat()
    {
        // Blank, missing or unparseable text yields 0 because the parse exception is swallowed;
        // the trimmed text is kept in the field.
        float value = 0;
		this.lat = lat != null ? lat.trim() : "";
        try {
            value = Float.parseFloat(this.lat);
        } catch (Exception ignored) {}

        return value;
    }

    public void setLat(float lat)
    {
        // Stored as Float.toString text, so 52.3f becomes "52.3".
        String latitude = Float.toString(lat);
        this.lat = latitude;
    }
    
    public float getLon()
    {
        float value = 0;
		this.lon = lon != null ? lon.trim() : "";
        try {
            value = Float.parseFloat(this.lon);
        } catch (Exception ignored) {}

        return value;
    }

    public void setLon(float lon)
    {
        String longitude = Float.toString(lon);
        this.lon = longitude;
    }
}
