/*
 * Controller that owns an EventFrame and appends each EventRecord it receives to that frame. show
 * centres the frame on the given component only while the frame is still at (0,0). It also
 * re-attaches the frame as the view if the frame has been detached.
 */
package com.nokia.em.bts.common.view.event;

import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;

import java.awt.Component;
import java.awt.Point;

import javax.swing.JFrame;

final class EventWindow extends ControllerBase implements EventListener {

	private EventFrame window = null;

	protected EventWindow(EventView eventView, JFrame dialogView) {

		this.window = new EventFrame(this, eventView, dialogView);

		attachView(this.window);
	}

	protected void show(Component component) {

		Point point = this.window.getLocation();

		if (0 == point.x && 0 == point.y) {
			this.window.setLocationRelativeTo(component);
		}

		if (null == super.view) {
			attachView(this.window);
		}

		this.window.setVisible(true);
	}

	@Override
	public void onEvent(EventRecord eventRecord) {
		this.window.addRecord(eventRecord);
	}

	@Override
	public void dispose() {

		// After dispose the frame reference is null, so show and onEvent must not be called again.
		this.window = null;

		super.dispose();
	}
}
