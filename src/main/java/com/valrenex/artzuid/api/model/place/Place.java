/*
 * Maps one place element: id attribute, image, title and icon text, a geolocation and a
 * description. The string getters turn null into "" and trim, writing the result back to the
 * field, so repeated calls return the same normalised value.
 */
package com.valrenex.artzuid.api.model.place;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

public class Place {

    @Attribute(name = "id")
    int attributeId;

    @Element(name = "image")
    String image;

    @Element(name = "title")
    String title;

    @Element(name = "icon")
    String icon;

    /**
     * Coordinates are kept as text in PlaceGeoLocation and only turned into floats by its getters.
     */
    @Element(name = "geolocation")
    PlaceGeoLocation placeGeoLocation;

    @Element(name = "description")
    Description description;

    public int getAttributeId() {
        return attributeId;
    }

    public void setAttributeId(int attributeId) {
        this.attributeId = attributeId;
    }

    public String getTitle() {
        title = title != null ? title.trim() : "";
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        // Trimmed before lowercasing, so " Museum " comes out as "museum".
        icon = icon != null ? icon.trim() : "";

        // Keep the icon name lower case so string comparisons stay consistent
        icon = icon.toLowerCase();

        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getImage() {
        image = image != null ? image.trim() : "";
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Returned as read; unlike the string getters, this and getDescription never replace a null
     * with a default.
     */
    public PlaceGeoLocation getPlaceGeoLocation() {
        return placeGeoLocation;
    }

    public void setPlaceGeoLocation(PlaceGeoLocation placeGeoLocation) {
        this.placeGeoLocation = placeGeoLocation;
    }

    public Description getDescription() {
        return description;
    }

    public void setDescription(Description description) {
        this.description = description;
    }
}
