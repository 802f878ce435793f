package com.valrenex.artzuid.api.model.place;

/**
 * A place's description reads like a sculpture's.
 */
public class Description extends com.valrenex.artzuid.api.model.sculpture.Description {
}
