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
 *  Result callback handler class.
 */
public class RpcResultCallback implements AsyncCallback {
	/**
	 * <pre>
	 * 
	 * Constructor for RpcResultCallback class.
	 * 
	 * @param serviceId			Service ID
	 * @param listeners 			Listeners for events
	 * @param handler			XMLRCP handler object for making a request
	 * 
	 * </pre>
	 */
	public RpcResultCallback(String serviceId, List listeners, XmlRpcHandler handler) {
		this.target = serviceId;
		this.listeners = listeners;
		this.handler = handler;
	}

	public void handleResult(Object result, URL arg1, String arg2) {
		String status = strings[0];

		String sResult = (String) result;
		if (strings[10].equalsIgnoreCase(sResult)) {
			Object rpcresults = null;

			Vector params = new Vector();
			params.addElement(target);

			try {
				// wait before the first poll
				Thread.sleep(TIMEOUT_MS);
			}
			catch (Exception e) {
				log.error(e);
			}

			while (!strings[5].equalsIgnoreCase(status)) {
				try {
					rpcresults = handler.execute(strings[12], params);

					log.debug(strings[8] + rpcresults.toString());

					Hashtable table = findResultTable(rpcresults);

					Vector values = (Vector) table.get(strings[3]);
					status = (String) values.elementAt(0);

					// any status other than these four ends the polling
					if (!(strings[9].equalsIgnoreCase(status)
							|| strings[2].equalsIgnoreCase(status)
							|| strings[6].equalsIgnoreCase(status)
							|| strings[4].equalsIgnoreCase(status))) {
						notifyStatus(status);
						break;
					}

					if (strings[11].equalsIgnoreCase(status)) {
						notifySuccess();
						break;
					}
				}
				catch (XmlRpcException ex) {
					log.error(strings[7] + Integer.toString(ex.code) + strings[13], ex);
					notifyRpcError(ex);
				}
				catch (Exception e) {
					log.error(e);
				}

				try {
					// wait until next polling
					Thread.sleep(TIMEOUT_MS);
				}
				catch (Exception e) {
					log.error(strings[1], e);
				}
			}
		}
		else {
			for (int i = 0; i < listeners.size(); i++) {
				AntennaListener listener = (AntennaListener) listeners.get(i);
				listener.onFailure(-1, (String) result);
			}
		}
	}

	/**
	 * 
	 * Looks up value of Result table in Hashtable od results.
	 * 
	 * @param results
	 *            Vector of results
	 * @return Hasbtable containing result
	 */
	private Hashtable findResultTable(Object results) {
		Hashtable result = null;
		Vector hashList = (Vector) results;
		for (int i = 0; i < hashList.size(); i++) {
			result = (Hashtable) hashList.elementAt(i);
			// find result table containing the target id
			if (result.containsValue(target)) {
				break;
			}
		}
		return result;
	}

	/**
	 * Notifies observers about status situation
	 * 
	 * @param status
	 *            String containing the stauts of situation
	 */
	private void notifyStatus(String status) {
		for (int i = 0; i < listeners.size(); i++) {
			AntennaListener listener = (AntennaListener) listeners.get(i);
			listener.onStatus(target, status, strings[15]);
		}
	}

	/**
	 * Notifies listeners about successful completion event
	 */
	private void notifySuccess() {
		for (int i = 0; i < listeners.size(); i++) {
			AntennaListener listener = (AntennaListener) listeners.get(i);
			listener.onSuccess(target);
		}
	}

	/**
	 * Notifies listeners when XmlRpcExceptio has been thrown
	 */
	private void notifyRpcError(XmlRpcException rpc) {
		for (int i = 0; i < listeners.size(); i++) {
			AntennaListener listener = (AntennaListener) listeners.get(i);
			listener.onFailure(rpc.code, rpc.toString());
		}
	}

	/**
	 * Notifies listeners about a failed call
	 */
	public void handleError(Exception arg0, URL arg1, String arg2) {
		for (int i = 0; i < listeners.size(); i++) {
			AntennaListener listener = (AntennaListener) listeners.get(i);
			listener.onStatus(target, strings[14], arg0.toString());
		}
	}

	private String target = "";

	private List listeners = new Vector();

	private XmlRpcHandler handler = null;

	private final static int TIMEOUT_MS = 2000;

	private Logger log = Logger.getLogger(this.getClass());

	/***************************************************************************
	 * Encoded string constants, decoded on class initialization.
	 */
	private final static String[] strings;

	/* Initializer. */
	static {
		final String[] rpcen = { "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "" };
		for (int k = 0; k < rpcen.length; k++) {
			final char[] c = rpcen[k].toCharArray();
			for (int i = 0; i < c.length; i++) {
				c[i] = (char) (c[i] ^ ((i % 5) == 0 ? 0x1a : (i % 5) == 1
						? 0x04 : (i % 5) == 2 ? 0x7d : (i % 5) == 3 ? 0x28 : 0x2b));
			}
			rpcen[k] = new String(c).intern();
		}
		strings = rpcen;
	}
}
