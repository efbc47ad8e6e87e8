/*
 * Coordinates an about box: keeps a model and parent frame, links a view back to itself, and shows
 * it, disposes it or opens a system info window on request.
 */
package com.nokia.em.poseidon.widgets.about;

import javax.swing.JFrame;

public class AboutBoxController {
	private JFrame frame;
	private AboutBoxView view;
	private AboutBoxModel model;

	public AboutBoxController(JFrame frame_) {
		this(frame_, new AboutBoxModel());
	}

	public AboutBoxController(JFrame frame_, AboutBoxModel model_) {
		frame = frame_;
		setModel(model_);
	}

	public void setView(AboutBoxView view_) {
		view = view_;
		view.setController(this);
	}

	public void setModel(AboutBoxModel model_) {
		model = model_;
	}

	public AboutBoxModel getModel() {
		return model;
	}

	/**
	 * Needs setView first, since view stays null until then.
	 */
	public void showRequest() {
		view.setVisible(true);
	}

	public void closeRequest() {
		view.dispose();
	}

	protected void sysInfoRequest() {
		SystemInfoController controller = new SystemInfoController();
		
		// The about box's parent frame also owns the system info view.
		controller.setView(new SystemInfoView(controller, frame));
		controller.showRequest();
	}
}
