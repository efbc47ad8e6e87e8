package com.nokia.em.poseidon.services.cl;

import com.nokia.em.poseidon.services.cl.parsers.MsgParser;
import com.nokia.em.poseidon.util.security.Base64;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Creates Command Link messages.
 */
public class MessageFactory
{
    /**
     * Created lazily by getInstance; one instance is shared by every caller.
     */
    private static MessageFactory myInstance;
    private Logger                myLogger           = null;
    /**
     * Stays null if the factory could not be configured, in which case every later message() call
     * fails on newDocument.
     */
    private DocumentBuilder       myDocBuilder;
    /**
     * One shared parameter map reused by every create method. Each call clears it first, so a call
     * that overlaps another on a second thread can mix or lose parameters. Insertion order is
     * kept, and it sets the order of the child elements in the message.
     */
    private Map<String, Object>   myMessageParams    = new LinkedHashMap<String, Object>();

    /**
     * Constructor.
     */
    private MessageFactory()
    {
        myLogger = Logger.getLogger(this.getClass());

        // A configuration failure is only logged, so the constructor still completes and returns a
        // factory without a document builder.
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try
        {
            myDocBuilder = factory.newDocumentBuilder();
        }
        catch (ParserConfigurationException ex)
        {
            myLogger.error("ParserConfigurationException", ex);
        }
    }

    /**
     * Gets the instance of this MessageFactory.
     * @return The instance
     */
    public static MessageFactory getInstance()
    {
        // The null check and the assignment are not synchronized, so two threads arriving together
        // can each build their own instance.
        if (myInstance != null)
        {
            return myInstance;
        }
        else
        {
            myInstance = new MessageFactory();
            return myInstance;
        }
    }

    /**
     * Creates a progress task started message.
     * @param aTarget The message's target
     * @param aSource The message sender
     * @param aTaskName Name of the task
     * @return task started message
     */
    public Document createProgressTaskStartedMessage(String aTarget,
                                                     String aSource,
                                                     String aTaskName)
    {
        // Every create method clears the shared map before filling it, so no parameter is carried
        // over from the previous message.
        myMessageParams.clear();
        myMessageParams.put("progressTaskName", aTaskName);
        return message(aTarget, aSource, "progressTaskStarted", myMessageParams);
    }

    /**
     * Creates a progress task finished message.
     * @param aTarget The message's target
     * @param aSource The message sender
     * @param aFailed Did the task fail
     * @return Progress task finished message
     */
    public Document createProgressTaskFinishedMessage(String aTarget,
                                                      String aSource,
                                                      boolean aFailed)
    {
        myMessageParams.clear();
        // Written as the text "true" or "false", because message() casts plain values to String.
        myMessageParams.put("failed", Boolean.toString(aFailed));
        return message(aTarget, aSource, "progressTaskFinished", myMessageParams);
    }

    /**
     * Creates a operation finished message.
     * @param aTarget The message's target
     * @param aSource The message sender
     * @param aErrorID Failure text
     * @param aTroubleshootingText Troubleshoot function
     * @param aTroubleshootingType Failure type
     * @return Operation finished message
     */
    public Document createOperationFinishedMessage(String aTarget,
                                                   String aSource,
                                                   String aErrorID,
                                                   String aTroubleshootingText,
                                                   String aTroubleshootingType)
    {
        myMessageParams.clear();
        myMessageParams.put("failureText", aErrorID);
        myMessageParams.put("troubleshootFunction", aTroubleshootingText);
        myMessageParams.put("failureType", aTroubleshootingType);
        return message(aTarget, aSource, "operationFinished", myMessageParams);
    }

    /**
     * Creates a cancelable message.
     * @param aTarget The message's target
     * @param aSource The message sender
     * @param aCancelValue Can the operation be canceled
     * @return Cancelable message
     */
    public Document createCancelableMessage(String aTarget,
                                            String aSource,
                                            boolean aCancelValue)
    {
        myMessageParams.clear();
        myMessageParams.put("cancelValue", Boolean.toString(aCancelValue));
        return message(aTarget, aSource, "cancelable", myMessageParams);
    }
    
