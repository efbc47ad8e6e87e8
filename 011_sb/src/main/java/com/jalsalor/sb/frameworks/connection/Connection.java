package com.jalsalor.sb.frameworks.connection;

import com.nokia.em.bts.coreasset.CoreAsset;
import com.nokia.em.bts.rp.master.connection.BTSConnection;

/**
 * Connection of the site browser to one site: the managers' BTS connection started through
 * CoreAsset, connected to the site's address. Operations build their scenario and configuration
 * managers on it.
 */
public class Connection
{
    private final String myHost;
    private final int myPort;
    private final BTSConnection myBTSConnection;

    /**
     * Starts a BTS connection and connects it to the site.
     * 
     * @param aHost address of the site
     * @param aPort port of the site
     */
    public Connection(String aHost, int aPort)
    {
        myHost = aHost;
        myPort = aPort;
        // Each Connection starts its own BTS connection, with a listener that ignores all notices.
        myBTSConnection = CoreAsset.startBTSConnection(new TimeZoneChangeAdapter());
        // Building a Connection connects it at once; there is no separate connect step.
        myBTSConnection.connect(myHost, myPort);
    }

    /**
     * @return the managers' connection to the site
     */
    public BTSConnection getBTSConnection()
    {
        return myBTSConnection;
    }

    public boolean isConnected()
    {
        return myBTSConnection.isBTSConnected();
    }

    public void disconnect()
    {
        // No reconnect is offered here; SiteNodeImpl drops a disconnected Connection and builds a
        // new one.
        myBTSConnection.disconnect();
    }

    public String getHost()
    {
        return myHost;
    }

    public int getPort()
    {
        return myPort;
    }
}
