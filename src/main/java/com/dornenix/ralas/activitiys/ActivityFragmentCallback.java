/*
 * Declares a boolean getData and a String getTAG for implementers to supply.
 */
package com.dornenix.ralas.activitiys;

public interface ActivityFragmentCallback {
    boolean getData();
    String getTAG();
}
