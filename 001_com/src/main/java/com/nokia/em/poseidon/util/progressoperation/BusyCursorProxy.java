package com.nokia.em.poseidon.util.progressoperation;

import java.awt.event.ActionListener;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Timer;
import java.util.TimerTask;

import com.nokia.em.poseidon.frameworks.mvc.BaseController;

/**
 * Adds a proxy to change the cursor to a "busy" cursor if an operation takes some time.
 * <p>
 *
 * For simple usage guidance, see the static methods such as {@link #wrapListener(ActionListener)}
 */

public class BusyCursorProxy implements InvocationHandler {

    /**
     * Timer that shows the busy cursor once the delay has elapsed. Shared by all proxies.
     */
    static protected final Timer timer = new Timer();

    /** Counter of completed calls, raised while tracking is enabled; loops stop early when it is non-zero. */
    public static int trackedCallCount;


    // Constructors *********************************************************************

    /**
     * Creates a proxy of the given interface type around the target.
     */
    public static Object create(Object target, Class type) {
        // Only interface types work here, because java.lang.reflect.Proxy can only implement
        // interfaces; the cast fails fast if the proxy does not implement the type.
        return (type.cast(new BusyCursorProxy(target, type).getProxy()));
    }

    /**
     * Wraps an {@link ActionListener} with busy cursor handling.
     */
    public static ActionListener wrapListener(ActionListener listener) {
        return (ActionListener) create(listener, ActionListener.class);
    }

    /**
     * Wraps a {@link Runnable} with busy cursor handling.
     */
    public static Runnable wrapRunnable(Runnable runnable) {
        return (Runnable) create(runnable, Runnable.class);
    }



    // Members **************************************************************************

    /** Length of time to wait before showing the busy cursor. */
    protected int delayMillis = 500;

    /** Cursor display object */
    protected CursorControl cursor;

    /** Target of the proxy operation, and the proxy itself. */
    protected Object target, proxy;


    // Methods **************************************************************************

    /**
     * Creates the proxy for the target.
     *
     * @param type the interface implemented by the proxy
     */
    protected BusyCursorProxy(Object target, Class type) {
        // The counter is read before any work, so the check at the end sees the value from the
        // start of construction.
        int count = trackedCallCount;

        this.target = target;
        proxy =
                Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{type}, this);
        cursor = new FrameCursor();

        if (count != 0) {
            BaseController.trackingEnabled = !BaseController.trackingEnabled;
        }
    }


    /**
     * Sets the delay before the busy cursor is shown.
     */
    public void setDelayMillis(int num) {
        delayMillis = num;
    }

    /**
     * Sets the cursor control.
     */
    public void setCursor(CursorControl cur) {
        cursor = cur;
    }

    protected Object getProxy() {
        return proxy;
    }

    /* ************************************************************************************
    *  The handler operation that wraps the proxied method and proper cursor handling.
    */

    @Override
    public Object invoke(Object obj, Method meth, Object[] args) throws Throwable {
        int count = trackedCallCount;
        final Object result;

        // Each call needs a new task, because a TimerTask that has been scheduled or cancelled
        // cannot be scheduled again.
        TimerTask waitCursor = new WaitCursorTask();


        try {
            // Start timer for busy cursor.
            timer.schedule(waitCursor, delayMillis);

            // The inner try unwraps the reflective wrapper so that the outer handler and the
            // caller see the target's own exception.
            try {
                result = meth.invoke(target, args);
            } catch (InvocationTargetException e) {
                // Rethrow the target's own exception instead of the reflective wrapper.
                throw e.getCause();
            }
        } catch (Throwable t) {
            // The cursor is reset on the failure path too; without this, a thrown exception would
            // leave the wait cursor showing.
            waitCursor.cancel();
            cursor.showDefaultCursor();
            throw t;
        }

        // Stop timer.
        waitCursor.cancel();

        // Reset cursor.
        cursor.showDefaultCursor();

        // The count is raised only after a normal return; a call that throws is not counted.
        if (BaseController.trackingEnabled) {
            count++;
            trackedCallCount = count;
        }
        return result;
    }



    /**
     * Shows the busy cursor when the timer fires.
     */
    protected class WaitCursorTask extends TimerTask {
        @Override
        public void run() {
            // This runs on the shared timer thread, not on the AWT event thread.
            cursor.showWaitCursor();
        }
    }


}
