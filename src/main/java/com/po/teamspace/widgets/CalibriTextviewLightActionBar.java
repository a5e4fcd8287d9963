/*
 * Has the same typeface loading as CalibriTextviewLight, run for each inflation from XML, since
 * only the two-argument constructor exists.
 */
package com.po.teamspace.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * The action bar title (R.id.title), in Calibri Light.
 */
public class CalibriTextviewLightActionBar extends AppCompatTextView {
    public CalibriTextviewLightActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Calibri Light.ttf"));
    }
}
