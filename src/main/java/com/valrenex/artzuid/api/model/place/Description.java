package com.valrenex.artzuid.api.model.place;

import org.simpleframework.xml.Root;

/**
 * A place's description reads like a sculpture's.
 */
@Root(strict = false)
public class Description extends com.valrenex.artzuid.api.model.sculpture.Description {
}
