/*
 * Plain holder of a tab's name, type and active flag, with the flag kept as a string.
 */
package com.torritra.models.statecall.offline;

public class SessionStreamTab {
    public String name;
    public String type;
    public String isActive;
}
