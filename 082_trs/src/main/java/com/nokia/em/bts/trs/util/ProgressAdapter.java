/*
 * ProgressAdapter passes progress events from registered sources into a progress bar model and,
 * when one is given, a progress dialog model. Sources are added with addSource and removed with
 * removeSource or destroy. updateProgress sends error events to the dialog's heading and icon, and
 * sends other events to the bar's text, duration and bounds. cancel passes the request on to the
 * sources, while closeRequest only shows a warning naming the first source's operation.
 */
package com.nokia.em.bts.trs.util;

import com.nokia.em.bts.trs.model.ModelOperationImpl;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.progress.PProgressErrorEvent;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.PProgressSource;
import com.nokia.em.poseidon.widgets.progress.ProgressSource;
import com.nokia.em.poseidon.widgets.progress.models.AbstractProgressModel;
import com.nokia.em.poseidon.widgets.progress.models.ProgressBarModel;
import com.nokia.em.poseidon.widgets.progress.models.ProgressDialogModel;
import com.nokia.widgets.progress.views.ProgressDialogCloseListener;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

public class ProgressAdapter implements ProgressSource,
		ProgressDialogCloseListener {

	/**
	 * Only AnimationPrevented is checked in this class: it stops indeterminate progress from
	 * switching on the animation file; Send and Read act the same here.
	 */
	public enum OperDirection {

		Send, Read, AnimationPrevented
	};

	/**
	 * data required for progress bar manipulation
	 */
	private ProgressDialogModel myProgressDialogModel;
	private ProgressBarModel myProgressBarModel;
	private List<PProgressSource> mySources;
	private OperDirection myDirection;
	private ResourceBundle myResourceBundle;
	private JFrame myParentFrame;
	/**
	 * Resource bundle constants
	 */
	private static final String ERROR_ICON = "PProgressDialog.ErrorIcon";

	public ProgressAdapter(ProgressDialogModel progressDialogModel,
			ProgressBarModel progressBarModel, OperDirection direction) {
		// The dialog model may stay null; updateProgress then ignores error events.
		if (null != progressDialogModel) {
			myProgressDialogModel = progressDialogModel;
		}
		myProgressBarModel = progressBarModel;
		// The bar model must be non-null, since it is used here straight away and in every
		// progress update.
		myProgressBarModel.setDefaultIcons();
		myResourceBundle = I18n.getI18n().getBundle(getClass());
		mySources = new ArrayList<PProgressSource>();
		myDirection = direction;
	}

	/**
	 * Returns the bar to an idle state: empty texts, value 0, STOPPED, and elapsed time cleared
	 * before its timer is stopped.
	 */
	public void resetProgressBar() {
		myProgressBarModel.setProgressText("");
		myProgressBarModel.setEstimatedDuration("");
		myProgressBarModel.setCurrentValue(0);
		myProgressBarModel.setProgressState(AbstractProgressModel.ProgressState.STOPPED);
		myProgressBarModel.setElapsedTime(0);
		myProgressBarModel.stopElapsedTimeTimer();
	}

	public void addSource(PProgressSource source) {
		mySources.add(source);
	}

	public void removeSource(PProgressSource source) {
		// Hides any cannot-cancel warning shown by closeRequest before the source is removed.
		GuiHelper.hideCannotCancelOngoingOperationWarning();
		mySources.remove(source);
	}

	public void destroy() {
		if (null != mySources) {
			GuiHelper.hideCannotCancelOngoingOperationWarning();
			mySources.clear();
			mySources = null;
		}
	}

	public void setParentFrame(JFrame frame) {
		myParentFrame = frame;
	}

	/**
	 * Synchronized, so events reaching this adapter update the models one at a time.
	 */
	public synchronized void updateProgress(PProgressEvent progress) {
		/*
		 * if progressevent is an progresserrorevent it is an error message not
		 * an progress
		 */
		if (progress instanceof PProgressErrorEvent) {
			// An error event with a null message, or with no dialog model, changes nothing.
			if (((PProgressErrorEvent) progress).getErrorMessage() != null
					&& myProgressDialogModel != null) {
				myProgressDialogModel
						.setHeadingText(((PProgressErrorEvent) progress)
								.getErrorMessage());
				ImageIcon errorIcon = myResourceBundle
						.getImageIcon(ERROR_ICON);
				myProgressDialogModel.setTopLeftIcon(errorIcon.getImage());
			}
		} else {
			// update progress text if progress event contains any and update it
			if (progress.isOperationDefined()) {
				myProgressBarModel.setProgressText(progress.getOperation());
			}
			if (progress.isEstimatedTotalTimeDefined()) {
				myProgressBarModel.setEstimatedDuration(progress
						.getEstimatedTotalTime());
			}
			// Each bound is applied only when the event defines it; for example, an event with max
			// 100 and current 40 but no min keeps the earlier minimum.
			if (progress.isPredictable()) {
				myProgressBarModel.setUseIndeterminatedAnimationFile(false);
				myProgressBarModel.setIndeterminated(false);
				if (progress.isMinDefined()) {
					myProgressBarModel.setMinimumValue(progress.getMin());
				}
				if (progress.isMaxDefined()) {
					myProgressBarModel.setMaximumValue(progress.getMax());
				}
				if (progress.isCurrentDefined()) {
					myProgressBarModel.setCurrentValue(progress
							.getCurrent());
				}
			} else {
				// The indeterminate flag is set for every direction, but the animation file is
				// switched on only when the direction is not AnimationPrevented.
				if (!(OperDirection.AnimationPrevented == myDirection)) {
					myProgressBarModel.setUseIndeterminatedAnimationFile(true);
				}
				// in the case of indeterminate progres we have to set
				// indeterminated flag to true
				myProgressBarModel.setIndeterminated(true);
			}
		}
	}

	public OperDirection getDirection() {
		return myDirection;
	}

	public void SetDirection(OperDirection direction) {
		myDirection = direction;
	}

	/**
	 * only methods required for interface construction
	 */
	@Override
	public void start() {
	}

	@Override
	public void stop() {
	}

	@Override
	public boolean canBeRestarted() {
		return true;
	}

	@Override
	public boolean canBeCancelled() {
		return true;
	}

	/**
	 * Sources that are not cancellable keep running.
	 */
	@Override
	public void cancel() {
		for (PProgressSource source : mySources) {
			if (source.isCancellable()) {
				source.cancel();
			}
		}
	}

	/**
	 * Neither cancels nor closes anything; it only warns, using the frame from setParentFrame,
	 * which stays null if that was never called.
	 */
	@Override
	public void closeRequest() {
		if (null != mySources && !mySources.isEmpty()) {
			// The first source is assumed to be a ModelOperationImpl; an empty list shows no
			// warning.
			GuiHelper.cannotCancelOngoingOperationWarning(myParentFrame,
					((ModelOperationImpl) mySources.get(0)).getProgress()
							.getOperation(), myResourceBundle);
		}
	}
}
