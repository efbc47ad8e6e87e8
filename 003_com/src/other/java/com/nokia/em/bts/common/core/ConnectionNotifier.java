/*
 * Broadcasts connection interruption, resumption and abortion to two static listener lists,
 * primary first and then secondary. Registration stores whatever ComponentLookup.lookup returns
 * for a listener and skips it when an equal entry is already present, so removal goes through the
 * same lookup. Each notify method copies both lists under lock and walks the copy, logging any
 * exception a listener throws. For interruption, listeners that return false are kept in
 * failedListeners until they call back through their InterruptionHandler, and the last such
 * callback is forwarded to the handler passed to notifyInterrupted.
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

public final class ConnectionNotifier {

    /**
     * Primary listeners; a Vector, so single add, remove and contains calls are synchronized on
     * the list itself.
     */
    private static List listeners = new Vector();
    private static Logger logger = Logger.getLogger(ConnectionNotifier.class);

    /**
     * Listeners that returned false in the latest connectionInterrupted round and have not yet
     * called back; a copy-on-write set, so callbacks from other threads can remove entries while
     * the set is being read.
     */
    private static Set<ConnectionListener> failedListeners;
    /**
     * Handler of the latest notifyInterrupted call, reached once failedListeners becomes empty;
     * each new call replaces it.
     */
    private static ConnectionEvent handler;
    /**
     * Secondary listeners, notified after all primary ones; a plain ArrayList.
     */
    private static List<ConnectionListener> secondaryListeners;
    /**
     * Guards only the copying of both lists at the start of each notify method.
     */
    private static Object lock;
    private static final String label;
    
    static {
        // Decodes the error log message
        char ac[] = "".toCharArray();
        int j = ac.length;
        int i = 0;
        do {
            int key;
            switch (i % 5) {
            case 0:
                key = 23;
                break;
            case 1:
                key = 72;
                break;
            case 2:
                key = 51;
                break;
            case 3:
                key = 124;
                break;
            default:
                key = 6;
                break;
            }
            ac[i] = (char) (ac[i] ^ key);
            i++;
        } while (i < j);
        label = (new String(ac)).intern();

        failedListeners = new CopyOnWriteArraySet<ConnectionListener>();
        secondaryListeners = new ArrayList<ConnectionListener>();
        lock = new Object();
    }

    private ConnectionNotifier() {
        super();
    }

    /**
     * Registers a primary listener; null is ignored, and a listener whose looked-up form is
     * already present is not added again, so it is notified once per round.
     */
    public static void addListener(ConnectionListener listener) {
        if (listener == null) {
            return;
        }

        ConnectionListener bean = ComponentLookup.lookup(listener);
        if (!ConnectionNotifier.listeners.contains(bean)) {
            ConnectionNotifier.listeners.add(bean);
        }
    }

    /**
     * Adds secondary listener. Such listener will be notified after the primary listeners.
     *
     * @param listener   the listener to add
     */
    public static void addSecondaryListener(ConnectionListener listener) {
        if (listener == null) {
            return;
        }
        ConnectionListener bean = ComponentLookup.lookup(listener);
        if (!secondaryListeners.contains(bean)) {
            secondaryListeners.add(bean);
        }
    }

    /**
     * Removes the entry matching the looked-up form of the listener; null or an unknown listener
     * leaves the list unchanged.
     */
    public static void removeSecondaryListener(ConnectionListener listener) {
        if (listener == null) {
            return;
        }
        secondaryListeners.remove(ComponentLookup.lookup(listener));
    }

    public static void removeListener(ConnectionListener listener) {
        if (listener == null) {
            return;
        }

        ConnectionNotifier.listeners.remove(ComponentLookup.lookup(listener));
    }

    /**
     * Empties both lists, the primary one through clearListeners.
     */
    static void clearAll() {
        clearListeners();
        secondaryListeners.clear();
    }
    
    static void clearListeners() {
        listeners.clear();
    }


    /**
     * Notifies all primary and secondary listeners that connection has been lost.
     * Listeners that cannot handle the notification are remembered until they report back.
     *
     * @return if <code>true</code> then all listeners have successfully handled the notification.
     * If <code>false</code> then at least one of the listeners does not know how to handle the notification.
     * <code>false</code> is returned no matter how many listeners fail.
     */
    static boolean notifyInterrupted(ConnectionEvent handler) {
        ConnectionListener listener;
        boolean success = true;
        int f = AppSession.flag;

        // Stored before any listener runs, since a listener may call back from inside
        // connectionInterrupted and InterruptionHandler reads this field.
        ConnectionNotifier.handler = handler;

        List current_listeners = null;
        // Iterating a copy lets listeners register or unregister from inside a callback without
        // disturbing this round; primary entries come before secondary ones.
        synchronized (lock) {
            current_listeners = new ArrayList(listeners);
            current_listeners.addAll(secondaryListeners);
        }
        // Cleared for each round, so failures left from an earlier interruption no longer hold
        // back the new handler; if every listener returns true the set stays empty.
        failedListeners.clear();
        Iterator listeners_iter = current_listeners.iterator();

label0:
        for (; listeners_iter.hasNext(); )
            try {
                listener = (ConnectionListener)listeners_iter.next();
                // Each listener gets its own InterruptionHandler, and returning false marks it as
                // pending. Example: A and B both return false, so failedListeners is {A, B} and
                // the result is false; when a callback removes A the set becomes {B} and nothing
                // is forwarded, and when a callback removes B the set empties and the handler
                // receives the object passed to that callback.
                if (!listener.connectionInterrupted(new InterruptionHandler())) {
                    failedListeners.add(listener);
                    success = false;
                }
                // A non-zero AppSession.flag ends the round after the first listener, here and in
                // the other notify methods.
                if (f != 0)
                    break label0;
            } catch(Exception e) {
                logger.error(label, e);
                if (f != 0)
                    break label0;
            }

        return success;
    }

    /**
     * Callback handed to each listener during an interruption; because it reads the static handler
     * and failedListeners, it always acts on the latest round.
     */
    private static class InterruptionHandler implements ConnectionEvent {

        @Override
        public void handle(Object listener) {
            // A Proxy instance is used as the key unchanged; any other object is first mapped
            // through ComponentLookup.lookup, the form that registration stores.
            Object key = !(listener instanceof Proxy) ? ComponentLookup.lookup(listener) : listener;

            failedListeners.remove(key);
            // The handler runs only when the set is empty, so a callback arriving after the set
            // has already emptied, even from a listener that never failed, also reaches the
            // handler.
            if (failedListeners.isEmpty()) {
                handler.handle(listener);
            }
        }
    }

    /**
     * Notifies all primary and secondary listeners that connection has been resumed.
     */
    static void notifyResumed() {
        int f = AppSession.flag;
        List current_listeners = null;
        synchronized (lock) {
            current_listeners = new ArrayList(listeners);
            current_listeners.addAll(secondaryListeners);
        }
        Iterator listeners_iter = current_listeners.iterator();

label0:
        for ( ; listeners_iter.hasNext(); ) {
            try {
                ConnectionListener listener = (ConnectionListener)listeners_iter.next();
                listener.connectionResumed();
            } catch(Exception e) {
                // Failures here are logged at error level with no message text.
                logger.error(e);
                if (f != 0)
                    break label0;
            }
            if (f != 0)
                break label0;
        }
    }

    /**
     * Notifies all primary and secondary listeners that connection has been aborted.
     */
    static void notifyAborted() {
        int f = AppSession.flag;
        List current_listeners = null;
        synchronized (lock) {
            current_listeners = new ArrayList(listeners);
            current_listeners.addAll(secondaryListeners);
        }
        Iterator listeners_iter = current_listeners.iterator();

label0:
        for ( ; listeners_iter.hasNext(); ) {
            try {
                ConnectionListener listener = (ConnectionListener)listeners_iter.next();
                listener.connectionAborted();
            } catch(Exception e) {
                // Abort failures are logged only at info level.
                logger.info(e);
                if (f != 0)
                    break label0;
            }
            if (f != 0)
                break label0;
        }
    }

}
