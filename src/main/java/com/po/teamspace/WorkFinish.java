/*
 * Callback contract that reports whether some piece of work completed.
 */
package com.po.teamspace;

public interface WorkFinish {
    public void finish(boolean isdone);
}
