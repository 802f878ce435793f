package com.valrenex.artzuid.api.model.agenda;

/**
 * The title of an agenda item, in Dutch and English like a description.
 */
public class ItemTitle extends com.valrenex.artzuid.api.model.sculpture.Description {

    public String getLocaleItemTitle() {
        return getLocaleDescription();
    }
}