    /**
     * Creates a cancelReConnect message.
     * @param aTarget The message's target
     * @param aSource The message sender
     * @return cancelReConnect message
     */
    public Document createCancelReConnectMessage(String aTarget,
                                                 String aSource)
    {
        // No parameters, so the message type element is written with no children.
        myMessageParams.clear();
        return message(aTarget, aSource, "cancelReconnect", myMessageParams);
    }
    
    /**
     * Creates a reconnect message.
     * @param aTarget The message's target
     * @param aSource The message sender
     * @param aIP ip address
     * @param aUserName connection user name
     * @param aPassword connection password
     * @return Reconnect message
     */
    public Document createReconnectMessage(String aTarget,
                                           String aSource,
                                           String aIP,
                                           String aUserName,
                                           String aPassword)
    {
        myMessageParams.clear();
        myMessageParams.put("ip", aIP);
        myMessageParams.put("userName", aUserName);
        // The password goes into the message as plain element text and is not encoded.
        myMessageParams.put("passWord", aPassword);
        return message(aTarget, aSource, "reconnect", myMessageParams);
    }
    
    /**
     * Creates a setProperty message.
     * @param aTarget The message's target
     * @param aSource The message sender
     * @param aKey key
     * @param aValue value
     * @return setProperty message
     */
    public Document createSetPropertyMessage(String aTarget,
                                             String aSource,
                                             String aKey,
                                             String aValue)
    {
        myMessageParams.clear();
        myMessageParams.put("key", aKey);
        myMessageParams.put("value", aValue);
        return message(aTarget, aSource, "setProperty", myMessageParams);
    }

    /**
     * Creates a getProperty message.
     * @param aTarget The message's target
     * @param aSource The message sender
     * @param aKey key
     * @param aValue value
     * @return getProperty message
     */
    public Document createGetPropertyMessage(String aTarget,
                                             String aSource,
                                             String aKey,
                                             String aValue)
    {
        myMessageParams.clear();
        myMessageParams.put("key", aKey);
        // Both key and value are sent, exactly as in setProperty; only the message type differs.
        myMessageParams.put("value", aValue);
        return message(aTarget, aSource, "getProperty", myMessageParams);
    }
    
    /**
     * Creates a managerDisconnected message.
     * @param aTarget The message's target
     * @param aSource The message sender
     * @param aViewInCL View in command link value, omitted if null
     * @param aErrorID Failure text
     * @param aTroubleshootingText Troubleshoot function
     * @param aTroubleshootingType Failure type
     * @return managerDisconnected message
     */
    public Document createManagerDisconnectedMessage(String aTarget,
                                                     String aSource,
                                                     String aViewInCL,
                                                     String aErrorID,
                                                     String aTroubleshootingText,
                                                     String aTroubleshootingType)
    {
        myMessageParams.clear();
        // A null view value leaves the viewInCL element out entirely.
        if (aViewInCL != null)
        {
            myMessageParams.put("viewInCL", aViewInCL);
        }
        // The three failure fields are written together or not at all. If even one is null, none
        // of them is included.
        if (aErrorID != null && aTroubleshootingText != null && aTroubleshootingType != null)
        {
            myMessageParams.put("failureText", aErrorID);
            myMessageParams.put("troubleshootFunction", aTroubleshootingText);
            myMessageParams.put("failureType", aTroubleshootingType);
        }
        return message(aTarget, aSource, "managerDisconnected", myMessageParams);
    }

    /**
     * Creates an initialized message
     * @param aTarget The message's target
     * @param aSource The message sender
     * @param aCommunicationInterfaceVersion version of the command link communication interface
     * @return Initialized message
     */
    public Document createInitializedMessage(String aTarget,
                                             String aSource,
                                             String aCommunicationInterfaceVersion)
    {
        myMessageParams.clear();
        myMessageParams.put("communicationInterfaceVersion", aCommunicationInterfaceVersion);
        return message(aTarget, aSource, "initialized", myMessageParams);
    }

