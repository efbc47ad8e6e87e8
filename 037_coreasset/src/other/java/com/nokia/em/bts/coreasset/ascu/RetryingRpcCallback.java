package com.nokia.em.bts.coreasset.ascu;

import java.net.URL;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.apache.xmlrpc.AsyncCallback;
import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.XmlRpcHandler;

/**
 * When an user action is performed, a request ID is returned.
 * This request id is checked until the request completes or fails (retrying of checking).
 */
public class RetryingRpcCallback implements AsyncCallback {

    // delay between retries in ms
    private static final int RETRY_DELAY_MS = 2000;
    
    // XOR key for the encoded string table
    private static final char[] KEY = { 6, 116, 20, 23, 117 };
    
    private static final String[] STRINGS = {
        decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode("")
    };
    
    private String requestId = "";
    private List listeners = new Vector();
    private Logger log = Logger.getLogger(this.getClass());
    
    private XmlRpcHandler handler = null;
    
    /**
     * Create a async callback handler that tries to retrieve the result for async XML-RPC request.
     * The request id is requested repeatedly until the request completes or fails.
     * The reported events are forwarded to all listeners.
     * @param requestId a request ID for the listener
     * @param listeners a list of listeners that will be triggered by this callback object
     * @param handler the XML-RPC handler that is used to check the request
     */    
    public RetryingRpcCallback(String requestId, List listeners, XmlRpcHandler handler) {
    	this.requestId = requestId;
    	this.listeners = listeners;
    	this.handler = handler;
    }
    
	/**
	 * Polls the request status until it completes or fails.
	 * Any other initial result is reported to all listeners as a failure.
	 */
	public void handleResult(Object result, URL url, String method) {

		String errorType = STRINGS[11];
		String res = (String)result;
		
		if(STRINGS[0].equalsIgnoreCase(res)) {
			Vector param = new Vector();
			
			// take the requestId and use it for next method call to check the result
			param.addElement(requestId);
							
			// wait before the first check
			try {
				Thread.sleep(RETRY_DELAY_MS);
			} catch(Exception e) {
				log.error(e);
			}

			while(!STRINGS[13].equalsIgnoreCase(errorType)) {
				try {
					Object obj = handler.execute(STRINGS[9], param);
					log.debug(STRINGS[4] + obj.toString()); 
					                
					Hashtable res2 = findResult(obj);
					
					errorType = (String) ((Vector)res2.get(STRINGS[6])).elementAt(0);
					 
					// these states keep polling, any other state is a failure
					if(STRINGS[2].equalsIgnoreCase(errorType) ||
					   STRINGS[12].equalsIgnoreCase(errorType) ||
						 STRINGS[8].equalsIgnoreCase(errorType) ||
						 STRINGS[10].equalsIgnoreCase(errorType)) {
						if(STRINGS[3].equalsIgnoreCase(errorType)) {
							reportCompletion();
							return;
						}
					} else {
						reportFailure(errorType);
						return;
					}
				} catch(XmlRpcException e) {
					log.error(STRINGS[1] + Integer.toString(e.code) + STRINGS[7], e);
					reportFault(e);
				} catch(Exception e) {
					log.error(e);
				}							

				try {
					Thread.sleep(RETRY_DELAY_MS);
				} catch(Exception e) {
					log.error(STRINGS[5], e);
				}						
			}
			return;
		}
		
		for(int i = 0; i < listeners.size(); i++) {
			((AntennaListener)listeners.get(i)).onFailure(-1, (String)result); 
		}
	}
	
	public void handleError(Exception e, URL url, String method) {	     
		for(int i = 0; i < listeners.size(); i++) {
			((AntennaListener)listeners.get(i)).onError(requestId, STRINGS[15], e.toString()); 
		}					  
	}
	
	/**
	* Gets the first table that contains this request ID as a value,
	* or the last table if none does
	*/
	private Hashtable findResult(Object result) {
		Vector root = (Vector)result;
		Hashtable table = null;
		for(int i = 0; i < root.size(); i++) {
			table = (Hashtable)root.elementAt(i);
			if(table.containsValue(requestId)) {
				break;
			}
		}
		return table;
	} 
	
	private void reportFailure(String errorType) {
		for(int i = 0; i < listeners.size(); i++) {
			((AntennaListener)listeners.get(i)).onError(requestId, errorType, STRINGS[14]); 
		}	
	}
	
	private void reportCompletion() {
		for(int i = 0; i < listeners.size(); i++) {
			((AntennaListener)listeners.get(i)).onComplete(requestId); 
		}	
	}

	private void reportFault(XmlRpcException e) {
		for(int i = 0; i < listeners.size(); i++) {
			((AntennaListener)listeners.get(i)).onFailure(e.code, e.toString()); 
		}							
	}	
	
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for(int i = 0; i < chars.length; i++) {
			chars[i] = (char)(chars[i] ^ KEY[i % KEY.length]);
		}
		return new String(chars).intern();
	}
}
