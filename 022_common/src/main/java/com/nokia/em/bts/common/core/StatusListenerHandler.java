package com.nokia.em.bts.common.core;

import com.nokia.widgets.about.AboutBoxView;
import com.nokia.widgets.about.TextViewerDialog;
import com.nokia.widgets.systeminfo.SystemInfoView;

import java.awt.Window;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArraySet;

import org.apache.log4j.Logger;

/**
 * Utility class that notifies on time consuming parts of Poseidon actions.
 * <p/>
 * This utility invokes the listeners on the connection operations which might take time like connect, disconnect,
 * upload, reboot etc.
 */
public final class StatusListenerHandler {

    /**
     * Holds currently attached listeners
     */
    private static List theConnectionListeners = new Vector();

    /**
     * Logger
     */
    private static Logger theLogger = Logger.getLogger(StatusListenerHandler.class);

    /**
     * Holds currently registered listeners which prevent progress dialog to be shown.
     */
	private static Set myListenersPreventingProgressDialog = new CopyOnWriteArraySet();

    /**
     * Used to show progress dialog
     */
    private static ConnectionProgressNotifier theConnectionNotifier;

    /**
     * List to store permanent status listener which is not intended to be removed at all
     */
    private static List<ConnectionStatusListener> thePermanentConnectionStatusListeners = new ArrayList();

    /**
     * Lock to sync among listener list
     */
    private static Object theLock = new Object();

    /**
     * Private constructor, non-instantiable class
     */
    private StatusListenerHandler() {}

    /**
     * Add a connection listener to the listener list. A listener that is already in the list is not added again.
     *
     * @param cl -
     *           connection listener to add
     */
    public static void addConnectionListener(ConnectionStatusListener cl) {
        if (cl == null)
            return;

        // Listeners are stored after CoreUtils.spinOver. Lookups and removals must wrap the
        // argument the same way, or they will not match the stored entry.
        ConnectionStatusListener spinned = CoreUtils.spinOver(cl);
        // contains-then-add is not atomic. Two concurrent adds of the same listener can both get
        // in.
        if (!theConnectionListeners.contains(spinned)) {
            theConnectionListeners.add(spinned);
        }
    }

    /**
     * Add a permanent connection status listener to permanent listener list.
     *
     * @param cl -
     *           permanent connection status listener to be registered
     */
    public static void addPermanentConnectionStatusListener(ConnectionStatusListener cl) {
        if (cl == null) {
            return;
        }
        ConnectionStatusListener spinned = CoreUtils.spinOver(cl);
        if (!thePermanentConnectionStatusListeners.contains(spinned)) {
            thePermanentConnectionStatusListeners.add(spinned);
        }
    }

    /**
     * Issue to remove a listener from permanent connection listener list.
     *
     * @param cl -
     *           permanent connection listener to be removed.
     */
    public static void removePermanentConnectionStatusListener(ConnectionStatusListener cl) {
        if (cl == null) {
            return;
        }
        // Removal wraps the argument again, so the caller can pass the same unwrapped listener it
        // registered.
        thePermanentConnectionStatusListeners.remove(CoreUtils.spinOver(cl));
    }

    /**
     * remove connection listener from the listener list. if already removed ignore.
     *
     * @param cl -
     *           connection listener to remove from listener list.
     */
    public static void removeConnectionListener(ConnectionStatusListener cl) {
        if (cl == null) {
            return;
        }
        theConnectionListeners.remove(CoreUtils.spinOver(cl));
    }

    /**
     * Used to remove all kind of listeners from the list.
     */
    static void removeAllListeners() {
        removeListeners();
        thePermanentConnectionStatusListeners.clear();
    }

    /**
     * used to remove current connection listener list.
     */
    static void removeListeners() {
        theConnectionListeners.clear();
    }

