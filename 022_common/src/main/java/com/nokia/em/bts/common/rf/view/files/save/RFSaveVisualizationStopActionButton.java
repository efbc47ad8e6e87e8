/*
 * Stop button for the save dialog. When stopped, it sends a stop request through the view listener
 * for every element in the batch and then disables itself. The dialog places this button in its
 * button panel and turns it on or off as rows finish.
 */
package com.nokia.em.bts.common.rf.view.files.save;

import com.nokia.em.bts.common.rf.view.action.AbstractStopAction;
import com.nokia.em.bts.common.rf.view.files.listener.RFVisualizeViewListener;
import com.nokia.em.bts.common.rf.view.files.visualize.RFVisualizationElement;
import com.nokia.em.bts.common.rf.view.files.visualize.RFVisualizeRequestObject;

import java.util.List;

import javax.swing.JButton;

public class RFSaveVisualizationStopActionButton extends AbstractStopAction {

	private JButton myStopButton;
	private List<RFVisualizationElement> myElements;
	private RFVisualizeViewListener myVisualizeViewListener;

	public RFSaveVisualizationStopActionButton(RFVisualizeViewListener viewListener, List<RFVisualizationElement> elements) {
		myVisualizeViewListener = viewListener;
		myElements = elements;
		myStopButton = new JButton("Stop");
		// Clicks are handled by this action, and the base class decides when stop runs.
		myStopButton.addActionListener(this);
	}

	/**
	 * A request is sent for every element, including those that have already finished. Disabling
	 * the button afterwards blocks a second round of requests from the button.
	 */
	@Override
	public void stop() {
		myElements.forEach(element -> myVisualizeViewListener.stopVisualize(new RFVisualizeRequestObject(element.getFilePath())));
		myStopButton.setEnabled(false);
	}

	public JButton getButton() {
		return myStopButton;
	}
}
