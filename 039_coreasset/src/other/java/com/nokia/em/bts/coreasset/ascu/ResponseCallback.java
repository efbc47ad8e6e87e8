/*
 * Handles the reply to an XML-RPC command. A reply equal, ignoring case, to one fixed constant
 * tells every AssetListener the command is done. Any other reply, or an error in the call itself,
 * tells each listener it failed, with code -1 and the reply or exception text.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.net.URL;
import java.util.Vector;

import org.apache.xmlrpc.AsyncCallback;

public class ResponseCallback implements AsyncCallback
{
    public ResponseCallback(Vector Listeners)
    {
	listeners = Listeners;
    }

    public void handleResult(Object result, URL url, String s) {
	boolean fld = Settings.enabled;
	// The result is cast to String, so a non-string reply throws ClassCastException here.
	String key = (String)result;
	if (expected.equalsIgnoreCase(key)) {
	    int count = 0;
	    // with the flag set, the first listener is notified before the size check
	    boolean skipCheck = fld;
	    while (skipCheck || count < listeners.size()) {
		skipCheck = false;
		((AssetListener)listeners.elementAt(count)).setCommandDone();
		++count;
	    }
	    // Returning here keeps a success from also being reported as a failure. With the flag on,
	    // both notifications run.
	    if (!fld) return;
	}
	int count = 0;	
	boolean skipCheck = fld;
	while (skipCheck || count < listeners.size()) {
	    skipCheck = false;
	    ((AssetListener)listeners.elementAt(count)).setCommandFailed(-1, key.toString());
	    ++count;
	}
    }

    public void handleError(Exception exception, URL url, String s)
    {
	int count = 0;
	boolean skipCheck = Settings.enabled;
	while (skipCheck || count < listeners.size()) {
	    skipCheck = false;
	    ((AssetListener)listeners.elementAt(count)).setCommandFailed(-1, exception.toString());
	    ++count;
	}
    }

    /**
     * Replaced by the constructor's vector, which is kept by reference.
     */
    private Vector listeners = new Vector();

    /* XOR-encoded string constant, decoded at class load */
    private static final String expected;
    static {
        // Builds the expected reply once at class load. Each character is XORed with a key picked
        // by its position modulo 5, and the result is interned.
        char[] temp = "".toCharArray();
        for (int i = 0; i < temp.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 109;
                    break;
                case 1:
                    key = 22;
                    break;
                case 2:
                    key = 64;
                    break;
                case 3:
                    key = 122;
                    break;
                default:
                    key = 72;
                    break;
            }
            temp[i] = (char) (temp[i] ^ key);
        }
        String exp0 = new String(temp).intern();

        expected = exp0;
    }
}
