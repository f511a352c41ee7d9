/*
 * The position is an int; the user type, action, id and bookmark all arrive as strings.
 */
package com.torritra.interfaces;

/**
 * Told when an item's bookmark changed on another screen, so a list showing it can update it.
 */
public interface AgendaRefreshListener {
    void onBookmarkChanged(String userType, String action, int position, String id, String bookmark);
}
