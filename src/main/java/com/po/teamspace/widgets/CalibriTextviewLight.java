/*
 * Each instance created from a layout loads "fonts/Calibri Light.ttf" from assets and applies it,
 * and otherwise behaves as AppCompatTextView.
 */
package com.po.teamspace.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A TextView in Calibri Light.
 */
public class CalibriTextviewLight extends AppCompatTextView {
    public CalibriTextviewLight(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Calibri Light.ttf"));
    }
}
