/*
 * Receives the asynchronous XML-RPC result of a request made for one endpoint. When the result
 * text matches one particular string, it polls the server through the supplied XmlRpcHandler every
 * two seconds, relaying reported states, completion and RPC faults to the CoreAssetListener list.
 * Any other result is handed to the listeners as a failed request with code -1, and an
 * asynchronous error becomes a status change. findEntry picks the endpoint's row out of each
 * polling response, and the notify helpers share one pattern for walking the listener list. The
 * endpoint, listener list and handler are fixed at construction and shared by every callback on
 * the instance.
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

public class RetryingRpcCallback implements AsyncCallback
{
    /**
     * The field defaults are overwritten straight away by the arguments. The list is stored by
     * reference, so listeners the caller adds to that list later are also notified.
     */
    public RetryingRpcCallback(String s, List list, XmlRpcHandler xmlrpchandler)
    {
        endpoint = "";
        listeners = new Vector();
        handler = null;
        log = Logger.getLogger(getClass());
        endpoint = s;
        listeners = list;
        handler = xmlrpchandler;
    }

    public void handleResult(Object obj, URL url, String s)
    {
        int flag = RuntimeFlags.flag;
        // The result is cast to String, so a null result fails here with NullPointerException and
        // a non-String result with ClassCastException.
        if(((String)obj).equalsIgnoreCase(STRINGS[12]))
        {
            // The endpoint is the only parameter of every polling call, so one vector is reused
            // for the whole loop.
            Vector vector = new Vector();
            vector.addElement(endpoint);
            try
            {
                // Waits before the first poll. An interrupted wait is only logged and polling
                // still starts.
                Thread.sleep(2000L);
            }
            catch(Exception exception)
            {
                log.error(exception);
            }
            // poll the server every two seconds until the reported state matches STRINGS[3]
            for(String status = STRINGS[9]; !status.equalsIgnoreCase(STRINGS[3]);)
            {
                try
                {
                    // The response is expected to be a Vector of Hashtables, one per entry, which
                    // findEntry searches for this endpoint.
                    Object response = handler.execute(STRINGS[4], vector);
                    log.debug(STRINGS[13] + response.toString());
                    Hashtable hashtable = findEntry(response);
                    // The state is the first element of the Vector stored under key STRINGS[5] in
                    // the endpoint's entry. A missing key, an empty vector or a null entry throws
                    // here; the generic catch below logs it and the loop polls again after the
                    // pause.
                    status = (String)((Vector)hashtable.get(STRINGS[5])).elementAt(0);
                    // A state that matches none of these four strings is passed to the listeners.
                    // With the flag at zero the method then returns, so polling ends at the first
                    // such state.
                    if(!status.equalsIgnoreCase(STRINGS[2]) && !status.equalsIgnoreCase(STRINGS[7]) && !status.equalsIgnoreCase(STRINGS[10]) && !status.equalsIgnoreCase(STRINGS[8]))
                    {
                        notifyStatus(status);
                        if(flag == 0)
                            return;
                    }
                    // This state means completion: listeners get finished(endpoint) and, with the
                    // flag at zero, polling stops.
                    if(status.equalsIgnoreCase(STRINGS[1]))
                    {
                        notifyFinished();
                        if(flag == 0)
                            return;
                    }
                }
                catch(XmlRpcException xmlrpcexception)
                {
                    // An RPC fault is logged with its fault code and forwarded as requestFailed
                    // with that code. Polling is not stopped, so the same fault can be reported on
                    // every pass.
                    log.error(STRINGS[11] + Integer.toString(xmlrpcexception.code) + STRINGS[6], xmlrpcexception);
                    notifyError(xmlrpcexception);
                }
                catch(Exception exception)
                {
                    log.error(exception);
                }
                try
                {
                    // Pause between polls. With the flag at zero, an interrupted sleep is logged
                    // and the loop goes on. Any other flag value leaves the loop.
                    Thread.sleep(2000L);
                }
                catch(Exception sleepException)
                {
                    log.error(STRINGS[0], sleepException);
                    if(flag != 0)
                        break;
                }
            }
            // Reached when the loop condition sees STRINGS[3]. It returns without reporting a
            // failure.
            if(flag == 0)
                return;
        }
        // Any result other than the polling marker ends up here. Each listener is told the request
        // failed with code -1, and the result text is the message.
        for(int i = 0; i < listeners.size(); i++)
        {
            ((CoreAssetListener)listeners.get(i)).requestFailed(-1, (String)obj);
            if(flag != 0)
                break;
        }
    }

    /**
     * An asynchronous error is reported as a status change for the endpoint, with a fixed state
     * string and the exception's text as detail, not as requestFailed.
     */
    public void handleError(Exception exception, URL url, String s)
    {
        int flag = RuntimeFlags.flag;
        for(int i = 0; i < listeners.size(); i++)
        {
            ((CoreAssetListener)listeners.get(i)).statusChanged(endpoint, STRINGS[14], exception.toString());
            if(flag != 0)
                break;
        }

    }

    /**
     * Returns the first Hashtable in the response Vector that holds the endpoint among its values.
     * Example: for [{id=x}, {id=endpoint}] it returns the second. If nothing matches, the last
     * element examined is returned. An empty vector gives null, which makes the caller throw. A
     * non-zero flag stops at the first element.
     */
    private Hashtable findEntry(Object obj)
    {
        int flag = RuntimeFlags.flag;
        Hashtable hashtable = null;
        Vector vector = (Vector)obj;
        for(int i = 0; i < vector.size(); i++)
        {
            hashtable = (Hashtable)vector.elementAt(i);
            if(hashtable.containsValue(endpoint) || flag != 0)
                break;
        }

        return hashtable;
    }

    private void notifyStatus(String s)
    {
        int flag = RuntimeFlags.flag;
        for(int i = 0; i < listeners.size(); i++)
        {
            ((CoreAssetListener)listeners.get(i)).statusChanged(endpoint, s, STRINGS[15]);
            if(flag != 0)
                break;
        }

    }

    private void notifyFinished()
    {
        int flag = RuntimeFlags.flag;
        for(int i = 0; i < listeners.size(); i++)
        {
            ((CoreAssetListener)listeners.get(i)).finished(endpoint);
            if(flag != 0)
                break;
        }

    }

    /**
     * Passes the XML-RPC fault code on unchanged, so listeners can tell server faults from the -1
     * used for rejected results.
     */
    private void notifyError(XmlRpcException xmlrpcexception)
    {
        int flag = RuntimeFlags.flag;
        for(int i = 0; i < listeners.size(); i++)
        {
            ((CoreAssetListener)listeners.get(i)).requestFailed(xmlrpcexception.code, xmlrpcexception.toString());
            if(flag != 0)
                break;
        }

    }

    private String endpoint;
    /**
     * Each element is cast to CoreAssetListener when notified, so any other element type fails
     * with ClassCastException at that point.
     */
    private List listeners;
    /**
     * Used only for the polling calls. Every poll goes through this handler.
     */
    private XmlRpcHandler handler;
    private Logger log;
    /**
     * Sixteen strings built once in the static initializer and read by index throughout the class.
     */
    private static final String STRINGS[];

    // decodes the string table
    static 
    {
        // Builds the entries one per pass of the outer loop. The inner loop XORs each character
        // with a key chosen by its position modulo 5. The switch then stores the result at the
        // current index and sets the next index and step. Step -1, the default case, fills index
        // 0, and step 14 fills index 15 and publishes the array.
        String decoded[] = new String[16];
        String target[] = decoded;
        int index = 0;
        String encoded = "";
        int next = -1;
label0:
        while(true)
        {
            int step = next;
            char chars[] = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char buffer[] = chars;
            int state;
            if(length <= 1)
                state = 0;
            else
                state = 1;
            while(true)
            {
                if(state == 0)
                {
                    char work[] = buffer;
                    int at = pos;
                    while(true)
                    {
                        char ch = work[at];
                        int key;
                        switch(pos % 5)
                        {
                        case 0:
                            key = 18;
                            break;

                        case 1:
                            key = 25;
                            break;

                        case 2:
                            key = 14;
                            break;

                        case 3:
                            key = 25;
                            break;

                        default:
                            key = 80;
                            break;
                        }
                        work[at] = (char)(ch ^ key);
                        pos++;
                        if(limit != 0)
                            break;
                        work = buffer;
                        at = limit;
                    }
                    state = 1;
                    continue;
                }
                if(limit <= pos)
                {
                    // Entries are interned, so equal strings elsewhere share the same instance.
                    String value = (new String(buffer)).intern();
                    switch(step)
                    {
                    case 0:
                        target[index] = value;
                        target = decoded;
                        index = 2;
                        encoded = "";
                        next = 1;
                        continue label0;

                    case 1:
                        target[index] = value;
                        target = decoded;
                        index = 3;
                        encoded = "";
                        next = 2;
                        continue label0;

                    case 2:
                        target[index] = value;
                        target = decoded;
                        index = 4;
                        encoded = "";
                        next = 3;
                        continue label0;

                    case 3:
                        target[index] = value;
                        target = decoded;
                        index = 5;
                        encoded = "";
                        next = 4;
                        continue label0;

                    case 4:
                        target[index] = value;
                        target = decoded;
                        index = 6;
                        encoded = "";
                        next = 5;
                        continue label0;

                    case 5:
                        target[index] = value;
                        target = decoded;
                        index = 7;
                        encoded = "";
                        next = 6;
                        continue label0;

                    case 6:
                        target[index] = value;
                        target = decoded;
                        index = 8;
                        encoded = "";
                        next = 7;
                        continue label0;

                    case 7:
                        target[index] = value;
                        target = decoded;
                        index = 9;
                        encoded = "";
                        next = 8;
                        continue label0;

                    case 8:
                        target[index] = value;
                        target = decoded;
                        index = 10;
                        encoded = "";
                        next = 9;
                        continue label0;

                    case 9:
                        target[index] = value;
                        target = decoded;
                        index = 11;
                        encoded = "";
                        next = 10;
                        continue label0;

                    case 10:
                        target[index] = value;
                        target = decoded;
                        index = 12;
                        encoded = "";
                        next = 11;
                        continue label0;

                    case 11:
                        target[index] = value;
                        target = decoded;
                        index = 13;
                        encoded = "";
                        next = 12;
                        continue label0;

                    case 12:
                        target[index] = value;
                        target = decoded;
                        index = 14;
                        encoded = "";
                        next = 13;
                        continue label0;

                    case 13:
                        target[index] = value;
                        target = decoded;
                        index = 15;
                        encoded = "";
                        next = 14;
                        continue label0;

                    case 14:
                        target[index] = value;
                        STRINGS = decoded;
                        break label0;

                    default:
                        target[index] = value;
                        target = decoded;
                        index = 1;
                        encoded = "";
                        next = 0;
                        continue label0;
                    }
                }
                state = 0;
            }
        }
    }
}
