/*
 * Despite the Light in its name, this view loads "fonts/Calibri Bold.ttf" from assets for each
 * instance inflated from a layout.
 */
package com.po.teamspace.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A TextView in Calibri Bold.
 */
public class CalibriTextviewLightBold extends AppCompatTextView {
    public CalibriTextviewLightBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Calibri Bold.ttf"));
    }
}
