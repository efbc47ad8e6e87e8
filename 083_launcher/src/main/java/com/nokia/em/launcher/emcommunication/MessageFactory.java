/*
 * Builds and reads the XML messages exchanged with the EM as DOM documents. Every outgoing message
 * has a `message` root holding a `header` with target and source, then a `messageData` element
 * with one child named after the message type. Simple messages go through the shared
 * `myMessageParams` map. Each create method clears that map, fills it, then hands it to `message`,
 * which turns each entry into child elements. Richer messages (`startOperation`,
 * `configurationChanged`, and the `errorInfo` variants) build their trees directly. Incoming
 * messages go the other way: `parseAndNotifyListeners` picks a parser class from the message
 * type's name.
 */
package com.nokia.em.launcher.emcommunication;

import com.nokia.em.launcher.emcommunication.parsers.MsgParser;
import com.nokia.em.launcher.model.ManagerInfoProvider;
import com.nokia.em.launcher.utils.XmlUtils;
import com.nokia.em.poseidon.services.cl.CLErrorInfo;
import com.nokia.em.poseidon.services.cl.UserOption;
import com.nokia.em.poseidon.services.cl.conf.application.InterfaceVersion;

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

/**
 * Single shared instance obtained through getInstance; it holds one DocumentBuilder and one
 * parameter map, both reused by every message it builds.
 */
public class MessageFactory {

	private Logger myLogger = null;

	private static MessageFactory theInstance = null;

	/**
	 * Scratch map reused by the simple create methods; its contents only last until the next such
	 * call clears it. Insertion order is kept, so child elements appear in the order the entries
	 * were put.
	 */
	private final Map myMessageParams;
	
		
	/**
	 * Creates every outgoing document; it stays null if the factory could not configure a parser.
	 */
	private DocumentBuilder myDocBuilder;
	
	private MessageFactory(){
		
		// A LinkedHashMap keeps put order, so a property message lists key before value.
		myMessageParams = new LinkedHashMap();
		myLogger = Logger.getLogger(this.getClass());
		
		//Set up DOM builder
		DocumentBuilderFactory docBF = DocumentBuilderFactory.newInstance();
		// On a configuration failure the error is only logged and construction still completes.
		try {
			myDocBuilder = docBF.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			myLogger.error("ParserConfigurationException" + e);
		}
	}
	
	/**
	 * Lazily creates the instance on first call and returns that same object afterwards.
	 */
	public static MessageFactory getInstance(){
		if (theInstance != null) {
			return theInstance;
		}
		theInstance = new MessageFactory();
		return theInstance;
	}
	 
   /**
    * Separator written after every code point by convertToCodePoints and split on by
    * convertCodePointsToString.
    */
   private static final String SEPARATOR = "#";
    /**
     * Converts string into codepoints value
     * @param string
     * @return
     */
    public static String convertToCodePoints(String string)
    {
    	// Null is returned unchanged; any other string becomes each code point's decimal value
    	// followed by the separator, e.g. "AB" gives "65#66#".
    	if(string != null)
    	{
	    	StringBuffer buf = new StringBuffer();
	    	// The bound is the number of code points, while codePointAt reads at index i of the
	    	// string.
	    	for(int i=0; i < string.codePointCount(0,string.length()); i++ )
	    	{
	    		buf.append(string.codePointAt(i));
	    		buf.append(SEPARATOR);
	    	}
	    	return buf.toString();
    	}
    	return string;
    }
    
    /**
     * Reverses convertToCodePoints: "65#66#" splits into "65" and "66", giving "AB". Null and
     * empty input are returned unchanged.
     */
    public static String convertCodePointsToString(String string)
    {
    	if(string != null && !string.equals(""))
    	{
	    	StringBuffer buf = new StringBuffer();
	    	// String.split drops trailing empty pieces, so the separator after the last number
	    	// adds no extra part.
	    	String[] parts = string.split(SEPARATOR);
	    	for(String part : parts)
	    	{
	    		try
	    		{
	    			// Each number is cast to a single char; a part that is not an integer is
	    			// logged and skipped, so the rest of the string is still decoded.
	    			buf.append((char)Integer.parseInt(part));
	    		}
	    		catch (NumberFormatException e)
	    		{
	                Logger.getLogger(MessageFactory.class).error(e);
	    		}
	    	}
	    	return buf.toString();
    	}
    	return string;
    }
    
