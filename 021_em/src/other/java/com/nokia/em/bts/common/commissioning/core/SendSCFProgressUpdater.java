package com.nokia.em.bts.common.commissioning.core;

import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.progress.step.PProgressError;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressErrorEvent;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressListener;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressTask;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Updates progress indicator of the Send SCF wizard page using a given PStepProgressListener.
 *
 */
public class SendSCFProgressUpdater {

    /**
     * Index of the first operation (sending scf).
     */
    protected int SEND_TASK_INDEX = 0;

    /**
     * Index of the second operation (activating scf).
     */
    protected int ACTIVATE_TASK_INDEX = 1;

    /**
     * Index of the third operation (reset).
     */
    protected int RESET_TASK_INDEX = 2;

    /**
     * Index of the fourth operation (ready).
     */
    protected int READY_TASK_INDEX = 3;

    /**
     * Listener of the progress.
     */
    protected final PStepProgressListener myPStepProgressListener;

    /**
     * List of progress tasks.
     */
    protected List<PStepProgressTask> myTasks;

    /**
     * Resource bundle.
     */
    protected final ResourceBundle myRB = I18n.getI18n().getBundle(this.getClass());

    /**
     * Logger.
     */
    protected final Logger myLogger = Logger.getLogger(this.getClass());

    /**
     * Create updater using a listener instance.
     *
     * @param aPStepProgressListener the listener instance.
     */
    public SendSCFProgressUpdater(PStepProgressListener aPStepProgressListener) {
        myPStepProgressListener = aPStepProgressListener;
        initTasks();
    }

    /**
     * Init the tasks in the progress bar.
     *
     */
    protected void initTasks() {
        // Tasks are rebuilt from scratch; the add order below fixes the indexes held in the index
        // fields (send 0, activate 1, reset 2, ready 3).
        myTasks = new ArrayList<PStepProgressTask>();

        addTask(myRB.getString("SendParameters.TaskName.SendingParameters"));
        addTask(myRB.getString("SendParameters.TaskName.ActivatingParameters"));
        addTask(myRB.getString("SendParameters.TaskName.Resetting"));
        addTask(myRB.getString("SendParameters.TaskName.Ready"));

        for (PStepProgressTask task : myTasks) {
            task.setState(PStepProgressTask.State.NOT_RUNNING);
        }

        // The listener receives the same list object, so later state changes on the tasks are seen
        // through it.
        myPStepProgressListener.setProgressTasks(myTasks);
    }

    /**
     * Adds the given task (indicated by the name) to the progress updater. Tasks are listed in the same order as they are added.
     *
     * @param taskTitle name of the task
     */
    protected void addTask(String taskTitle) {
        int index = myTasks.size();
        // A task's index is its position at insertion time, e.g. the third task added gets index
        // 2.
        myTasks.add(new PStepProgressTask(taskTitle, this.getClass().getSimpleName(), index));
    }

    /**
     * set current progress task to COMPLETED and next one to STARTED.
     * 
     */
    public void nextTask() {
        boolean currentTaskFound = false;

        for (int i = 0; i < myTasks.size(); i++) {
            PStepProgressTask task = myTasks.get(i);

            // The first STARTED task is completed and the next task after it is started; if no
            // task is STARTED nothing changes.
            if (task.getState().equals(PStepProgressTask.State.STARTED)) {
                task.setState(PStepProgressTask.State.COMPLETED);
                // Completing the last task reports the whole operation as completed instead of a
                // task update.
                updateTaskInEDT(task, i == myTasks.size() - 1);
                currentTaskFound = true;
            } else if (currentTaskFound) {
                task.setState(PStepProgressTask.State.STARTED);
                updateTaskInEDT(task, false);
                return;
            }
        }
    }

