package com.nokia.widgets.progress.models;

import java.util.ArrayList;
import java.util.List;

/**
 * A progress made of steps, run one after the other. A step may have child steps, placed after
 * their parent (and after its earlier children); a parent is completed once all its children are
 * done. {@link #moveNext(boolean)} closes the current step (completed or failed) and starts the
 * next one; after the last step the progress is completed.
 */
public class StepProgressModel extends ProgressModel {

    /**
     * Property key for whether the views scroll the step list.
     */
    public static final String USE_SCROLLING = "useScrolling";

    /**
     * The list order is the run order. A step's descendants always follow it, directly and
     * together.
     */
    protected List<StepProgressTask> mySteps = new ArrayList<StepProgressTask>();
    protected StepProgressTask myCurrentStep;
    /**
     * -1 means no step yet. The first moveNext raises it to 0.
     */
    protected int myCurrentStepIndex = -1;

    public void reset() {
        super.reset();
        // reset() also runs from the super constructor, before the step list exists
        if (mySteps != null) {
            mySteps.clear();
        }
        myCurrentStep = null;
        myCurrentStepIndex = -1;
        setUseScrolling(false);
        modelUpdated();
    }

    /** Cancels every step and the progress. */
    public void cancelProgress() {
        super.cancelProgress();
        // Every step is marked cancelled, including finished ones.
        for (StepProgressTask task : mySteps) {
            task.setStatus(StepProgressTask.Status.CANCELLED);
        }
        modelUpdated();
    }

    public boolean isScrollingUsed() {
        return getBooleanProperty(USE_SCROLLING);
    }

    public void setUseScrolling(boolean useScrolling) {
        setProperty(USE_SCROLLING, useScrolling);
    }

    /** Adds a step at the end, or, for a child step, after its parent's last child. */
    public void addStep(StepProgressTask task) {
        if (task.getParent() == null) {
            mySteps.add(task);
        } else {
            // Example: with steps A, A1, A1a, B, a new child of A starts at index 1 and skips A1
            // and A1a (descendants at any depth). It is inserted at 3, before B. When the parent
            // is not in the list, indexOf gives -1, so the search starts at 0.
            int idx = mySteps.indexOf(task.getParent()) + 1;
            while (idx < mySteps.size() && isDescendant(mySteps.get(idx), task.getParent())) {
                idx++;
            }
            mySteps.add(idx, task);
        }
        modelUpdated();
    }

    public void addStep(StepProgressTask task, StepProgressTask parent) {
        // This replaces any parent the task already had.
        task.setParent(parent);
        addStep(task);
    }

    /** Adds a child of the step with the given id; nothing is added when there is no such step. */
    public void addStep(StepProgressTask task, String parentID) {
        StepProgressTask parent = getStep(parentID);
        if (parent != null) {
            addStep(task, parent);
        }
    }

    private static boolean isDescendant(StepProgressTask task, StepProgressTask ancestor) {
        // The walk up the parents ends only at a step with no parent. A chain that loops never
        // returns.
        for (StepProgressTask p = task.getParent(); p != null; p = p.getParent()) {
            if (p == ancestor) {
                return true;
            }
        }
        return false;
    }

    public List<StepProgressTask> getAllSteps() {
        // A copy: changing it does not change the model.
        return new ArrayList<StepProgressTask>(mySteps);
    }

    /** The steps shown: those not hidden by a collapsed parent. */
    public List<StepProgressTask> getVisibleSteps() {
        List<StepProgressTask> result = new ArrayList<StepProgressTask>();
        for (StepProgressTask task : mySteps) {
            if (task.isVisible()) {
                result.add(task);
            }
        }
        return result;
    }

    public boolean hasChildrenTasks(String parentID) {
        return !getChildrenTasks(parentID).isEmpty();
    }

    /** True when no child (at any depth) of the step is still waiting or running. */
    public boolean areChildrenTasksReady(String parentID) {
        // This lists only direct children; the recursion covers deeper ones. Stopped, completed,
        // failed, cancelled and skipped all count as ready.
        for (StepProgressTask task : getChildrenTasks(parentID)) {
            if (task.getStatus() == StepProgressTask.Status.NOT_STARTED
                    || task.getStatus() == StepProgressTask.Status.STARTED) {
                return false;
            }
            if (!areChildrenTasksReady(task.getID())) {
                return false;
            }
        }
        return true;
    }

