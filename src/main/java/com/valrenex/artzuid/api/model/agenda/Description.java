package com.valrenex.artzuid.api.model.agenda;

import org.simpleframework.xml.Root;

/**
 * An agenda item's description reads like a sculpture's.
 */
@Root(strict = false)
public class Description extends com.valrenex.artzuid.api.model.sculpture.Description {
}
