/*
 * Handles the asynchronous reply to an XML-RPC job request, then polls the job's status every two
 * seconds and reports progress to a vector of AssetListener objects. handleResult treats a
 * non-negative integer reply as accepted, waits, then repeatedly calls a status method with the
 * job name. From each reply it picks this job's table with findTable and reads the first entry of
 * its status vector. Depending on that state it calls notifyPage, notifyDone or notifyFault. A
 * negative reply, and handleError, go straight to listener error or failure calls.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.apache.xmlrpc.AsyncCallback;
import org.apache.xmlrpc.XmlRpcClient;
import org.apache.xmlrpc.XmlRpcException;

public class PushCallback implements AsyncCallback {

    /**
     * Keeps the caller's listener vector by reference, so listeners the caller adds to it later
     * are notified too.
     */
    public PushCallback(String Path, Vector Listeners, XmlRpcClient Client) 
    {
	name = Path;
      	listeners = Listeners;
	client = Client;
    }

    public void handleResult(Object result, URL url, String s) {
	boolean fld = Settings.enabled;
	String status = strings[10];
	// The result must be an integer in text form. Otherwise parseInt throws NumberFormatException,
	// which escapes this method.
	if (Integer.parseInt(result.toString()) >= 0) {
	    // OK
	    Vector params = new Vector();
	    params.addElement(name);
	    boolean checkStatus = true;
	    try {
		Thread.sleep(2000);
	    } catch (Exception e) {
		log.error(strings[11], e);
		// With the Settings flag on, an interrupted first wait clears checkStatus, so the first
		// stop test below is skipped and a poll runs at once.
		checkStatus = !fld;
	    }
	    while (true) {
		// When the state matches the stop constant, the method returns if the flag is off. If the
		// flag is on, control leaves the loop and falls through to the listener loop below.
		if (checkStatus && strings[5].equalsIgnoreCase(status)) {
		    if (fld) break;
		    return;
		}
		try {
		    Object res = client.execute(strings[9], params);
		    log.debug(new StringBuilder(strings[1]).append(res.toString()).toString());
		    // The reply is a vector of tables. The chosen table's status entry is a vector whose
		    // first element is taken as the current state.
		    Vector jobStatus = (Vector)this.findTable(res).get(strings[12]);
		    status = (String)jobStatus.elementAt(0);
		    // Any state other than these three constants is reported through notifyPage. With the
		    // flag off that ends handling; with it on, polling goes on.
		    if (!strings[2].equalsIgnoreCase(status)
			&& !strings[8].equalsIgnoreCase(status)
			&& !strings[7].equalsIgnoreCase(status)) {
			notifyPage(status);
			if (!fld) {
			    return;
			}
		    }
		    // With the flag off, this point is reached only when the state matched one of the
		    // three constants tested above.
		    if (strings[6].equalsIgnoreCase(status)) {
			notifyDone();
			return;
		    }
		} catch (XmlRpcException ex) {
		    // An XML-RPC fault is logged with its code and passed to listeners, but polling
		    // continues. Other exceptions are only logged.
		    log.error(new StringBuilder(strings[0]).append(Integer.toString(ex.code)).append(strings[3]).toString(), ex);
		    notifyFault(ex);
		} catch (Exception ex) {
		    log.error(ex);
		}
		// wait 2s
		try {
		    Thread.sleep(2000);
		} catch (Exception e) {
		    log.error(strings[4], e);
		}
		// Every later pass runs the stop test, even when the first pass skipped it.
		checkStatus = true;
	    }
	}
	// Reached for a negative reply, and with the flag on after polling stops. Each listener gets
	// error code -1 and the raw result cast to String.
	int count = 0;
	// with the flag set, the first listener is notified before the size check
	boolean skipCheck = fld;
	while (skipCheck || count < listeners.size()) {
	    skipCheck = false;
	    ((AssetListener)listeners.elementAt(count)).setTiltError(-1, (String)result);
	    ++count;
	}
    }
    
    /**
     * Reports a failed request to each listener as a tilt failure carrying the job name, a fixed
     * constant and the exception text.
     */
    public void handleError(Exception exception, URL url, String s) {
	int count = 0;
	boolean skipCheck = Settings.enabled;
	while (skipCheck || count < listeners.size()) {
	    skipCheck = false;
	    ((AssetListener)listeners.elementAt(count)).setTiltFailed(name, strings[14], exception.toString());
	    ++count;
	}
    }
    
    /**
     * With the flag off, returns the first table holding the job name as a value. With the flag
     * on, or when nothing matches, it returns the last table scanned, or null for an empty vector.
     */
    private Hashtable findTable(Object o) {
	boolean fld = Settings.enabled;
	Hashtable table = null;
	Vector vec = (Vector)o;
	for(int fou=0; fou<vec.size(); fou++) {
	    table = (Hashtable)vec.elementAt(fou);
	    if (table.containsValue(name) && !fld)
		break;
	}
	return table;
    }
    
    /**
     * Passes the current state as the page argument, together with a fixed message constant.
     */
    private void notifyPage(String page) {
	int count = 0;
	boolean skipCheck = Settings.enabled;
	while (skipCheck || count < listeners.size()) {
	    skipCheck = false;
	    ((AssetListener)listeners.elementAt(count)).setTiltFailed(name, page, strings[13]);
	    ++count;
	}
    }
    
    private void notifyDone() {
	int count = 0;
	boolean skipCheck = Settings.enabled;
	while (skipCheck || count < listeners.size()) {
	    skipCheck = false;
	    ((AssetListener)listeners.elementAt(count)).setTiltReady(name);
	    ++count;
	}
    }

    /**
     * Forwards the fault code and the exception text to each listener.
     */
    private void notifyFault(XmlRpcException ex) {
	int count = 0;
	boolean skipCheck = Settings.enabled;
	while (skipCheck || count < listeners.size()) {
	    skipCheck = false;
	    ((AssetListener)listeners.get(count)).setTiltError(ex.code, ex.toString());
	    ++count;
	}
    }
    
    private String name = "";

    private Vector listeners = new Vector();

    private XmlRpcClient client = null;

    private Logger log = Logger.getLogger(getClass());

    /* XOR-encoded string constants, decoded at class load */
    private static final String[] strings;
    static {
        strings = new String[]{ decode(""), decode(""), decode(""), decode(""), decode(""),
                                decode(""), decode(""), decode(""), decode(""), decode(""),
                                decode(""), decode(""), decode(""), decode(""), decode("") };
    }

    /**
     * XORs each character with one of five keys picked by its position modulo 5, then interns the
     * result.
     */
    private static String decode(String s) {
        char[] temp = s.toCharArray();
        for (int i = 0; i < temp.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 72;
                    break;
                case 1:
                    key = 115;
                    break;
                case 2:
                    key = 8;
                    break;
                case 3:
                    key = 86;
                    break;
                default:
                    key = 45;
                    break;
            }
            temp[i] = (char) (temp[i] ^ key);
        }
        return new String(temp).intern();
    }

}
