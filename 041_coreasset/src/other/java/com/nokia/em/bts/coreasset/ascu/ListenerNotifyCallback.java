package com.nokia.em.bts.coreasset.ascu;

import java.net.URL;
import java.util.Vector;

import org.apache.xmlrpc.AsyncCallback;

/**
 * Callback class for xmlrpc calls.
 */

public class ListenerNotifyCallback implements AsyncCallback {
    
    public ListenerNotifyCallback(Vector listeners) {
	this.listeners = listeners;
	return;
    }

    /**
     * Handles an asynchronous result.
     *
     * @param result            an <code>Object</code>.
     * @param url               an <code>URL</code>.
     * @param method            <code>String</code>.
     */    
    public void handleResult(Object result, URL url, String  method) {
      	
	if (((String) result).equalsIgnoreCase(strings)) {
	    for (int i = 0; i < listeners.size(); i++) {
		((TiltListener) listeners.elementAt(i)).onTiltComplete();
	    }
	} else {
	    for (int i = 0; i < listeners.size(); i++) {
		((TiltListener) listeners.elementAt(i)).onTiltStatus(-1, (String) result.toString());
	    }
	}
	
	return;
    }

    
    /**
     * Handles an asynchronous error.
     *
     * @param ex                an <code>Exception</code>.
     * @param url               an <code>URL</code>.
     * @param method            <code>String</code>.
     */   
    public void handleError(Exception ex, URL url, String method) {
	for (int i = 0; i < listeners.size(); i++) {
	    ((TiltListener) listeners.elementAt(i)).onTiltStatus(-1, ex.toString());
	}
	return;
    }
    
    /**
     * List of TiltListeners.
     */
    private Vector listeners = new Vector();

    /**
     * String constant.
     */
    private static final String strings = new String("".toCharArray(), 0, "".length()).intern();
}
