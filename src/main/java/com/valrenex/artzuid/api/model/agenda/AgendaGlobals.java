/*
 * Holds the timestamp read from the globals element of an agenda config, parsed as an int.
 */
package com.valrenex.artzuid.api.model.agenda;

import org.simpleframework.xml.Element;

public class AgendaGlobals {

    @Element(name = "timestamp")
    public int timeStamp;

    public int getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(int timeStamp) {
        this.timeStamp = timeStamp;
    }
}
