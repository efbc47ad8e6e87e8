/*
 * Keeps a static registry of connection status listeners and passes connection interrupt, resume
 * and abort events on to them. Listeners are held in two lists: removable ones, and permanent ones
 * that only removeAllListeners clears. Every add and remove first passes the listener through
 * CoreUtils.spinOver, so lookups compare the same stored form. Each invoke method copies both
 * lists under theLock and calls every listener, logging any exception and carrying on. On an
 * interrupt, listeners that return false hold back the progress notifier until each of them calls
 * showProgress on its ProgressDelegate.
 */
package com.nokia.em.bts.common.core;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArraySet;

import org.apache.log4j.Logger;

public class StatusListenerHandler {
    private static Vector theConnectionListeners = new Vector();
    private static Logger theLogger = Logger.getLogger(StatusListenerHandler.class);
    /**
     * Holds the listeners that refused the latest interrupt; it is shared by every
     * ProgressDelegate and cleared at each new interrupt, and its copy-on-write form allows
     * removal from any thread.
     */
    private static Set myListenersPreventingProgressDialog = new CopyOnWriteArraySet();
    /**
     * The notifier from the latest invokeInterrupt, which delegates forward to once no refusing
     * listener remains.
     */
    private static ConnectionProgressNotifier theConnectionNotifier;
    private static List<ConnectionStatusListener> thePermanentConnectionStatusListeners = new ArrayList<ConnectionStatusListener>();
    /**
     * Guards only the copying of both lists in the invoke methods.
     */
    private static Object theLock = new Object();
    
    public static void addConnectionListener(ConnectionStatusListener listener) {
        if (listener == null) {
            return;
        }
        // The spun form is what gets stored and compared, so a duplicate add is ignored and a
        // later remove matches the stored entry.
        listener = (ConnectionStatusListener) CoreUtils.spinOver(listener);
        if (!theConnectionListeners.contains(listener)) {
            theConnectionListeners.add(listener);
        }
    }
    
    /**
     * listeners registered with this method are not cleared by removeListeners()
     */
    public static void addPermanentConnectionStatusListener(ConnectionStatusListener listener) {
        if (listener == null) {
            return;
        }
        listener = (ConnectionStatusListener) CoreUtils.spinOver(listener);
        if (!thePermanentConnectionStatusListeners.contains(listener)) {
            thePermanentConnectionStatusListeners.add(listener);
        }

    }
    
    public static void removePermanentConnectionStatusListener(ConnectionStatusListener listener) {
        if (listener == null) {
            return;
        }
        listener = (ConnectionStatusListener) CoreUtils.spinOver(listener);
        thePermanentConnectionStatusListeners.remove(listener);
    }
    
    public static void removeConnectionListener(ConnectionStatusListener listener) {
        if (listener == null) {
            return;
        }
        listener = (ConnectionStatusListener) CoreUtils.spinOver(listener);
        theConnectionListeners.remove(listener);
    }
    
    /**
     * remove all listeners, permanent and non-permanent too
     */
    static void removeAllListeners() {
        removeListeners();
        thePermanentConnectionStatusListeners.clear();
    }
    
    /**
     * remove only non-permanent listeners
     */
    static void removeListeners() {
        theConnectionListeners.clear();
    }
    
    static boolean invokeInterrupt(ConnectionProgressNotifier connectionNotifier) {
        // Stored before any listener is called, so a delegate can forward to it even during the
        // callbacks.
        theConnectionNotifier = connectionNotifier;
        ConnectionStatusListener listener = null;
        List<ConnectionStatusListener> list;
        synchronized (theLock) {
            // Iterating a copy lets listeners add or remove listeners during the callbacks;
            // removable listeners are called before permanent ones.
            list = new ArrayList(theConnectionListeners);
            list.addAll(thePermanentConnectionStatusListeners);
        }
        boolean ok = true;
        myListenersPreventingProgressDialog.clear();
        for (Iterator i = list.iterator(); i.hasNext();) {
            try {
                listener = (ConnectionStatusListener) i.next();
                // Each listener gets its own delegate. Example: if one of three listeners returns
                // false, the result is false and the set holds that listener; its later
                // showProgress empties the set and the stored notifier is shown. A listener that
                // throws is logged and counted as accepting.
                if (!listener.connectionInterrupted(new ProgressDelegate())) {
                    myListenersPreventingProgressDialog.add(listener);
                    ok = false;
                }
            } catch (Exception e) {
                theLogger.error("Error calling interrupt: ", e);
            }
        }
        return ok;
    }
    
    static void invokeResume() {
        ConnectionStatusListener listener = null;
        List<ConnectionStatusListener> list;
        synchronized (theLock) {
            list = new ArrayList(theConnectionListeners);
            list.addAll(thePermanentConnectionStatusListeners);
        }
        for (Iterator i = list.iterator(); i.hasNext();) {
            try {
                listener = (ConnectionStatusListener) i.next();
                listener.connectionResumed();
            } catch (Exception e) {
                theLogger.error(e);
            }
        }
    }
    
    static void invokeAbort() {
        ConnectionStatusListener listener = null;
        List<ConnectionStatusListener> list;
        synchronized (theLock) {
            list = new ArrayList(theConnectionListeners);
            list.addAll(thePermanentConnectionStatusListeners);
        }
        for (Iterator i = list.iterator(); i.hasNext();) {
            try {
                listener = (ConnectionStatusListener) i.next();
                listener.connectionAborted();
            } catch (Exception e) {
                theLogger.info(e);
            }
        }
    }
    
    private static class ProgressDelegate implements ConnectionProgressNotifier {
        
        public void showProgress(Object listener) {
            Object registered = listener;
            // A listener that passes itself unwrapped is mapped through spinOver to match the
            // stored entry; an argument that is already a Proxy is used as it is.
            if (!(listener instanceof Proxy)) {
                registered = CoreUtils.spinOver(listener);
            }
            myListenersPreventingProgressDialog.remove(registered);
            // Forwards only when no refusing listener remains; if no listener refused, every call
            // forwards at once.
            if (myListenersPreventingProgressDialog.isEmpty()) {
                theConnectionNotifier.showProgress(listener);
            }
        }
        
    }
}
