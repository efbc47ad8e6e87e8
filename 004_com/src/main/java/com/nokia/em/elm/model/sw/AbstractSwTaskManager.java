/*
 * Runs software tasks for units one at a time, with one current task and a synchronized
 * first-in-first-out queue of waiting tasks. Operation responses are passed to the current task,
 * which advances its own operation list. When the task returns no next operation, it is ended and
 * the head of the queue is started. A task that needs user confirmation pauses the manager until
 * continuePausedTask or cancelTask(null) is called. Each change to a unit's package is published
 * as a modify event on the model group.
 */
package com.nokia.em.elm.model.sw;

import com.nokia.em.elm.comm.q1.sw.GetSwInfoOperation;
import com.nokia.em.poseidon.trs.model.ModelChangeEvent;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Abstract common implementations of TaskManager
 *
 */
public abstract class AbstractSwTaskManager implements SwTaskManager {

    protected final SwModelGroupImpl swModelGroup;

    protected final List<SwTask> taskQueue = Collections.synchronizedList(new ArrayList<SwTask>());

    /**
     * Set by startNextTask and cleared by endCurrentTask; null means no task is current.
     */
    protected SwTask currentTask;

    /**
     * Task update is pending user confirmation
     */
    private boolean paused = false;

    /**
     * C'tor.
     * @param swModelGroup model group
     */
    public AbstractSwTaskManager(SwModelGroupImpl swModelGroup) {
        this.swModelGroup = swModelGroup;
    }

    @Override
    abstract public void createActivateTask(SwPackageImpl unit);

    @Override
    public boolean processOperationResponse(ModelOperationImpl operation) {

        boolean processed = false;

        synchronized (this) {

            // A response that arrives with no current task is not processed, and false is
            // returned.
            if (currentTask != null) {

                // Captured before processOperation so that a change of the task's current
                // operation can be detected afterwards.
                SwPackage.SwOperation previousOperation = currentTask.getCurrentOperation();
                processed = currentTask.processOperation(operation);
                if (processed) {
                    ModelOperationImpl nextOperation = currentTask.getNextModelOperation();
                    if (nextOperation == null) {
                        // All Task operations are finished
                        endCurrentTask();
                        // endCurrentTask must run first because it clears currentTask;
                        // startNextTask then installs the next queued task, or leaves it null if
                        // the queue is empty.
                        startNextTask();
                    } else {
                        // The task may hand back an operation that is already running, so run is
                        // called only when it is not.
                        if (!nextOperation.isRunning()) {
                            nextOperation.run();
                        }
                        // An event fires only when the operation changed, for example from
                        // DOWNLOAD to MONITOR_DOWNLOAD; further responses within the same
                        // operation fire nothing.
                        if (previousOperation == null || !previousOperation.equals(currentTask.getCurrentOperation())) {
                            SwPackageImpl pkg = swModelGroup.getSwPackageForUnit(currentTask.getTargetUnitSdn());
                            pkg.setCurrentOperation(currentTask.getCurrentOperation());
                            fireTaskUpdate(pkg);
                        }
                    }

                    // The task has already consumed the response and may have advanced; only the
                    // value returned to the caller becomes false.
                    if (operation instanceof GetSwInfoOperation) { // SW info responses are not reported as processed
                        processed = false;
                    }
                }
            }
        }
        return processed;
    }

    private void endCurrentTask() {

        if (currentTask != null) {

            if (currentTask.getTaskType().equals(SwTask.TaskType.ACTIVATE)) {
                // Refresh all after activation
                swModelGroup.getModelRoot().requestRefresh(true);
            }

            SwPackageImpl unit = swModelGroup.getSwPackageForUnit(currentTask.getTargetUnitSdn());
            // Cleared before the event fires, so listeners that call getCurrentActiveTask see no
            // task.
            currentTask = null;
            if (unit != null) {
                unit.endTask();
                fireTaskUpdate(unit);
            }
        }
    }

    /**
     * Fetch next pending task and start execution.
     *
     */
    protected void startNextTask() {
        if (!taskQueue.isEmpty()) {

            // The oldest queued task is taken first.
            SwTask nextTask = taskQueue.remove(0);
            SwPackageImpl unit = swModelGroup.getSwPackageForUnit(nextTask.getTargetUnitSdn());
            unit.setCurrentOperation(nextTask.getCurrentOperation());

            // While confirmation is pending, no operation runs and the state is not set to
            // EXECUTING. The task still becomes current below, so continuePausedTask can find it.
            if (nextTask.isUserConfirmationNeeded()) {
                // Delay processing of the task until user replies
                paused = true;
                swModelGroup.confirmActivationFromUser(nextTask.getTargetUnitSdn(), nextTask.getTargetVersion());
            } else {
                ModelOperationImpl nextOperation = nextTask.getNextModelOperation();
                if (nextOperation != null && !nextOperation.isRunning()) {
                    nextOperation.run();
                }
                unit.setSwTaskState(SwPackage.SwTaskState.EXECUTING);
            }

            currentTask = nextTask;
            fireTaskUpdate(unit);
        }
    }

    protected void fireTaskUpdate(SwPackage unit) {
        if (unit != null) {
            // Every task-related change is sent with the same event type TYPE_MODIFY on the model group.
            swModelGroup.fireModelChanged(new ModelChangeEvent(swModelGroup, unit, ModelChangeEvent.TYPE_MODIFY));
        }
    }

    @Override
    public SwTask getCurrentActiveTask() {
        return currentTask;
    }

    @Override
    public void continuePausedTask() {
        // Does nothing unless a task is both current and paused.
        if (paused && currentTask != null) {
            paused = false;
            SwPackageImpl unit = swModelGroup.getSwPackageForUnit(currentTask.getTargetUnitSdn());
            unit.setCurrentOperation(currentTask.getCurrentOperation());
            unit.setSwTaskState(SwPackage.SwTaskState.EXECUTING);
            fireTaskUpdate(unit);

            ModelOperationImpl nextOperation = currentTask.getNextModelOperation();
            if (nextOperation != null && !nextOperation.isRunning()) {
                nextOperation.run();
            }
        }
    }


    @Override
    public void cancelTask(String unitSdn) {
        // With a unit address, only queued tasks are removed, and every queued task for that unit
        // is removed; the current task is untouched.
        if (unitSdn != null) {
            // Remove task from queue
            synchronized (taskQueue) {
                for (Iterator<SwTask> i = taskQueue.iterator(); i.hasNext(); ) {
                    SwTask task = i.next();
                    if (unitSdn.equals(task.getTargetUnitSdn())) {
                        i.remove();
                        SwPackageImpl unit = swModelGroup.getSwPackageForUnit(unitSdn);
                        unit.endTask();
                        fireTaskUpdate(unit);
                    }
                }
            }
        } else {
            // With a null address, the current task's operations are cleared and queued tasks for
            // its unit are removed. Only a paused task is ended here, and the next one started.
            if (currentTask != null) {
                currentTask.cancel();
                cancelTask(currentTask.getTargetUnitSdn());
                if (paused) {
                    paused = false;
                    endCurrentTask();
                    startNextTask();
                }
            }
        }
    }

    @Override
    public void clearTaskManager() {
        // Empties the queue and cancels the current task's operations, but currentTask stays set
        // and paused is unchanged.
        taskQueue.clear();
        if (currentTask != null) {
            currentTask.cancel();
        }
    }
}
