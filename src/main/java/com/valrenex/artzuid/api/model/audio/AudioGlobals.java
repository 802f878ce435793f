/*
 * Holds the audio config's timestamp and url.
 */
package com.valrenex.artzuid.api.model.audio;

import org.simpleframework.xml.Element;

public class AudioGlobals {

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
        // Null becomes "" and surrounding whitespace is cut; the result is written back so the
        // field stays normalised after the first call.
        url = url != null ? url.trim() : "";
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
