package com.valrenex.artzuid.api.model.agenda;

/**
 * An agenda item's description reads like a sculpture's.
 */
public class Description extends com.valrenex.artzuid.api.model.sculpture.Description {
}