    /**
     * skip one progress task.
     * Has the same behavior as starting the next task but will jump one over.
     */
    public void skipTask() {

        boolean currentTaskFound = false;

        for (int i = 0; i < myTasks.size(); i++) {

            PStepProgressTask task = myTasks.get(i);

            if (task.getState().equals(PStepProgressTask.State.STARTED)) {
                task.setState(PStepProgressTask.State.COMPLETED);
                updateTaskInEDT(task, i == myTasks.size() - 1);
                currentTaskFound = true;
                // The extra increment together with the loop increment skips the task right after
                // the completed one; e.g. completing index 1 starts index 3.
                i++;
            } else if (currentTaskFound) {
                task.setState(PStepProgressTask.State.STARTED);
                updateTaskInEDT(task, false);
                return;
            }
        }
    }

    /**
     * Reports the given task to the listener in the EDT.
     *
     * @param task the task to report
     * @param lastTask true if the task is the last one, which completes the operation
     */
    protected void updateTaskInEDT(PStepProgressTask task, boolean lastTask) {
        final PStepProgressTask localCopyOfTask = task;
        final boolean localTaskIsLastTask = lastTask;
        // Listener calls are queued to the Swing event thread, so they arrive after this method
        // returns and in call order.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (localTaskIsLastTask) {
                    myPStepProgressListener.operationCompleted(new PStepProgressEvent(localCopyOfTask));
                } else {
                    myPStepProgressListener.taskUpdated(new PStepProgressEvent(localCopyOfTask));
                }
            }
        });
    }

    /**
     * Fails the given progress task. The given error is displayed after task is failed.
     *
     */
    private void failTaskInEDT(PStepProgressTask task, final PProgressError error) {
        final PStepProgressTask localCopyOfTask = task;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                PStepProgressErrorEvent errorEvent = new PStepProgressErrorEvent(localCopyOfTask, error);
                myPStepProgressListener.operationFailed(errorEvent);
            }
        });
    }

    /**
     * Marks the current operation as failed and displays provided error to the progress dialog.
     */
    public void failTask(String title, String userReadableMessage, String technicalReason) {
        for (PStepProgressTask task : myTasks) {

            // Every STARTED task is failed, not just the first one, and each gets its own error
            // event.
            if (task.getState().equals(PStepProgressTask.State.STARTED)) {
                task
                        .setState(PStepProgressTask.State.FAILED);

                PProgressError error =
                        new PProgressError(title, userReadableMessage, false);
                error.setDetailedInformation(technicalReason);
                failTaskInEDT(task, error);
            }

        }
    }

    /**
     * Called when file transfer is started.
     */
    public void fireFileTransferStarted() {
        // The first task in the list is started regardless of its current state.
        PStepProgressTask task = myTasks.get(0);
        task.setState(PStepProgressTask.State.STARTED);
        updateTaskInEDT(task, false);

        myLogger.debug("send scf started.");
    }

    /**
     * Called when reset has not happened for longer period of time.
     */
    public void fireResetTimeout() {
        myLogger.debug("Reset failed: timeout");
        for (PStepProgressTask task : myTasks) {
            if (task.getState().equals(PStepProgressTask.State.STARTED)) {
                task.setState(PStepProgressTask.State.TIMEOUT);
                // Only the first STARTED task is marked timed out; the error is built with true
                // where the other failures pass false.
                failTaskInEDT(task, new PProgressError(myRB.getString("SendParameters.TaskName.SendingParameters.timeout.headline"), myRB
                        .getString("SendParameters.TaskName.SendingParameters.timeout.text"), true));
                return;
            }
        }
    }

    /**
     * Called when file transfer fails due to a timeout.
     */
    public void fireSendingFailedTimedOut(String technicalDetails) {
        failTask(myRB.getString("SendParameters.TaskName.SendingParameters.Failed.Timeout.Header_Text"),
                myRB
                        .getString("SendParameters.TaskName.SendingParameters.Failed.Timeout.Message_Text"),
                technicalDetails);
        myLogger.warn("Send failed: time out");
    }

    /**
     * Fires activation failure event.
     */
    public void fireActivationFailed(String technicalDetails) {
        failTask(myRB.getString("SendParameters.TaskName.ActivatingParameters.Failed.Other.Header_Text"),
                myRB
                        .getString("SendParameters.TaskName.ActivatingParameters.Failed.Other.Message_Text"),
                technicalDetails);
        myLogger.debug("scf activation failed.");
    }

    /**
     * Called when sending SCF fails due to invalid message.
     */
    public void fireSendingFailedInvalidMessage(String technicalDetails) {
        failTask(myRB.getString("SendParameters.TaskName.SendingParameters.Failed.InvalidMessage.Header_Text"),
                myRB
                        .getString("SendParameters.TaskName.SendingParameters.Failed.InvalidMessage.Message_Text"),
                technicalDetails);
        myLogger.debug("Send failed: invalid message");
    }

    /**
     * Called when activating SCF fails due to invalid message.
     */
    public void fireActivationFailedInvalidMessage(String technicalDetails) {
        failTask(myRB.getString("SendParameters.TaskName.ActivatingParameters.Failed.InvalidMessage.Header_Text"),
                myRB
                        .getString("SendParameters.TaskName.ActivatingParameters.Failed.InvalidMessage.Message_Text"),
                technicalDetails);
        myLogger.debug("Activation failed: invalid message");
    }

    /**
     * Called when file transfer fails because BTS is busy.
     */
    public void fireSendingFailedBtsBusy(String technicalDetails) {
        failTask(myRB.getString("SendParameters.TaskName.SendingParameters.Failed.BTSRejected.Header_Text"),
                myRB
                        .getString("SendParameters.TaskName.SendingParameters.Failed.BTSRejected.Message_Text"),
                technicalDetails);
        myLogger.debug("Send failed: bts busy");
    }

    /**
     * Called when transfer fails because SCF validation failed.
     */
    public void fireSendingFailedValidationFailure(String technicalDetails) {
        failTask(myRB.getString("SendParameters.TaskName.SendingParameters.Failed.ValidationFailure.Header_Text"),
                myRB
                        .getString("SendParameters.TaskName.SendingParameters.Failed.ValidationFailure.Message_Text"),
                technicalDetails);
        myLogger.debug("Send failed: Validation failure");
    }

    /**
     * Called when transfer is failed in BTS.
     */
    public void fireSendingFailedFailedInBts(String technicalDetails) {
        failTask(myRB.getString("SendParameters.TaskName.SendingParameters.Failed.Header_Text"),
                myRB.getString("SendParameters.TaskName.SendingParameters.Failed.Message_Text"),
                technicalDetails);
        myLogger.debug("Send failed: failed in bts");

    }

    /**
     * Called when transfer fails because of a file write error.
     */
    public void fireSendingFailedFileWriteError(String technicalDetails) {
        failTask(myRB.getString("SendParameters.TaskName.SendingParameters.Failed.FileCreationError.Header_Text"),
                myRB
                        .getString("SendParameters.TaskName.SendingParameters.Failed.FileCreationError.Message_Text"),
                technicalDetails);
        myLogger.debug("Send failed: file write error");
    }

    /**
     * Called when SCF activation times out.
     */
    public void fireActivationFailedTimeout() {
        failTask(myRB.getString("SendParameters.TaskName.ActivatingParameters.Failed.Timeout.Header_Text"),
                myRB
                        .getString("SendParameters.TaskName.ActivatingParameters.Failed.Timeout.Message_Text"),
                null);
        myLogger.debug("scf activation timed out.");
    }

    /**
     * Called when reset ends to move the progress on to the remaining tasks.
     *
     * @param resetCommandNotIssued true if reset was not needed
     */
    public void fireResetEnded(boolean resetCommandNotIssued) {
        if (resetCommandNotIssued) {
            // With no reset issued, skipTask completes the STARTED task and jumps over the one
            // after it.
            skipTask(); // end reset task
            // The ready task is forced to STARTED directly so the nextTask below completes it and
            // ends the operation.
            myTasks.get(myTasks.size() - 1).setState(PStepProgressTask.State.STARTED); // start the last task
        } else {
            // Two steps finish the reset task and start the ready task; the nextTask after the
            // branch then completes the ready task.
            nextTask(); // end reset task
            nextTask();
        }

        nextTask();
    }

    /**
     * Update the progress as reset is happening.
     *
     * @param resetCoverage coverage code of the reset
     * @return true if waiting for reset
     */
    public boolean updateResetTask(int resetCoverage) {
        String msg = myRB.getString("SendParameters.TaskName.Resetting") + " ";
        boolean waitingForReset = false;
        boolean resetNotIssued = false;
        PStepProgressTask resetTask = myTasks.get(getResetIndex());
        switch (resetCoverage) {
            // Codes 90 and 91 mean a reset that interrupts the connection, so the method waits for
            // it instead of finishing now.
            case 90:
                msg += (myRB
                        .getString("SendParameters.ResetCoverage.Site"));
                resetTask.setOperationName(msg);
                waitingForReset = true;
                break;
            case 91:
                msg += (myRB
                        .getString("SendParameters.ResetCoverage.BS"));
                resetTask.setOperationName(msg);
                waitingForReset = true;
                break;
            // Codes 92 and 93 start the reset task but do not wait; they fall through to
            // fireResetEnded like a finished reset.
            case 92:
                msg += (myRB
                        .getString("SendParameters.ResetCoverage.Cell"));
                resetTask.setOperationName(msg);
                resetTask.setState(PStepProgressTask.State.STARTED);
                updateTaskInEDT(resetTask, false);
                break;
            case 93:
                msg += (myRB
                        .getString("SendParameters.ResetCoverage.Unit"));
                resetTask.setOperationName(msg);
                resetTask.setState(PStepProgressTask.State.STARTED);
                updateTaskInEDT(resetTask, false);
                break;
            // Any other code means no reset; the task is cancelled and the transfer requested
            // before the progress moves on.
            default:
                resetNotIssued = true;
                resetTask.setOperationName(myRB.getString("SendParameters.ResetNotNeeded"));
                resetTask.setState(PStepProgressTask.State.CANCELLED);
                updateTaskInEDT(resetTask, false);

                // reset is not needed, so request the scf transfer.
                this.requestSCF();
                break;
        }
        if (waitingForReset) {
            msg = "Waiting for reset (coverage=" + msg + ").";
            myLogger.debug(msg);
            // Advances from the currently STARTED task; the reset task is then started here if
            // that step did not start it.
            nextTask();

            if (resetTask.getState() == PStepProgressTask.State.NOT_RUNNING) {
                resetTask.setState(PStepProgressTask.State.STARTED);
                updateTaskInEDT(resetTask, false);
            }

        } else {
            myLogger.debug("No connection interrupting reset, setting send ready.");

            this.fireResetEnded(resetNotIssued);
        }

        return waitingForReset;
    }

    /**
     * Request scf transfer.
     */
    protected void requestSCF() {
        SCFReceiver scfSender = (SCFReceiver) PoseidonRuntime.getRuntime().getService(SCFReceiver.class);
        scfSender.startSCFTransfer();
    }

    /**
     * Get index of the reset op task
     *
     * @return task index
     */
    protected int getResetIndex() {
        return RESET_TASK_INDEX;
    }

    /**
     * Get index of the activate op task
     *
     * @return task index
     */
    protected int getActivateIndex() {
        return ACTIVATE_TASK_INDEX;
    }

    /**
     * Check if previous operation is completed.
     *
     * @return true if previous is completed.
     */
    public boolean isPreviousTaskCompleted(int index) {

        boolean result = false;

        if (index == SEND_TASK_INDEX) {
            // the send task has no previous task.
            result = true;
        } else if (myTasks.get(index - 1).getState() == PStepProgressTask.State.COMPLETED) {
            result = true;
        }

        return result;
    }
}
