/*
 * Holds the place config's timestamp and url.
 */
package com.valrenex.artzuid.api.model.place;

import org.simpleframework.xml.Element;

public class PlaceGlobals {

    @Element(name = "timestamp")
    int timeStamp;

    @Element(name = "url")
    String url;

    public int getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(int timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getUrl() {
        // Null becomes "" and whitespace is trimmed, stored back into the field so later reads see
        // the same value.
        url = url != null ? url.trim() : "";
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
