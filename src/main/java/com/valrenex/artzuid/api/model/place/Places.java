/*
 * Holds the list of places read from the inline places elements of a feed.
 */
package com.valrenex.artzuid.api.model.place;

import java.util.List;

import org.simpleframework.xml.ElementList;

public class Places {

	@ElementList(inline = true, name = "places")
	List<Place> places;

	public List<Place> getPlaces() {
		return places;
	}
}
