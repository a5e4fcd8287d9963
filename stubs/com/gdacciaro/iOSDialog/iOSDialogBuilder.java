// Stand-in for the iOSDialog library (com.gdacciaro:iosdialog), which no registry here serves.
// build() makes an iOSDialog showing the title, the subtitle and, in one row, the negative button
// (when one was given) and the positive button (plain Buttons whose text is the label); a button
// tap calls its listener with the dialog.
package com.gdacciaro.iOSDialog;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class iOSDialogBuilder {
    private final Context context;
    private String title, subtitle, positiveLabel, negativeLabel;
    private iOSDialogClickListener positiveListener, negativeListener;
    private boolean cancelable = true, boldPositive;

    public iOSDialogBuilder(Context context) {
        this.context = context;
    }

    public iOSDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public iOSDialogBuilder setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public iOSDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public iOSDialogBuilder setBoldPositiveLabel(boolean bold) {
        this.boldPositive = bold;
        return this;
    }

    public iOSDialogBuilder setPositiveListener(String label, iOSDialogClickListener listener) {
        positiveLabel = label;
        positiveListener = listener;
        return this;
    }

    public iOSDialogBuilder setNegativeListener(String label, iOSDialogClickListener listener) {
        negativeLabel = label;
        negativeListener = listener;
        return this;
    }

    public iOSDialog build() {
        final iOSDialog dialog = new iOSDialog(context);
        int pad = Math.round(16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad / 2);
        TextView t = new TextView(context);
        t.setText(title);
        t.setTypeface(Typeface.DEFAULT_BOLD);
        t.setTextSize(18);
        t.setGravity(Gravity.CENTER);
        root.addView(t);
        TextView s = new TextView(context);
        s.setText(subtitle);
        s.setGravity(Gravity.CENTER);
        s.setPadding(0, pad / 2, 0, pad / 2);
        root.addView(s);
        LinearLayout buttons = new LinearLayout(context);
        root.addView(buttons);
        if (negativeLabel != null) addButton(buttons, dialog, negativeLabel, negativeListener, false);
        addButton(buttons, dialog, positiveLabel, positiveListener, boldPositive);
        dialog.setContentView(root);
        dialog.setCancelable(cancelable);
        return dialog;
    }

    private void addButton(LinearLayout row, final iOSDialog dialog, String label, final iOSDialogClickListener listener, boolean bold) {
        Button b = new Button(context);
        b.setText(label);
        b.setAllCaps(false);
        if (bold) b.setTypeface(Typeface.DEFAULT_BOLD);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(dialog);
            }
        });
        row.addView(b, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }
}
