package com.nokia.em.elm.gui;

import com.nokia.em.poseidon.widgets.uicl.PBalloonWidgetListener;

/**
 * Timed balloon widget listener adds timeout event to the Poseidon balloon widget listener.
 */
public interface TimedBalloonWidgetListener extends PBalloonWidgetListener {
	/**
	 * Balloon closing timeout has expired and the balloon should be closed.
	 */
	void balloonClosedDueToTimeout();
	
	/**
	 * Same as in super.
	 */
	void userClosedBalloon();
}
