// Stand-in for the iOSDialog library (com.gdacciaro:iosdialog), which no registry here serves:
// a plain Dialog without a window title; iOSDialogBuilder.build() fills in its views.
package com.gdacciaro.iOSDialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

public class iOSDialog extends Dialog {
    iOSDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
