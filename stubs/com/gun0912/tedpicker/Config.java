// Stand-in for TedPicker's Config (com.gun0912:tedpicker), which no registry here serves: the
// picker's selection limits; flashOn is kept for the camera, which this stand-in does not have.
package com.gun0912.tedpicker;

public class Config {
    int selectionMin = 1;
    int selectionLimit = Integer.MAX_VALUE;
    boolean flashOn;

    public void setSelectionMin(int min) {
        selectionMin = min;
    }

    public void setSelectionLimit(int limit) {
        selectionLimit = limit;
    }

    public void setFlashOn(boolean flashOn) {
        this.flashOn = flashOn;
    }
}
