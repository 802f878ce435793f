package com.valrenex.artzuid.api.model.agenda;

import org.simpleframework.xml.Root;

/**
 * The title of an agenda item, in Dutch and English like a description.
 */
@Root(strict = false)
public class ItemTitle extends com.valrenex.artzuid.api.model.sculpture.Description {

    public String getLocaleItemTitle() {
        return getLocaleDescription();
    }
}
