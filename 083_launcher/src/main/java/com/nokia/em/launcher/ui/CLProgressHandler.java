/*
 * Tracks how long a launcher progress run has taken and shapes the model's progress tasks into
 * labels for the progress view. A repeating one-second Swing timer advances a minutes/seconds pair
 * and pushes the formatted "mm:ss" text to every registered CLProgressTimeListener. As a model
 * listener it stops the clock when the task map becomes empty or a non-confirmation error arrives.
 * formatProgressTasks always shows the leading main tasks; when there are too many tasks it shows
 * a window of subtasks around the last updated one, framed by arrow labels.
 */
package com.nokia.em.launcher.ui;

import com.nokia.em.launcher.model.CLErrorListener;
import com.nokia.em.launcher.model.CLModel;
import com.nokia.em.launcher.model.CLProgressListener;
import com.nokia.em.launcher.model.ConfirmationInfo;
import com.nokia.em.launcher.model.ErrorInfo;
import com.nokia.em.launcher.model.ProgressTask;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.icons.CommonIcons;
import com.nokia.widgets.labels.PLabel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import javax.swing.Icon;
import javax.swing.Timer;

public class CLProgressHandler implements CLProgressListener, CLErrorListener {
	/**
	 * Milliseconds between timer ticks; each tick adds exactly one second to the shown time.
	 */
	private static final int ELAPSED_TIME_INTERVAL = 1000;

	private PLabel myArrowUp;
	private PLabel myArrowDown;
	/**
	 * Shared between the timer listener and the start/stop methods; start(true) and stop reset it
	 * to "00:00".
	 */
	private String myProgressTimeText = "00:00";
	private ResourceBundle myResourceBundle;
	private CLModel myCLModel;
	private int myMinutes = 0;
	private int mySeconds = 0;
	private Timer myElapsedTimeTimer;
	private List<CLProgressTimeListener> myTimeListeners = new ArrayList<CLProgressTimeListener>();

	public CLProgressHandler(CLMainController mainController) {
		myResourceBundle = I18n.getI18n().getBundle(this.getClass());
		myCLModel = mainController.getModel();
		myElapsedTimeTimer = new Timer(ELAPSED_TIME_INTERVAL, new ElapsedTimerListener());
		myElapsedTimeTimer.setRepeats(true);
		myArrowUp = new PLabel("               ");
		myArrowUp.setIcon(myResourceBundle.getImageIcon("ProgressArrow.up"));
		
		myArrowDown = new PLabel("               ");
		myArrowDown.setIcon(myResourceBundle.getImageIcon("ProgressArrow.down"));
	}

	/**
	 * Add CLProgressTimeListener
	 * @param listenerCL
	 */
	public void addProgressTimeListener(CLProgressTimeListener listenerCL) {
		myTimeListeners.add(listenerCL);
	}
	
	/**
	 * Remove CLProgressTimeListener
	 * @param listenerCL
	 */
	public void removeProgressTimeListener(CLProgressTimeListener listenerCL) {
		myTimeListeners.remove(listenerCL);
	}
	
	/**
	 * Notify observers of elapsed time
	 */
	private void notifyProgressTimeListeners() {
		// Listeners run on the caller's thread; timer ticks arrive on the Swing event thread.
		for (CLProgressTimeListener listener : myTimeListeners) {
			listener.updateTime(myProgressTimeText);
		}
	}
	
	@Override
	public void updateProgressTasks(LinkedHashMap<String, ProgressTask> tasks) {
		// An empty task map means no work remains, so the clock stops and its counters go back to
		// zero.
		if (tasks.isEmpty()) {
			stopElapsedTimeTimer();
		}
	}
	
	/**
	 * Starts the elapsed time timer. Resets the elapsed time if resetTime is set as true.
	 * @param resetTime
	 */
	public void startElapsedTimeTimer(boolean resetTime) {
		if (resetTime) {
			mySeconds = 0;
			myMinutes = 0;
			myProgressTimeText = "00:00";
		}
		// Notifying before the first tick makes listeners show "00:00", or the resumed value, at
		// once instead of one second later.
		notifyProgressTimeListeners();
		myElapsedTimeTimer.start();
	}
	
	/**
	 * Resets the counters but does not notify listeners, so they keep showing the last time until
	 * the next start.
	 */
	public void stopElapsedTimeTimer() {
		myElapsedTimeTimer.stop();
		mySeconds = 0;
		myMinutes = 0;
		myProgressTimeText = "00:00";
	}

	@Override
	public void updateError(ErrorInfo error) {
		// Confirmation requests leave the clock running; other errors, and null, pause it without
		// clearing the counters, so startElapsedTimeTimer(false) continues from the same time.
		if(error == null || !(error instanceof ConfirmationInfo)) {
			myElapsedTimeTimer.stop();
		}
	}
	
