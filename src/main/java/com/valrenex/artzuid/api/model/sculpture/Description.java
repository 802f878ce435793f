package com.valrenex.artzuid.api.model.sculpture;

import java.util.Locale;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Text in several languages; other language elements than nl and en are ignored.
 */
@Root(strict = false)
public class Description {

    @Element(name = "en", required = false)
    String en;

    @Element(name = "nl", required = false)
    String nl;

    /**
     * Dutch for a Dutch device ("nld"), English for every other language. A missing text yields
     * "".
     */
    public String getLocaleDescription() {
        String text = "nld".equals(Locale.getDefault().getISO3Language()) ? nl : en;
        return text != null ? text.trim() : "";
    }
}
