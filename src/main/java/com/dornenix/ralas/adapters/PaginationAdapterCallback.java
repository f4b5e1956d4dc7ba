/*
 * Single-method callback through which a caller can ask for a page to load again.
 */
package com.dornenix.ralas.adapters;

public interface PaginationAdapterCallback {
    void retryPageLoad();
}
