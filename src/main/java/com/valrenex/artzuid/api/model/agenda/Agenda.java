package com.valrenex.artzuid.api.model.agenda;

import java.util.Collections;
import java.util.List;

import org.simpleframework.xml.ElementList;

public class Agenda {

	@ElementList(inline = true, name = "agenda")
	List<Item> items;

	public List<Item> getItems() {
		return items;
	}

	/**
	 * Sorts the backing list in place by date, as Sculptures.getSculpturesSorted does by id.
	 */
	public List<Item> getItemsSorted(boolean asc) {
		Collections.sort(items);

		if (!asc) {
			Collections.reverse(items);
		}

		return items;
	}
}
