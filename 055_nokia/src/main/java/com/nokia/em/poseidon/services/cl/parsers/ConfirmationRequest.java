/*
 * Turns a confirmation request message into a ConfirmationRequestInfo plus its type attribute.
 * parseMessage decodes each child parameter's Base64 key and value and sorts the recognised keys
 * into header, text, icon, details, action ids and automatic default. All other keys go into a
 * lookup map, which is then used to build one ConfirmationAction per action id.
 */
package com.nokia.em.poseidon.services.cl.parsers;

import com.nokia.em.poseidon.services.cl.CLCommunicationListener;
import com.nokia.em.poseidon.services.cl.CLCommunicationUtils;
import com.nokia.em.poseidon.services.cl.ConfirmationAction;
import com.nokia.em.poseidon.services.cl.ConfirmationRequestInfo;
import com.nokia.em.poseidon.util.security.Base64;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *  The purpose of this class is parse and notify third party on confirmation request message from CLP server.
 */
public class ConfirmationRequest extends CLParser{

    private ConfirmationRequestInfo myConfirmationRequestInfo;
    private String myType;

    @Override
    public void parseMessage(Node messageNode) {

        // Values collected from the parameters
        ConfirmationRequestInfo.ICON icon = null;
        String header = null;
        String text = null;
        String details = null;
        String automaticDefault = null;
        List<String> actions = new ArrayList<String>(); // ids of action
        Map<String, String> actionTextAndMnemonics = new HashMap<String, String>();

        // Store type attribute value to myType
       NamedNodeMap attributeMap =  messageNode.getAttributes();
       // The type attribute must be present. getNamedItem returns null when it is missing, and the
       // chained getNodeValue call would then throw.
       myType = attributeMap.getNamedItem("type").getNodeValue();

       NodeList paramList = messageNode.getChildNodes();
       // Every child node is read as a parameter. For single-valued keys such as Text or Header, a
       // later occurrence overwrites an earlier one, while Action values accumulate in message
       // order.
       for(int j = 0; j<paramList.getLength(); j++) {
           Node paramNode = paramList.item(j);
           String key = Base64.decodeToString(CLCommunicationUtils.getNodeValue(paramNode,"key"));
           String value = Base64.decodeToString(CLCommunicationUtils.getNodeValue(paramNode,"value"));

           // An Icon value of "error" gives ERROR, "warning" gives WARNING, and any other value
           // gives INFO. With no Icon key, the icon stays null.
           if(key.equals("Icon")) {
              if(value.equals("error")) {
                  icon = ConfirmationRequestInfo.ICON.ERROR;
              }
              else if(value.equals("warning")) {
                  icon = ConfirmationRequestInfo.ICON.WARNING;
              }
              else {
                  icon = ConfirmationRequestInfo.ICON.INFO;
              }
           }
           else if(key.equals("Text")){ // Text
               text = value;
           }
           else if(key.equals("Header")){ // Header
               header = value;
           }
           else if(key.equals("Action")){ // Action
               actions.add(value);
           }
           else if(key.equals("Details")) { // Details
               details = value;
           }
           else if(key.equals("AutomaticDefault")) { // Automatic default
               automaticDefault = value;
           }
           else { // Mnemonic and Text for actions
               // Keys stored here are looked up below by action id: for Action "ok", the keys
               // "ok_Mnemonic" and "ok_Text" are read. Keys that match no action are kept but
               // never read.
               actionTextAndMnemonics.put(key, value);
           }
        }
        myConfirmationRequestInfo = new ConfirmationRequestInfo(icon, header, text);
        if(details != null) {
            myConfirmationRequestInfo.setDetails(details);
        }

        //Create and add confirmation actions.
        for (String action : actions) {

            ConfirmationAction confirmationAction = new ConfirmationAction(action);
            // A missing "_Mnemonic" or "_Text" key makes the map return null, and that null is
            // passed to the setter as is.
            confirmationAction.setMnemonic(actionTextAndMnemonics.get(action + "_Mnemonic"));
            confirmationAction.setText(actionTextAndMnemonics.get(action + "_Text"));

            // Only an action whose id equals the AutomaticDefault value is marked. With no
            // AutomaticDefault key, no action is marked.
            if(automaticDefault != null && automaticDefault.equals(action)) {
                confirmationAction.setAsAutomaticDefault();
            }
            myConfirmationRequestInfo.addConfirmationAction(confirmationAction);
        }
    }

    @Override
    public void notifyListeners(CLCommunicationListener listener) {
        listener.receiveConfirmationRequestMessage(myType, myConfirmationRequestInfo);
    }
}
