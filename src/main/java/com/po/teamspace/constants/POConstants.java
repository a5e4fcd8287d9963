package com.po.teamspace.constants;

/**
 * Shared constants, inherited by every BaseActivity. None is read yet.
 */
public interface POConstants {
}
