// Stand-in for r0adkll PostOffice: dialog design choice.
package com.r0adkll.postoffice.model;

public enum Design {
    MATERIAL_LIGHT
}
