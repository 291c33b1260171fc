/*
 * Extends FloatingActionButton with the three standard view constructors. Each one lets the
 * superclass build the button and then calls init(), so setup placed there runs whether the view
 * is created in code or inflated from XML.
 */
package com.zenteria.voltasvcare;

import android.content.Context;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;

public class MovableFloatingActionButton extends FloatingActionButton {

    private static final float CLICK_DRAG_TOLERANCE = 10;

    private float downRawX;

    private float downRawY;

    private float dX;

    private float dY;

    public MovableFloatingActionButton(Context context) {
        super(context);
        init();

    }

    public MovableFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    public MovableFloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();

    }

    /**
     * Called last by every constructor, after the superclass has set the button up.
     */
    private void init() {

    }

}
