package com.nokia.em.elm.comm.q1stackex;

import com.nokia.em.poseidon.comm.q1.Q1Wrapper;
import com.nokia.em.poseidon.frameworks.error.PException;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;
import org.apache.log4j.Logger;

/**
 * This class is used to abstract a Q1 Command to be sent using the Q1 Stack.
 */
public abstract class Q1CommandEx {

    /**
     * The stack that sends this command.
     */
    protected Q1StackEx myComm;

    /**
     * The timestamp of the command.
     */
    protected long myTimestamp;

    /**
     * Request timeout for this command.
     */
    protected int myRequestTimeout = 120;

    /**
     * True if cancel command is to be sent.
     */
    protected boolean mySendCancelCmd = false;

    /**
     * Request timeout for this cancel command.
     */
    protected int myCancelRequestTimeout = 10;

    /**
     * Wait for reply from the cancel command
     */
    protected boolean myWaitCancelReply = false;

    /**
     * Timeout for the reply to the cancel command.
     */
    protected int myCancelReplyTimeout = 5;

    /**
     * In case the command failed, this will contain the reason of failure.
     */
    protected Exception myError;

    /**
     * Response for this command.
     */
    protected Object myResponse;

    /**
     * The handler for the request.
     */
    protected TimeoutTask myRequestTask;

    /**
     * True when the command is to be cancelled.
     */
    protected boolean myIsCancelRequested = false;

    /**
     * True when the command is being sent (=does not cover the cancel command).
     */
    protected boolean myIsRunning = false;

    /**
     * Sets the stack that sends this command.
     *
     * @param comm the sending stack
     */
    public final void setQ1StackEx(final Q1StackEx comm) {
        this.myComm = comm;
    }

    /**
    * Sends Q1 command to target.
    *
    * This method calls sendCommand and does error handling during command sending. This method is final. Overriding classes needs to implement sendCommand.
    *
    * @param wrapper Q1 comm wrapper for sending
    * @return response object
    */
    protected final Object send(final Q1Wrapper wrapper) {
        // Marks the command as running before any work starts, so a cancel() arriving from another
        // thread while the request task is being built can already see it and go ahead.
        myIsRunning = true;
        myResponse = null;
        // Do the request call
        myRequestTask = new TimeoutTask(new Runnable() {
            public void run() {
                try {
                    // Exceptions from sendCommand are stored in myError rather than thrown; the
                    // stack reads myError after send returns to learn of the failure.
                    myResponse = sendCommand(wrapper);
                } catch (final Exception e) {
                    myError = e;
                }
            }
        }, myRequestTimeout);
        try {
            // Runs the request under the timeout given by myRequestTimeout; anything the task
            // itself throws is caught below and kept in myError.
            myRequestTask.run();
            myRequestTask = null;
        } catch (final Exception e) {
            // Save the thrown tException (e.g. because of interrupt)
            myError = e;
        }
        // Reset all internal fields
        synchronized (this) {
            myIsRunning = false;
            myIsCancelRequested = false;
            myRequestTask = null;
            // Clearing myComm detaches the command from the stack, so setQ1StackEx must be called
            // again before the same instance is sent once more.
            myComm = null;
        }
        return myResponse;
    }

    /**
    * Cancels the sending of this command.
    * @return true if the command was cancelable, otherwise is false.
    */
    protected final boolean cancel() {
        synchronized (this) {
            // A second cancel, or a cancel after completion, does nothing, so the cancel command
            // is sent at most once per run.
            if ((myIsCancelRequested) || (!myIsRunning)) {
                // Command is already cancelled, completed or on it's way
                return false;
            }
            myIsCancelRequested = true;
        }
        if (mySendCancelCmd) {
            final TimeoutTask task = new TimeoutTask(new Runnable() {
                public void run() {
                    try {
                        // The cancel reply replaces myResponse, so a send still in progress may
                        // return the cancel result rather than the command's own reply.
                        myResponse = sendCancelCommand();
                    } catch (final Throwable e) {
                        // Throwable is caught because this runs on its own cancel thread, where an
                        // uncaught error would only end that thread.
                        Logger.getLogger(getClass()).error("Unhandled exception when cancelling", e);
                    }
                }
            }, myCancelRequestTimeout);
            try {
                task.run();
            } catch (final Exception e) {
                // Save the thrown tException (e.g. because of interrupt)
                myError = e;
            }
        }
        synchronized (this) {
            // The request task is null once send has finished, in which case there is nothing left
            // to interrupt and false is returned.
            if (myRequestTask != null) {
                return myRequestTask.cancel();
            }
        }
        return false;
    }

    /**
    * This method shall send the command to the target and wait for the correct reply. It can send other commands (to check buffers, AA data, etc) or start timers depending on the algorithm to
    * be used.
    *
    * @param wrapper
    * @return The response of the command of anything else needed.
    */
    protected abstract Object sendCommand(Q1Wrapper wrapper) throws PException;

    /**
    * This method is called if Cancel command is received. Command must stop and return with the result of the command.
    *
    * @return response data. Should be String ("0" if canceled properly) or Exception (if the cancel command itself failed)
    */
    protected abstract Object sendCancelCommand();

    /**
    * toString method
    */
    public String toString() {
        // Square brackets from the multi-line style are swapped for braces in the final string.
        return new ToStringBuilder(this, ToStringStyle.MULTI_LINE_STYLE).append("myTimestamp", myTimestamp).append("myRequestTimeout", myRequestTimeout).append(
                "myWaitCancelReply", myWaitCancelReply).append("mySendCancelCmd", mySendCancelCmd).append("myIsRunning", myIsRunning).append("myError", myError).append(
                "myCancelRequestTimeout", myCancelRequestTimeout).append("myIsCancelRequested", myIsCancelRequested).append("myCancelReplyTimeout", myCancelReplyTimeout).append(
                "myRequestTask", myRequestTask).append("myResponse", myResponse).append("myComm", myComm).toString().replace("[", "{").replace("]", "}");
    }
}
