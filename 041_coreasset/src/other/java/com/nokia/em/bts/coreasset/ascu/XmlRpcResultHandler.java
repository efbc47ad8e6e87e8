/*
 * Receives the asynchronous answer to a tilt request and turns it into listener callbacks for one
 * target. If the returned string matches an expected value, the handler polls a status method
 * through the given XmlRpcHandler every two seconds on the calling thread. Each poll picks the
 * result table that mentions the target and reads its first status. Completion or a final status
 * is reported and ends polling. Any other initial answer, and any transport error, is reported at
 * once.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.net.URL;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.apache.xmlrpc.AsyncCallback;
import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.XmlRpcHandler;

public class XmlRpcResultHandler implements AsyncCallback {

	/**
	 * The listener list is kept by reference, so listeners the caller adds later are also
	 * notified.
	 */
	public XmlRpcResultHandler(String addressAndCode,List listenerList,XmlRpcHandler in_handler){
		this.target = addressAndCode;
		this.listeners = listenerList;
		this.handler = in_handler;
	}
	
	
	public void handleResult(Object obj, URL url, String resultVal) {
		String status = STRINGS[5];
		if(((String)obj).equalsIgnoreCase(STRINGS[2]) == true) {
			Vector params = new Vector();
			params.addElement(target);
			
			try {
				// Polling starts after a two-second wait; an interrupt is only logged and polling
				// still begins.
				Thread.sleep(2000);
			} catch(Exception e) {
				logger.error(e);
			}
			
			/* Poll the status until a final one is returned */
			while(!status.equalsIgnoreCase(STRINGS[2])) {
				try {
					Object result = handler.execute(STRINGS[6],params);
					logger.debug(STRINGS[3] + result.toString());

					// The table chosen here holds the status results for this target.
					Hashtable resultTable = findMatchingTable(result);
					Vector results = (Vector)resultTable.get(STRINGS[7]);
					status = (String)results.elementAt(0);

					if(status.equalsIgnoreCase(STRINGS[2]) == true) {
						notifyDone();
						return;
					}

					// Three status values mean the request is still in progress and polling
					// continues; any other value is reported once and ends polling.
					if(status.equalsIgnoreCase(STRINGS[5]) == false &&
							status.equalsIgnoreCase(STRINGS[11]) == false &&
							status.equalsIgnoreCase(STRINGS[9]) == false) {
						notifyStatus(status);
						return;
					}
				} catch(XmlRpcException e) {
					logger.error(STRINGS[10] + 
							Integer.toString(e.code) + STRINGS[8],e);
					// Each failed poll is reported to listeners with the server's error code, and
					// polling goes on.
					notifyError(e);
				} catch(Exception e){
					logger.error(e);
				}
				
				try {
					Thread.sleep(2000);
				} catch(Exception e) {
					logger.error(STRINGS[4], e);
				}
			}
		}else {
			// An unexpected initial answer is passed to each listener as the message, with code
			// -1.
			for(int i=0;i<listeners.size();i++) {
				((TiltListener)listeners.get(i)).tiltErrorOccurred(-1,(String)obj);
			}
		}
	}
	
	/**
	 * A failed call is reported as a tilt status carrying the exception text, not as a tilt error.
	 */
	public void handleError(Exception e, URL url, String resultVal){
		for(int i=0;i<listeners.size();i++) {
			((TiltListener)listeners.get(i)).setTiltStatus(target,STRINGS[0],e.toString());	
		}
	}
	
	/**
	 * This returns the first table that has the target among its values. For example, with tables
	 * A and B where only B matches, it returns B; if none match, it returns the last table, and an
	 * empty vector gives null.
	 */
	private Hashtable findMatchingTable(Object strut) {
		Hashtable resultTable = null;
		Vector results = (Vector)strut;
		for(int idx=0;idx<results.size();idx++) {
			resultTable = (Hashtable)results.elementAt(idx);
			if(resultTable.containsValue(target) == true) {
				break;
			}
		}
		return resultTable;
	}
	
	
	private void notifyStatus(String status) {
		
		for(int i=0;i<listeners.size();i++) {
			((TiltListener)listeners.get(i)).setTiltStatus(target,status, STRINGS[1]);	
		}
		
	}
	
	private void notifyDone() {
		for(int i=0;i<listeners.size();i++) {
			((TiltListener)listeners.get(i)).setTiltDone(target);	
		}
	}
	
	private void notifyError(XmlRpcException err) {
		for(int i=0;i<listeners.size();i++) {
			((TiltListener)listeners.get(i)).tiltErrorOccurred(err.code,err.toString());	
		}
	}
	

	
	/** Target whose status is polled */
	private String target = "";
	
	private List listeners = new Vector();
	
	/**
	 * This handler runs the status method for every poll.
	 */
	private XmlRpcHandler handler = null;
	
	/** Logger for this class*/
	private Logger logger = Logger.getLogger(this.getClass());

	private static final String[] STRINGS;

	/* The strings are stored XOR-encoded with a five-value key */
	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for(int idx=0;idx<encoded.length;idx++) {
			char[] chars = encoded[idx].toCharArray();
			if(chars.length <= 1) {
				chars[0] ^= 98;
			}else {
				for(int pos=0;pos<chars.length;pos++) {
					int key;
					switch(pos % 5) {
						case 0:
							key = 98;
							break;
						case 1:
							key = 109;
							break;
						case 2:
							key = 23;
							break;
						case 3:
							key = 57;
							break;
						default:
							key = 42;
							break;
					}
					chars[pos] ^= key;
				}
			}
			decoded[idx] = new String(chars).intern();
		}
		STRINGS = decoded;
	}

}
