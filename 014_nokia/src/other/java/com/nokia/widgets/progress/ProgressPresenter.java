/*
 * Shows and hides a progress dialog that follows a ProgressController. It observes the
 * controller's ProgressModel through update, receives label events from both the controller's view
 * and the dialog view through onEvent, and puts a DialogListener on the controller so that stop,
 * cancel and resume change the DialogModel's shown flag. When the observed state moves from 0 to
 * 1, the dialog is marked shown; if the delay is positive, a label event is posted on the event
 * thread after that delay. The controller must have a model and a view before setDialogModel or
 * setDialogView is called.
 */
package com.nokia.widgets.progress;

import com.nokia.widgets.progress.models.DialogModel;
import com.nokia.widgets.progress.models.ProgressModel;
import com.nokia.widgets.progress.views.DialogPanel;
import com.nokia.widgets.progress.views.DialogView;
import com.nokia.widgets.progress.views.LabelText;
import com.nokia.widgets.progress.views.ProgressBase;
import com.nokia.widgets.progress.views.ProgressEventListener;

import java.awt.EventQueue;
import java.util.Observable;
import java.util.Observer;

/**
 * <code>ProgressPresenter </code> is responsible for display of progress
 * dialogs which monitor ProgressController. In addition, it translates
 * controller and view interaction to dialog actions.
 */
public class ProgressPresenter implements ProgressEventListener, Observer {

	protected DialogModel model;
	protected DialogView view;

	protected ProgressController controller;
	/**
	 * Starts at 1, so the first notification cannot trigger the show logic; update only reacts
	 * after it has seen state 0.
	 */
	protected int lastState = 1;
	protected DialogPanel panel;
	/**
	 * Indexes 0 and 1 are the status and message compared in syncState; indexes 2 to 4 are the
	 * label texts handled in onEvent.
	 */
	private static final String[] encodedStrings = decodeAll(new String[] {
			"",
			"",
			"",
			"",
			"", });

	public ProgressPresenter(ProgressController controller) {
		this.controller = controller;
		// Registered at construction, so the controller's stop, cancel and resume calls reach the
		// dialog model from the start.
		this.controller.addListener(new DialogListener());
	}

	public ProgressController getController() {
		return controller;
	}

	/**
	 * Shows the dialog if the argument is true, otherwise hides it later.
	 */
	public void closeDialog(boolean hide) {
		// With checkFlag set, the method goes on to schedule a hide after showing.
		if (hide) {
			show();
			if (!ProgressController.checkFlag)
				return;
		}

		hideLater();
	}

	/**
	 * Delegates to {@link #showDialog(boolean)}
	 */
	public void show() {
		showDialog(true);
	}

	/**
	 * Show the dialog.
	 * 
	 * @param dismissOperation
	 *            passed to the controller's dismiss when its progress is not
	 *            finished
	 */
	public void showDialog(boolean dismissOperation) {
		// For unfinished progress (state not 0), the state is synced and then passed to dismiss;
		// with true, dismiss clears the model and sets state 0.
		if (!controller.isFinished()) {
			syncState();
			getController().dismiss(dismissOperation);
		}
		// An already shown dialog is made visible at once; otherwise showing is deferred to the
		// event queue.
		if (model.isShown()) {
			view.setVisible(true);
			if (!ProgressController.checkFlag)
				return;
		}

		EventQueue.invokeLater(new ShowDialogTask(this));
	}

	public void hideLater() {
		EventQueue.invokeLater(new HideDialogTask(this));
	}

	/**
	 * Disposes the controller, then hides and disposes the dialog.
	 */
	public void dispose() {
		// The controller is disposed first, which disposes its view. The dialog view may still be
		// null if setDialogView was never called.
		controller.dispose();
		if (view != null) {
			view.hide();
			view.removeListener(this);
			view.dispose();
		}
	}

	public void setPanel(DialogPanel panel) {
		this.panel = panel;
	}

	public void setDialogModel(DialogModel model) {
		this.model = model;
		// Throws a NullPointerException if the controller has no model yet.
		controller.getModel().addObserver(this);
		if (view != null)
			view.setModel(this.model);
	}

	public DialogModel getDialogModel() {
		return model;
	}

	public void setDialogView(DialogView dialogView) {
		view = dialogView;
		view.setPresenter(this);
		if (model != null)
			view.setModel(model);
		controller.getModel().addObserver(this);
		// Requires the controller view to be set; controllers from ProgressFactory always have
		// one.
		controller.getView().addListener(this);
	}

