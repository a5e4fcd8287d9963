package com.po.teamspace.widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * The type of TeamSpace_MenuActivity's navUserProfilePhoto field; no layout or code creates one,
 * so it is a plain ImageView.
 */
public class CircleImageView extends AppCompatImageView {
    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
