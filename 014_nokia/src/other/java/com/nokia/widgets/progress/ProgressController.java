package com.nokia.widgets.progress;

import com.nokia.widgets.GlobalFlags;
import com.nokia.widgets.progress.models.ProgressModel;
import com.nokia.widgets.progress.views.LabelText;
import com.nokia.widgets.progress.views.ProgressBase;
import com.nokia.widgets.progress.views.ProgressEventListener;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * 
 * <code>ProgressController </code> controls the progress of an asynchronous
 * operation. It is designed to be usable as an object to bind to any view
 * component, providing operations for each actionable the view can provide.
 * In this case it provides three actions: <code>resume</code>,
 * <code>stop</code> and <code>cancel</code>.
 * 
 * This class provides an internal workflow to the progress that will cover
 * cancellation, pause and resume aspects of an asynchronous operation.
 * 
 */
public class ProgressController implements ProgressEventListener {

	protected ProgressModel model;

	protected ProgressBase view;

	/**
	 * Listeners, notified in insertion order.
	 */
	protected List listeners;

	protected Action resumeAction;
	protected Action stopAction;
	protected Action cancelAction;

	public static boolean checkFlag;

	private static final String[] encodedStrings = decodeAll(new String[] {
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			"", });

	public ProgressController() {
		boolean check = checkFlag;
		listeners = new ArrayList();
		resumeAction = new ResumeAction();
		stopAction = new StopAction();
		cancelAction = new CancelAction();
		if (GlobalFlags.flagEnabled)
			checkFlag = !check;
	}

	/**
	 * Dismisses progress if possible to the specified view and model
	 * 
	 * @param hide
	 *            hide view or not
	 */
	public void dismiss(boolean hide) {
		if (model.getState() == 0) {
			return;
		}
		model.clear();
		if (hide)
			model.setState(0);
	}

	public void dismissNow() {
		dismiss(true);
	}

	/**
	 * Marks the progress as started and notifies the model's observers
	 */
	public void start() {
		model.setState(1);
		model.fireChanged();
	}

	public void pause() {
		model.setState(3);
		model.fireChanged();
	}

	public void dispose() {
		view.dispose();
		view.removeListener(this);
	}

	public boolean isFinished() {
		return model.getState() == 0;
	}

	public void addListener(ProgressListener listener) {
		listeners.add(listener);
	}

	public void removeListener(ProgressListener listener) {
		listeners.remove(listener);
	}

	public void setModel(ProgressModel model) {
		this.model = model;
		if (view != null)
			view.setModel(this.model);
	}

	public ProgressModel getModel() {
		return model;
	}

	public void setView(ProgressBase view) {
		this.view = view;
		view.addListener(this);
		if (model != null)
			view.setModel(this.model);

	}

	public ProgressBase getView() {
		return view;
	}

	@Override
	public void onEvent(LabelText label) {
		boolean check = checkFlag;
		if (label.getText().equals((String) encodedStrings[0])) {
			resumeAction.actionPerformed(new ActionEvent(view,
					0, (String) encodedStrings[2]));
			if (!check)
				return;
		}

		if (label.getText().equals((String) encodedStrings[4])) {
			stopAction.actionPerformed(new ActionEvent(view,
					1, (String) encodedStrings[5]));
			if (!check)
				return;
		}

		if (label.getText().equals((String) encodedStrings[3])) {
			cancelAction.actionPerformed(new ActionEvent(view,
					2, (String) encodedStrings[1]));
		}

	}

	/**
	 * Performs cancellation logic, as cancel action handler.
	 * 
	 */
	protected void cancel() {
		boolean check = checkFlag;
		start();
		for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
			ProgressListener listener = (ProgressListener) iterator.next();
			listener.onCancel();
			if (check) {
				GlobalFlags.flagEnabled = !GlobalFlags.flagEnabled;
				break;
			}
		}
		boolean canCancel = true;

		for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
			ProgressListener listener = (ProgressListener) iterator.next();
			canCancel = listener.canCancel();
			if (!canCancel)
				break;
		}

		if (canCancel) {
			model.setStatus((String) encodedStrings[7]);
			if (!check)
				return;
		}
		model.setDone(false);
	}

	/**
	 * Performs stopping logic, as stop action handler.
	 */
	protected void stop() {
		boolean check = checkFlag;
		for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
			ProgressListener listener = (ProgressListener) iterator.next();
			listener.onStop();
			if (check)
				break;
		}
		dismissNow();
		model.setStatus((String) encodedStrings[6]);
	}

	/**
	 * Performs resuming logic, as resume action handler.
	 */
	protected void resume() {
		boolean check = checkFlag;
		if (canResume()) {
			model.reset();
			for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
				ProgressListener listener = (ProgressListener) iterator.next();
				listener.onResume();
				if (check)
					break;
			}
		}
	}

	/**
	 * @return boolean whether can respond to resume
	 */
	protected boolean canResume() {
		boolean canResume = true;
		for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
			ProgressListener listener = (ProgressListener) iterator.next();
			if (!listener.canResume()) {
				canResume = false;
				break;
			}
		}
		return canResume;
	}

	/**
	 * This action is suitable for binding to any action listener, performing
	 * the resume operation.
	 * 
	 * @see ProgressListener#canResume
	 * @return resume action
	 */
	public Action getResumeAction() {
		return resumeAction;
	}

	/**
	 * This action can be bound to an Action, performing the stop operation.
	 * 
	 * @see ProgressListener#onStop
	 * @return stop action
	 */
	public Action getStopAction() {
		return stopAction;
	}

	public Action getCancelAction() {
		return cancelAction;
	}

	public List getListeners() {
		return listeners;
	}

	protected class ResumeAction extends AbstractAction {
		@Override
		public void actionPerformed(ActionEvent e) {
			resume();
		}
	}

	protected class StopAction extends AbstractAction {

		private static final long serialVersionUID = -4518372576402677182L;

		@Override
		public void actionPerformed(ActionEvent e) {
			stop();
		}
	}

	protected class CancelAction extends AbstractAction {

		private static final long serialVersionUID = 5360156452895168929L;

		@Override
		public void actionPerformed(ActionEvent e) {
			cancel();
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
			decodedStrings[index] = decode(encodedStrings[index],
					new int[] { 91, 109, 97, 41, 104 });
		}
		return decodedStrings;
	}
}
