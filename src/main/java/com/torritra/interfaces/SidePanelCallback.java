/*
 * Reports whether an event was updated, together with a string tag.
 */
package com.torritra.interfaces;

public interface SidePanelCallback {
    void onEventUpdated(boolean updated, String tag);
}
