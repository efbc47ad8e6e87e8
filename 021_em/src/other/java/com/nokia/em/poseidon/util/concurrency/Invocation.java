package com.nokia.em.poseidon.util.concurrency;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Represents a single invocation of interface proxy handler.
 *
 */
public class Invocation implements Reusable, Runnable {

    private Object[] myArgs;
    private Throwable myError;
    private boolean myIsComplete;
    private Method myMethod;
    private Object myReturnValue;
    private Object myTarget;

    /**
     * Indicates whether this call has a return value
     *
     * @return false if the return is void, otherwise true
     */
    public boolean hasReturnValue() {
        // Decides ownership: void calls return themselves to the pool after running, calls with a
        // value are returned by the waiting caller.
        return myMethod.getReturnType() != void.class;
    }

    /**
     * Reset all the returned values and values used for invocation
     */
    public void reset() {
        myArgs = null;
        myError = null;
        myIsComplete = false;
        myMethod = null;
        myReturnValue = null;
        myTarget = null;
    }

    /**
     * Depending on the return value, either executes with return value be held or just executes the call
     */
    public void run() {
        if (hasReturnValue()) {
            invokeAndHold();
        } else {
            invokeAndDie();
        }
    }

    /**
     * Set the target parameters of the call
     *
     * @param target the target object
     * @param method a method which will be invoked in the target
     * @param args arguments of the method
     */
    public void setTarget(Object target, Method method, Object[] args) {
        myTarget = target;
        myMethod = method;
        myArgs = args;
    }

    /**
     * Returns the return value of the invocation
     *
     * @throws the error of the invocation
     * @return the invocation result
     */
    protected Object getInvocationResult() throws Throwable {
        if (myError == null) {
            return myReturnValue;
        }
        throw myError;
    }

    /**
     * Tells whether the call has completed
     * @return boolean value indicating completions
     */
    protected boolean isComplete() {
        return myIsComplete;
    }

    /**
     * Executes the method and discards the result of the invocation.
     * Finally the invocation is returned to the object pool.
     */
    private void invokeAndDie() {
        try {
            myMethod.invoke(myTarget, myArgs);
        } catch (InvocationTargetException e) {
            // Errors from void calls have no caller to reach, so they go to the thread's uncaught
            // exception handler, which falls back to the default handler or its thread group.
            Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e.getCause());
        } catch (IllegalAccessException e) {
            //should not happen
        } finally {
            // After this the object may be reset and reused at once, so no field may be read after
            // run.
            InterfaceProxyHandler.discardInvocation(this);
        }
    }

    /**
     * Executes the method and holds the return value for later retrieval
     */
    private void invokeAndHold() {
        try {
            myReturnValue = myMethod.invoke(myTarget, myArgs);
        } catch (Throwable t) {
            if (t instanceof InvocationTargetException) {
                myError = ((InvocationTargetException) t).getCause();
            } else {
                myError = t;
            }
        } finally {
            // Flag and notify are under the call's lock, paired with waitForResult.
            synchronized (this) {
                myIsComplete = true;
                notify();
            }
        }
    }
}
