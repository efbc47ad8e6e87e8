/*
 * Runs as an AsyncTask that connects a CoreAssetClient while holding the client's lock. It builds
 * the connection label, creates an XmlRpcClient for it and checks the client's result code. On a
 * non-negative code it marks the client paused, replaces any heartbeat task and tells the
 * listeners they are connected. A negative code or any exception during setup reports
 * connectionFailed with code -1 instead. Nothing is done when the client is already paused, so a
 * start after a successful one does nothing.
 */
package com.nokia.em.bts.coreasset.ascu;

import org.apache.xmlrpc.XmlRpcClient;

import com.nokia.em.bts.rp.master.tool.AsyncTask;

class Starter extends AsyncTask
{

     /**
      * The client whose fields this task reads and rewrites directly.
      */
     final CoreAssetClient outer;
    Starter(CoreAssetClient coreassetclient)
    {
        super();
        outer = coreassetclient;
    }

    protected Object compute() throws Exception
    {
        int flag = RuntimeFlags.flag;
        // Holding the client's monitor keeps label, rpcClient, paused and heartbeat consistent for
        // other threads that lock the same client.
        synchronized(outer)
        {
            // The label is built from STRINGS[0], host, port and path. It is then used as the URL
            // string of the new client, so a malformed result throws into the catch below.
            outer.label = STRINGS[0] + outer.host + "" + outer.port + outer.path;
            if(!outer.paused)
            {
                try
                {
                    // Clearing the old client first means a failed construction leaves rpcClient
                    // null rather than the previous client.
                    outer.rpcClient = null;
                    outer.rpcClient = new XmlRpcClient(outer.label);
                    if(outer.getResultCode() >= 0)
                    {
                        outer.paused = true;
                        // Any earlier heartbeat is interrupted before its reference is
                        // overwritten, so it is not left running unreachable.
                        if(outer.heartbeat != null)
                            outer.heartbeat.interrupt();
                        // The new heartbeat uses the client just created and is given 15000.
                        outer.heartbeat = new HeartbeatTask(outer, outer.rpcClient, 15000);
                        outer.heartbeat.start();
                        for(int i = 0; i < outer.listeners.size(); i++)
                        {
                            ((CoreAssetListener)outer.listeners.elementAt(i)).connected();
                            if(flag != 0)
                                break;
                        }

                        if(flag == 0)
                            return null;
                    }
                    // Reached only when the result code is negative. Listeners get
                    // connectionFailed with -1 and a fixed message.
                    int j = 0;
                    do
                    {
                        if(j >= outer.listeners.size())
                            break;
                        ((CoreAssetListener)outer.listeners.elementAt(j)).connectionFailed(-1, STRINGS[1]);
                        j++;
                    } while(flag == 0);
                }
                catch(Exception exception)
                {
                    // Setup errors are logged, and their text becomes the failure message for the
                    // listeners.
                    outer.log.error(exception);
                    int k = 0;
                    do
                    {
                        if(k >= outer.listeners.size())
                            break;
                        ((CoreAssetListener)outer.listeners.elementAt(k)).connectionFailed(-1, exception.toString());
                        k++;
                    } while(flag == 0);
                }
            }
        }
        // The task always yields null. Outcomes reach callers only through listener callbacks.
        return null;
    }

    private static final String STRINGS[];

    // decodes the string table
    static 
    {
        // Builds the two strings this task uses. The default case fills index 0 and step 0 fills
        // index 1 and publishes the array.
        String decoded[] = new String[2];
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
                            key = 60;
                            break;

                        case 1:
                            key = 51;
                            break;

                        case 2:
                            key = 86;
                            break;

                        case 3:
                            key = 85;
                            break;

                        default:
                            key = 100;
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
                    String value = (new String(buffer)).intern();
                    switch(step)
                    {
                    case 0:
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
