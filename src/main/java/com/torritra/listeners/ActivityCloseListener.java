/*
 * Asks the receiver to close its activity, saying whether the server is notified.
 */
package com.torritra.listeners;

public interface ActivityCloseListener {
    void closeActivity(boolean notifyServer);
}
