package com.misarel.so.api;

/**
 * Marker interface.
 */
public interface ApiMarker {

}
