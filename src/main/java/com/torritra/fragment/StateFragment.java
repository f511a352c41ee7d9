/*
 * Holds one static listener slot, shared by all code that reads or assigns it.
 */
package com.torritra.fragment;

import com.torritra.interfaces.AgendaRefreshListener;

/**
 * The sponsors' list is told through this listener when a sponsor is bookmarked on its profile.
 * No screen of this app sets it.
 */
public class StateFragment {
    public static AgendaRefreshListener refreshListener;
}