    /**
     * Creates a response message.
     * @param aTarget The message's target
     * @param aSource The message sender
     * @param aErrorID Failure reason
     * @param aReason Desired action
     * @return Response message
     */
    public Document createResponseMessage(String aTarget,
                                          String aSource,
                                          String aErrorID,
                                          String aReason)
    {
        myMessageParams.clear();
        myMessageParams.put("failureReason", aErrorID);
        myMessageParams.put("desiredAction", aReason);
        return message(aTarget, aSource, "response", myMessageParams);
    }

    /**
     * Creates a progress tasks message.
     * @param aTarget The message's target
     * @param aSource The message sender
     * @param aOperationTimeout Operation timeout
     * @param aTasks List of tasks
     * @return Progress tasks message
     */
    public Document createProgressTasksMessage(String aTarget,
                                               String aSource,
                                               int aOperationTimeout,
                                               String[] aTasks)
    {
        myMessageParams.clear();
        // Turned into a string because message() writes plain values as text; for example 30
        // becomes "30".
        myMessageParams.put("operationTimeout", "" + aOperationTimeout);
        // Stored as a String[] and not as a string; message() recognises the "tasks" key and
        // writes one task element for each entry.
        myMessageParams.put("tasks", aTasks);
        return message(aTarget, aSource, "progressTasks", myMessageParams);
    }

    /**
     * Creates an I am alive message for other application.
     * @param aTarget The message's target
     * @param aSource The message sender
     * @return I am alive message
     */
    public Document createStillAliveMessage(String aTarget,
                                            String aSource)
    {
        myMessageParams.clear();
        return message(aTarget, aSource, "stillAlive", myMessageParams);
    }

    /** 
     * Creates a managerClosed message.
     * @param aTarget The message's target
     * @param aSource The message sender
     * @param aCloseCL Should the command link be closed
     * @param aChangedProperties Properties and values that have changed
     * @param aDesiredAction Desired action
     * @return Manager closed message
     */
    public Document createManagerClosedMessage(String aTarget,
                                               String aSource,
                                               boolean aCloseCL,
                                               Map<String, String> aChangedProperties,
                                               String aDesiredAction)
    {
        myMessageParams.clear();
        myMessageParams.put("closeCL", Boolean.toString(aCloseCL));
        // May be null or empty, in which case message() writes no changedProperties element.
        myMessageParams.put("changedProperties", aChangedProperties);
        myMessageParams.put("desiredAction", aDesiredAction);
        return message(aTarget, aSource, "managerClosed", myMessageParams);
    }

    /**
     * Creates a confirmationRequest message.
     * @param aTarget The message's target
     * @param aSource The message sender
     * @param aType Type of confirmation request
     * @param aConfirmationRequestInfo Input for generating confirmation UI request
     * @return confirmationRequest message
     */
    public Document createConfirmationRequestMessage(String aTarget,
                                                     String aSource,
                                                     String aType,
                                                     ConfirmationRequestInfo aConfirmationRequestInfo)
    {
        myMessageParams.clear();
        // The "type" key becomes an attribute of the message type element and not a child element.
        myMessageParams.put("type", aType);
        // This list is what message() expects under "parameter": it is cast to List<Parameter> and
        // each key and value is Base64-encoded.
        List<Parameter> parameters = createConfirmationParameters(aConfirmationRequestInfo);
        myMessageParams.put("parameter", parameters);
        return message(aTarget, aSource, "confirmationRequest", myMessageParams);
    }

    /**
     * Creates a confirmationResponse message.
     * @param aTarget The message's target
     * @param aSource The message sender
     * @param aType Type of confirmation response
     * @param aResponses The user's response to the confirmation request
     * @return confirmationResponse message
     */
    public Document createConfirmationResponseMessage(String aTarget,
                                                      String aSource,
                                                      String aType,
                                                      Map<String, String> aResponses)
    {
        myMessageParams.clear();
        myMessageParams.put("type", aType);
        // The responses are stored under "parameter" as a List<Parameter>, which is what message()
        // expects for that key; the order follows the map's iteration order.
        List<Parameter> parameters = new ArrayList<Parameter>();
        for (Map.Entry<String, String> response : aResponses.entrySet())
        {
            parameters.add(new Parameter(response.getKey(), response.getValue()));
        }
        myMessageParams.put("parameter", parameters);
        return message(aTarget, aSource, "confirmationResponse", myMessageParams);
    }

