package com.nokia.em.sitemgr.gui.status;

import com.nokia.em.poseidon.services.ui.notification.NotificationMessage;

public class BalloonStatusMessage extends StatusBarMessage {

	private int balloonOffsetX = 0;

	private int balloonOffsetY = 1;

	public BalloonStatusMessage(StateType state) {
		this(state, null);
	}

	public BalloonStatusMessage(StateType state, String text) {
		super(state, text);
		initDefaults();
	}

	public BalloonStatusMessage(StateType state, String text, String source) {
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
		setPriority(NotificationMessage.Priority.NORMAL);
	}

}
