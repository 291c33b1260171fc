/*
 * Declares a single callback that receives a boolean each time an implementer reports a visibility
 * change.
 */
package com.zenteria.voltasvcare.model;

public interface OnKeyboardVisibilityListener {
    public void onVisibilityChanged(boolean visible);
}
