/*
 * Holds the document-wide timestamp and url elements, both required when parsed; getUrl trims the
 * url, turns null into "" and stores the result.
 */
package com.valrenex.artzuid.api.model.sculpture;

import org.simpleframework.xml.Element;

public class SculptureGlobals {
	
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

	public String getUrl()
    {
		this.url = url != null ? url.trim() : "";
        return this.url;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }
}