	/**
	 * Formats & returns progress tasks that are provided to CLProgressView. Calculates how many of the tasks should be shown inside
	 * the View depending on the given maximum amount.
	 * @param tasks
	 * @param maxNumberOfSteps
	 * @return
	 */
	public List<Component> formatProgressTasks(LinkedHashMap<String, ProgressTask> tasks, int maxNumberOfSteps) {
		List<Component> shownItems = new ArrayList<Component>();
		List<ProgressTask> progressItems = new ArrayList<ProgressTask>(tasks.values());
		// Counts only the main tasks before the first subtask in insertion order; any later main
		// task is treated like a subtask in the windowing below.
		int mainTaskcount = 0;
		for (ProgressTask task : progressItems) {
			if (task.isSubtask()) {
				break;
			}
			mainTaskcount++;
		}
		// Example: 3 main tasks, 12 subtasks, maxNumberOfSteps 8 gives 15 > 8, so the 3 main tasks
		// are moved out of progressItems and 5 slots remain for subtasks and arrows.
		if (progressItems.size() > maxNumberOfSteps) {
			for(int i =0; i < mainTaskcount; i++) {
				shownItems.add(new UITask(progressItems.remove(0), true));
			}
			// Index among the remaining subtasks only; if the last updated task is not among them,
			// indexOf gives -1 and the first branch is taken.
			int subItemIndex = progressItems.indexOf(tasks.get(myCLModel.getMyLastUpdatedProgressTaskKey()));
			int subItemsTobeShown = maxNumberOfSteps - mainTaskcount;
			// Near the top: with 5 slots, index 0 or 1 shows subtasks 0 to 3 plus a down arrow.
			if (subItemIndex < subItemsTobeShown/2) {
				for (int i = 0; i < subItemsTobeShown - 1; i++) {
					shownItems.add(new UITask(progressItems.get(i), true));
				}
				PLabel arrowDown = new PLabel("               ");
				arrowDown.setIcon(myResourceBundle.getImageIcon("ProgressArrow.down"));
				shownItems.add(arrowDown);
			} else if(progressItems.size() - subItemIndex > subItemsTobeShown / 2) {
				PLabel arrowUp = new PLabel("               ");
				arrowUp.setIcon(myResourceBundle.getImageIcon("ProgressArrow.up"));
				shownItems.add(arrowUp);
				// Centres subItemsTobeShown - 2 items on the current one; with 5 slots and index
				// 6, min = 6 - 1 = 5 and subtasks 5 to 7 are shown between the arrows.
				int min = subItemIndex - (subItemsTobeShown - 2) / 2;
				int max = min + subItemsTobeShown - 2;
				for (int i = min; i < max; i++) {
					shownItems.add(new UITask(progressItems.get(i), true));
				}
				PLabel arrowDown = new PLabel("               ");
				arrowDown.setIcon(myResourceBundle.getImageIcon("ProgressArrow.down"));
				shownItems.add(arrowDown);
			} else {
				PLabel arrowUp = new PLabel("               ");
				arrowUp.setIcon(myResourceBundle.getImageIcon("ProgressArrow.up"));
				shownItems.add(arrowUp);
				// Near the end: with 12 subtasks and 5 slots, counter = 8, so subtasks 8 to 11
				// follow the up arrow.
				int counter = progressItems.size() - (subItemsTobeShown - 1);
				for (int i = counter; i < progressItems.size(); i++) {
					shownItems.add(new UITask(progressItems.get(i), true));
				}
			}
			
		} else {
			// Fits completely, so every non-null task is shown with no arrows.
			for(int i =0; i < progressItems.size(); i++) {
				if (progressItems.get(i) != null) {
					shownItems.add(new UITask(progressItems.get(i), true));
				}
			}
		}

		return shownItems;
	}

	private class ElapsedTimerListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
			mySeconds++;
			// Seconds roll over into minutes at 60; after 59:59 the minutes also roll over and the
			// text returns to "00:00".
			if (mySeconds > 59) {
				mySeconds = 0;
				myMinutes++;
			}

			if (myMinutes > 59) {
				myMinutes = 0;
				mySeconds = 0;
			}

			String printSeconds = "";
			String printMinutes = "";

			// Zero-pads both parts to two digits, e.g. 3 minutes 7 seconds becomes "03:07".
			if (mySeconds < 10) {
				printSeconds = "0" + mySeconds;
			} else {
				printSeconds = "" + mySeconds;
			}

			if (myMinutes < 10) {
				printMinutes = "0" + myMinutes;
			} else {
				printMinutes = "" + myMinutes;
			}

			myProgressTimeText = printMinutes + ":" + printSeconds;
			notifyProgressTimeListeners();			
		}

	}

	/**
	 * Class puts contents ProgressTask string inside an UI Component to be shown inside ClLauncher UI
	 * 
	 */
	public class UITask extends PLabel {
		private boolean mySubtask = false;
		private ProgressTask mySourceTask;
		private ProgressTask.State myTaskState;

		public UITask(ProgressTask progressTask, boolean visible) {
			super(progressTask.getText());
			setVisible(visible);
			mySourceTask = progressTask;
			mySubtask = progressTask.isSubtask();
			putClientProperty("labelType", ClientProperties.LABEL_VALUE_TEXT);
			setState(progressTask.getState());
		}
		
		/**
		 * States not matched here show the upcoming icon; the chosen state is cached so
		 * updateStatus can detect changes.
		 */
		private void setState(ProgressTask.State taskState) {
			Icon taskIcon;
			switch (taskState) {
			case DONE:
				taskIcon = CommonIcons.getProgressSuccessIcon();
				break;
			case FAILED:
				taskIcon = CommonIcons.getProgressFailedIcon();
				break;
			case RUNNING:
				taskIcon = CommonIcons.getProgressOngoingIcon();
				break;
			case TIMEOUT:
				taskIcon = myResourceBundle.getImageIcon("ProgressTask.timeout");
				break;
			default:
				taskIcon = CommonIcons.getProgressUpcomingIcon();
				break;
			}
			setIcon(taskIcon);
			myTaskState = taskState;
		}
		
		public boolean isSubtask() {
			return mySubtask;
		}
		
		public ProgressTask getSourceTask() {
			return mySourceTask;
		}

		/**
		 * Re-reads the source task and swaps the icon only when its state differs from the cached
		 * one.
		 */
		public void updateStatus() {
			if (!mySourceTask.getState().equals(myTaskState)) {
				setState(mySourceTask.getState());
			}
		}
	}


}
