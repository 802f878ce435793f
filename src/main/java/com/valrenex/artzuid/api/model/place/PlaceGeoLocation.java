/*
 * Stores a latitude and longitude as text and converts them to floats on read.
 */
package com.valrenex.artzuid.api.model.place;

import org.simpleframework.xml.Element;

public class PlaceGeoLocation {

    /**
     * required = false keeps the "" default when the element is absent.
     */
    @Element(name = "lat", required = false)
    String lat = "";

    @Element(name = "lon", required = false)
    String lon = "";

    public float getLat() {
        lat = lat != null ? lat.trim() : "";
        float latValue = 0;
        // Any parse failure is swallowed and yields 0, so " 52.37 " gives 52.37f but "" or "abc"
        // gives 0.0f.
        try {
            latValue = Float.parseFloat(lat);
        } catch (Exception e) {}
        return  latValue;
    }

    public void setLat(float lat) {
        String latString = Float.toString(lat);
        this.lat = latString;
    }

    public float getLon() {
        lon = lon != null ? lon.trim() : "";
        float lonValue = 0;
        try {
            lonValue = Float.parseFloat(lon);
        } catch (Exception e) {}
        return lonValue;
    }

    public void setLon(float lon) {
        String lonString = Float.toString(lon);
        this.lon = lonString;
    }


}
