/*
 * Inflated from layouts only, this editable field loads the Calibri Light asset once per instance
 * and keeps all AppCompatEditText input behavior.
 */
package com.po.teamspace.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * An EditText in Calibri Light.
 */
public class CalibriEditTextLight extends AppCompatEditText {
    public CalibriEditTextLight(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Calibri Light.ttf"));
    }
}