    /**
     * Creates a basic message.
     * @param aTarget The message's target
     * @param aSource The message sender
     * @param aMessageType Type of this message
     * @param aMessageParams Map key-values pairs to be included in the message
     * @return Document of the created message
     */
    private Document message(String aTarget,
                             String aSource,
                             String aMessageType,
                             Map<String, Object> aMessageParams)
    {
        Node messageData;
        Element messageNode;
        // Produces the structure message > header (target, source) followed by messageData > the
        // message type element, which holds the parameters.
        Document doc = myDocBuilder.newDocument();

        // message
        Node msgNode = doc.createElement("message");
        doc.appendChild(msgNode);

        // header
        Node headerNode = doc.createElement("header");

        Node targetNode = doc.createElement("target");
        targetNode.appendChild(doc.createTextNode(aTarget));
        headerNode.appendChild(targetNode);

        Node sourceNode = doc.createElement("source");
        sourceNode.appendChild(doc.createTextNode(aSource));
        headerNode.appendChild(sourceNode);

        msgNode.appendChild(headerNode);

        // messageData
        messageData = doc.createElement("messageData");

        // The message type string is used as the element name, so it has to be a valid XML name.
        messageNode = doc.createElement(aMessageType);
        // Keys are read in insertion order, so the child elements follow the order in which the
        // create method added them.
        Object[] keys = aMessageParams.keySet().toArray();

        for (int i = 0; i < keys.length; i++)
        {
            // A few keys get their own layout; every other key is written as a simple element
            // holding text.
            if (keys[i].equals("tasks"))
            {
                String[] progTasks = (String[]) aMessageParams.get("tasks");
                for (int k = 0; k < progTasks.length; k++)
                {
                    Element task = doc.createElement("task");
                    task.appendChild(doc.createTextNode(progTasks[k]));
                    messageNode.appendChild(task);
                }
            }
            else if (keys[i].equals("changedProperties"))
            {
                Map<String, String> changedProperties = (Map<String, String>) aMessageParams.get("changedProperties");
                // When the map is null or empty, nothing is written for this key at all, not even
                // an empty element.
                if (changedProperties != null && !changedProperties.isEmpty())
                {
                    Node changPropsNode = doc.createElement("changedProperties");
                    messageNode.appendChild(changPropsNode);

                    Iterator it = changedProperties.entrySet().iterator();
                    Node propertyNode;
                    Element keyElem;
                    Element valueElem;
                    while (it.hasNext())
                    {
                        Map.Entry propEntry = (Map.Entry) it.next();

                        propertyNode = doc.createElement("property");
                        changPropsNode.appendChild(propertyNode);

                        keyElem = doc.createElement("key");
                        keyElem.appendChild(doc.createTextNode((String) propEntry.getKey()));
                        propertyNode.appendChild(keyElem);

                        valueElem = doc.createElement("value");
                        valueElem.appendChild(doc.createTextNode((String) propEntry.getValue()));
                        propertyNode.appendChild(valueElem);
                    }
                }
            }
            else if (keys[i].equals("type"))
            {
                messageNode.setAttribute("type", (String) aMessageParams.get(keys[i]));
            }
            else if(keys[i].equals("parameter"))
            {
                List<Parameter> parameters = (List<Parameter>) aMessageParams.get("parameter");
                for (Parameter parameter : parameters)
                {
                    Element parameterNode = doc.createElement("parameter");
                    Element key = doc.createElement("key");
                    // Keys and values are Base64-encoded before they go into the XML text.
                    String encodedKey = Base64.encodeToString(parameter.getKey(), false);
                    key.appendChild(doc.createTextNode(encodedKey));
                    parameterNode.appendChild(key);
                    Element value = doc.createElement("value");
                    String encodedValue = Base64.encodeToString(parameter.getValue(), false);
                    value.appendChild(doc.createTextNode(encodedValue));
                    parameterNode.appendChild(value);
                    messageNode.appendChild(parameterNode);
                }
            }
            else
            {
                // Any key not handled above must hold a String, or the cast fails with a
                // ClassCastException.
                Element elem = doc.createElement((String) keys[i]);
                elem.appendChild(doc.createTextNode((String) aMessageParams.get(keys[i])));
                messageNode.appendChild(elem);
            }
        }

        messageData.appendChild(messageNode);

        msgNode.appendChild(messageData);

        return doc;
    }

