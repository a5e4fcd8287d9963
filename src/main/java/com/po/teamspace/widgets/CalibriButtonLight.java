/*
 * Loads the Calibri Light typeface from the app assets each time a button is inflated from a
 * layout; the asset path, including its space, must match exactly.
 */
package com.po.teamspace.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * A Button in Calibri Light.
 */
public class CalibriButtonLight extends AppCompatButton {
    public CalibriButtonLight(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Calibri Light.ttf"));
    }
}
