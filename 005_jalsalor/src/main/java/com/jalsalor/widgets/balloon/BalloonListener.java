package com.jalsalor.widgets.balloon;

/**
 * Told when the user closes a balloon with its close button.
 */
public interface BalloonListener {

    /**
     * Called by closeBalloon after close has taken the balloon out of its window.
     */
    void userClosedBalloon();
}
