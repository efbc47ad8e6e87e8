/*
 * Reads a reconnect failed message into a failure reason and optional error info, which
 * notifyListeners passes to each listener. Parsing follows the close request handling except for
 * the reason element's name.
 */
package com.nokia.em.poseidon.services.cl.parsers;

import com.nokia.em.poseidon.services.cl.CLCommunicationListener;
import com.nokia.em.poseidon.services.cl.CLCommunicationUtils;
import com.nokia.em.poseidon.services.cl.CLErrorInfo;
import com.nokia.em.poseidon.services.cl.UserOption;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *  The purpose of this class is parse and notify third party on reconnect failed message from CLP server.
 */

public class ReconnectFailed  extends CLParser {

    private String myFailureReason;
    private CLErrorInfo myErrorInfo;

    @Override
    public void parseMessage(Node messageNode) {

        // Search first the failure Reason
        myFailureReason = CLCommunicationUtils.getNodeValue(messageNode, "failureReason");

        // Extract error info, if exists.
        Node errorInfonode = messageNode.getOwnerDocument().getElementsByTagName("errorInfo").item(0);
        // The errorInfo and userOption lookups search the whole owning document rather than
        // messageNode's subtree. Only the first errorInfo counts, and every userOption in the
        // document is collected in document order.
        if(errorInfonode != null)
        {
            String failureText =
                CLCommunicationUtils.getNodeValue(errorInfonode, "failureText");
            String failureType =
                CLCommunicationUtils.getNodeValue(errorInfonode, "failureType");

            // Get all user options.
            NodeList userOptionNodes = messageNode.getOwnerDocument().getElementsByTagName( "userOption");
            List<UserOption> userOptions = new ArrayList<UserOption>();
            for(int i = 0; i<userOptionNodes.getLength(); i++)
            {
                Node optionNode = userOptionNodes.item(i);
                // Option fields come from optionText, optionMnemonic and desiredAction, in that
                // constructor order.
                userOptions.add( new UserOption(

                    CLCommunicationUtils.getNodeValue(optionNode, "optionText"),
                    CLCommunicationUtils.getNodeValue(optionNode, "optionMnemonic"),
                    CLCommunicationUtils.getNodeValue(optionNode, "desiredAction")) );
            }
            // This is reached only when errorInfo exists. Otherwise myErrorInfo stays null on a
            // new instance, or keeps an earlier parse's value on a reused one.
            myErrorInfo = new CLErrorInfo(failureText,failureType,userOptions);
        }
    }

    @Override
    public void notifyListeners(CLCommunicationListener listener) {
        listener.receiveReconnectFailedMessage(myFailureReason, myErrorInfo);
    }
}
