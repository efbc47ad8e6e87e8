/*
 * Keeps two static registries of connection observers, permanent and temporary, and fans
 * connection interrupt, resume and abort events out to both. Every listener is wrapped with
 * CoreUtils.createLockedProxy before it is stored, looked up or removed. Each notify method copies
 * both lists under lock and then calls the listeners outside it, so a listener can register or
 * unregister during a notification. notifyInterrupted works with the nested InterruptCallback:
 * listeners that cannot finish at once are tracked in interruptedSources, and the caller's
 * ConnectionEvent is fired only after the last of them reports back.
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

/**
 * Class holding a list of observers (e.g. views) interested in the state of
 * underlying connection object.
 *
 */
public final class ConnectionListeners {

	private static List connectionListeners = new Vector();
	private static List<ConnectionListener> temporaryListeners;
	
	private static Logger logger = Logger.getLogger(ConnectionListeners.class);

	/**
	 * Listeners whose connectionInterrupted returned false and that have not yet called handled;
	 * this copy-on-write set is read from the callback as listeners report back.
	 */
	private static Set interruptedSources = new CopyOnWriteArraySet();
	
	/**
	 * Caller's callback from the latest notifyInterrupted; a later call replaces it.
	 */
	private static ConnectionEvent interruptCallback;
	private static Object lock = new Object();
	
	private ConnectionListeners() {
	}

	static{
		temporaryListeners = new ArrayList<ConnectionListener>();
	}
	
	public static void addPermanentListener(ConnectionListener listener) {
		if (listener == null) {
			return;
		}
		// The wrapped form is what gets stored, so the duplicate check compares wrapped listeners.
		listener = (ConnectionListener) CoreUtils.createLockedProxy(listener);
		if (!connectionListeners.contains(listener)) {
			connectionListeners.add(listener);
		}
	}

	public static void addTemporaryListener(ConnectionListener listener){

		if (listener == null) {
			return;
		}
		listener = (ConnectionListener) CoreUtils.createLockedProxy(listener);
		if (!temporaryListeners.contains(listener)) {
			temporaryListeners.add(listener);
		}
	}

	public static void removeTemporaryListener(ConnectionListener listener) {
		if (listener == null) {
			return;
		}
		// The listener is wrapped again so that the lookup compares against the wrapped objects
		// actually held in the list.
		listener = (ConnectionListener) CoreUtils.createLockedProxy(listener);
		temporaryListeners.remove(listener);
	}

	public static void removePermanentListener(ConnectionListener listener) {
		if (listener == null) {
			return;
		}
		listener = (ConnectionListener) CoreUtils.createLockedProxy(listener);
		connectionListeners.remove(listener);
	}

	static void clearAll(){
		clearPermanentListeners();
		temporaryListeners.clear();
	}
	
	static void clearPermanentListeners(){
		connectionListeners.clear();
	}

	/**
	 * Returns true only if no listener answered false. A listener that throws is logged and
	 * counted as having answered true. Example: with three listeners answering true, false and
	 * true, the method returns false, one entry stays in interruptedSources, and the callback
	 * waits for that listener's handled call.
	 */
	static boolean notifyInterrupted(ConnectionEvent callback) {
		interruptCallback = callback;
		List listeners;
		boolean modified = true;
				
		synchronized (lock) {
			listeners = new ArrayList(connectionListeners);
			listeners.addAll(temporaryListeners);
		}
				
		// Tracking from any earlier interrupt is discarded before the new round starts.
		interruptedSources.clear();
		
		Iterator i = listeners.iterator();
		while (i.hasNext()) {
			ConnectionListener listener = (ConnectionListener) i.next();
			try {
				if (!listener.connectionInterrupted(new InterruptCallback())) {
					modified = false;
					interruptedSources.add(listener);
				}
			} catch (Exception ex) {
				logger.error(errorMessage, ex);
			}
			// With CoreUtils.debug set, only the first listener is notified; the same holds in
			// notifyResumed and notifyAborted.
			if (CoreUtils.debug){
				break;
			}
		}
		return modified;
	}

	static void notifyResumed() {
		List listeners;
		synchronized (lock) {
			listeners = new ArrayList(connectionListeners);
			listeners.addAll(temporaryListeners);
		}

		for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
			ConnectionListener listener = (ConnectionListener) iterator.next();
			try 
			{
				listener.connectionResumed();
			} catch (Exception ex) 
			{
				logger.error(ex);
			}
			if(CoreUtils.debug){
				break;
			}
		}
	}

	static void notifyAborted() {
		Iterator iterator = null;
		List listeners;
		synchronized (lock) {
			listeners = new ArrayList(connectionListeners);
			listeners.addAll(temporaryListeners);
		}
		
		for (iterator = listeners.iterator(); iterator.hasNext();) 
		{
			ConnectionListener listener = (ConnectionListener) iterator.next();
			try 
			{
				listener.connectionAborted();
			} catch (Exception ex)
			{
				logger.info(ex);
			}
			if(CoreUtils.debug){
				break;
			}
		}
	}

	
	/**
	 * Handed to each listener on interrupt. A listener whose connectionInterrupted returned false
	 * calls handled when it is done.
	 */
	private static class InterruptCallback implements ConnectionEvent {

		@Override
		public void handled(Object source) {
			Object registered = source;
			// Stored entries are proxies, so a raw listener is wrapped before removal in order to
			// match what notifyInterrupted added.
			if (!(source instanceof Proxy)) {
				registered = CoreUtils.createLockedProxy(source);
			}
			interruptedSources.remove(registered);
			
			// the original callback is told only once every interrupted listener has answered
			if (interruptedSources.isEmpty()) {
				interruptCallback.handled(source);
			}
		}
		
	}
	
	private static final String errorMessage;
	static {
		String decoded = "".intern();
		char chars[] = decoded.toCharArray();
		int length = chars.length;
		boolean continueLoop = false;
		for (int pos = 0; continueLoop || pos < length; pos++) {
			continueLoop = false;
			chars[pos] = (char) (chars[pos] ^ (pos % 5 == 0 ? 94 : (pos % 5 == 1 ? 82
					: (pos % 5 == 2 ? 27 : (pos % 5 == 3 ? 101 : 106)))));
			if (pos + 1 < length) {
				continueLoop = true;
			}
		}
		decoded = new String(chars);
		errorMessage = decoded.intern();
	}
}
