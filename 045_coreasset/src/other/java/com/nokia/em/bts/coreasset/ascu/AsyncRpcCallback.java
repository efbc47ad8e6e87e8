/*
 * Receives the outcome of an asynchronous XML-RPC call made for one address and passes it to the
 * AlarmListener objects in the list given at construction. When the result matches one particular
 * reply, handleResult blocks the calling thread and polls the handler every two seconds, picking
 * this address's entry from each reply. Polling stops with a completion or a status notice, or
 * when the loop condition ends it. Any other result goes straight to the listeners, and transport
 * errors reach them through handleError.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.XmlRpcHandler;

public class AsyncRpcCallback implements org.apache.xmlrpc.AsyncCallback {
	private String address = "";
	private java.util.List listeners = new java.util.Vector();
	private XmlRpcHandler handler = null;
	/**
	 * Milliseconds to wait before the first poll and between later polls.
	 */
	private static final int retryDelayMs = 2000;
	private org.apache.log4j.Logger log=org.apache.log4j.Logger.getLogger(this.getClass());
	private static final String[] strings;

	static {
		String[] s = new String[16];
		s[0] = decode("");
		s[1] = decode("");
		s[2] = decode("");
		s[3] = decode("");
		s[4] = decode("");
		s[5] = decode("");
		s[6] = decode("");
		s[7] = decode("");
		s[8] = decode("");
		s[9] = decode("");
		s[10] = decode("");
		s[11] = decode("");
		s[12] = decode("");
		s[13] = decode("");
		s[14] = decode("");
		s[15] = decode("");
		strings = s;
	}

	// strings are stored XOR-masked with a repeating five-value key
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		for (int n = 0; n < chars.length; n++) {
			int mask;
			switch (n % 5) {
				case 0:
					mask = 115;
					break;
				case 1:
					mask = 104;
					break;
				case 2:
					mask = 31;
					break;
				case 3:
					mask = 31;
					break;
				default:
					mask = 59;
					break;
			}
			chars[n] = (char) (chars[n] ^ mask);
		}
		return new String(chars).intern();
	}
   
	/**
	 * The listener list is kept by reference, so later changes by the caller affect who is
	 * notified. Every element must be an AlarmListener or the casts fail.
	 */
	public AsyncRpcCallback(String bts, java.util.List listeners, XmlRpcHandler handler) {
    	this.address = bts;
		this.listeners = listeners;
		this.handler = handler;
	}
	
    public void handleResult(Object result, URL url, String method) {
	    String currentStatus = strings[9];
	    
		// Only a result equal to strings[7], ignoring case, starts polling. The cast requires the
		// result to be a String.
		if (strings[7].equalsIgnoreCase((String)result)) {
	    	Vector args = new Vector();
	    	args.addElement(address);
	    	try {
                    Thread.sleep(retryDelayMs);
            } catch (Exception e0) {
                    log.error(e0);
            }
            // poll the handler until the reported status ends the wait
            while (!strings[0].equalsIgnoreCase(currentStatus)) {
				try {
					// Each poll sends strings[11] with the address as its only argument and
					// expects a Vector of Hashtables back.
					Object v = handler.execute(strings[11], args);
					log.debug(strings[1] + v.toString());
					Hashtable matchIP=findMatchingTable(v);
                    // The current status is the first element of the vector stored under
                    // strings[2] in this address's table.
                    Vector alarmInfo = (Vector) matchIP.get(strings[2]);
                    currentStatus = (String) alarmInfo.elementAt(0);
                    
                    // A status matching one of these four codes keeps polling, unless it also
                    // matches strings[10], which ends the call with a completion notice. Any other
                    // status is reported once through notifyStatus and ends the call.
                    if (strings[4].equalsIgnoreCase(currentStatus) || strings[8].equalsIgnoreCase(currentStatus)
                    		|| strings[13].equalsIgnoreCase(currentStatus) || strings[3].equalsIgnoreCase(currentStatus)) {
                    	if (strings[10].equalsIgnoreCase(currentStatus)) {
                    		notifyCompleted();
                    		return;
                    	}
                    } else {
					    this.notifyStatus(currentStatus);
					    return;
					}
				} catch (XmlRpcException e) {
        	    	log.error(strings[12] + Integer.toString(e.code) + strings[6], e);
        	    	this.notifyFailure(e);
				}
				catch (Exception e1) {
					log.error(e1);
				} 
				try {
					Thread.sleep(retryDelayMs);
				} catch (Exception e2) {
					log.error(strings[5], e2);
				}
            }
		} else {
	    	for (int i = 0; i < listeners.size(); i++) {
		    	((AlarmListener) listeners.get(i)).resultReceived(-1, (String)result);
	    	}
	    }
    }

    public void handleError(Exception ex, URL url, String method) {
	    for (int i = 0; i < listeners.size(); i++) {
	    	((AlarmListener) listeners.get(i)).statusChanged(address, strings[14], ex.toString());
    	}
    }
	
	/**
	 * Returns the first table that has the address among its values. If none has it, the last
	 * table scanned is returned. An empty reply yields null, which the caller's generic catch logs
	 * before retrying.
	 */
	private Hashtable findMatchingTable(Object result) {

		Hashtable i=null;
		Vector v=(Vector)result;
		for(int j=0;j<v.size();j++){
			 i=(Hashtable)v.elementAt(j);
			 if(i.containsValue(address)){
				 break;
			 }
		}
		
		return i;
	}
	
	/**
	 * Reports a status outside the polling set, with strings[15] as the detail text.
	 */
	private void notifyStatus(String code) {
		for(int i = 0; i < listeners.size(); i++) {
			((AlarmListener) listeners.get(i)).statusChanged(address, code, strings[15]);
		}
	}

    private void notifyCompleted() {
	    for (int i = 0; i < listeners.size(); i++) {
	    	((AlarmListener) listeners.get(i)).completed(address);
    	}
    }

    /**
     * Passes the fault's own code, whereas a non-polling result is reported with -1.
     */
    private void notifyFailure(XmlRpcException ex) {
	    for (int i = 0; i < listeners.size(); i++) {
	    	((AlarmListener) listeners.get(i)).resultReceived(ex.code, ex.toString());
    	}
    }
}