    /**
     * Invoke connection interrupted method in every listener. Listeners returning false prevent the progress
     * notifier from being shown.
     *
     * @param notifier
     * @return a boolean even that indicates showing or not showing the progress notifier.
     * @see ConnectionStatusListener#connectionInterrupted(ConnectionProgressNotifier)
     */
    static boolean invokeInterrupt(ConnectionProgressNotifier notifier) {
        theConnectionNotifier = notifier;
        List<ConnectionStatusListener> tempListeners = null;
        synchronized (theLock) {
            // The lists are copied under theLock so callbacks run on a snapshot. A listener that
            // adds or removes listeners during a callback does not disturb this loop.
            tempListeners = new ArrayList(theConnectionListeners);
            tempListeners.addAll(thePermanentConnectionStatusListeners);
        }

        // Any single listener returning false hides the dialog. With no listeners the dialog is
        // shown.
        boolean shouldShowDialog = true;

        // look for whether some listeners does the blocking job.
        myListenersPreventingProgressDialog.clear();

        // iterate over listeners and call interrupt method.
        for (ConnectionStatusListener cl : tempListeners) {
            try {
                // A listener that throws is logged and treated as allowing the dialog.
                if (!cl.connectionInterrupted(new ProgressDelegate())) {
                    myListenersPreventingProgressDialog.add(cl);
                    shouldShowDialog = false;
                }
            } catch (Exception ex) {
                theLogger.error("Error calling interrupt: ", ex);
            }
        }

        // Open about, system info and text viewer windows are disposed on every interrupt,
        // whatever the listeners returned.
        closeAboutDialog();
        closeSystemInfoDialog();
        closeTextViewerDialogs();

        return shouldShowDialog;
    }

    /**
     * Closes the all about dialogs because these dialogs should be updated once there is new connection done
     */
    private static void closeAboutDialog() {
        Arrays.asList(Window.getWindows()).stream().filter(window -> window instanceof AboutBoxView)
                .forEach(window -> window.dispose());
    }

    /**
     * Closes the System Info dialog because these dialog should be updated once there is new connection done
     */
    private static void closeSystemInfoDialog() {
        Arrays.asList(Window.getWindows()).stream().filter(window -> window instanceof SystemInfoView)
                .forEach(windowAboutDialog -> windowAboutDialog.dispose());
    }

    /**
     * Closes the TextViewerDialog because these dialog should be updated once there is new connection done
     */
    private static void closeTextViewerDialogs() {
        Arrays.asList(Window.getWindows()).stream().filter(window -> window instanceof TextViewerDialog)
                .forEach(windowAboutDialog -> windowAboutDialog.dispose());
    }

    /**
     * Invoke connection resumed method for every listener.
     *
     * @see ConnectionStatusListener#connectionResumed()
     */
    static void invokeResume() {
        List<ConnectionStatusListener> tempListeners = null;
        synchronized (theLock) {
            tempListeners = new ArrayList(theConnectionListeners);
            tempListeners.addAll(thePermanentConnectionStatusListeners);
        }
        for (ConnectionStatusListener cl : tempListeners) {
            try {
                cl.connectionResumed();
            } catch (Exception ex) {
                theLogger.error(ex);
            }
        }
    }

    /**
     * Invoke connection aborted method for all the listeners
     *
     * @see ConnectionStatusListener#connectionAborted()
     */
    static void invokeAbort() {
        List<ConnectionStatusListener> tempListeners = null;
        synchronized (theLock) {
            tempListeners = new ArrayList(theConnectionListeners);
            tempListeners.addAll(thePermanentConnectionStatusListeners);
        }
        for (ConnectionStatusListener cl : tempListeners) {
            try {
                cl.connectionAborted();
            } catch (Exception ex) {
                theLogger.info(ex);
            }
        }
    }

    /**
     * Sub class which delegates method call of show progress.
     */
    private static class ProgressDelegate implements ConnectionProgressNotifier {

        /**
         * Shows the real progress only after every listener that blocked the dialog has called
         * back. Calls from listeners that never blocked it also trigger the dialog once the set is
         * empty.
         */
        public void showProgress(Object source) {
            // spin over may be expensive so check only if the object is proxy
            Object realSource = !(source instanceof Proxy) ? CoreUtils.spinOver(source) : source;

            // remove the listener that allows the progress to be shown.
			myListenersPreventingProgressDialog.remove(realSource);

            // if the list is empty after the remove operation then call the real notifier
			if (myListenersPreventingProgressDialog.isEmpty()) {
                // The source passed on is the caller's original object, not the unwrapped one.
                theConnectionNotifier.showProgress(source);
			}
        }
    }
}
