package com.nokia.em.bts.common.core;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArraySet;

import org.apache.log4j.Logger;

/** Contains lists of different kind of listeners needed in Connection Interruption handling
 *   and notifies them when the connection is interrupted, resumed or aborted.
 */
public final class ConnectionMonitor
{
	private static List listeners = new Vector();
	private static Logger logger = Logger.getLogger(ConnectionMonitor.class);
	private static Set interruptedListeners = new CopyOnWriteArraySet();
	private static ConnectionEvent connectionHandler;
	private static List<ConnectionListener> pendingListeners = new ArrayList<ConnectionListener>();
	private static Object lock = new Object();
	
    /** Private constructor, all members are static
      */
    private ConnectionMonitor()
    {
        
    }
    
    
    /** Add new listener. If listener is already added, it will be ignored
      *
      *	@param listener listener which is to be added
      */
    public static void addListener(ConnectionListener listener)
    {
        if (listener == null)
        {
            return;
        }
        ConnectionListener newListener = (ConnectionListener) CoreUtils.createAsyncProxy((ConnectionListener) listener);
        if(!listeners.contains(newListener))
        	listeners.add(newListener);
    }
    
    /** Add new pending listener. If listener is already added as a pending listener, it will be ignored
     *
     *  @param listener listener which is to be added
     */
    public static void addPendingListener(ConnectionListener listener)
    {
        if (listener == null)
        {
            return;
        }
        ConnectionListener newListener = (ConnectionListener) CoreUtils.createAsyncProxy((ConnectionListener) listener);
        if(!pendingListeners.contains(newListener))
        	pendingListeners.add(newListener);
    }

    /** Remove pending listener from list.
     *
     * @param   listener    listener object which to remove
     */
    public static void removePendingListener(ConnectionListener listener)
    {
        if (listener == null)
        {
            return;
        }
        pendingListeners.remove(CoreUtils.createAsyncProxy((ConnectionListener) listener));
    }
    
    /** Remove listener from list.
     * 
     * @param listener listener object which to remove
     */
    public static void removeListener(ConnectionListener listener)
    {
        if (listener == null)
        {
            return;
        }
        listeners.remove(CoreUtils.createAsyncProxy((ConnectionListener) listener));
    }
    
    /** Clear listeners and pending listeners
     */
    static void clearAll()
    {
        clearListeners();
        pendingListeners.clear();
    }
    
    /** Clear listeners
      */
    static void clearListeners()
    {
        listeners.clear();
    }
    
    
    static boolean notifyInterrupted(ConnectionEvent connectionEvent)
    {
        boolean allListenersOK = true;
        boolean testing = CoreContext.loopOnce;
    	connectionHandler = connectionEvent;
        List list;
        synchronized (lock) {
            list = new ArrayList(listeners);
            list.addAll(pendingListeners);
        }
        interruptedListeners.clear();
        for (ConnectionListener listener : (List<ConnectionListener>) list)
        {
            try
            {
                if (!listener.connectionInterrupted(new InterruptionHandler()))
                {
                    interruptedListeners.add(listener);
                    allListenersOK = false;
                }
            }
            catch (Exception e)
            {
                logger.error("", e);
            }
            if (testing) break;
        }
        return allListenersOK;
    }
    
    
    static void notifyResumed()
    {
        boolean testing = CoreContext.loopOnce;
        List list;
        synchronized (lock) {
            list = new ArrayList(listeners);
            list.addAll(pendingListeners);
        }
        for (ConnectionListener listener : (List<ConnectionListener>) list)
        {
            try
            {
                listener.connectionResumed();
            }
            catch (Exception e)
            {
                logger.error(e);
            }
            if (testing) break;
        }
    }
    
    static void notifyAborted()
    {
        boolean testing = CoreContext.loopOnce;
        List list;
        synchronized (lock) {
            list = new ArrayList(listeners);
            list.addAll(pendingListeners);
        }
        for (ConnectionListener listener : (List<ConnectionListener>) list)
        {
            try
            {
            listener.connectionAborted();
            }
            catch (Exception e)
            {
                logger.info(e);
            }
            if (testing) break;
        }
    }
    
    private static class InterruptionHandler implements ConnectionEvent
    {
        public void onInterrupted(Object listener)
        {
            // the listeners are stored as proxies
            Object stored = listener;
            if (!(listener instanceof Proxy))
            {
                stored = CoreUtils.createAsyncProxy(listener);
            }
            interruptedListeners.remove(stored);
            if (interruptedListeners.isEmpty())
            {
            	connectionHandler.onInterrupted(listener);
            }
        }
    }
}
