/*
 * Balloon that starts a one-shot Swing timer when shown and, when the timer fires, closes and
 * disposes itself and reports a timeout to its own listeners. A BalloonListener registered at
 * construction forwards user closes to the same listener list, so callers register
 * TimedBalloonWidgetListener instances and receive both events.
 */
package com.nokia.em.elm.gui;

import com.jalsalor.widgets.balloon.Balloon;
import com.jalsalor.widgets.balloon.BalloonListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.Timer;

/**
 * Extended balloon widget that can close itself after a timeout.
 */
public class TimedBalloonWidget extends Balloon {
	private int timeout;
	/**
	 * Listeners that receive both forwarded user-close events and timeout events, notified in
	 * registration order.
	 */
	private List<TimedBalloonWidgetListener> listeners = new ArrayList<TimedBalloonWidgetListener>();
	private Timer timer;

	public TimedBalloonWidget(JComponent component, JFrame parent, String caption, String description, int style, int timeout) {
		super(component, parent, caption, description, style);
		init(timeout);
	}

	public TimedBalloonWidget(JComponent component, JFrame parent, String description, String caption, int balloonStyle, int minimumLifeTime, int timeout) {
		super(component, parent, description, caption, balloonStyle, minimumLifeTime);
		init(timeout);
	}

	private void init(int timeout) {
		this.timeout = timeout;
		
		addBalloonWidgetListener(new BalloonListener() {
			// Propagate the event to the timed balloon listeners
			public void userClosedBalloon() {
				for (TimedBalloonWidgetListener listener : listeners) {
					listener.userClosedBalloon();
				}
			}
		});
		
		// The delay is timeout milliseconds, and the timer does not run until showBalloon starts
		// it.
		timer = new Timer(this.timeout, new ActionListener() {
			// Inform the listeners when the timeout occurs
			public void actionPerformed(ActionEvent event) {
				for (TimedBalloonWidgetListener listener : listeners) {
					close(); // Close this balloon
					dispose();
					listener.balloonClosedDueToTimeout();
				}
			}
		});

		// One-shot: without this the timer would fire again every timeout milliseconds.
		timer.setRepeats(false);
	}
	
	public void addTimedBalloonWidgetListener(TimedBalloonWidgetListener listener) {
		listeners.add(listener);
	}
	
	public void removeTimedBalloonWidgetListener(TimedBalloonWidgetListener listener) {
		listeners.remove(listener);
	}
	
	@Override
	public void showBalloon() {
		super.showBalloon();
		timer.start();
	}
}
