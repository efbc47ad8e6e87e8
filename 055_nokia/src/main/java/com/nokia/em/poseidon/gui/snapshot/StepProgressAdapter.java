package com.nokia.em.poseidon.gui.snapshot;

import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressErrorEvent;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressListener;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressSource;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressTask;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.ProgressDialogController;
import com.nokia.widgets.progress.ProgressSourceAdapter;
import com.nokia.widgets.progress.models.StepProgressModel;
import com.nokia.widgets.progress.models.StepProgressTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

/** Poseidon specific implementation of ProgressSourceAdapter. */
public class StepProgressAdapter extends ProgressSourceAdapter implements PStepProgressListener {
	protected ProgressController myProgressController;
	/**
	 * Maps each source task to the model step ID it was given. Lookups for tasks that were never
	 * registered return null, and that null ID is passed on to the model.
	 */
	protected Map<PStepProgressTask, String> myTasksToID;
	/**
	 * Step ID counter. It is pre-incremented, so the first step ID is "10001". IDs keep increasing
	 * across repeated setProgressTasks calls and are never reused.
	 */
	protected int myTaskID = 10000;
	protected PStepProgressSource myProgressSource;
	protected StepProgressModel myProgressModel;
	protected ProgressDialogController myProgressDialogController;

	/**
	 * Inits the progress source adapter.
	 *
	 * @param progressDialogController
	 *            the progress dialog controller to which the adapter is attached
	 */
	public StepProgressAdapter(final ProgressDialogController progressDialogController) {
		this.myProgressDialogController = progressDialogController;
		this.myProgressController = progressDialogController.getProgressController();
		this.myTasksToID = new HashMap<PStepProgressTask, String>();
		this.myProgressModel = (StepProgressModel) this.myProgressController.getModel();
	}

	/**
	 * Gets the progress source that this adapter monitors.
	 *
	 * @return the progress source
	 */
	public PStepProgressSource getProgressSource() {
		return this.myProgressSource;
	}

	/**
	 * Sets the progress source for this adapter.
	 *
	 * @param progressSource
	 *            the new progress source
	 */
	public void setProgressSource(final PStepProgressSource progressSource) {
		this.myProgressSource = progressSource;
		// Registers this adapter with the controller on every call, so calling it twice registers
		// it twice.
		this.myProgressController.addSource(this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.nokia.em.poseidon.frameworks.progress.step.
	 * PStepProgressListener #setProgressTasks(java.util.List)
	 */
	@Override
	public void setProgressTasks(final List<PStepProgressTask> tasks) {
		// A null task list is ignored and adds nothing to the model.
		if (tasks != null) {
			final List<String> mainTaskIDs = new ArrayList<String>();
			for (final PStepProgressTask task : tasks) {
				// A task named "Main Task" is shown under its owner's name. The rename must happen
				// before addChildTasksToModel, which copies the operation name into the new step.
				if ("Main Task".equals(task.getOperationName())) {
					task.setOperationName(task.getOwner());
					addChildTasksToModel(task, null);
					mainTaskIDs.add(this.myTasksToID.get(task));
				} else {
					addChildTasksToModel(task, null);
				}
			}
			// Main steps are collapsed only when there are at least two of them; a single main
			// task stays expanded.
			if (mainTaskIDs.size() > 1)
				for (final String id : mainTaskIDs) {
					this.myProgressModel.collapseStep(id);
				}
		}
		
	}

	/**
	 * Recursively mirrors a task and all its descendants into the model, depth first, so a parent
	 * step is always added before its children. Each task gets the next counter value as its step
	 * ID.
	 */
	private void addChildTasksToModel(final PStepProgressTask task, final StepProgressTask parentTask) {
		final StepProgressTask createdTask = new StepProgressTask(String.valueOf(++this.myTaskID),
				task.getOperationName(), parentTask);
		this.myProgressModel.addStep(createdTask);
		this.myTasksToID.put(task, String.valueOf(this.myTaskID));
		final List<PStepProgressTask> children = task.getChildTasks();
		if (children.size() > 0) {
			for (final PStepProgressTask progressTask : children)
				addChildTasksToModel(progressTask, createdTask);
		}
	}

	/**
	 * Updates step description with latest progress task name.
	 *
	 * @param e
	 *            the PStepProgressEvent containing the updated task.
	 */
	public void updateStepDescription(PStepProgressEvent e) {
		String id = this.myTasksToID.get(e.getUpdatedTask());
		this.myProgressModel.setStepDescription(id, e.getUpdatedTask().getOperationName());
	}

	@Override
	public void taskUpdated(PStepProgressEvent e) {
		PStepProgressTask.State taskState = e.getUpdatedTask().getState();
		String id = this.myTasksToID.get(e.getUpdatedTask());
		// The description is refreshed before the state change, so a renamed task shows its latest
		// name even when it finishes.
		this.myProgressModel.setStepDescription(id, e.getUpdatedTask().getOperationName());
		switch (taskState) {
		case STARTED:
			this.myProgressModel.startStep(id);
			break;
		case CANCELLED:
			this.myProgressModel.cancelStep(id);
			break;
		default:
			// Any state other than STARTED or CANCELLED ends the step. The second argument is true
			// only for COMPLETED, so every other end state is reported as unsuccessful.
			this.myProgressModel.stopStep(id, PStepProgressTask.State.COMPLETED.equals(e.getUpdatedTask().getState()));
			break;
		}
	}

	@Override
	public void operationCompleted(PStepProgressEvent e) {
		taskUpdated(e);
		// The controller is stopped later on the Swing event thread. operationFailed below stops
		// it synchronously on the calling thread.
		SwingUtilities.invokeLater(new Runnable() {
			
			@Override
			public void run() {
				myProgressController.stop();
			}
		});
	}

	@Override
	public void operationFailed(PStepProgressErrorEvent e) {
		taskUpdated(e);
		this.myProgressController.stop();
	}

	/**
	 * Determines whether the progress task can be cancelled.
	 *
	 * @return true, if the progress source is cancellable
	 */
	public boolean canBeCancelled() {
		// Throws a NullPointerException if setProgressSource has not been called yet. The same
		// holds for cancel().
		return this.myProgressSource.isCancellable();
	}

	/**
	 * Determines if the progress task can be started again.
	 *
	 * @return always false
	 */
	public boolean canBeRestarted() {
		return false;
	}

	/** Cancels the progress task. */
	public void cancel() {
		this.myProgressSource.cancel();
	}
}