	/**
	 * 
	 * @param targetName
	 * @param sourceName
	 * @param opName
	 * @param elements
	 * @param manager
	 * @param operationParams
	 * @param convertParamToCPValue 
	 * @return
	 */
	public Document createStartOperationMessage(String targetName, String sourceName, String opName,
			final List<Node> elements, final ManagerInfoProvider manager, final Map operationParams,
			boolean convertParamToCPValue) {
		
		// Resulting layout: message/header, then messageData/startOperation holding opName,
		// baseStationInfo, the optional startingManagerInfo and the optional operationParameters,
		// in that order.
		Document message = myDocBuilder.newDocument();
		Element root = message.createElement("message");
		message.appendChild(root);
		// The header is appended to the root before messageData, so it comes first in the
		// document.
		appendHeader(message, root, targetName, sourceName);

		Element messageData = message.createElement("messageData");
		Element messageType = message.createElement("startOperation");

		Node opNameNode = messageType.appendChild(message.createElement("opName"));
		opNameNode.appendChild(message.createTextNode(opName));

		Node baseStationInfo = messageType.appendChild(message
				.createElement("baseStationInfo"));
		// A null list leaves baseStationInfo empty. Nodes are imported deeply because DOM does not
		// allow appending a node owned by another document.
		for (int i = 0; elements != null && i < elements.size(); i++) {
			Node importedNode = message.importNode(elements.get(i), true);
			baseStationInfo.appendChild(importedNode);
		}

		// Manager details and interface version are written only when a manager is given;
		// otherwise startingManagerInfo is omitted entirely.
		if (manager != null) {

			Node startingManagerInfo = messageType.appendChild(message
					.createElement("startingManagerInfo"));
			Node managerInformation = startingManagerInfo.appendChild(message
					.createElement("managerInformation"));

			Node node = managerInformation.appendChild(message
					.createElement("managerBuild"));
			node.appendChild(message.createTextNode(manager.getManagerBuild()));

			node = managerInformation.appendChild(message
					.createElement("softwareReleaseVersion"));
			node.appendChild(message.createTextNode(manager
					.getSoftwareReleaseVersion()));

			node = managerInformation.appendChild(message
					.createElement("localIP"));
			node.appendChild(message.createTextNode(manager.getLocalIP()));

			node = managerInformation.appendChild(message
					.createElement("releaseDate"));
			node.appendChild(message.createTextNode(manager.getReleaseDate()));

			node = managerInformation.appendChild(message
					.createElement("EMLongName"));
			node.appendChild(message.createTextNode(manager.getLongName()));

			node = managerInformation.appendChild(message
					.createElement("EMShortName"));
			node.appendChild(message.createTextNode(manager.getShortName()));

			node = managerInformation.appendChild(message
					.createElement("NEName"));
			node.appendChild(message.createTextNode(manager.getNEName()));

			Node interfaceVersion = startingManagerInfo.appendChild(message
					.createElement("interfaceVersion"));
			// The version reported is the one the manager provides for its own type and the
			// "connect" interface; major, minor and build are written as decimal text.
			InterfaceVersion iv = manager.getInterFaceVersion(manager
					.getManagerType(), "connect");
			node = interfaceVersion.appendChild(message.createElement("major"));
			node.appendChild(message.createTextNode("" + iv.getMajor().getValue()));

			node = interfaceVersion.appendChild(message.createElement("minor"));
			node.appendChild(message.createTextNode("" + iv.getMinor().getValue()));

			node = interfaceVersion.appendChild(message.createElement("build"));
			node.appendChild(message.createTextNode("" + iv.getBuild().getValue()));
		}

		/*
		 * add operation parameters if any.
		 */
		if (operationParams != null && !operationParams.isEmpty()) {
			Node operationParamsNode = messageType.appendChild(message
					.createElement("operationParameters"));
			// Keys are cast to String, so a non-String key throws ClassCastException. Each entry
			// becomes parameter/key plus parameter/value.
			final Set keys = operationParams.keySet();
			for (Iterator iter = keys.iterator(); iter.hasNext();) {
				final String key = (String) iter.next();
				Node parameterNode = operationParamsNode.appendChild(message
						.createElement("parameter"));
				Node keyNode = parameterNode.appendChild(message
						.createElement("key"));
				keyNode.appendChild(message.createTextNode(key));

				Node valueNode = parameterNode.appendChild(message
						.createElement("value"));
				String paramValue = (String) operationParams.get(key);
				// When requested, the value is sent in code-point form, e.g. "AB" becomes
				// "65#66#"; the receiver must decode it with convertCodePointsToString.
				if(convertParamToCPValue)
					paramValue = convertToCodePoints(paramValue);
				valueNode.appendChild(message.createTextNode(paramValue));
			}
		}
		// messageType is attached only after all its children are built.
		messageData.appendChild(messageType);
		root.appendChild(messageData);
		return message;
	}