    /**
     * Parses a message and notifies the listeners.
     * @param aParsableMsg Message to be parsed
     * @param aListeners Command link listeners that should be notified when the
     * message arrives.
     */
    public void parseAndNotifyListeners(Document aParsableMsg,
                                        List<CLCommunicationListener> aListeners)
    {
        MsgParser parser = null;
        // The message type is taken as the first child of the first messageData element. Any
        // whitespace text before it would be taken instead, and a missing messageData throws
        // outside the try block.
        Node elementNode = aParsableMsg.getElementsByTagName("messageData").item(0).getFirstChild();
        String elemName = elementNode.getNodeName();
        // The parser class is named after the message type, capitalized
        elemName = elemName.substring(0, 1).toUpperCase() + elemName.substring(1);
        try
        {
            // Loads the class with that capitalised name from the MsgParser package. For example,
            // "stillAlive" loads the class StillAlive. Any failure, including an unknown type, is
            // logged and no listener is notified.
            parser = (MsgParser) Class.forName(MsgParser.class.getPackage().getName() + "." + elemName).newInstance();
            parser.parseAndNotify(elementNode, aListeners);
        }
        catch (Exception e)
        {
            myLogger.error("Exception parsing the message", e);
        }
    }

    /**
     * The order of the output list matters. Icon, Header and Text come first, then Details if
     * present, then for each action: Action, its optional _Mnemonic and _Text, and
     * AutomaticDefault or DefaultAction where they apply.
     */
    private List<Parameter> createConfirmationParameters(ConfirmationRequestInfo aConfirmationRequestInfo)
    {
        List<Parameter> parameters = new ArrayList<Parameter>();
        String icon;
        String mnemonic;
        String text;
        // Any icon value other than ERROR or WARNING is sent as "info".
        if (aConfirmationRequestInfo.getIcon() == ConfirmationRequestInfo.ICON.ERROR)
        {
            icon = "error";
        }
        else if (aConfirmationRequestInfo.getIcon() == ConfirmationRequestInfo.ICON.WARNING)
        {
            icon = "warning";
        }
        else
        {
            icon = "info";
        }
        parameters.add(new Parameter("Icon", icon));
        parameters.add(new Parameter("Header", aConfirmationRequestInfo.getHeaderText()));
        parameters.add(new Parameter("Text", aConfirmationRequestInfo.getText()));
        String details = aConfirmationRequestInfo.getDetails();
        if (details != null)
        {
            parameters.add(new Parameter("Details", details));
        }

        for (ConfirmationAction ca : aConfirmationRequestInfo.getConfirmationActions())
        {
            String action = ca.getName();
            parameters.add(new Parameter("Action", action));
            mnemonic = ca.getMnemonic();
            if (mnemonic != null)
            {
                // The key carries the action name as a prefix. For example, an action "Yes" gives
                // the key "Yes_Mnemonic".
                parameters.add(new Parameter(action + "_Mnemonic", mnemonic));
            }
            text = ca.getText();
            if (text != null)
            {
                parameters.add(new Parameter(action + "_Text", text));
            }
            if (ca.isAutomaticDefault())
            {
                parameters.add(new Parameter("AutomaticDefault", action));
            }
            // The default is matched by action name. If two actions share that name, both are sent
            // as DefaultAction.
            if (aConfirmationRequestInfo.getDefaultActionName() != null &&
                ca.getName().equals(aConfirmationRequestInfo.getDefaultActionName()))
            {
                parameters.add(new Parameter("DefaultAction", action));
            }
        }
        return parameters;
    }
}
