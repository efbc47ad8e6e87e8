/*
 * Controller for the SCF view that forwards model errors, progress updates and registry changes to
 * the view or to listeners. It forwards GUI events to the main controller.
 */
package com.nokia.em.launcher.ui;

import com.nokia.em.launcher.model.CLErrorListener;
import com.nokia.em.launcher.model.CLProgressListener;
import com.nokia.em.launcher.model.ErrorInfo;
import com.nokia.em.launcher.model.ManagerRegistry;
import com.nokia.em.launcher.model.ProgressTask;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.frameworks.mvc.GuiEvent;

import java.util.LinkedHashMap;
import java.util.Observable;
import java.util.Observer;

import javax.swing.SwingUtilities;

public class CLSCFController extends ControllerBase implements CLErrorListener, CLProgressListener, CLContollerListener, Observer {

	private final CLMainController myParentController;

	/**
	 * Registers with the registry singleton and the main model at construction, so the view must
	 * be set before the first callback arrives.
	 */
	public CLSCFController(CLMainController mainController) {
		myParentController = mainController;
		ManagerRegistry.getInstance().addObserver(this);
		mainController.getModel().addErrorListener(this);
		mainController.getModel().addProgressListener(this);
	}

	/**
	 * Passes a received error to CLSCFView on the event dispatch thread.
	 * 
	 * @see com.nokia.em.launcher.model.CLErrorListener#updateError(ErrorInfo)
	 */
	@Override
	public void updateError(final ErrorInfo error) {
		// Model callbacks are queued onto the Swing event thread so the view is updated only
		// there.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				((CLSCFView) getView()).updateError(error);
			}
		});
	}

	@Override
	public void processGuiEvent(GuiEvent event) {
		// This controller handles no GUI events itself; the parent controller processes them all.
		myParentController.processGuiEvent(event);
	}

	/**
	 * Calls CLSCFView.updateProgressTasks() when CLProgressListener updates and gives the recently updated ProgressTasks.
	 * 
	 * @see com.nokia.em.launcher.model.CLProgressListener#updateProgressTasks(LinkedHashMap)
	 */
	@Override
	public void updateProgressTasks(final LinkedHashMap<String, ProgressTask> tasks) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				((CLSCFView) getView()).updateProgressTasks(tasks);
			}
		});
	}

	/**
	 * Unlike the model callbacks, this calls the view directly on the caller's thread.
	 */
	@Override
	public void processCLControllerEvent(CLControllerEvent event) {
		((CLSCFView) getView()).processCLControllerEvent(event);

	}

	@Override
	public void update(Observable o, Object arg) {
		// Any registry change is signalled to controller listeners with a null event, carrying no
		// detail about what changed.
		fireControllerEvent(null);
		
	}

}
