/*
 * Holds one static VenueMapHandler slot that code outside this class sets and reads.
 */
package com.torritra.fragment;

import com.torritra.interfaces.VenueMapHandler;

/**
 * The screen that shows the venue map the meeting lists receive, while it shows.
 */
public class Session {
    public static VenueMapHandler handler;
}
