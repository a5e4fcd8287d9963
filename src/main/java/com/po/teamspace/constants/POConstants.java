package com.po.teamspace.constants;

/**
 * The constants interface BaseActivity implements; no code reads a constant from it, so it is
 * empty.
 */
public interface POConstants {
}
