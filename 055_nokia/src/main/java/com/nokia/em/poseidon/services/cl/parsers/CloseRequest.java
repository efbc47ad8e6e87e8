/*
 * Reads a close request message into a close reason and optional error info, which notifyListeners
 * passes to each listener.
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
 *  The purpose of this class is parse and notify third party on close request message from CLP server.
 */
public class CloseRequest extends CLParser {

    private String myCloseReason;
    private CLErrorInfo myErrorInfo;

    @Override
    public void parseMessage(Node messageNode) {

        // Extract close reason.
        myCloseReason = CLCommunicationUtils.getNodeValue(messageNode, "closeReason");

        // Extract error info, if exists.
        Node errorInfonode = messageNode.getOwnerDocument().getElementsByTagName("errorInfo").item(0);
        // The errorInfo and userOption elements are looked up in the whole owning document, not
        // just under messageNode. Only the first errorInfo is used, and every userOption in the
        // document goes into the option list, in document order.
        if (errorInfonode != null) {
            String failureText =
                CLCommunicationUtils.getNodeValue(errorInfonode, "failureText");
            String failureType =
                CLCommunicationUtils.getNodeValue(errorInfonode, "failureType");

            // Get all user options.
            NodeList userOptionNodes = messageNode.getOwnerDocument().getElementsByTagName("userOption");
            List<UserOption> userOptions = new ArrayList<UserOption>();
            for (int i = 0; i < userOptionNodes.getLength(); i++) {
                Node optionNode = userOptionNodes.item(i);
                // Each option is built from its optionText, optionMnemonic and desiredAction child
                // values, in that constructor order.
                userOptions.add(new UserOption(

                    CLCommunicationUtils.getNodeValue(optionNode, "optionText"),
                    CLCommunicationUtils.getNodeValue(optionNode, "optionMnemonic"),
                    CLCommunicationUtils.getNodeValue(optionNode, "desiredAction")));
            }
            // This is reached only when an errorInfo element exists. Otherwise myErrorInfo stays
            // null on a fresh instance, or keeps the value from an earlier parse on a reused one.
            myErrorInfo = new CLErrorInfo(failureText,failureType,userOptions);
        }
    }

    @Override
    public void notifyListeners(CLCommunicationListener listener) {
        listener.receiveCloseRequestMessage(myCloseReason, myErrorInfo);
    }
}