    /** Sets every step back to not started; the next {@link #moveNext(boolean)} starts the first. */
    public void resetStepStatuses() {
        for (StepProgressTask task : mySteps) {
            task.setStatus(StepProgressTask.Status.NOT_STARTED);
        }
        myCurrentStep = null;
        myCurrentStepIndex = -1;
        modelUpdated();
    }

    /**
     * The status a step is shown with, as the ordinal of its {@link StepProgressTask.Status}: a
     * step stopped while its children are not yet ready still counts as started.
     */
    public int getCorrectedStatus(StepProgressTask task) {
        StepProgressTask.Status status = task.getStatus();
        if (status == StepProgressTask.Status.STOPPED && !areChildrenTasksReady(task.getID())) {
            status = StepProgressTask.Status.STARTED;
        }
        return status.ordinal();
    }

    public List<StepProgressTask> getChildrenTasks(String parentID) {
        List<StepProgressTask> result = new ArrayList<StepProgressTask>();
        for (StepProgressTask task : mySteps) {
            // Children are matched by parent ID, so steps sharing an ID share their children.
            if (task.getParent() != null && task.getParent().getID().equals(parentID)) {
                result.add(task);
            }
        }
        return result;
    }

    public int getCurrentStepIndex() {
        return myCurrentStepIndex;
    }

    public StepProgressTask getCurrentStep() {
        // This reads from the index, so it gives null before the first step and after the last.
        if (myCurrentStepIndex >= 0 && myCurrentStepIndex < mySteps.size()) {
            return mySteps.get(myCurrentStepIndex);
        }
        return null;
    }

    /**
     * Closes the current step: a plain step becomes completed or failed; a step with children, or
     * a child, becomes stopped (or failed) and is completed once its family is ready. With
     * moveToNext the next step starts, and the progress is completed after the last one. Does
     * nothing once the progress is cancelled. Without moveToNext the progress ends here.
     */
    public void setCurrentStepCompleted(boolean isCompleted, boolean moveToNext) {
        if (isCanceled()) {
            return;
        }
        if (myCurrentStep != null) {
            // Only a top-level step without children gets a final status at once.
            if (!hasChildrenTasks(myCurrentStep.getID()) && myCurrentStep.getParent() == null) {
                myCurrentStep.setStatus(isCompleted ? StepProgressTask.Status.COMPLETED : StepProgressTask.Status.FAILED);
            } else {
                // A collapsed family step stays started, since its children are hidden.
                // updateReadyTasks completes it once they are ready.
                if (myCurrentStep.isCollapsed()) {
                    myCurrentStep.setStatus(isCompleted ? StepProgressTask.Status.STARTED : StepProgressTask.Status.FAILED);
                } else {
                    myCurrentStep.setStatus(isCompleted ? StepProgressTask.Status.STOPPED : StepProgressTask.Status.FAILED);
                }
                updateReadyTasks();
            }
        }
        if (moveToNext) {
            // Example: with 3 steps the index runs 0, 1, 2. The fourth call gives 3, past the end,
            // so the progress is completed.
            myCurrentStepIndex++;
            if (myCurrentStepIndex < mySteps.size()) {
                myCurrentStep = mySteps.get(myCurrentStepIndex);
                // A step already started, stopped or finished, for example through startStep,
                // keeps its status.
                if (myCurrentStep.getStatus() == StepProgressTask.Status.NOT_STARTED) {
                    myCurrentStep.setStatus(StepProgressTask.Status.STARTED);
                }
                if (getProgressState() != STATE_RUNNING) {
                    setProgressState(STATE_RUNNING);
                }
                modelUpdated();
                return;
            }
            myCurrentStep = null;
        }
        // Reached without moveToNext, or after the last step. A failed progress state is left as
        // it is.
        if (getProgressState() == STATE_RUNNING) {
            setProgressState(STATE_COMPLETED);
        }
        modelUpdated();
    }