	public Document createGetProgressMessage(String targetName,
			String sourceName) {
		// Clearing first keeps entries from an earlier call out of this message; with an empty map
		// `message` emits just an empty getProgress element.
		myMessageParams.clear();
		return message(targetName, sourceName, "getProgress", myMessageParams);
	}
	public Document createShowGuiMessage(String targetName,
			String sourceName) { myMessageParams.clear();
			return message(targetName, sourceName, "showGUI", myMessageParams);
	}
	public Document createTroubleShootMessage(String targetName,
			String sourceName) {
		myMessageParams.clear();
		return message(targetName, sourceName, "troubleshoot", myMessageParams);
    }

    public Document createOnlySWDownloadMessage(String targetName,
            String sourceName) {
        myMessageParams.clear();
        return message(targetName, sourceName, "onlySWDownload", myMessageParams);
    }
    
	public Document createCancelConnectMessage(String targetName,
			String sourceName) {
		myMessageParams.clear();
		return message(targetName, sourceName, "cancelConnect", myMessageParams);
	}

	public Document createCancelOperationMessage(String targetName,
			String sourceName) {
		myMessageParams.clear();
		return message(targetName, sourceName, "cancelOperation",
				myMessageParams);
	}

	/**
	 * Produces reconnectFailed with a single failureReason child element.
	 */
	public Document createReconnectFailedMessage(String targetName,
			String sourceName, String failureReason) {
		myMessageParams.clear();
		myMessageParams.put("failureReason", failureReason);
		return message(targetName, sourceName, "reconnectFailed",
				myMessageParams);
	}
	
    /**
     * Constructs reconnectFailed message,
     * It is the same as normal reconnectFailed except it contains failure details in errorInfo Node,
     * which contains user options
     * 
     * @param targetName
     * @param sourceName
     * @param failureReason
     * @param errorInfo 
     * @return
     */
	public Document createReconnectFailedMessage(final String targetName, final String sourceName, final String failureReason,final CLErrorInfo errorInfo)
    {
		// Same layout as the simple overload, plus an errorInfo element after failureReason, built
		// by createErrorInfoNode.
		Document doc = myDocBuilder.newDocument();
        Element root = doc.createElement("message");
        doc.appendChild(root);

        appendHeader(doc, root, targetName, sourceName);
        
        Element messageData = doc.createElement("messageData");
        Element messageType = doc.createElement("reconnectFailed");
        
        Node failureReasonNode = messageType.appendChild(doc.createElement("failureReason"));
        failureReasonNode.appendChild(doc.createTextNode(failureReason));
        
        createErrorInfoNode(doc, messageType, errorInfo);
                     
        messageData.appendChild(messageType);
        root.appendChild(messageData);      
        return doc;
    }

    /**
     * Constructs errorInfo node in messageType node under messageData
     * @param parentDocument
     * @param parentElement
     * @param errorInfo
     */
    private void createErrorInfoNode(final Document parentDocument, final Element parentElement, final CLErrorInfo errorInfo)
    {
        // Adds errorInfo with failureText, failureType and one userOption per entry in
        // getUserOptions. errorInfo and its options list are dereferenced directly, so they must
        // be non-null.
        Node errorInfoNode = parentElement.appendChild(parentDocument.createElement("errorInfo"));
        Node tempNode = errorInfoNode.appendChild(parentDocument.createElement("failureText"));
        tempNode.appendChild(parentDocument.createTextNode(errorInfo.getFailureText()));
        tempNode = errorInfoNode.appendChild(parentDocument.createElement("failureType"));
        tempNode.appendChild(parentDocument.createTextNode(errorInfo.getFailureType()));
        // Each option carries optionText, optionMnemonic and desiredAction; zero options gives an
        // errorInfo with only the two failure fields.
        for(UserOption userOption :errorInfo.getUserOptions())
        {
            Node optionNode = errorInfoNode.appendChild(parentDocument.createElement("userOption"));
            tempNode = optionNode.appendChild(parentDocument.createElement("optionText"));
            tempNode.appendChild(parentDocument.createTextNode(userOption.getOptionText()));
            tempNode = optionNode.appendChild(parentDocument.createElement("optionMnemonic"));
            tempNode.appendChild(parentDocument.createTextNode(userOption.getOptionMnemonic()));
            tempNode = optionNode.appendChild(parentDocument.createElement("desiredAction"));
            tempNode.appendChild(parentDocument.createTextNode(userOption.getDesiredAction()));
        }   
    }

