package com.nokia.em.elm.comm.soap;

import com.nokia.em.poseidon.frameworks.error.PCancelledException;
import com.nokia.em.poseidon.frameworks.error.PException;

/**
 * Represents an asynchronous SOAP command handler. <code>myReply</code> object
 * received should be cast to proper return type by implemented classes.
 */
public abstract class AsyncHandler {
    /**
     * A null stack marks the handler as destroyed; see isDestroyed.
     */
    protected SoapStack mySoapStack;
    protected Object myReply;
    protected Throwable myError;
    /**
     * Set only through notifyReplyCompleted, which also wakes any waiter.
     */
    protected boolean myIsReplyComplete;
    protected boolean myIsCancelRequested = false;

    // === Constructors ===========================================================================

    /**
     * Default constructor.
     * 
     * @param soapStack To which SOAP stack the handler is attached to.
     */
    public AsyncHandler(SoapStack soapStack) throws PException {
        mySoapStack = soapStack;
    }

    /**
     * Calling this more than once does nothing after the first call.
     */
    public void destroy() {
        if (isDestroyed()) {
            return;
        }
        // See all local variables as invalid
        // Keep this first so that isDestroyed returns true from now on
        mySoapStack = null;
        myError = null;
        myReply = null;
    }

    public boolean isDestroyed() {
        return (null == mySoapStack);
    }

    // === Data access ============================================================================

    /**
     * Gets SOAP reply message object if message has been received previously.
     * 
     * @return Unmarshalled SOAP reply message object; null if still waiting.
     */
    public Object getReply() {
        return myReply;
    }

    /**
     * Checks if reply has been received or at least timeout limit is passed
     * already.
     * 
     * @return <code>true</code> if reply has been received, <code>false</code>
     *         if timeout limit is passed and reply has not been received.
     */
    public boolean isReplyComplete() {
        return myIsReplyComplete;
    }

    /**
     * Checks if cancelling has been requested from the handler.
     * 
     * @return <code>true</code> if cancelling has been requested, otherwise
     *         <code>false</code>.
     */
    public boolean isCancelRequested() {
        return myIsCancelRequested;
    }

    /**
     * Gets an error that happened during a reply waiting.
     * 
     * @return Error instance; null if no error has occurred.
     */
    public Throwable getError() {
        return myError;
    }

    // === Behavior ===============================================================================

    /**
     * Waits for reply message for limited amount of time.
     * 
     * @param waitS Maximum number of seconds to wait.
     */
    public synchronized void waitForReply(int waitS) {
        // An early return avoids waiting when the reply has arrived or a cancel came before the
        // wait began.
        if (isReplyComplete() || isCancelRequested()) {
            return;
        }

        try {
            // waitS is given in seconds; for example 30 becomes 30000 ms. The product is an int,
            // so very large values overflow. Zero waits with no time limit.
            wait(waitS * 1000);
            // A wake-up without a completed reply means either a cancel or a timeout, and the
            // cancel flag tells the two apart.
            if (!isReplyComplete()) {
                if (myIsCancelRequested)
                    myError = new PCancelledException();
                else
                    myError = new PException("SOAPComm.ReplyTimeout_Text",
                                             2, "SOAPCOMM",
                                             "SOAPComm.ReplyTimeoutRecActions_Text", null);
            }
        }
        catch (InterruptedException e) {
            // An interrupt is recorded as a cancel; the thread's interrupt flag is not set again.
            myError = new PCancelledException();
        }
        return;
    }

    /**
     * Interrupts a waiting process if one has been started before.
     */
    public synchronized void cancelWaiting() {
        // The flag is set before notifyAll so the woken waiter reports a cancel and not a timeout.
        myIsCancelRequested = true;
        notifyAll();
    }

    // === Utility methods ========================================================================

    /**
     * Notifies reply arrival to potentially waiting thread instance.
     */
    protected synchronized void notifyReplyCompleted() {
        // The flag is set before notifyAll so the waiter sees a completed reply when it wakes.
        myIsReplyComplete = true;
        notifyAll();
    }
}
