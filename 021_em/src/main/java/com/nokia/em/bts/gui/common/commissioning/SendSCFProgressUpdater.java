/*
 * Drives a four-step progress display (sending parameters, activating parameters, resetting,
 * ready) for a send operation, reporting each change to a PStepProgressListener. The task list is
 * built once in the constructor and handed to the listener. Each method then changes task states
 * on the caller's thread and posts the matching listener callback to the Swing event thread. The
 * list itself records progress: at most one task is normally STARTED, fireFileTransferStarted must
 * start the first one, and nextTask, skipTask and the failure methods then work from whichever
 * task is STARTED. updateResetTask and fireResetEnded choose between advancing through the reset
 * step and skipping it, using the reset status code they are given.
 */
package com.nokia.em.bts.gui.common.commissioning;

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

public class SendSCFProgressUpdater
{
    private static final int SENDPARAMETERS_TASK_INDEX = 0;
    /**
     * Must match the order in initTasks: the Resetting task is the third one added, so its index
     * is 2.
     */
    private static final int RESET_TASK_INDEX = 2;

    private PStepProgressListener  myPStepProgressListener;
    private List<PStepProgressTask> myTasks;

    /**
     * The bundle is looked up by the runtime class, so every task name, error header and error
     * text below comes from that bundle.
     */
    private final ResourceBundle myRB = I18n.getI18n().getBundle(getClass());
    private final Logger myLogger = Logger.getLogger(getClass());

    public SendSCFProgressUpdater(PStepProgressListener oPStepProgressListener)
    {
        myPStepProgressListener = oPStepProgressListener;
        // The listener is used right away here, so the constructor needs a non-null listener.
        initTasks();
    }

    private void initTasks()
    {
        myTasks = new ArrayList<PStepProgressTask>();
        addTask(myRB.getString("SendParameters.TaskName.SendingParameters"));
        addTask(myRB.getString("SendParameters.TaskName.ActivatingParameters"));
        addTask(myRB.getString("SendParameters.TaskName.Resetting"));
        addTask(myRB.getString("SendParameters.TaskName.Ready"));
        // Every task starts as NOT_RUNNING, so nextTask and skipTask do nothing until
        // fireFileTransferStarted marks task 0 as STARTED.
        for (PStepProgressTask ft : myTasks)
        {
            ft.setState(PStepProgressTask.State.NOT_RUNNING);
        }
        // The listener receives this list object itself, so later state changes are made on the
        // same task instances it displays.
        myPStepProgressListener.setProgressTasks(myTasks);
    }

    private void addTask(String sTaskName)
    {
        // Each task's index is the list size before it is added, so the four tasks get indexes 0
        // to 3 in the order they were added.
        int iTot = myTasks.size();
        myTasks.add(new PStepProgressTask(sTaskName, getClass().getSimpleName(), iTot));
    }

    public void nextTask()
    {
        boolean bFound = false;
        // The first STARTED task is completed and the task after it is started, whatever that
        // task's state is. For example, with task 1 STARTED, task 1 becomes COMPLETED and task 2
        // becomes STARTED. If no task is STARTED, nothing changes.
        for (int i = 0; i < myTasks.size(); i++)
        {
            PStepProgressTask oPStepProgressTask = myTasks.get(i);
            if (oPStepProgressTask.getState().equals(PStepProgressTask.State.STARTED))
            {
                oPStepProgressTask.setState(PStepProgressTask.State.COMPLETED);
                // When the completed task is the last one (index 3), the listener gets
                // operationCompleted instead of taskUpdated, and the loop ends with nothing left
                // to start.
                updateTaskInEDT(oPStepProgressTask, i == myTasks.size() - 1);
                bFound = true;
            } else if (bFound)
            {
                oPStepProgressTask.setState(PStepProgressTask.State.STARTED);
                updateTaskInEDT(oPStepProgressTask, false);
                break;
            }
        }
    }

    /**
     * Like nextTask, but it steps over the task right after the STARTED one. With task 1 STARTED,
     * the extra i++ plus the loop's own increment moves to index 3, so task 2 (for example, one
     * already marked CANCELLED) is left as it is.
     */
    public void skipTask()
    {
        boolean bFound = false;
        for (int i = 0; i < myTasks.size(); i++)
        {
            PStepProgressTask oPStepProgressTask = myTasks.get(i);
            if (oPStepProgressTask.getState().equals(PStepProgressTask.State.STARTED))
            {
                oPStepProgressTask.setState(PStepProgressTask.State.COMPLETED);
                updateTaskInEDT(oPStepProgressTask, i == myTasks.size() - 1);
                bFound = true;
                i++;
            } else if (bFound)
            {
                oPStepProgressTask.setState(PStepProgressTask.State.STARTED);
                updateTaskInEDT(oPStepProgressTask, false);
                break;
            }
        }
    }

