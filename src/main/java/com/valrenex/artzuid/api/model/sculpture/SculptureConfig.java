/*
 * Root of the sculpture XML document: a config element holding the globals and the sculptures
 * list. strict = false lets Simple XML skip elements and attributes that are not mapped here.
 */
package com.valrenex.artzuid.api.model.sculpture;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "config", strict = false)
public class SculptureConfig {

	@Element(name = "globals")
    SculptureGlobals sculptureGlobals;
	
	@Element(name = "sculptures")
    Sculptures sculptures;
	
	public SculptureGlobals getSculptureGlobals() {
		return sculptureGlobals;
	}

	public void setSculptureGlobals(SculptureGlobals sculptureGlobals) {
		this.sculptureGlobals = sculptureGlobals;
	}

	public Sculptures getSculptures() {
		return sculptures;
	}

	public void setSculptures(Sculptures sculptures) {
		this.sculptures = sculptures;
	}
	
}
