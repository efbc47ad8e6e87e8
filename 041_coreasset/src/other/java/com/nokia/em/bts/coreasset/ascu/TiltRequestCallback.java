package com.nokia.em.bts.coreasset.ascu;

import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.apache.xmlrpc.AsyncCallback;
import org.apache.xmlrpc.XmlRpcClient;
import org.apache.xmlrpc.XmlRpcException;

/**
 * Callback for a tilt request.
 */
public class TiltRequestCallback implements AsyncCallback {
    
    public TiltRequestCallback(String unitName, Vector listeners,
                               XmlRpcClient client) 
    {
	this.unitName = unitName;
	this.listeners = listeners;
	this.client = client;
	return;
    }

    /**
     * Handles an asynchronous result.
     * <p>If the result is 0 or a positive integer, the status of the unit
     * is queried through the XML-RPC client every 2 seconds, starting after
     * an initial wait of 2 seconds. Polling goes on while the returned
     * status is one of the intermediate ones or the query fails. When the
     * unit reports ready, listeners are notified of it; any other status
     * is reported to the listeners as a failure.
     * <p>A negative result is passed to the listeners as an error.
     *
     * @param result        an <code>Object</code>.
     * @param url           an <code>URL</code>.
     * @param method        <code>String</code>.
     *
     */    
    public void handleResult(Object result, URL url, String method) {
        
	if (Integer.parseInt(result.toString()) >= 0) {
            String status = strings[1];
            Vector params = new Vector();
            params.addElement(unitName);

            // wait for 2 seconds before the first status query
            try {
                Thread.sleep(2000);
            } catch (Exception e) {
                logger.error(strings[4], e);
            } 
    
            while (true) {
                
                if ( status.equalsIgnoreCase(strings[8]) ) {
                    return;
                }
                
                try {
                    Object loResult = client.execute(strings[5], params);
                    logger.debug(strings[7] + loResult.toString());
                    status = (String) ((Vector) findEntry(loResult).get(strings[0])).elementAt(0);
                    if (status.equalsIgnoreCase(strings[8])) {
                        notifyReady();
                        return;
                    } else if (!status.equalsIgnoreCase(strings[1]) &&
                               !status.equalsIgnoreCase(strings[3])) {
                        notifyFailed(status);
                        return;
                    }
                    // intermediate status: keep polling
	        
                } catch (XmlRpcException e) {
                    logger.error(strings[2] + Integer.toString(e.code) + strings[6], e);
                    notifyError(e);
                } catch (Exception e) {
                    logger.error(e);
                }
                
                // wait for 2 seconds
                try {
                    Thread.sleep(2000);
                } catch (Exception e) {
                    logger.error(strings[4], e);
                } 
            }
            
	} else {
            for (int i = 0; i < listeners.size(); i++) {
		((TiltListener) listeners.elementAt(i)).onTiltError(-1, (String) result);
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
	    ((TiltListener) listeners.elementAt(i)).setTiltFailed(unitName, strings[9], ex.toString());
	}
	return;
    }

    /**
     * Finds the first entry that contains the unit name; if none does,
     * the last entry is returned.
     *
     * @param result        an <code>Object</code>.
     *
     */   
    private Hashtable findEntry(Object result) {
	
	Hashtable hash = null;
	
	Vector vect = (Vector) (result);
        
	for (int i = 0; i < vect.size(); i++) {
	    hash = (Hashtable) vect.elementAt(i);
	    if(hash.containsValue(unitName)) {
		break;
	    }
	}
	return hash;
    }

    /**
     * Notify listeners that the tilt operation failed.
     *
     * @param msg param.
     */
    private void notifyFailed(String msg) {
	for (int i = 0; i < listeners.size(); i++) {
	    ((TiltListener) listeners.elementAt(i)).setTiltFailed(unitName, msg, strings[10]);
	}
    }

    /**
     * Notify listeners that the tilt operation is done.
     */
    private void notifyReady() {
	for (int i = 0; i < listeners.size(); i++) {
	    ((TiltListener) listeners.elementAt(i)).setTiltReady(unitName);
	}
    }

    /**
     * Notify listeners of the XML-RPC exception.
     *
     * @param ex param. 
     */
    private void notifyError(XmlRpcException ex) {
	for (int i = 0; i < listeners.size(); i++) {
	    ((TiltListener) listeners.get(i)).onTiltError(ex.code, ex.toString());
	}
	return;
    }
    
    /**
     * Unit name.
     */
    private String unitName = "";

    /**
     * List of TiltListeners.
     */
    private Vector listeners = new Vector();
    
    /**
     * XML-RPC client.
     */
    private XmlRpcClient client = null;

    /**
     * An instance of <code>Logger</code>.
     */ 
    private Logger logger = Logger.getLogger(this.getClass());

    /**
     * String constants.
     */
    private static final String[] strings = {new String("".toCharArray(), 0, "".length()).intern(),
                                             new String("".toCharArray(), 0, "".length()).intern(),
                                             new String("".toCharArray(), 0, "".length()).intern(),
                                             new String("".toCharArray(), 0, "".length()).intern(),
				             new String("".toCharArray(), 0, "".length()).intern(),
                                             new String("".toCharArray(), 0, "".length()).intern(),
                                             new String("".toCharArray(), 0, "".length()).intern(),
                                             new String("".toCharArray(), 0, "".length()).intern(),
                                             new String("".toCharArray(), 0, "".length()).intern(),
                                             new String("".toCharArray(), 0, "".length()).intern(),
                                             new String("".toCharArray(), 0, "".length()).intern()};
}
