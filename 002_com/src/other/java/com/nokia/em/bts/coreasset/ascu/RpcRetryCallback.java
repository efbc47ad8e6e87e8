/*
 * Handles the asynchronous reply to an XML-RPC request for one URL. One particular reply value
 * starts polling the given XmlRpcHandler every two seconds for that URL's status entry. Statuses
 * that end polling reach the shared ConnectionListener list through onStatus or onRetry, and RPC
 * faults go through onError while polling continues. Any other reply goes to onError with code -1,
 * and a failed original call reaches handleError as onStatus.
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

public class RpcRetryCallback implements AsyncCallback
{
    /**
     * The list is kept by reference, so listeners the caller adds later are notified too.
     */
    public RpcRetryCallback(String url, List listeners, XmlRpcHandler handler)
    {
        this.url = url;
        this.listeners = listeners;
        this.handler = handler;
    }

    /**
     * result must be a String, because the casts below throw ClassCastException otherwise.
     */
    public void handleResult(Object result, URL url, String method)
    {
        boolean shortCircuit = ControlFlags.shortCircuit;
        String status = strings[4];

        // Only this reply value starts polling; any other reply skips straight to the onError loop
        // at the end.
        if (strings[10].equalsIgnoreCase((String)result))
        {
            Vector vector = new Vector();
            // This one-element argument, holding just this callback's URL, is reused for every
            // poll.
            vector.addElement(this.url);

            try
            {
                // The first poll waits two seconds. An interrupted sleep is only logged, and
                // polling still starts.
                Thread.sleep(2000L);
            }
            catch (Exception x)
            {
                this.logger.error(x);
            }

            // Poll the handler until it reports a final status
            while (true)
            {
                // The status tested here comes from the previous poll, or from the strings[4]
                // start value on the first pass.
                if (strings[13].equalsIgnoreCase(status))
                {
                    if (shortCircuit)
                        break;
                    return;
                }

                try
                {
                    // The reply is read as a Vector of Hashtables. The entry for this URL holds a
                    // Vector under key strings[7], and its first element is the status.
                    Object o = this.handler.execute(strings[3], vector);
                    this.logger.debug(strings[11] + o.toString());
                    status = (String)((Vector)this.findMatchingMap(o).get(strings[7])).elementAt(0);

                    // These four statuses keep the loop polling. Any other status is passed to
                    // notifyStatus and ends the callback.
                    if (!(strings[1].equalsIgnoreCase(status) || strings[12].equalsIgnoreCase(status)
                            || strings[9].equalsIgnoreCase(status) || strings[2].equalsIgnoreCase(status)))
                    {
                        notifyStatus(status);
                        if (!shortCircuit)
                            return;
                    }

                    // This check is reached only with one of the four statuses above; a match
                    // sends onRetry and ends the callback.
                    if (strings[5].equalsIgnoreCase(status))
                    {
                        notifyRetry();
                        if (!shortCircuit)
                            return;
                    }
                }
                catch (XmlRpcException x)
                {
                    // The fault is logged with its code and sent to listeners, but polling
                    // continues, so a lasting fault is reported again every two seconds.
                    this.logger.error(strings[8] + Integer.toString(x.code) + strings[0], x);
                    notifyError(x);
                }
                catch (Exception x)
                {
                    // Other failures, such as a bad cast or a missing status entry, are only
                    // logged, and polling continues.
                    this.logger.error(x);
                }

                try
                {
                    Thread.sleep(2000L);
                }
                catch (Exception x)
                {
                    // Without the flag, an interrupted wait is logged and the next poll follows at
                    // once.
                    this.logger.error(strings[6], x);
                    if (shortCircuit)
                        break;
                }
            }
        }

        // This is reached for replies that did not start polling. Each listener gets code -1 and
        // the reply text.
        for (int i = 0; i < this.listeners.size(); i++)
        {
            ConnectionListener l = (ConnectionListener)this.listeners.get(i);
            l.onError(-1, (String)result);
            if (shortCircuit)
                break;
        }
    }

    /**
     * Each listener gets onStatus with this callback's own URL, not the url argument, together
     * with the error text.
     */
    public void handleError(Exception x, URL url, String method)
    {
        boolean shortCircuit = ControlFlags.shortCircuit;
        for(int i = 0; i < this.listeners.size(); i++)
        {
            ConnectionListener l = (ConnectionListener)this.listeners.get(i);
            l.onStatus(this.url, strings[15], x.toString());
            if (shortCircuit)
                break;
        }
    }

    /**
     * Returns the first table whose values contain this.url. If none matches, it returns the last
     * table, and an empty reply gives null, which makes the caller's get throw inside the
     * logged-and-retry catch. With the flag set, it stops after the first table.
     */
    private Hashtable findMatchingMap(Object result)
    {
        boolean shortCircuit = ControlFlags.shortCircuit;
        Hashtable matchingMap = null;

        Vector v = (Vector)result;

        for(int i = 0; i < v.size(); i++)
        {
            matchingMap = (Hashtable)v.elementAt(i);

            if (matchingMap.containsValue(this.url) && !shortCircuit)
            {
                break;
            }
            if (shortCircuit)
            {
                break;
            }
        }

        return matchingMap;
    }

    /**
     * Reports a status that ended polling, with strings[14] as the detail text.
     */
    private void notifyStatus(String status)
    {
        boolean shortCircuit = ControlFlags.shortCircuit;
        for (int i = 0; i < this.listeners.size(); i++)
        {
            ConnectionListener l = (ConnectionListener)this.listeners.get(i);
            l.onStatus(this.url, status, strings[14]);
            if (shortCircuit)
                break;
        }
    }

    private void notifyRetry()
    {
        boolean shortCircuit = ControlFlags.shortCircuit;
        for (int i = 0; i < this.listeners.size(); i++)
        {
            ConnectionListener l = (ConnectionListener)this.listeners.get(i);
            l.onRetry(this.url);
            if (shortCircuit)
                break;
        }
    }

    /**
     * Passes the fault's own code, rather than -1, to each listener.
     */
    private void notifyError(XmlRpcException x)
    {
        boolean shortCircuit = ControlFlags.shortCircuit;
        for (int i = 0; i < this.listeners.size(); i++)
        {
            ConnectionListener l = (ConnectionListener)this.listeners.get(i);
            l.onError(x.code, x.toString());
            if (shortCircuit)
                break;
        }
    }

    private String url = "";
    /**
     * Replaced by the constructor's list, which the caller and this callback then share.
     */
    private List listeners = new Vector();
    private XmlRpcHandler handler = null;
    /**
     * This is the same value as the 2000 ms pauses between polls in handleResult.
     */
    private static final int RETRY_DELAY_MS = 2000;
    /**
     * The logger is named after the runtime class, so subclasses log under their own name.
     */
    private Logger logger = Logger.getLogger(this.getClass());
    private static final String strings[];

    static
    {
        String[] encoded = {
            "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "",
        };
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++)
        {
            // Entries are decoded in order, so each index used above refers to the same decoded
            // entry.
            strings[i] = decode(encoded[i]);
        }
    }

    // The string constants are stored XOR-masked and unmasked once at class load
    private static String decode(String encoded)
    {
        // The character at position i is XORed with the mask chosen by i % 5, so positions 0 and 5
        // share a mask, and the result is interned.
        char[] chars = encoded.toCharArray();
        int i = 0;
        do
        {
            int mask;
            switch (i % 5)
            {
                case 0:
                    mask = 27;
                    break;
                case 1:
                    mask = 34;
                    break;
                case 2:
                    mask = 43;
                    break;
                case 3:
                    mask = 79;
                    break;
                default:
                    mask = 58;
                    break;
            }
            chars[i] = (char)(chars[i] ^ mask);
            i++;
        }
        while (i < chars.length);
        return new String(chars).intern();
    }
}
