package com.nokia.em.poseidon.util.concurrency;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Invocation implements Reusable, Runnable {
    private Object[] myArgs;
    private Throwable myError;
    private boolean myIsComplete;
    private Method myMethod;
    private Object myReturnValue;
    private Object myTarget;

    /**
     * True if return type of called method is not void
     * @return
     */
    public boolean hasReturnValue() {
        // Decides both who returns the object to the pool and whether the caller waits.
        return myMethod.getReturnType() != Void.TYPE;
    }

    /*
     *  (non-Javadoc)
     * @see Reusable#reset()
     */
    @Override
    public void reset() {
        myArgs = null;
        myError = null;
        myIsComplete = false;
        myMethod = null;
        myReturnValue = null;
        myTarget = null;
    }

    /*
     *  (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        // Void calls return themselves to the pool after running; value-returning calls stay out
        // so the waiting caller can read the result first.
        if (hasReturnValue()) {
            invokeAndHold();
        } else {
            invokeAndDie();
        }
    }

    public void setTarget(Object iTarget, Method iMethod, Object[] iArgs) {
        myTarget = iTarget;
        myMethod = iMethod;
        myArgs = iArgs;
    }

    /**
     * Called from the context that created this object after run has finished
     * @return thrown error or return value from target method, hasReturnValue && isComplete must be true when called
     * @throws Throwable
     */
    protected Object getInvocationResult() throws Throwable {
        if (myError == null) {
            return myReturnValue;
        }
        throw myError;
    }

    protected boolean isComplete() {
        return myIsComplete;
    }

    private void invokeAndDie() {
        try {
            // Target version of method
            myMethod.invoke(myTarget, myArgs);
        } catch ( final InvocationTargetException ex) {
            // Errors will kill this thread, thus caller will not notice anything
            // thus we'll notify the problem
            Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ex.getCause());
        } catch (final IllegalAccessException ex) {
            // Public method accessed via another public interface
            // Shouldn't happen
        } finally {
            InterfaceProxyHandler.discardInvocation(this);
        }
    }

    private void invokeAndHold() {
        try {
            try {
                // Target version of method
                myReturnValue = myMethod.invoke(myTarget, myArgs);
            } catch (final Throwable ex) {
                if (ex instanceof InvocationTargetException) {
                    myError = ((InvocationTargetException) ex).getCause();
                } else {
                    // Public method accessed via another public interface
                    // Shouldn't happen, we're throwing this exception
                    myError = ex;
                }
            }
        } finally {
            // Completion is set and announced under this object's lock to match waitForResult, so
            // the waiter cannot miss the notify.
            synchronized(this) {
                myIsComplete = true;
                notify();
            }
        }
    }
}
