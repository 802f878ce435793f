/*
 * Wraps the inline list of sculpture elements and offers it sorted by id.
 */
package com.valrenex.artzuid.api.model.sculpture;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.simpleframework.xml.ElementList;

public class Sculptures {

	@ElementList(inline = true, name = "sculptures")
    List<Sculpture> sculptures;

	public List<Sculpture> getSculptures() {
		return sculptures;
	}

	public void setSculptures(List<Sculpture> sculptures) {
		this.sculptures = sculptures;
	}

	public List<Sculpture> getSculpturesSorted(boolean asc) {
		// Sorts the held list itself, not a copy, so the order seen through getSculptures changes
		// too. Descending order comes from reversing the ascending sort.
		Collections.sort(sculptures, new Comparator<Sculpture>() {
			@Override
			public int compare(Sculpture o1, Sculpture o2) {
				return o1.compareTo(o2);
			}
		});

		if (!asc) {
			Collections.reverse(sculptures);
		}

		return sculptures;
	}
}