    private void updateTaskInEDT(final PStepProgressTask oPStepProgressTask, final boolean bIsLast)
    {
        // Only the listener call is deferred to the event thread. The task's state has already
        // been changed on the calling thread, and the callbacks run in the order they were posted.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (bIsLast)
                {
                    myPStepProgressListener.operationCompleted(new PStepProgressEvent(oPStepProgressTask));
                } else
                {
                    myPStepProgressListener.taskUpdated(new PStepProgressEvent(oPStepProgressTask));
                }
            }
        });
    }

    private void failTaskInEDT(final PStepProgressTask oPStepProgressTask, final PProgressError oPProgressError)
    {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                final PStepProgressErrorEvent oPStepProgressErrorEvent = new PStepProgressErrorEvent(oPStepProgressTask, oPProgressError);
                myPStepProgressListener.operationFailed(oPStepProgressErrorEvent);
            }
        });
    }

    public void failTask(String sID, String sText, String sDetails)
    {
        // Every STARTED task is marked FAILED, not just the first one, and each gets its own error
        // object. sDetails may be null, as fireActivationFailedTimeout passes.
        for (PStepProgressTask oPStepProgressTask : myTasks)
        {
            if (oPStepProgressTask.getState().equals(PStepProgressTask.State.STARTED))
            {
                oPStepProgressTask.setState(PStepProgressTask.State.FAILED);
                PProgressError oPProgressError = new PProgressError(sID, sText, false);
                oPProgressError.setDetailedInformation(sDetails);
                failTaskInEDT(oPStepProgressTask, oPProgressError);
            }
        }
    }

    public void fireFileTransferStarted()
    {
        // Starts task 0 directly, without checking state. This call is what gives nextTask and
        // skipTask a STARTED task to work from.
        PStepProgressTask oPStepProgressTask = myTasks.get(0);
        oPStepProgressTask.setState(PStepProgressTask.State.STARTED);
        updateTaskInEDT(oPStepProgressTask, false);
        myLogger.debug("send scf started.");
    }

    /**
     * Marks the first started task as timed out.
     */
    public void fireResetTimeout()
    {
        myLogger.debug("Reset failed: timeout");
        for (PStepProgressTask oPStepProgressTask : myTasks)
        {
            // The headline and text always come from the sending-parameters timeout keys,
            // whichever task is STARTED. The return stops after the first match.
            if (oPStepProgressTask.getState().equals(PStepProgressTask.State.STARTED))
            {
                oPStepProgressTask.setState(PStepProgressTask.State.TIMEOUT);
                final PProgressError oPProgressError = new PProgressError(myRB.getString("SendParameters.TaskName.SendingParameters.timeout.headline"), 
                                                                          myRB.getString("SendParameters.TaskName.SendingParameters.timeout.text"), true);
                failTaskInEDT(oPStepProgressTask, oPProgressError);
                return;
            }
        }
    }

    public void fireActivationFailed(String sDetails)
    {
        failTask(myRB.getString("SendParameters.TaskName.ActivatingParameters.Failed.Other.Header_Text"),
                          myRB.getString("SendParameters.TaskName.ActivatingParameters.Failed.Other.Message_Text"), sDetails);
        myLogger.debug("scf activation failed.");
    }

    public void fireSendingFailedInvalidMessage(String sDetails)
    {
        failTask(myRB.getString("SendParameters.TaskName.SendingParameters.Failed.InvalidMessage.Header_Text"),
                          myRB.getString("SendParameters.TaskName.SendingParameters.Failed.InvalidMessage.Message_Text"), sDetails);
        myLogger.debug("Send failed: invalid message");
    }

    public void fireActivationFailedInvalidMessage(String sDetails)
    {
        failTask(myRB.getString("SendParameters.TaskName.ActivatingParameters.Failed.InvalidMessage.Header_Text"),
                myRB.getString("SendParameters.TaskName.ActivatingParameters.Failed.InvalidMessage.Message_Text"), sDetails);
        myLogger.debug("Activation failed: invalid message");
    }

    public void fireSendingFailedBtsBusy(String sDetails)
    {
        failTask(myRB.getString("SendParameters.TaskName.SendingParameters.Failed.BTSRejected.Header_Text"), 
                          myRB.getString("SendParameters.TaskName.SendingParameters.Failed.BTSRejected.Message_Text"), sDetails);
        myLogger.debug("Send failed: bts busy");
    }

    public void fireSendingFailedValidationFailure(String sDetails)
    {
        failTask(myRB.getString("SendParameters.TaskName.SendingParameters.Failed.ValidationFailure.Header_Text"),
                 myRB.getString("SendParameters.TaskName.SendingParameters.Failed.ValidationFailure.Message_Text"), sDetails);
        myLogger.debug("Send failed: Validation failure");
    }

    public void fireSendingFailedFailedInBts(String sDetails)
    {
        failTask(myRB.getString("SendParameters.TaskName.SendingParameters.Failed.Header_Text"),
                 myRB.getString("SendParameters.TaskName.SendingParameters.Failed.Message_Text"), sDetails);
        myLogger.debug("Send failed: failed in bts");
    }
    public void fireSendingFailedFileWriteError(String sDetails)
    {
        failTask(myRB.getString("SendParameters.TaskName.SendingParameters.Failed.FileCreationError.Header_Text"),
                 myRB.getString("SendParameters.TaskName.SendingParameters.Failed.FileCreationError.Message_Text"), sDetails);
        myLogger.debug("Send failed: file write error");
    }
    public void fireActivationFailedTimeout()
    {
        failTask(myRB.getString("SendParameters.TaskName.ActivatingParameters.Failed.Timeout.Header_Text"),
                 myRB.getString("SendParameters.TaskName.ActivatingParameters.Failed.Timeout.Message_Text"), null);
        myLogger.debug("scf activation timed out.");
    }

    /**
     * Normally runs three nextTask steps. With task 1 STARTED, these complete tasks 1, 2 and 3,
     * and the last one fires operationCompleted. If task 2 is already STARTED, the third call
     * finds nothing STARTED and does nothing. When skipped, skipTask completes task 1 and starts
     * task 3, leaving task 2 alone, and the final nextTask completes task 3.
     */
    public void fireResetEnded(boolean bSkipped)
    {
        if (bSkipped)
        {
            skipTask();
        } else
        {
            nextTask();
            nextTask();
        }
        nextTask();
    }

    /**
     * Updates information about the ongoing reset. Returns true if
     * we have to wait for the reset (site or BS reset).
     *
     * @param iResetStatus the reset coverage code
     * @return true if waiting for the reset is needed
     */
    public boolean updateResetTask(int iResetStatus)
    {
        String sResetting = myRB.getString("SendParameters.TaskName.Resetting") + " ";
        boolean bResetting = false;
        boolean bSkip = false;
        String sProgress;
        final PStepProgressTask oPStepProgressTask = myTasks.get(RESET_TASK_INDEX);
        // Codes 90 and 91 use the Site and BS labels and mean the caller must wait: only one
        // nextTask runs, leaving the reset task STARTED. Codes 92 and 93 use the Cell and Unit
        // labels and finish immediately through fireResetEnded(false). Any other code cancels the
        // reset task and finishes through the skip path.
        switch (iResetStatus)
        {
            case 90:
                sProgress = sResetting + myRB.getString("SendParameters.ResetCoverage.Site");
                bResetting = true;
                break;
            case 91:
                sProgress = sResetting + myRB.getString("SendParameters.ResetCoverage.BS");
                bResetting = true;
                break;
            case 92:
                sProgress = sResetting + myRB.getString("SendParameters.ResetCoverage.Cell");
                break;
            case 93:
                sProgress = sResetting + myRB.getString("SendParameters.ResetCoverage.Unit");
                break;
            default:
                bSkip = true;
                sProgress = myRB.getString("SendParameters.ResetNotNeeded");
                oPStepProgressTask.setState(PStepProgressTask.State.CANCELLED);
                updateTaskInEDT(oPStepProgressTask, false);
                break;
        }
        // The label is set on the reset task in every case, including the cancelled one, where it
        // shows the reset-not-needed text.
        oPStepProgressTask.setOperationName(sProgress);
        myLogger.debug("Waiting for reset (coverage=" + sProgress + ").");
        if (bResetting)
        {
            nextTask();
        }else
        {
            fireResetEnded(bSkip);
        }
        return bResetting;
    }

    /**
     * fire time out
     *
     * @param sDetails detailed error information
     */
    public void fireSendingFailedTimedOut(String sDetails)
    {
        failTask(myRB.getString("SendParameters.TaskName.SendingParameters.Failed.Timeout.Header_Text"),
                                            myRB.getString("SendParameters.TaskName.SendingParameters.Failed.Timeout.Message_Text"), sDetails);
        myLogger.warn("Send failed: time out");
    }
}