    /**
     * Gives the current step the status of the given ordinal of {@link StepProgressTask.Status}
     * (0 not started, 1 started, 2 stopped, 3 completed, 4 failed, 5 cancelled). With moveToNext
     * the next step starts, and the progress is completed after the last one. Does nothing once
     * the progress is cancelled.
     */
    public void setCurrentStepStatus(int status, boolean moveToNext) {
        if (isCanceled()) {
            return;
        }
        if (myCurrentStep != null) {
            // status must lie from 0 to 6, where 6 is SKIPPED. Any other value throws
            // ArrayIndexOutOfBoundsException.
            myCurrentStep.setStatus(StepProgressTask.Status.values()[status]);
        }
        if (moveToNext) {
            myCurrentStepIndex++;
            if (myCurrentStepIndex < mySteps.size()) {
                // Unlike setCurrentStepCompleted, the next step's status is left unchanged.
                myCurrentStep = mySteps.get(myCurrentStepIndex);
                if (getProgressState() != STATE_RUNNING) {
                    setProgressState(STATE_RUNNING);
                }
                modelUpdated();
                return;
            }
            myCurrentStep = null;
            // Here the progress is completed only when moving past the last step. Without
            // moveToNext its state stays.
            if (getProgressState() == STATE_RUNNING) {
                setProgressState(STATE_COMPLETED);
            }
        }
        modelUpdated();
    }

    /** Closes the current step and starts the next one. */
    public void moveNext(boolean isCompleted) {
        setCurrentStepCompleted(isCompleted, true);
    }

    public void startStep(String stepID) {
        StepProgressTask task = getStep(stepID);
        if (task != null) {
            task.setStatus(StepProgressTask.Status.STARTED);
        }
        modelUpdated();
    }

    public void stopStep(String stepID, boolean isSuccessful) {
        StepProgressTask task = getStep(stepID);
        if (task != null) {
            if (isSuccessful) {
                task.setStatus(StepProgressTask.Status.STOPPED);
                // Only a successful stop can complete waiting parents.
                updateReadyTasks();
            } else {
                task.setStatus(StepProgressTask.Status.FAILED);
            }
        }
        modelUpdated();
    }

    public void cancelStep(String stepID) {
        StepProgressTask task = getStep(stepID);
        if (task != null) {
            task.setStatus(StepProgressTask.Status.CANCELLED);
        }
        modelUpdated();
    }

    public void resetStep(String stepID) {
        StepProgressTask task = getStep(stepID);
        if (task != null) {
            task.setStatus(StepProgressTask.Status.NOT_STARTED);
        }
        modelUpdated();
    }

    /**
     * Completes every stopped step (or collapsed running step) whose children are all ready,
     * together with its stopped children.
     */
    public void updateReadyTasks() {
        for (StepProgressTask task : mySteps) {
            // A stopped child counts as ready, so a parent and its stopped direct children
            // complete together.
            boolean ready = task.getStatus() == StepProgressTask.Status.STOPPED
                    || (task.isCollapsed() && task.getStatus() == StepProgressTask.Status.STARTED);
            if (ready && areChildrenTasksReady(task.getID())) {
                for (StepProgressTask child : getChildrenTasks(task.getID())) {
                    if (child.getStatus() == StepProgressTask.Status.STOPPED) {
                        child.setStatus(StepProgressTask.Status.COMPLETED);
                    }
                }
                task.setStatus(StepProgressTask.Status.COMPLETED);
            }
        }
    }

    public StepProgressTask getStep(String id) {
        for (StepProgressTask task : mySteps) {
            if (task.getID().equals(id)) {
                return task;
            }
        }
        return null;
    }

    public void setStepDescription(String stepID, String description) {
        StepProgressTask task = getStep(stepID);
        if (task != null) {
            task.setDescription(description);
        }
        modelUpdated();
    }

    /** Shows the children of the step again. */
    public void expandStep(String stepID) {
        // The ID must name a step, or getStep gives null and this throws.
        getStep(stepID).setCollapsed(false);
        setHierarchyVisibility(stepID, true);
        modelUpdated();
    }

    /** Hides the children of the step; the step itself stays shown. */
    public void collapseStep(String stepID) {
        getStep(stepID).setCollapsed(true);
        // This hides the whole family, the step included. The next line shows the step again.
        setHierarchyVisibility(stepID, false);
        getStep(stepID).setVisible(true);
        modelUpdated();
    }

    protected void setHierarchyVisibility(String stepID, boolean visible) {
        // This recurses by ID over all descendants.
        getStep(stepID).setVisible(visible);
        for (StepProgressTask task : getChildrenTasks(stepID)) {
            setHierarchyVisibility(task.getID(), visible);
        }
    }
}
