package com.po.teamspace;

/**
 * Holds the flag TeamSpace_MenuActivity sets when it goes to the background.
 */
public class obsadapter {
    public static boolean isShared;
}
