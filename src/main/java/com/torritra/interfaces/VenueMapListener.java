/*
 * Reports a meeting change at a list position, with its remarks and status.
 */
package com.torritra.interfaces;

public interface VenueMapListener {
    void onMeetingChanged(int position, String remarks, String status);
}