    public Document createHideGuiMessage(String targetName, String sourceName) {
		myMessageParams.clear();
		return message(targetName, sourceName, "hideGUI", myMessageParams);
	}

	public Document createConfirmationRequestMessage(String targetName,
			String sourceName, String type, Map<String, String> params) {

		// The "type" entry becomes an attribute of the confirmationRequest element, and the
		// "parameter" map becomes repeated parameter key/value elements, e.g. type "x" with {a=1}
		// gives a confirmationRequest with type="x" holding parameter/key a and value 1.
		myMessageParams.clear();
		myMessageParams.put("type", type);
		myMessageParams.put("parameter", params);
		return message(targetName, sourceName, "confirmationRequest",
				myMessageParams);
	}

	public Document createConfirmationResponseMessage(String targetName,
			String sourceName, String type, Map<String, String> params) {

		myMessageParams.clear();
		myMessageParams.put("type", type);
		myMessageParams.put("parameter", params);
		return message(targetName, sourceName, "confirmationResponse",
				myMessageParams);
	}
	
	public Document createCloseRequestMessage(String targetName,
			String sourceName, String closeReason, CLErrorInfo errorInfo) {
		 // Same shape as the reconnectFailed variant with errorInfo, but the first child is
		 // closeReason.
		 Document doc = myDocBuilder.newDocument();
	        Element root = doc.createElement("message");
	        doc.appendChild(root);

	        appendHeader(doc, root, targetName, sourceName);
	        
	        Element messageData = doc.createElement("messageData");
	        Element messageType = doc.createElement("closeRequest");
	        
	        Node closeReasonNode = messageType.appendChild(doc.createElement("closeReason"));
	        closeReasonNode.appendChild(doc.createTextNode(closeReason));
	        
	        createErrorInfoNode(doc, messageType, errorInfo);
	         
	        messageData.appendChild(messageType);
	        root.appendChild(messageData);
	        
	        
	        return doc;
	}
	
	public Document createCloseRequestMessage(String targetName,
			String sourceName, String closeReason) {
		// Produces closeRequest with only a closeReason child, no errorInfo.
		myMessageParams.clear();
		myMessageParams.put("closeReason", closeReason);
		return message(targetName, sourceName, "closeRequest", myMessageParams);
	}
		
	public Document createResponseMessage(String targetName,
			String sourceName, String failureReason) {
		myMessageParams.clear();
		myMessageParams.put("failureReason", failureReason);
		return message(targetName, sourceName, "response", myMessageParams);
	}
	
	@SuppressWarnings("static-access")
    public Document createConfigurationChangedMessage(String targetName,
			String sourceName, final List<Node> elements) {

		// Carries only baseStationInfo, built from the given nodes exactly as in
		// createStartOperationMessage.
		Document message = myDocBuilder.newDocument();
		Element root = message.createElement("message");
		message.appendChild(root);
		appendHeader(message, root, targetName, sourceName);

		Element messageData = message.createElement("messageData");
		Element messageType = message.createElement("configurationChanged");

		Node baseStationInfo = messageType.appendChild(message
				.createElement("baseStationInfo"));
		for (int i = 0; elements != null && i < elements.size(); i++) {
		
			Node importedNode = message.importNode(elements.get(i), true);
			baseStationInfo.appendChild(importedNode);
		}

		messageData.appendChild(messageType);
		root.appendChild(messageData);
		return message;

	}
	
	public Document createStillAliveMessage(String targetName,
			String sourceName) {
		myMessageParams.clear();
		return message(targetName, sourceName, "stillAlive", myMessageParams);
		
	}
	
	/**
	 * Key and value are put in that order, so the property element lists key then value.
	 */
	public Document createPropertyMessage(String targetName, String sourceName, String key, String value){
		myMessageParams.clear();
		myMessageParams.put("key",key);
		myMessageParams.put("value", value);
		return message(targetName, sourceName, "property", myMessageParams);
	}
		
