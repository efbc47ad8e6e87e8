/*
 * A status-bar message that also asks the panel to show a balloon. Each constructor turns on the
 * balloon and blinking and sets normal priority. The message carries X and Y offsets, which
 * StatusController passes on when it places the balloon.
 */
package com.nokia.em.sitemgr.gui.status;

import com.nokia.em.poseidon.services.ui.notification.PAbstractAppMessage;

public class BalloonStatusMessage extends PAppStatusBarMessage {

	private int balloonOffsetX = 0;

	/**
	 * The offsets default to 0 and 1 until they are set. StatusController passes the Y offset for
	 * every target except BTS_RATIONAL_STATE, which uses getSecondaryOffset instead.
	 */
	private int balloonOffsetY = 1;

	public BalloonStatusMessage(PAppStatusBarMessage.MessageTarget state) {
		this(state, null);
	}

	public BalloonStatusMessage(PAppStatusBarMessage.MessageTarget state, String text) {
		super(state, text);
		initDefaults();
	}

	public BalloonStatusMessage(PAppStatusBarMessage.MessageTarget state, String text, String source) {
		super(state, text, source);
		initDefaults();
	}

	public void setBalloonOffsetX(int balloonOffsetX) {
		this.balloonOffsetX = balloonOffsetX;
	}

	public int getBalloonOffsetX() {
		return balloonOffsetX;
	}

	public void setBalloonOffsetY(int balloonOffsetY) {
		this.balloonOffsetY = balloonOffsetY;
	}

	public int getBalloonOffsetY() {
		return balloonOffsetY;
	}
	
	private void initDefaults(){
		setShowBalloon(true);
		setUseBlink(true);
		setPriority(PAbstractAppMessage.Priority.NORMAL);
	}

}
