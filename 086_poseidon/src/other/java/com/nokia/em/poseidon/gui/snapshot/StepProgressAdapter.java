/*
 * Bridges a step-based progress source to a progress controller. setProgressSource registers this
 * adapter with the controller, and setProgressTasks mirrors each framework task tree as steps in
 * the controller's StepProgressModel. The listener callbacks then map task state changes onto
 * those steps. The shared state is the map from framework task to generated step ID, so
 * setProgressTasks must run before events arrive, or taskUpdated looks up no ID. Completion or
 * failure of the whole operation also stops the controller.
 */
package com.nokia.em.poseidon.gui.snapshot;

import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressErrorEvent;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressListener;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressSource;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressTask;
import com.nokia.em.poseidon.widgets.progress.ProgressController;
import com.nokia.em.poseidon.widgets.progress.ProgressSourceAdapter;
import com.nokia.em.poseidon.widgets.progress.models.StepProgressModel;
import com.nokia.em.poseidon.widgets.progress.models.StepProgressTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class adapts the framework component PStepProgressSource to ProgressControler
 */
public class StepProgressAdapter extends ProgressSourceAdapter implements PStepProgressListener {

	private final static String collapsibleTaskName = decode("");
	/**
	 * Step ID counter, pre-incremented before use, so the first step gets "10001" and the next
	 * "10002"; IDs keep rising across repeated setProgressTasks calls on one adapter.
	 */
	protected int myTaskID = 10000;
	protected PStepProgressSource myProgressSource;
	protected StepProgressModel myProgressModel;
	protected ProgressController myProgressController;
	/**
	 * Filled by addTaskTree and read by taskUpdated to find the step belonging to an updated task.
	 */
	protected Map<PStepProgressTask, String> myTasksToID;

	/** XOR-decodes an obfuscated string constant. */
	private static String decode(String encoded) {
		// Each character is XORed with one of five masks chosen by its index modulo 5, and the
		// result is interned; XOR with the same masks again restores the input.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 10;
					break;
				case 1:
					mask = 75;
					break;
				case 2:
					mask = 106;
					break;
				case 3:
					mask = 57;
					break;
				default:
					mask = 33;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

    public StepProgressAdapter(ProgressController aProgressController) {
    	myProgressController = aProgressController;
    	myTasksToID = new HashMap<PStepProgressTask, String>();
    	// The cast requires the controller's model to be a StepProgressModel; any other model
    	// fails here with a ClassCastException.
    	myProgressModel = (StepProgressModel)myProgressController.getModel();
    }
    
	public PStepProgressSource getProgressSource() {
		return myProgressSource;
	}
	public void setProgressSource(PStepProgressSource aProgressSource) {
		myProgressSource = aProgressSource;
		// Registering lets the controller reach canBeCancelled and cancel, which read the source
		// stored on the line before.
		myProgressController.addSource(this);
	}

    public void setProgressTasks(List<PStepProgressTask> aTasks) {
    	if (aTasks != null) {
        	List<String> stepsToCollapse = new ArrayList<String>();
        	for (PStepProgressTask task: aTasks) {
	        	// Tasks whose operation name equals the constant are treated as collapsible.
	        	boolean isCollapsible = collapsibleTaskName.equals(task.getOperationName());
        		if (!isCollapsible) {
                    addTaskTree(task, null);
        		} else {
        			//rename the task after its owner and remember its step for collapsing
        			task.setOperationName(task.getOwner());
        			addTaskTree(task, null);
                    // The ID is read after addTaskTree stored it; only the top-level step of a
                    // collapsible tree is remembered.
                    stepsToCollapse.add(myTasksToID.get(task));        			
        		}
        	}
        	//do collapsing of steps
        	if (stepsToCollapse.size() > 1) {
        		for (String id: stepsToCollapse) {
        			myProgressModel.collapseStep(id);
        		}
        	}
    	}
    }
    
    private void addTaskTree(PStepProgressTask aParent, StepProgressTask aGuiTask) {
        // Builds the tree depth-first: with the counter at 10000, a root with two leaf children
        // gets "10001", then "10002" and "10003", each child parented to the root's GUI step.
        final StepProgressTask guiTask = new StepProgressTask(String.valueOf(++myTaskID), aParent.getOperationName(), aGuiTask);
        myProgressModel.addStep(guiTask);
        myTasksToID.put(aParent, String.valueOf(myTaskID));
        if (aParent.getChildTasks().size() > 0) {
            for (PStepProgressTask task: aParent.getChildTasks())
                addTaskTree(task, guiTask);
        }
    }

	public void taskUpdated(PStepProgressEvent aProgressEvent) {
		// Every event also refreshes the step description, so a renamed task shows its current
		// name.
		String stepID = myTasksToID.get(aProgressEvent.getUpdatedTask());
		PStepProgressTask.State taskState = aProgressEvent.getUpdatedTask().getState();
		myProgressModel.setStepDescription(stepID, aProgressEvent.getUpdatedTask().getOperationName());
		switch (taskState) {
			case STARTED:
				myProgressModel.startStep(stepID);
				return;
			case CANCELLED:
				myProgressModel.cancelStep(stepID);
				return;
		}
		// Any state other than STARTED or CANCELLED stops the step, and it counts as successful
		// only when the state is COMPLETED.
		myProgressModel.stopStep(stepID, PStepProgressTask.State.COMPLETED.equals(aProgressEvent.getUpdatedTask().getState()));
    }

	public void operationCompleted(PStepProgressEvent aProgressEvent) {
		taskUpdated(aProgressEvent);
		// The final task update is applied before stopping the controller, so the last step shows
		// its end state.
		myProgressController.stop();
	}

	public void operationFailed(PStepProgressErrorEvent aProgressEvent) {
		taskUpdated(aProgressEvent);
		myProgressController.stop();
	}
	
	@Override
	public boolean canBeCancelled() {
		// Requires setProgressSource to have been called first; otherwise myProgressSource is
		// null.
		return myProgressSource.isCancellable();
	}
	
	@Override
	public boolean canBeRestarted() {
		return false;
	}
	
	@Override
	public void cancel() {
		myProgressSource.cancel();
	}
}
