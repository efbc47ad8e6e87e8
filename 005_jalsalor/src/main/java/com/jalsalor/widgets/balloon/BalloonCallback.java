package com.jalsalor.widgets.balloon;

/**
 * A callback with a single action.
 */
public interface BalloonCallback {
    /**
     * Fires the callback's action.
     */
    void onAction();

}
