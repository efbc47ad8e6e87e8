/*
 * Handles a message that carries no data: parseMessage ignores the node, and notifyListeners only
 * calls receiveTroubleshootMessage on the given listener.
 */
package com.nokia.em.poseidon.comm.cl.parsers;

import com.nokia.em.poseidon.comm.cl.CLCommunicationListener;

import org.w3c.dom.Node;

public class Troubleshoot extends CLParser
{
    public void parseMessage( Node node )
    {

    }

    public void notifyListeners( CLCommunicationListener listener )
    {
        listener.receiveTroubleshootMessage();
    }

}