	/**
	 * 
	 * @param message
	 * @param listeners
	 */
	public void parseAndNotifyListeners(Document message, List listeners)
	{
		// Only the first messageData element is used, and its first child node is taken as the
		// message.
		NodeList messageDataList = message.getElementsByTagName("messageData");
        Node messageNode = messageDataList.item(0).getFirstChild();
        String messageType = messageNode.getNodeName();
        
        MsgParser msg = null;
        // The node name with its first letter upper-cased names the parser class, e.g.
        // "reconnectFailed" resolves to ReconnectFailed in the MsgParser package.
        String className = messageType.substring(0,1).toUpperCase()
        		+ messageType.substring(1);
        try {
			// The class is loaded by name and created through its no-argument constructor, so each
			// message type needs a matching MsgParser subclass there.
			Class temp = Class.forName(MsgParser.class.getPackage().getName()
					+ "." + className);
			msg = (MsgParser) temp.newInstance();
			// failureText is logged for every incoming message before parsing, whatever its type.
			String failureText = XmlUtils.getInstance().getNodeValue(messageNode, "failureText");
			myLogger.info("Received failureText from EM: " +failureText);
			msg.parseAndNotify(messageNode, listeners);

		} catch (Exception e) {
			// A missing parser class, a failed instantiation or an error inside the parser is only
			// logged, so the listeners are not notified and the caller does not see the failure.
			myLogger.error(e);
		}
        
	}
	 
	@SuppressWarnings("unchecked")
	private Document message(String targetName, String sourceName, String type,
			Map values) {

		// Turns each map entry into content of an element named by type; four key cases are
		// handled below.
		Document doc = myDocBuilder.newDocument();
		Element root = doc.createElement("message");
		doc.appendChild(root);

		appendHeader(doc, root, targetName, sourceName);
		
		Element messageData = doc.createElement("messageData");
		Element messageType = doc.createElement(type);

		// Keys are iterated in the map's order, which is insertion order for myMessageParams.
		Object[] keys = values.keySet().toArray();
		for (int i = 0; i < keys.length; i++) {
			// "tasks" must map to a String array; each string becomes its own task element.
			if (keys[i].equals("tasks")) {
				String[] tasks = (String[]) values.get("tasks");
				for (int j = 0; j < tasks.length; j++) {
					Node node1 = messageType.appendChild(doc
							.createElement("task"));
					node1.appendChild(doc.createTextNode(tasks[j]));
				}
			} else if (keys[i].equals("type")) {
				// "type" becomes an attribute on the message-type element instead of a child
				// element.
				messageType.setAttribute("type", (String) values.get(keys[i]));
			} else if (keys[i].equals("parameter")) {
				// "parameter" holds a String-to-String map; a null or empty map adds nothing. Each
				// entry becomes a parameter element with key and value children.
				Map<String, String> parameterData = (Map) values.get("parameter");
				if(parameterData != null && !parameterData.isEmpty()){
					Iterator<Map.Entry<String, String>> iterator = parameterData.entrySet().iterator();
					while (iterator.hasNext()) {
						Map.Entry<String, String> entry = iterator.next();
						Element parameterElement = doc.createElement("parameter");
						Node keyNode = parameterElement.appendChild(doc
								.createElement("key"));
						keyNode.appendChild(doc.createTextNode(entry.getKey()));
						Node valueNode = parameterElement.appendChild(doc
								.createElement("value"));
						valueNode.appendChild(doc.createTextNode(entry.getValue()));
						messageType.appendChild(parameterElement);
					}
				}
			} else {
				// Any other key becomes a child element of that name, and its value, cast to
				// String, becomes the element's text.
				Node node1 = messageType.appendChild(doc
						.createElement((String) keys[i]));
				node1.appendChild(doc.createTextNode((String) values
						.get(keys[i])));
			}
		}
		// The message element is linked into messageData, and messageData into the root, only
		// after all its children are added.
		messageData.appendChild(messageType);
		root.appendChild(messageData);
		return doc;
	}
	
	/**
	 * Appends header information [&lt;target&gt; target tag and &lt;source&gt; source tag] to passed
	 * message document.<br>
	 * eg:<br>
	 * &lt;message&gt;<br>
	 * &lt;header&gt;<br>
	 * &lt;target&gt;targetName&lt;/target&gt;<br>
	 * &lt;source&gt;sourceName&lt;/source&gt;<br>
	 * &lt;/header&gt;<br>
	 * .<br>.<br>..<br>
	 * &lt;/message&gt;<br>
	 */
	private void appendHeader(final Document document, Element messageRootElement, final String targetName, final String sourceName) {
		// Builds header with target then source, each holding its name as text, and appends it to
		// the given root.
		Element header = document.createElement("header");
		//add new <header> details.
		Element target = document.createElement("target");
		target.appendChild(document.createTextNode(targetName));
		header.appendChild(target);
		Element source = document.createElement("source");
		source.appendChild(document.createTextNode(sourceName));
		header.appendChild(source);
		// Callers run this before appending messageData, so the header is always the root's first
		// child.
		messageRootElement.appendChild(header);
		
	}
	
	
}
