/*
 * Keeps static registries of ConnectionListeners and broadcasts interrupted, resumed and aborted
 * events to them. Listeners live in two collections, a permanent list and a temporary list, always
 * stored in their CoreHelper.wrapThreadSafe form. Each notify method copies both lists under lock,
 * permanent entries first, then calls every listener outside the lock, logging any exception and
 * moving on. For interruptions, listeners that answer false are held in a pending set, and the
 * callback passed to notifyInterrupted fires once all of them have reported back.
 */
package com.nokia.em.bts.common.core;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArraySet;

import org.apache.log4j.Logger;

public final class ConnectionNotifier
{

    private ConnectionNotifier(){
    }

    /**
     * Null is ignored; the contains check stops a second add of the same listener only if two
     * wrappers of one listener compare equal.
     */
    public static void addListener(ConnectionListener connectionlistener){
    	if(connectionlistener == null)
    		return;
    	ConnectionListener list = CoreHelper.wrapThreadSafe(connectionlistener);
    	if(!listeners.contains(list))
    		listeners.add(list);
    }

    /**
     * Same as addListener but into the temporary list, which clearListeners leaves alone and only
     * clearAll empties.
     */
    public static void addTempListener(ConnectionListener listener){
    	if(listener == null)
    		return;
    	ConnectionListener list = CoreHelper.wrapThreadSafe(listener);
    	if(!tempListeners.contains(list))
    		tempListeners.add(list);   
    }
    /**
     * Wraps the argument again, so the stored entry is found only if the new wrapper equals the
     * one added.
     */
    public static void removeTempListener(ConnectionListener listener){
    	if(listener == null)
    		return;
    	tempListeners.remove(CoreHelper.wrapThreadSafe(listener));
    }
    public static void removeListener(ConnectionListener listener){
    	if(listener == null)
    		return;
    	listeners.remove(CoreHelper.wrapThreadSafe(listener));  
    }

    static void clearAll(){
    	clearListeners();
    	tempListeners.clear();
    }
    static void clearListeners(){
    	listeners.clear();
    }
    /**
     * Returns true only if no listener returned false. Example: with A returning false and B true,
     * the result is false, the pending set is {A}, and the callback fires when A reports back.
     */
    static boolean notifyInterrupted(ResultCallback callback)
    {
        boolean result = true;
        // When CoreRegistry.enabled is set, each notify loop stops after its first listener.
        boolean flag = CoreRegistry.enabled;      
        ConnectionNotifier.callback = callback;
        java.util.List<ConnectionListener> snapshotList = null;
        synchronized (lock) {
            snapshotList = new ArrayList<ConnectionListener>(listeners);
            snapshotList.addAll(tempListeners);
        }
        // Drops any listeners still pending from an earlier interruption; the stored callback was
        // already replaced above, so one interruption is tracked at a time.
        interruptedListeners.clear();
        for (ConnectionListener listener:snapshotList){
        	try{
        		// A false return puts the listener in the pending set; an exception is logged and
        		// does not make the result false.
        		if(!listener.connectionInterrupted(new InterruptedResultCallback())){
        			interruptedListeners.add(listener);
        			result = false;
        		}
        	}catch(Exception e){
        		logger.error(errorMessage,e);
            }
        	if(flag) break;
        }
        return result;
    }

    static void notifyResumed(){
    	boolean flag = CoreRegistry.enabled;  
        java.util.List<ConnectionListener> snapshotList = null;
        synchronized (lock) {
            snapshotList = new ArrayList<ConnectionListener>(listeners);
            snapshotList.addAll(tempListeners);
        }
        for (ConnectionListener listener:snapshotList){
        	try{
        		listener.connectionResumed();
        	}catch(Exception e){
        		logger.error(e);
            }
        	if(flag) break;
        }
    }
    static void notifyAborted(){
    	boolean flag = CoreRegistry.enabled;  
        java.util.List<ConnectionListener> snapshotList = null;
        synchronized (lock) {
            snapshotList = new ArrayList<ConnectionListener>(listeners);
            snapshotList.addAll(tempListeners);
        }
        for (ConnectionListener listener:snapshotList){
        	try{
        		listener.connectionAborted();
        	}catch(Exception e){
        		logger.info(e);
           }
        	if(flag) break;
        } 	
    }
    
    
    /**
     * An argument that is already a Proxy is used as the key as is, anything else is wrapped
     * first, so that it matches the stored form. The stored callback fires when this removal
     * leaves the pending set empty.
     */
    private static class InterruptedResultCallback implements ResultCallback
    {
        @Override
        public void onResult(Object obj){
            Object key = !(obj instanceof Proxy) ? CoreHelper.wrapThreadSafe(obj) : obj;
            interruptedListeners.remove(key);
            if(interruptedListeners.isEmpty())
                callback.onResult(obj);
        }

    }
    private static List listeners;
    private static Logger logger;
    
    private static Set interruptedListeners;
    private static ResultCallback callback;
    
    private static List<ConnectionListener> tempListeners;
    /**
     * Guards only the list copies in the three notify methods.
     */
    private static Object lock;
    private static final String errorMessage;

    // Decodes the obfuscated string constant, then sets up the listener state.
    static  {
        char[] encryptedChars = "".toCharArray();
        int stringOffset = 0;
        int length = encryptedChars.length;
        do {
            int keyChar;
            switch(stringOffset%5) {
            case 0:
                keyChar = 62;
                break;

            case 1:
                keyChar = 46;
                break;

            case 2:
                keyChar = 44;
                break;

            case 3:
                keyChar = 80;
                break;

            default:
                keyChar = 67;
                break;
            }
            encryptedChars[stringOffset] = (char)(encryptedChars[stringOffset] ^ keyChar);
            stringOffset = stringOffset+1;
        } while(stringOffset < length);
        errorMessage = new String(encryptedChars).intern();
        listeners = new Vector();
        logger = Logger.getLogger(com.nokia.em.bts.common.core.ConnectionNotifier.class);
        // A CopyOnWriteArraySet, so callbacks arriving on other threads can remove entries while
        // the set is being filled or read.
        interruptedListeners = new CopyOnWriteArraySet();
        tempListeners = new ArrayList();
        lock = new Object();        
    }
}
