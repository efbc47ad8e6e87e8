/*
 * Turns the asynchronous reply to an asset operation into listener events. When the reply matches
 * the expected acknowledgement, handleResult polls the handler every two seconds for the asset's
 * status and forwards done, page or fault events until a terminal status is reached. Any other
 * reply is reported to each listener as a fault with code -1. Transport errors reach handleError,
 * which reports them as a status change.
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

public class XmlRpcCallback implements AsyncCallback {
	
	private String name = "";
	private List listeners = new Vector();
	private XmlRpcHandler handler = null;
	private Logger log = Logger.getLogger(getClass());

	public XmlRpcCallback(String assetName, List assetListeners,
			XmlRpcHandler xmlRpcHandler) {
		name = assetName;
		// Keeps the caller's list itself, so listeners added to it later are also notified.
		listeners = assetListeners;
		handler = xmlRpcHandler;  
	}
	
	/**
	 * Handle the result call back
	 */
	public void handleResult(Object result, URL url, String method) {
		try {
			String operationStatus = strings[8];
			// Inside the try, so a non-String result raises ClassCastException, which is rethrown
			// unchecked at the end.
			String respStatus = (String) result;
			if (strings[11].equalsIgnoreCase(respStatus)) {
				Vector params = new Vector();
				params.addElement(name);
				// Make a delay so not to overload the thread while
				// executing the loop
				try {
					Thread.sleep(2000);
				} catch (Exception e) {
					log.error(e);
				}
				// The loop ends only on a status equal to one particular value. Stop values other
				// than the success value fall through to the sleep and poll again.
				while (!strings[2].equalsIgnoreCase(operationStatus)) {
					// Call the check status method
					try {
						Object resp = handler.execute(strings[9], params);

						log.debug(strings[10]
								+ resp.toString());
						// Get the status reported for this asset
						Hashtable table = findMatchingTable(resp);
						// Takes the first element of the Vector stored under the status key in the
						// asset's table.
						operationStatus = (String) ((Vector) table
								.get(strings[5]))
								.elementAt(0);

						// Check for stop flags from reply
						if (strings[13].equalsIgnoreCase(operationStatus)
								|| strings[15]
										.equalsIgnoreCase(operationStatus)
								|| strings[14]
										.equalsIgnoreCase(operationStatus)
								|| strings[4]
										.equalsIgnoreCase(operationStatus)) {
							// Check for success and forward to listeners
							if (strings[7].equalsIgnoreCase(operationStatus)) {
								notifyListenersDone();
								return;
							}
						} else {
							// Any status outside the stop set is reported as a page and ends
							// polling.
							notifyPage(operationStatus);
							return;
						}
					} catch (XmlRpcException xex) {
						log.error(strings[3] + Integer.toString(xex.code)
								+ strings[6], xex);
						// The loop continues after a fault and keeps the previous status, so a
						// repeating fault is reported on each round.
						notifyFault(xex);
					} catch (Exception ex) {
						// Other failures, such as a null table or a missing status entry, are only
						// logged, and the poll repeats.
						log.error(ex);
					}
					try {
						Thread.sleep(2000);
					} catch (Exception e) {
						log.error(strings[12], e);
					}
				}
			} else {
				for (int i = 0; i < listeners.size(); i++) {
					// No success so send the message
					((AssetListener) listeners.get(i)).faultOccurred(-1,
							(String) result);
				}
			}
		} catch (Throwable e) {
			// Rethrows any Throwable as it is, checked ones included, without wrapping.
			throw sneakyThrow(e);
		}
	}

	/**
	 * Handle error
	 */
	public void handleError(Exception ex, URL ur, java.lang.String str) {
		for (int i = 0; i < listeners.size(); i++) {
			((AssetListener) listeners.get(i)).statusChanged(name,
					strings[0], ex
							.toString());
		}
	}

	/**
	 * Returns the first table that holds the asset name among its values. With no match it returns
	 * the last table, and with an empty reply it returns null.
	 */
	private Hashtable findMatchingTable(Object resp) {
		Hashtable retVal = null;
		Vector responses = (Vector) resp;
		for (int i = 0; i < responses.size(); i++) {
			retVal = (Hashtable) responses.elementAt(i);
			if (retVal.containsValue(name)) {
				break;
			}
		}
		return retVal;
	}

	private void notifyPage(String page) {
		for (int i = 0; i < listeners.size(); i++) {
			((AssetListener) listeners.get(i)).statusChanged(name,
					page, strings[1]);
		}
	}

	private void notifyListenersDone() {
		for (int i = 0; i < listeners.size(); i++) {
			((AssetListener) listeners.get(i)).operationDone(name);
		}
	}

	private void notifyFault(XmlRpcException ex) {
		for (int i = 0; i < listeners.size(); i++) {
			((AssetListener) listeners.get(i)).faultOccurred(
					ex.code, ex.toString());
		}
	}

	private static final String[] strings;
	static {
		// Built once at class load by the same per-character XOR with a five-character repeating
		// key.
		String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "" };
		char[] key = { 25, 103, 21, 8, 52 };
		String[] s = new String[encoded.length];
		for (int sI = 0; sI < encoded.length; sI++) {
			char[] sString = encoded[sI].toCharArray();
			for (int sLen = 0; sLen < sString.length; sLen++) {
				sString[sLen] ^= key[sLen % 5];
			}
			s[sI] = new String(sString).intern();
		}
		strings = s;
	}

	@SuppressWarnings( { "unchecked" })
	private static <T extends Throwable> RuntimeException sneakyThrow(
			Throwable exception) throws T {
		// The cast is erased at runtime, so the original throwable is thrown unchanged. The
		// declared RuntimeException return type only lets callers write throw sneakyThrow(e).
		throw (T) exception;
	}
}
