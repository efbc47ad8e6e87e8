/*
 * Builds outgoing messages as DOM documents and dispatches incoming ones to parser classes. Each
 * public create method clears the shared parameter map, fills it in a fixed order and hands it to
 * message(). message() writes a root message element holding a header (target, source) and a
 * messageData element, whose single child is named after the message type and gets the map's
 * entries as its contents. Incoming documents go the other way through parseAndNotifyListeners,
 * which picks a parser class from the message type's name. One instance is shared through
 * getInstance.
 */
package com.nokia.em.poseidon.services.cl;

import com.nokia.em.poseidon.services.cl.parsers.MsgParser;
import com.nokia.em.poseidon.util.security.Base64;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class MessageFactory  
{
	/**
	 * Created by getInstance on its first call and returned on every later call.
	 */
	private static MessageFactory myInstance;
	private Logger myLogger = null;
	/**
	 * Stays null if newDocumentBuilder fails in the constructor, since that error is only logged.
	 */
	private DocumentBuilder myDocBuilder;
	/**
	 * Scratch map reused by every create method. LinkedHashMap keeps insertion order, and
	 * message() uses that order for the child elements. Values are Strings except under the keys
	 * tasks (String array), changedProperties (map) and parameter (list of Parameter).
	 */
	private Map<String, Object> myMessageParams = new LinkedHashMap<String, Object>();

	private MessageFactory() 
	{
		myLogger = Logger.getLogger(getClass());
		DocumentBuilderFactory docBF = DocumentBuilderFactory.newInstance();
		try 
		{
			myDocBuilder = docBF.newDocumentBuilder();
		} 
		catch (ParserConfigurationException e) 
		{			
			myLogger.error("ParserConfigurationException", e);
		}
	}
	
	/**
	 * Returns the cached instance, building it only when none exists yet.
	 */
	public static MessageFactory getInstance() 
	{
		if ( myInstance != null )
		{
			return myInstance;
		}
		myInstance = new MessageFactory();
		return myInstance;
	}

	public Document createProgressTaskStartedMessage(String targetName, String sourceName, String taskName)
	{
		// Clearing first keeps entries from the previous message out of this one; every create
		// method starts this way.
		myMessageParams.clear(); 
    	myMessageParams.put("progressTaskName", taskName);
		return message(targetName, sourceName, "progressTaskStarted", myMessageParams);
	}
	
	public Document createProgressTaskFinishedMessage(String targetName, String sourceName, boolean failed)
	{
		myMessageParams.clear(); 
    	// Booleans are sent as the text true or false.
    	myMessageParams.put("failed", Boolean.toString(failed));
		return message(targetName, sourceName, "progressTaskFinished", myMessageParams);
	}
	
	public Document createOperationFinishedMessage(String targetName, String sourceName, String failureText, String troubleShootFunction, String failureType)
	{
		myMessageParams.clear(); 
    	myMessageParams.put("failureText", failureText);
    	myMessageParams.put("troubleshootFunction", troubleShootFunction);
    	myMessageParams.put("failureType", failureType);
		return message(targetName, sourceName, "operationFinished", myMessageParams);
	}
	
	public Document createCancelableMessage(String targetName, String sourceName, boolean cancellable)
	{
		myMessageParams.clear(); 
    	myMessageParams.put("cancelValue", Boolean.toString(cancellable));
		return message(targetName, sourceName, "cancelable", myMessageParams);
	}

	public Document createCancelReConnectMessage(String targetName, String sourceName)
	{
		myMessageParams.clear(); 
		return message(targetName, sourceName, "cancelReconnect", myMessageParams);
	}
	
	public Document createReconnectMessage(String targetName, String sourceName, String ip, String userName, String passWord, String sessionId, boolean readOnly)
	{
		myMessageParams.clear(); 
    	myMessageParams.put("ip", ip);
    	myMessageParams.put("userName", userName);
    	myMessageParams.put("passWord", passWord);
    	myMessageParams.put("readOnly", String.valueOf(readOnly));
    	// The sessionId element is written only when a session id is given; readOnly is always
    	// written.
    	if ( sessionId != null )
    	{
    		myMessageParams.put("sessionId", sessionId);
    	}
		return message(targetName, sourceName, "reconnect", myMessageParams);
	}
	
	public Document createSetPropertyMessage(String targetName, String sourceName, String key, String value )
	{
		myMessageParams.clear(); 
    	myMessageParams.put("key", key);
    	myMessageParams.put("value", value);
		return message(targetName, sourceName, "setProperty", myMessageParams);
	}
	
	public Document createGetPropertyMessage(String targetName, String sourceName, String key, String value )
	{
		myMessageParams.clear(); 
    	myMessageParams.put("key", key);
    	myMessageParams.put("value", value);
		return message(targetName, sourceName, "getProperty", myMessageParams); 
	}
	
	public Document createManagerDisconnectedMessage(String targetName, String sourceName, String viewInCL, String failureText, String troubleshootFunction, String failureType)
	{
		myMessageParams.clear(); 
    	if ( viewInCL != null )
    	{
    		myMessageParams.put("viewInCL", viewInCL);
    	}
    	// The three failure fields go in together or not at all: if any one is null, none is
    	// written. viewInCL is handled on its own.
    	if ( failureText != null && troubleshootFunction != null && failureType != null )
    	{
    		myMessageParams.put("failureText", failureText);
    		myMessageParams.put("troubleshootFunction", troubleshootFunction);
    		myMessageParams.put("failureType", failureType);
    	}
		return message(targetName, sourceName, "managerDisconnected", myMessageParams);
	}
	
	public Document createInitializedMessage(String targetName, String sourceName, String interfaceVersion)
	{
		myMessageParams.clear(); 
    	myMessageParams.put("communicationInterfaceVersion", interfaceVersion);
		return message(targetName, sourceName, "initialized", myMessageParams);
	}
	
	public Document createResponseMessage(String targetName, String sourceName, String failureReason, String desiredAction )
	{
		myMessageParams.clear(); 
    	myMessageParams.put("failureReason", failureReason);
    	myMessageParams.put("desiredAction", desiredAction);
		return message(targetName, sourceName, "response", myMessageParams);
	}
	
	public Document createProgressTasksMessage(String targetName, String sourceName, int operationTimeout, String[] tasks )
	{
		myMessageParams.clear(); 
    	myMessageParams.put("operationTimeout", String.valueOf(operationTimeout));
    	// Stored as the raw array, which message() expands into one task element per entry. For
    	// example, timeout 30 with tasks a and b gives operationTimeout 30 followed by two task
    	// elements. The array must be non-null because message() reads its length.
    	myMessageParams.put("tasks", tasks);
		return message(targetName, sourceName, "progressTasks", myMessageParams);
	}
	
	public Document createStillAliveMessage(String targetName, String sourceName )
	{
		myMessageParams.clear(); 
		return message(targetName, sourceName, "stillAlive", myMessageParams);
	}
	
	public Document createManagerClosedMessage(String targetName, String sourceName, boolean closeCL, Map<String, String> changedProperties, String desiredAction )
	{
		myMessageParams.clear(); 
    	myMessageParams.put("closeCL", Boolean.toString(closeCL));
    	// May be null or empty, in which case message() writes no changedProperties element at
    	// all.
    	myMessageParams.put("changedProperties", changedProperties);
    	myMessageParams.put("desiredAction", desiredAction);
		return message(targetName, sourceName, "managerClosed", myMessageParams);
	}
	
	public Document createConfirmationRequestMessage(String targetName, String sourceName, String type, ConfirmationRequestInfo confirmationRequestInfo )
	{
		myMessageParams.clear(); 
    	// message() writes the type key as an attribute of the message-type element, not as a
    	// child element.
    	myMessageParams.put("type", type);
    	
		// Parameters come out in the fixed order that createConfirmationParameters builds.
		List<Parameter> confirmationParameters = createConfirmationParameters(confirmationRequestInfo);
    	myMessageParams.put("parameter", confirmationParameters);
    	
		return message(targetName, sourceName, "confirmationRequest", myMessageParams);
	}
	
	public Document createConfirmationResponseMessage(String targetName, String sourceName, String type, Map<String, String> params )
	{
		myMessageParams.clear(); 
    	myMessageParams.put("type", type);
    	// message() expects the parameters as a list
    	List<Parameter> responseParameters = new ArrayList<Parameter>();
    	// A null map yields an empty list, so the message carries no parameter elements. Otherwise
    	// the order follows the given map's own iteration order.
    	if ( params != null )
    	{
    		for ( Map.Entry<String, String> param : params.entrySet() )
    		{
    			responseParameters.add(new Parameter(param.getKey(), param.getValue()));
    		}
    	}
    	myMessageParams.put("parameter", responseParameters );
    	
		return message(targetName, sourceName, "confirmationResponse", myMessageParams);
	}
	
    /**
     * Turns each key in values into content of the element named by type. Four keys get special
     * handling; every other key becomes a child element of the same name, with the value as text,
     * so a plain key's value must be a String.
     */
    private Document message( String targetName, String sourceName, String type, Map<String, Object> values  )
    {
        Document doc = myDocBuilder.newDocument();
        Element root = doc.createElement("message");
        doc.appendChild(root);

        Element header = doc.createElement("header");
        Element target = doc.createElement("target"); 
        target.appendChild( doc.createTextNode(targetName) );
        header.appendChild( target );
        
        Element source = doc.createElement("source");
        source.appendChild( doc.createTextNode(sourceName) );
        header.appendChild( source );
        
        root.appendChild( header );

        Element messageData = doc.createElement("messageData");
        
        // The type string becomes a tag name, such as progressTaskStarted. parseAndNotifyListeners
        // later maps that same name back to a parser class.
        Element messageType = doc.createElement(type);
        
        // Keys come out of the LinkedHashMap in insertion order, so elements appear in the order
        // the create method put them in.
        Object[] keys = values.keySet().toArray();
        
        for ( int i = 0 ; i < keys.length ; i++ )
        {
            if ( keys[i].equals("tasks") )
            {
                String tasks[] = (String[])values.get("tasks");
                for ( int j = 0 ; j < tasks.length ; j++ )
                {
                    Node taskNode = messageType.appendChild(doc.createElement("task"));
                    taskNode.appendChild( doc.createTextNode(tasks[j]) );
                }                
            }
            else if ( keys[i].equals("changedProperties") )
            {
                Map<String, String> changedProperties = (Map<String, String>)values.get("changedProperties");
                // Each entry becomes a property element with key and value children, all under one
                // changedProperties element.
                if( changedProperties != null && !changedProperties.isEmpty() )
                {
                    Node changedPropertiesNode = messageType.appendChild(doc.createElement("changedProperties"));
                    Set<Map.Entry<String, String>> changedPropertySet = changedProperties.entrySet();
                    
                    for ( Map.Entry<String, String> property : changedPropertySet )
                    {
                    	Node propertyNode = changedPropertiesNode.appendChild(doc.createElement("property"));
                    	Node keyNode = propertyNode.appendChild(doc.createElement("key"));
                    	keyNode.appendChild(doc.createTextNode(property.getKey()));
                    	Node valueNode = propertyNode.appendChild(doc.createElement("value"));
                    	valueNode.appendChild(doc.createTextNode(property.getValue()));
                    }
                }
            }
            else if ( keys[i].equals("type") )
            {
                messageType.setAttribute("type", (String)values.get(keys[i]));
            }
            else if(keys[i].equals("parameter")) {
            	// Each Parameter becomes a parameter element whose key and value texts are passed
            	// through Base64.encodeToString rather than written as given.
            	List<Parameter> confirmationParameters = (List<Parameter>)values.get("parameter");
            	Iterator<Parameter> iter = confirmationParameters.iterator();
            	while(iter.hasNext()) {
            		Parameter parameter = iter.next();
            		Element parameterElement = (Element)doc.createElement("parameter");
                	Node keyNode = parameterElement.appendChild(doc.createElement("key"));
                	keyNode.appendChild(doc.createTextNode(Base64.encodeToString(parameter.getKey(), false)));
                	Node valueNode = parameterElement.appendChild(doc.createElement("value"));
                	valueNode.appendChild(doc.createTextNode(Base64.encodeToString(parameter.getValue(),false)));
                	messageType.appendChild(parameterElement);
            	}
            }
            else 
            {
            	Node elementNode = messageType.appendChild(doc.createElement((String)keys[i]));
            	elementNode.appendChild(doc.createTextNode((String)values.get(keys[i]))); 
            }
        }
        
        // The type element is attached only after all its children are added. It is the only child
        // of messageData, which parseAndNotifyListeners relies on when it reads the first child.
        messageData.appendChild(messageType);
        root.appendChild( messageData );
        
        return doc;
    }
    
    /**
     * Dispatches an incoming message. It takes the first child of the first messageData element,
     * capitalizes that child's tag name and looks it up as a class in MsgParser's package. For
     * example, stillAlive gives the class StillAlive, which is instantiated and handed the node
     * and listeners.
     */
    public void parseAndNotifyListeners( Document message, List<CLCommunicationListener> listeners )
    {
    	NodeList messageDataList = message.getElementsByTagName("messageData");
    	
    	Node messageNode = messageDataList.item(0).getFirstChild();
    	String messageType = messageNode.getNodeName();
    	
    	MsgParser msg = null;
    	String className = messageType.substring(0,1).toUpperCase() + messageType.substring(1);
    	    	
    	try 
    	{
    		Class messageClass = Class.forName(MsgParser.class.getPackage().getName() + "." + className);
    		msg = (MsgParser) messageClass.newInstance();
    		msg.parseAndNotify(messageNode, listeners);    		
    	} 
    	catch (Exception e) 
    	{
			// Any failure inside the try, such as no class of that name, is logged and not
			// rethrown, so the listeners are simply not notified.
			myLogger.error("Exception parsing the message", e);
		}
    }
    
    /**
     * Flattens the request into key/value parameters in this order: Icon, Header, Text, optional
     * Details, then for each action an Action entry followed by that action's optional entries.
     */
    private List<Parameter> createConfirmationParameters(ConfirmationRequestInfo confReqInfo) {
    	List<Parameter> parameters = new ArrayList<Parameter>();
		String icon;
    	// Any icon other than ERROR or WARNING, including null, is sent as info.
    	if(confReqInfo.getIcon() == ConfirmationRequestInfo.ICON.ERROR)
    		icon = "error";
    	else if(confReqInfo.getIcon() == ConfirmationRequestInfo.ICON.WARNING) {
    		icon = "warning";
    	} else {
    		icon = "info";
    	}
    	parameters.add(new Parameter("Icon", icon));
    	parameters.add(new Parameter("Header", confReqInfo.getHeaderText()));
    	parameters.add(new Parameter("Text", confReqInfo.getText()));
    	String details = confReqInfo.getDetails();
    	if(details != null) {
    		parameters.add(new Parameter("Details", details));
    	}
    	List<ConfirmationAction> confirmationActions = confReqInfo.getConfirmationActions();
    	Iterator<ConfirmationAction> iter = confirmationActions.iterator();
    	while(iter.hasNext()) {
    		ConfirmationAction confirmationAction = iter.next();
    		String name = confirmationAction.getName();
    		// Per-action entries are keyed by the action's name. For example, an action named OK
    		// with mnemonic O adds Action=OK, then OK_Mnemonic=O.
    		parameters.add(new Parameter("Action", name));
    		String mnemonic = confirmationAction.getMnemonic();
    		if(mnemonic != null) {
        		parameters.add(new Parameter(name+"_Mnemonic", mnemonic));
    		}
    		String actionText = confirmationAction.getText();
    		if(actionText != null) {
        		parameters.add(new Parameter(name+"_Text", actionText));
    		}
    		// AutomaticDefault and DefaultAction both take the action name as their value, and
    		// each is added once per action that qualifies.
    		if(confirmationAction.isAutomaticDefault()) {
    			parameters.add(new Parameter("AutomaticDefault", name));
    		}
    		if(confReqInfo.getDefaultActionName() != null) {
				if(confirmationAction.getName().equals(confReqInfo.getDefaultActionName())) {
	    			parameters.add(new Parameter("DefaultAction", name));
	    		}
    		}
    	}
    	return parameters;
    }
    
}