	public DialogView getDialogView() {
		return view;
	}

	public ProgressModel getControllerModel() {
		return controller.getModel();
	}

	public void setControllerModel(ProgressModel model) {
		controller.setModel(model);
	}

	public ProgressBase getControllerView() {
		return controller.getView();
	}

	public void setControllerView(ProgressBase view) {
		controller.setView(view);
	}

	@Override
	public void onEvent(LabelText label) {
		boolean check = ProgressController.checkFlag;
		// With a panel, the panel is reset and handling normally stops there. Without a panel, the
		// presenter disposes everything, but only when the dialog model is both cancellable and
		// auto-closing.
		if (label.getText().equals((String) encodedStrings[3])) {
			if (panel != null) {
				panel.reset();
				if (!check)
					return;
			}
			if (!model.isCancellable() || !model.isAutoClose())
				return;
			dispose();
			if (!check)
				return;
		}
		
		if (label.getText().equals((String) encodedStrings[2])) {
			// The controller's resume checks canResume on every listener before it resets the
			// model.
			controller.resume();
			if (!check)
				return;
		}

		if (label.getText().equals((String) encodedStrings[4])) {
			// Re-syncs the state, re-sizes the dialog and moves it back to its default location.
			syncState();
			view.pack();
			view.setDefaultLocation();
		}

	}

	/**
	 * Never vetoes: stop hides the dialog, while cancel and resume mark it shown.
	 */
	protected class DialogListener implements ProgressListener {
		@Override
		public void onStop() {
			model.setShown(false);
		}

		@Override
		public void onCancel() {
			model.setShown(true);
		}

		@Override
		public boolean canCancel() {
			return true;
		}

		@Override
		public boolean canResume() {
			return true;
		}

		@Override
		public void onResume() {
			model.setShown(true);
		}
	}

	/**
	 * When the controller model is active with a matching status, deactivates
	 * it or marks the dialog as not shown, depending on the dialog message.
	 */
	protected void syncState() {
		ProgressModel m = getController().getModel();
		// Acts only while the controller model is active and its status equals encodedStrings[0].
		boolean stillRunning = m.isActive()
				&& ((String) encodedStrings[0]).equals(m.getStatus());
		if (!stillRunning)
			return;

		// A matching dialog message deactivates the controller model instead of hiding the dialog.
		if (((String) encodedStrings[1]).equals(model.getMessage())) {
			m.setActive(false);
			if (!ProgressController.checkFlag)
				return;
		}
		model.setShown(false);
	}

	@Override
	public void update(Observable o, Object arg) {
		// Synchronized because change notifications may arrive from any thread that fires them.
		synchronized (this) {
			ProgressModel m = (ProgressModel) o;
			// For example, after state goes 1 to 0 to 1, only the second notification with state 1
			// passes this test.
			if (lastState == 0
					&& m.getState() == 1) {
				if (m.isActive() && m.isDone()) {
					m.setDone(false);
				}
				model.setShown(true);
				// The delay is in milliseconds because it goes straight to Thread.sleep. The sleep
				// runs on a new thread so the notifying thread is not blocked, and the label event
				// is then posted on the event thread.
				if (model.getDelay() > 0) {

					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								Thread.sleep(model.getDelay());
							} catch (InterruptedException ex) {
							}
							EventQueue.invokeLater(new Runnable() {
								private static final String encodedString = decode(
										"", new int[] { 105, 67, 53, 124, 25 });

								@Override
								public void run() {
									onEvent(new LabelText(encodedString));
								}
							});

						}
					}).start();
				}
			}

			// Updated on every notification, so each 0-to-1 transition is handled once.
			lastState = m.getState();
		}
	}

	/**
	 * Decodes a string stored XOR-encoded with a repeating key.
	 */
	private static String decode(String encodedString, int[] key) {
		char[] chars = encodedString.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			chars[index] = (char) (chars[index] ^ key[index % key.length]);
		}
		return new String(chars).intern();
	}

	private static String[] decodeAll(String encodedStrings[]) {
		String decodedStrings[] = new String[encodedStrings.length];
		for (int index = 0; index < decodedStrings.length; index++) {
			// The same 5-entry key is applied to every entry, once, when the static field is
			// initialised.
			decodedStrings[index] = decode(encodedStrings[index],
					new int[] { 61, 24, 43, 19, 83 });
		}
		return decodedStrings;
	}
}
