package com.nokia.em.elm.gui;

import com.jalsalor.widgets.balloon.BalloonListener;

/**
 * Timed balloon widget listener adds timeout event to the Poseidon balloon widget listener.
 */
public interface TimedBalloonWidgetListener extends BalloonListener {
	/**
	 * Balloon closing timeout has expired and the balloon should be closed.
	 */
	void balloonClosedDueToTimeout();
	
	/**
	 * Same as in super.
	 */
	void userClosedBalloon();
}
