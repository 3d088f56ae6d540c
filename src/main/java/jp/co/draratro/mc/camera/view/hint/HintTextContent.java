/*
 * Each subclass supplies one hint's text and layout, its buttons and listeners, and how long it
 * stays. The camera screen reads these getters when it shows the hint and when it times the
 * fade-out.
 */
package jp.co.draratro.mc.camera.view.hint;

import android.view.View.OnClickListener;

/**
 * A hint the camera screen shows: its text, its look and how long it stays.
 */
public abstract class HintTextContent {
    public enum MessageWrapType {
        FORCE_WRAP,
        WORD_WRAP
    }

    public enum HintPriority {
        HIGHEST
    }

    public enum DisplayLocation {
        TOP,
        BOTTOM
    }

    /**
     * Set by subclasses; nothing in this class reads it.
     */
    protected boolean mTransparentBackground;

    public abstract String getTag();

    public abstract boolean isToast();

    public abstract HintPriority getPriority();

    public abstract String getMessageString();

    public abstract int getMessageLines();

    public abstract int getMessageGravity();

    public abstract MessageWrapType getMessageWrapType();

    public abstract int getLeftButtonResourceId();

    public abstract DisplayLocation getDisplayLocation();

    public abstract OnClickListener getMessageListener();

    public abstract OnClickListener getLeftButtonListener();

    /**
     * Length of the fade-out in milliseconds; the camera screen uses it as the animation duration.
     */
    public abstract int getFadeDuration();

    /**
     * Milliseconds the hint stays fully visible before its fade-out is posted to start.
     */
    public abstract long getTimedOutDuration();
}
