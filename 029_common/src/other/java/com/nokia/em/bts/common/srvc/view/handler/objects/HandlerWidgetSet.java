/*
 * Groups the label, secondary label, progress controller, button and component that one handler
 * uses. Instances are built only through create, because the constructor is private. create also
 * keeps a static tally that grows only while ScfUpdateState.active is true.
 */
package com.nokia.em.bts.common.srvc.view.handler.objects;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.widgets.buttons.Button2;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.progress.ProgressController;

import java.awt.Component;

/**
 * Wrapper class for the UI components of a handler.
 */
public class HandlerWidgetSet {
	private FormLabel label;

	private ProgressController progressBar;
	
	private Button2 button;

	private FormLabel secondaryLabel;
	
	private Component component;
	
    /**
     * Public and static, so it is shared by every instance and any code can read or overwrite it.
     */
    public static int createdCount;

	private HandlerWidgetSet() { }

	/**
	 * Supports simple initialization.
	 */
	public static HandlerWidgetSet create(FormLabel label, FormLabel secondaryLabel,
			ProgressController progressBar, Button2 button, Component component) {
		// The count is read before the instance is built and written back, one higher, only when
		// the update state is active, e.g. 4 becomes 5; otherwise it stays unchanged.
		int count = createdCount;

		HandlerWidgetSet instance = new HandlerWidgetSet();
		instance.setSecondaryLabel(secondaryLabel);
		instance.setLabel(label);
		instance.setProgressBar(progressBar);
		instance.setButton(button);
		instance.setComponent(component);

        if (ScfUpdateState.active) {
        	count++;
        	createdCount = count;
        }

		return instance;
	}

	public FormLabel getLabel() {
		return label;
	}

	public void setLabel(FormLabel label) {
		this.label = label;
	}

	public ProgressController getProgressBar() {
		return progressBar;
	}

	public void setProgressBar(ProgressController progressBar) {
		this.progressBar = progressBar;
	}

	public Button2 getButton() {
		return button;
	}

	public void setButton(Button2 btn) {
		this.button = btn;
	}

	public FormLabel getSecondaryLabel() {
		return secondaryLabel;
	}

	public void setSecondaryLabel(FormLabel secondaryLabel) {
		this.secondaryLabel = secondaryLabel;
	}

	public void setComponent(Component component) {
		this.component = component;
	}

	public Component getComponent() {
		return component;
	}
}
