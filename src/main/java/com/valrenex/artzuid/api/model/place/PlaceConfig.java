/*
 * Maps a config root with place globals and a places element; strict = false lets the parser skip
 * unmatched XML elements.
 */
package com.valrenex.artzuid.api.model.place;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "config", strict = false)
public class PlaceConfig {

    @Element(name = "globals")
    PlaceGlobals placeGlobals;

    @Element(name = "places")
    Places places;

    public PlaceGlobals getPlaceGlobals() {
        return this.placeGlobals;
    }

    public void setPlaceGlobals(PlaceGlobals placeGlobals) {
        this.placeGlobals = placeGlobals;
    }

    public Places getPlaces () {
        return this.places;
    }

    public void setPlaces(Places places) {
        this.places = places;
    }
}
