/*
 * Reports one filter item, given as a string, turning checked or unchecked.
 */
package com.torritra.interfaces;

public interface FilterSelectionListener {
    void onFilterChecked(String item, boolean checked);
}
