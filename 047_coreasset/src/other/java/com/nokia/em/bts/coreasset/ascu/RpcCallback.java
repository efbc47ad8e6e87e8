/*
 * Handles the asynchronous reply to an XML-RPC request for one server URL and turns it into
 * AlarmListener events. When the reply matches the expected acceptance value, handleResult calls
 * the handler every two seconds, picks the record for serverUrl out of each answer and reads its
 * status. It stops on a status outside the in-progress set or on the ready status. Any other
 * reply, and any transport error, goes straight to the listeners; the listener list and handler
 * are references supplied by the caller.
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

public class RpcCallback
    implements AsyncCallback
{

    /**
     * The defaults are overwritten at once by the arguments, so a null argument stays null.
     */
    public RpcCallback(String serverUrl, List listeners, XmlRpcHandler handler)
    {
        this.serverUrl = "";
        this.listeners = new Vector();
        this.handler = null;
        log = Logger.getLogger(getClass());
        this.serverUrl = serverUrl;
        this.listeners = listeners;
        this.handler = handler;
    }

    /**
     * In the polling case this blocks the calling thread until a final or ready status arrives.
     * result must be a String; a null result fails the first equalsIgnoreCase and is passed to
     * onError as null.
     */
    public void handleResult(Object result, URL url, String methodName)
    {
        String strStatus = strings[11];
        if(strings[12].equalsIgnoreCase((String)result)) {
            Vector params = new Vector();
            params.addElement(serverUrl);
            try
            {
                // An interrupt during this first pause is only logged and polling still starts.
                Thread.sleep(2000L);
            }
            catch(Exception e)
            {
                log.error(e);
            }
            // Poll the server until it reports a final status
            for(; !strings[9].equalsIgnoreCase(strStatus); )
            {
                try
                {
                    // Each poll sends serverUrl as the only parameter. The reply is read as a
                    // Vector of Hashtables whose status entry is a Vector holding the status
                    // string first.
                    result = handler.execute(strings[4], params);
                    log.debug((new StringBuilder()).append(strings[7]).append(result.toString()).toString());
                    strStatus = (String)((Vector)findRecord(result).get(strings[15])).elementAt(0);
                    // A status outside the four in-progress values ends polling with
                    // onStatusChanged; a status inside them falls through to the ready check.
                    if(!strings[13].equalsIgnoreCase(strStatus) && !strings[10].equalsIgnoreCase(strStatus) && !strings[3].equalsIgnoreCase(strStatus) && !strings[6].equalsIgnoreCase(strStatus)) {
                        notifyStatus(strStatus);
                        return;
                    }
                    if(strings[8].equalsIgnoreCase(strStatus)) {
                        notifyReady();
                        return;
                    }
                }
                catch(XmlRpcException e)
                {
                    log.error((new StringBuilder()).append(strings[5]).append(Integer.toString(e.code)).append(strings[14]).toString(), e);
                    // An XML-RPC fault is reported to listeners but does not leave the loop; it
                    // sleeps and asks again.
                    notifyFailure(e);
                }
                catch(Exception e)
                {
                    log.error(e);
                }
                try
                {
                    Thread.sleep(2000L);
                }
                catch(Exception ex)
                {
                    log.error(strings[2], ex);
                }
            }

        } else
        {
            for(int i = 0; i < listeners.size(); i++)
            {
                ((AlarmListener)listeners.get(i)).onError(-1, (String)result);
            }

        }
    }

    /**
     * Transport failures are reported as a status change carrying the error text, not through
     * onError.
     */
    public void handleError(Exception error, URL url, String methodName)
    {
        for(int i = 0; i < listeners.size(); i++)
        {
            ((AlarmListener)listeners.get(i)).onStatusChanged(serverUrl, strings[0], error.toString());
        }

    }

    /**
     * Returns the first record holding serverUrl among its values. If none matches, the loop ends
     * on the last record. An empty list gives null, which makes the caller's get throw, and the
     * generic catch logs it.
     */
    private Hashtable findRecord(Object result)
    {
        Hashtable ret = null;
        Vector records = (Vector)result;
        for(int i = 0; i < records.size(); i++)
        {
            ret = (Hashtable)records.elementAt(i);
            if(ret.containsValue(serverUrl))
                break;
        }

        return ret;
    }

    private void notifyStatus(String status)
    {
        for(int i = 0; i < listeners.size(); i++)
        {
            ((AlarmListener)listeners.get(i)).onStatusChanged(serverUrl, status, strings[1]);
        }

    }

    private void notifyReady()
    {
        for(int i = 0; i < listeners.size(); i++)
        {
            ((AlarmListener)listeners.get(i)).onReady(serverUrl);
        }

    }

    private void notifyFailure(XmlRpcException error)
    {
        for(int i = 0; i < listeners.size(); i++)
        {
            ((AlarmListener)listeners.get(i)).onError(error.code, error.toString());
        }

    }

    private String serverUrl;
    private List listeners;
    private XmlRpcHandler handler;
    private static final int retryDelay = 2000;
    private Logger log;
    private static final String strings[];

    // Strings are stored XOR-encoded with a repeating five-character key
    static 
    {
        String as[] = {
            "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", ""
        };
        for(int i = 0; i < as.length; i++)
        {
            char ac[] = as[i].toCharArray();
            for(int j = 0; j < ac.length; j++)
            {
                int key;
                switch(j % 5)
                {
                case 0: // '\0'
                    key = 57;
                    break;

                case 1: // '\001'
                    key = 35;
                    break;

                case 2: // '\002'
                    key = 89;
                    break;

                case 3: // '\003'
                    key = 77;
                    break;

                default:
                    key = 120;
                    break;
                }
                ac[j] = (char)(ac[j] ^ key);
            }
            as[i] = new String(ac).intern();
        }
        strings = as;
    }

}
