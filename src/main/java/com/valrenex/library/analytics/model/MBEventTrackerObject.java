/*
 * Mutable holder for one analytics event. Category, action and label start as empty strings and
 * value starts as null, and each setter returns the same object so calls can be chained.
 */
package com.valrenex.library.analytics.model;

public class MBEventTrackerObject {
    
    protected String category = "";
    protected String action = "";
    protected String label = "";
    /**
     * Left null when no value is set; MBGoogleTracker then builds the event without a value, and
     * otherwise sends it cut to a long.
     */
    protected Number value = null;

    public String getCategory() {
        return category;
    }

    public MBEventTrackerObject setCategory(String category) {
        this.category = category;
        return this;
    }

    public String getAction() {
        return action;
    }

    public MBEventTrackerObject setAction(String action) {
        this.action = action;
        return this;
    }

    public String getLabel() {
        return label;
    }

    public MBEventTrackerObject setLabel(String label) {
        this.label = label;
        return this;
    }

    public Number getValue() {
        return value;
    }

    public MBEventTrackerObject setValue(Number value) {
        this.value = value;
        return this;
    }
}
