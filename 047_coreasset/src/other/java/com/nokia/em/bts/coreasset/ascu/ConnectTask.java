/*
 * Connects an AlarmRpcClient to its XML-RPC server from a background ScenarioThread. construct
 * builds the endpoint URL from the owner's host, port and serverUrl. While the owner is not yet
 * running, it creates a fresh XmlRpcClient and checks it with getCount. On success it marks the
 * owner running, replaces its poller thread and calls onConnected on every listener. All of this
 * runs while holding the owner's monitor, so other code synchronizing on the same owner sees
 * running, client and monitor change together; failures reach listeners through onConnectFailed
 * with code -1.
 */
package com.nokia.em.bts.coreasset.ascu;

import org.apache.xmlrpc.XmlRpcClient;

import com.nokia.em.bts.rp.master.tool.ScenarioThread;
import com.nokia.em.poseidon.comm.http.HttpUrlFactory;

class ConnectTask extends ScenarioThread
{

    ConnectTask(AlarmRpcClient owner)
    {
        this.owner = owner;
    }

    protected Object construct()
        throws Exception
    {
        // Two tasks for the same owner cannot interleave here, so only one of them can see running
        // as false and start a poller.
        synchronized(this.owner)
        {
            // The label is rebuilt on every call, even when already running. A non-numeric port
            // makes parseInt throw before the try block, so that exception leaves construct
            // instead of reaching onConnectFailed.
            owner.label = HttpUrlFactory.createUrl(strings[1], owner.host, Integer.parseInt(owner.port), owner.serverUrl);
            if(!owner.running)
                try
                {
                    owner.client = null;
                    owner.client = new XmlRpcClient(owner.label);
                    // A negative count is treated as a failed connection; running stays false, so
                    // a later task will try again.
                    if(owner.getCount() < 0)
                    {
                        for(int i = 0; i < owner.listeners.size(); i++)
                        {
                            ((AlarmListener)owner.listeners.elementAt(i)).onConnectFailed(-1, strings[0]);
                        }

                    } else
                    {
                        owner.running = true;
                        // Any earlier poller is interrupted before the reference is replaced by
                        // one bound to the new client.
                        if(owner.monitor != null)
                            owner.monitor.interrupt();
                        owner.monitor = new PollerThread(owner, owner.client, 15000);
                        owner.monitor.start();
                        for(int j = 0; j < owner.listeners.size(); j++)
                        {
                            ((AlarmListener)owner.listeners.elementAt(j)).onConnected();
                        }

                    }
                }
                catch(Exception e)
                {
                    owner.log.error(e);
                    for(int k = 0; k < owner.listeners.size(); k++)
                    {
                        ((AlarmListener)owner.listeners.elementAt(k)).onConnectFailed(-1, e.toString());
                    }

                }
        }
        return null;
    }

    final AlarmRpcClient owner;
    private static final String strings[];

    // Strings are stored XOR-encoded with a repeating five-character key
    static 
    {
        String as[] = {
            "", ""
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
                    key = 82;
                    break;

                case 1: // '\001'
                    key = 71;
                    break;

                case 2: // '\002'
                    key = 78;
                    break;

                case 3: // '\003'
                    key = 123;
                    break;

                default:
                    key = 16;
                    break;
                }
                ac[j] = (char)(ac[j] ^ key);
            }
            as[i] = new String(ac).intern();
        }
        strings = as;
    }

}
