/*
 * Builds a ConfirmationRequestInfo from a confirmation request message and passes it, with the
 * message type, to each listener. A certificateValidation type is handed whole to
 * CertificateTextBuilder. Any other type is read as Base64-encoded key and value child pairs that
 * set the icon, the texts and the list of actions. Each action's text and mnemonic are looked up
 * after the loop, so their pairs may appear before or after the action itself.
 */
package com.nokia.em.launcher.emcommunication.parsers;

import com.nokia.em.launcher.emcommunication.EMCommunicationListener;
import com.nokia.em.launcher.utils.CertificateTextBuilder;
import com.nokia.em.poseidon.services.cl.CLCommunicationUtils;
import com.nokia.em.poseidon.services.cl.ConfirmationAction;
import com.nokia.em.poseidon.services.cl.ConfirmationRequestInfo;
import com.nokia.em.poseidon.util.security.Base64;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Implementation of message format from CL
 */
public class ConfirmationRequest extends CLParser {

  private ConfirmationRequestInfo myConfirmationRequestInfo;

  private String myType;


  @Override
  public void parseMessage(final Node aMessageNode) {
    NamedNodeMap attributeMap = aMessageNode.getAttributes();

    // The type attribute must be present, as its value is used directly; it decides which of the
    // two build paths runs.
    this.myType = attributeMap.getNamedItem("type").getNodeValue();

    // certificate validation requests are built separately
    if (this.myType.equals("certificateValidation")) {
      CertificateTextBuilder builder = new CertificateTextBuilder(aMessageNode);
      this.myConfirmationRequestInfo = builder.getConfirmationRequestInfo();
      return;
    }

    // otherwise normal confirmation request

    NodeList parameters = aMessageNode.getChildNodes();

    // Each of these stays null if its key never appears, and a repeated key keeps the last value.
    ConfirmationRequestInfo.ICON icon = null;
    String header = null;
    String text = null;
    String details = null;
    String automaticDefault = null;
    String defaultActionName = null;

    List<String> actions = new ArrayList<String>();
    Map<String, String> actionTextAndMnemonics = new HashMap<String,String>();

    for (int i=0;i<parameters.getLength();i++) {
      Node parameter = parameters.item(i);
      // Both key and value arrive Base64-encoded and are decoded before any comparison.
      String key = Base64.decodeToString(CLCommunicationUtils.getNodeValue(parameter, "key"));
      String value = Base64.decodeToString(CLCommunicationUtils.getNodeValue(parameter, "value"));

      if (key.equals("Icon")) {
        if (value.equals("error")) {
          icon = ConfirmationRequestInfo.ICON.ERROR;
        }
        else if (value.equals("warning")) {
          icon = ConfirmationRequestInfo.ICON.WARNING;
        }
        else {
          // Any icon value other than error or warning, including unknown text, falls back to
          // INFO.
          icon = ConfirmationRequestInfo.ICON.INFO;
        }
      }
      else if (key.equals("Text")) {
        text = value;
      }
      else if (key.equals("Header")) {
        header = value;
      }
      else if (key.equals("Action")) {
        actions.add(value);
      }
      else if (key.equals("Details")) {
        details = value;
      }
      else if (key.equals("AutomaticDefault")) {
        automaticDefault = value;
      }
      else if (key.equals("DefaultAction")) {
        defaultActionName = value;
      }
      else {
        // Unrecognised keys are kept for the lookup below, for example Save_Text and Save_Mnemonic
        // for an action named Save.
        actionTextAndMnemonics.put(key, value);
      }
    }

    this.myConfirmationRequestInfo = new ConfirmationRequestInfo(icon, header, text, defaultActionName);

    if (details != null) {
      this.myConfirmationRequestInfo.setDetails(details);
    }

    // Actions are added in the order their Action pairs appeared. For an action Save, the map
    // entries Save_Mnemonic and Save_Text supply its mnemonic and text, or null if absent.
    Iterator i = actions.iterator();
    while (i.hasNext()) {

      String action = (String)i.next();

       ConfirmationAction confirmationAction = new ConfirmationAction(action);
       confirmationAction.setMnemonic(actionTextAndMnemonics.get(action+"_Mnemonic"));
       confirmationAction.setText(actionTextAndMnemonics.get(action+"_Text"));

       // Only the action whose name equals the AutomaticDefault value is marked; with no such key,
       // none is.
       if (automaticDefault != null && automaticDefault.equals(action)) {
         confirmationAction.setAsAutomaticDefault();
       }

       this.myConfirmationRequestInfo.addConfirmationAction(confirmationAction);
    }

  }

  @Override
  public void notifyListeners(final EMCommunicationListener aListener) {
    aListener.receiveConfirmationRequestMessage(this.myType, this.myConfirmationRequestInfo);
  }
}
