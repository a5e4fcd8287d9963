// Stand-in for TedPicker's Config (com.gun0912:tedpicker), which no registry here serves: the
// picker's selection limits. It has no camera, so the flash setting is ignored.
package com.gun0912.tedpicker;

public class Config {
    int selectionMin, selectionLimit;

    public void setSelectionMin(int min) {
        selectionMin = min;
    }

    public void setSelectionLimit(int limit) {
        selectionLimit = limit;
    }

    public void setFlashOn(boolean flashOn) {
    }
}
