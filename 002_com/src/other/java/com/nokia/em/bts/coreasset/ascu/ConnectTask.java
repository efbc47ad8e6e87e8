/*
 * Connects a CoreAssetClient to its XML-RPC endpoint off the calling thread, reading and writing
 * the client's fields directly while holding its monitor. It builds the endpoint address, makes a
 * new XmlRpcClient and probes it with getStatusCode. A non-negative code marks the client running,
 * replaces its ScenarioListener thread and calls onStart on the client's ConnectionListeners. A
 * negative code or an exception is reported through onFailed instead.
 */
package com.nokia.em.bts.coreasset.ascu;

import org.apache.xmlrpc.XmlRpcClient;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;

class ConnectTask extends BackgroundTask
{

    private static final String strings[];

    static
    {
        // Decoded once at class load; entry 0 goes to the address builder and entry 1 is the
        // failure text.
        String[] encoded = { "", "" };
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++)
            strings[i] = decode(encoded[i]);
    }

    // The string constants are stored XOR-masked and unmasked once at class load
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        int i = 0;
        do
        {
            int mask;
            switch (i % 5)
            {
                case 0:
                    mask = 61;
                    break;
                case 1:
                    mask = 65;
                    break;
                case 2:
                    mask = 64;
                    break;
                case 3:
                    mask = 98;
                    break;
                default:
                    mask = 59;
                    break;
            }
            chars[i] = (char)(chars[i] ^ mask);
            i++;
        }
        while (i < chars.length);
        return new String(chars).intern();
    }

    /**
     * Every field that runTask touches belongs to this owning client.
     */
    ConnectTask(CoreAssetClient coreassetclient)
    {
        outer = coreassetclient;
    }

    protected Object runTask()
        throws Exception
    {
        boolean shortCircuit = ControlFlags.shortCircuit;
        // Because this locks the client, a second connect run waits here, then sees running
        // already set and creates no second client or monitor.
        synchronized (outer) {
            // The address is rebuilt on each run. Integer.parseInt sits outside the try, so a
            // non-numeric port throws NumberFormatException out of runTask, and no onFailed
            // callback is made.
            outer.name = com.nokia.em.poseidon.comm.http.UrlBuilder.build(strings[0], outer.host, Integer.parseInt(outer.port), outer.scenario_expose_url);

            if(!outer.running)
                try
                {
                    // Clearing the field first means a failing constructor leaves client null
                    // rather than still pointing at the previous connection.
                    outer.client = null;
                    outer.client = new XmlRpcClient(outer.name);
                    int i = outer.getStatusCode();

                    // Zero counts as success; only negative codes are failures.
                    if(i >= 0)
                    {
                        outer.running = true;

                        // The old monitor is interrupted before it is replaced, so the client
                        // keeps a reference to just one listener thread.
                        if(outer.monitor != null)
                            outer.monitor.interrupt();

                        outer.monitor = new ScenarioListener(outer, outer.client, 15000);
                        outer.monitor.start();
                        // With shortCircuit set, each loop stops after the first listener, and the
                        // onFailed loop below runs as well.
                        for(int j = 0; j < outer.listeners.size(); j++)
                        {
                            ((ConnectionListener)outer.listeners.elementAt(j)).onStart();
                            if(shortCircuit)
                                break;
                        }

                    }
                    if(i < 0 || shortCircuit)
                    {
                        for(int k = 0; k < outer.listeners.size(); k++)
                        {
                            ((ConnectionListener)outer.listeners.elementAt(k)).onFailed(-1, strings[1]);
                            if(shortCircuit)
                                break;
                        }

                    }
                }
                catch(Exception exception)
                {
                    // The exception is logged, then each listener gets code -1 with the exception
                    // text.
                    outer.logger.error(exception);
                    for(int l = 0; l < outer.listeners.size(); l++)
                    {
                        ((ConnectionListener)outer.listeners.elementAt(l)).onFailed(-1, exception.toString());
                        if(shortCircuit)
                            break;
                    }

                }
        }
        // The outcome reaches callers only through the client's fields and the listener callbacks.
        return null;
    }

    final CoreAssetClient outer;
}
