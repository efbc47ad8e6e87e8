package com.nokia.em.bts.common.core;

import java.awt.Window;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArraySet;

import org.apache.log4j.Logger;

import com.nokia.widgets.about.AboutExtraWindow;
import com.nokia.widgets.about.AboutWindow;
import com.nokia.widgets.systeminfo.SystemInfoWindow;

public final class ConnectionListenerRegistry {

    private static final String ERROR_MESSAGE = decode("");

    private static List listeners = new Vector();
    private static Logger log = Logger.getLogger(ConnectionListenerRegistry.class);
    
    private static Set interruptedObjects = new CopyOnWriteArraySet();

    private static ConnectionEvent releaseCallback;
    
    // Additional list for window specific listeners. These are notified together with
    // the primary listeners by notifyInterrupted, notifyAborted and notifyResumed.
    // Adding an already registered listener object is ignored.
    private static List<ConnectionListener2> extraListeners = new ArrayList<ConnectionListener2>();
    
    private static Object lock = new Object();

    // Reverses the XOR encoding of the log text.
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            final int key;
            switch (index % 5) {
                case 0:
                    key = 107;
                    break;
                case 1:
                    key = 112;
                    break;
                case 2:
                    key = 108;
                    break;
                case 3:
                    key = 28;
                    break;
                default:
                    key = 107;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /*
     * Adds the given connection listener to the listener list. If the listener
     * is already added, it is not added again.
     * 
     * @param listener Listener to be added.
     */
    public static void addListener(final ConnectionListener2 listener) {
        if (listener == null) {
            return;
        }
        ConnectionListener2 newListener = CoreUtils.wrap(listener);
        if (!listeners.contains(newListener)) {
            listeners.add(newListener);
        }
    }

    /*
     * Adds the given connection listener to the extra listener list. If the listener
     * is already added, it is not added again. Read further info from
     * extraListeners declaration above.
     * 
     * @param listener Listener to be added.
     */
    public static void addExtraListener(ConnectionListener2 listener) {
        if (listener == null) {
            return;
        }
        final ConnectionListener2 newListener = CoreUtils.wrap(listener);
        if (extraListeners.contains(newListener) == false) {
            extraListeners.add(newListener);
        }
    }
    
    /*
     * Removes given connection listener from extra listener list
     * Read further info from extraListeners declaration above.
     * 
     * @param listener Listener to be removed.
     */
    public static void removeExtraListener(ConnectionListener2 listener) {
        if (listener == null) {
            return;
        }
        ConnectionListener2 newListener = CoreUtils.wrap(listener);
        extraListeners.remove(newListener);
    }

    /**
     * Removes the given connection listener from the listener list.
     * 
     * @param listener
     *            Listener to be removed
     */
    public static void removeListener(final ConnectionListener2 listener) {
        if (listener == null) {
            return;
        }
        ConnectionListener2 newListener = CoreUtils.wrap(listener);
        listeners.remove(newListener);
    }

    /*
     * Method for internal use, clears all listeners
     */
    static void clearListeners() {
        clearPrimaryListeners();
        extraListeners.clear();
    }

    /*
     * Method for internal use, clears the primary listeners
     */
    static void clearPrimaryListeners() {
        listeners.clear();
    }

    @SuppressWarnings("unchecked")
    static boolean notifyInterrupted(final ConnectionEvent callback) {

        releaseCallback = callback;
        // Copy both listener lists under the lock
        List<ConnectionListener2> combinedList = null;
        synchronized (lock) {
            combinedList = new ArrayList<ConnectionListener2>(listeners);
            combinedList.addAll(extraListeners);
        }

        boolean connectionInterrupted = true;
        interruptedObjects.clear();
        for (ConnectionListener2 listener : combinedList) {
            try {
                if (listener.connectionInterrupted(new ReleaseCallback()) == false) {
                    interruptedObjects.add(listener);
                    connectionInterrupted = false;
                }
            } catch (Exception e) {
                log.error(ERROR_MESSAGE, e);
            }
        }

        // Close open about and system info windows
        closeAboutWindows();
        closeSystemInfoWindows();
        closeAboutExtraWindows();

        return connectionInterrupted;
    }
    
    @SuppressWarnings({ "rawtypes", "unchecked" })
    private static void closeAboutWindows() {
        List aboutWindows = Arrays.asList(Window.getWindows());
        aboutWindows.stream()
                    .filter(w -> w instanceof AboutWindow)
                    .forEach(s -> ((Window) s).dispose());
    }
    
    @SuppressWarnings({ "rawtypes", "unchecked" })
    private static void closeSystemInfoWindows() {
        List systeminfoWindows = Arrays.asList(Window.getWindows());
        systeminfoWindows.stream()
                         .filter(w -> w instanceof SystemInfoWindow)
                         .forEach(s -> ((Window) s).dispose());
    }
    
    @SuppressWarnings({ "rawtypes", "unchecked" })
    private static void closeAboutExtraWindows() {
        List extraWindows = Arrays.asList(Window.getWindows());
        extraWindows.stream()
                    .filter(w -> w instanceof AboutExtraWindow)
                    .forEach(s -> ((Window) s).dispose());
    }

    @SuppressWarnings("unchecked")
    static void  notifyResumed() {

        List<ConnectionListener2> combinedList = null;
        synchronized (lock) {
            combinedList = new ArrayList<ConnectionListener2>(listeners);
            combinedList.addAll(extraListeners);
        }

        for (ConnectionListener2 listener : combinedList) {
            try {
                listener.connectionResumed();
            } catch (Exception e) {
                log.error(e);
            }
        }
    }

    @SuppressWarnings("unchecked")
    static void notifyAborted() {

        List<ConnectionListener2> combinedList = null;
        synchronized (lock) {
            combinedList = new ArrayList<ConnectionListener2>(listeners);
            combinedList.addAll(extraListeners);
        }

        for (ConnectionListener2 listener : combinedList) {
            try {
                listener.connectionAborted();
            } catch (Exception e) {
                log.info(e);
            }
        }

    }

    private ConnectionListenerRegistry() {
        // Utility class should not be instantiated.
    }

    private static class ReleaseCallback implements ConnectionEvent {

        /**
         * {@inheritDoc}
         */
        @Override
        public void release(final Object notificationObject) {
            Object sourceObject = notificationObject;
            if (!(sourceObject instanceof Proxy)) {
                sourceObject = CoreUtils.wrap(sourceObject);
            }
            interruptedObjects.remove(sourceObject);
            if (interruptedObjects.isEmpty()) {
                releaseCallback.release(notificationObject);
            }
        }
    }
}
