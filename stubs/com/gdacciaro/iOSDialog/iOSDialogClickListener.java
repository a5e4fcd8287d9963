// Stand-in for the iOSDialog library (com.gdacciaro:iosdialog), which no registry here serves.
package com.gdacciaro.iOSDialog;

public interface iOSDialogClickListener {
    void onClick(iOSDialog dialog);
}
