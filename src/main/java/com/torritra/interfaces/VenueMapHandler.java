/*
 * Receives a venue map, passed as a single string.
 */
package com.torritra.interfaces;

public interface VenueMapHandler {
    void setVenueMap(String venueMap);
}
