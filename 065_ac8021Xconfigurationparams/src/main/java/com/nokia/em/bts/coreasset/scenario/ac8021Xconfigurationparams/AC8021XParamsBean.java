package com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Container holding the 802.1X configuration parameters.
 */
public class AC8021XParamsBean {

	private Map<AC8021XParamsEnum, String> myParameterMap;
	private Logger myLogger;

	/**
	 * The live internal map is handed out, so caller changes show up in the XML built later.
	 */
	public Map<AC8021XParamsEnum, String> getParameterMap() {
		return myParameterMap;
	}

	/**
	 * Create a 8021X params bean based on XML structure.
	 */
	public AC8021XParamsBean(Node xmlNode) {
		myLogger = Logger.getLogger(this.getClass());
		myParameterMap = new HashMap<AC8021XParamsEnum, String>();
		loadFromNode(xmlNode);
	}

	/**
	 * This constructor never sets the logger; only the Node constructor does, and processNode is
	 * only reached from there.
	 */
	public AC8021XParamsBean(Map<AC8021XParamsEnum, String> paramMap){
	    myParameterMap = new HashMap<AC8021XParamsEnum, String>();
	    // Copies the entries, so later changes to paramMap are not seen here.
	    myParameterMap.putAll(paramMap);
	}
	
	private void loadFromNode(final Node xmlNode) {
		NodeList nodeList = xmlNode.getChildNodes();

		// nodeList is not iterable, so we are using for loop
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			// Every child is visited, including text and whitespace nodes; those match no
			// parameter name and are only logged.
			processNode(node);
		}
	}

	/**
	 * Find the proper field under load and retrieve the value for it.
	 * Nodes without a known name or without content are logged as undefined.
	 */
	private void processNode(Node node) {
		String nodeName = node.getNodeName();
		// The first parameter whose node name matches wins; a repeated element later in the list
		// overwrites the earlier value.
		for (AC8021XParamsEnum param : AC8021XParamsEnum.values()) {
			// An element with no child, such as an empty tag, is not stored and falls through to
			// the debug log.
			if (nodeName.equals(param.getNodeName()) && node.getFirstChild() != null) {
				// Only the first child's text is taken, not the text of the whole element.
				String textContent = node.getFirstChild().getTextContent();
				myParameterMap.put(param, textContent);
				return;
			}
		}

        myLogger.debug("Undefined parameter " + nodeName);
	}

	/**
	 * @return XML string for the parameter.
	 */
	public String toXMLString() {
		StringBuilder builder = new StringBuilder();
		// Output follows enum declaration order, and unset parameters still appear as empty
		// elements.
		for (AC8021XParamsEnum param : AC8021XParamsEnum.values()) {
			// Values are appended as they are, without XML escaping.
			String paramValueString = getParameter(param);
			// <_actPortNetAccCli>
			builder.append("<" + param.getNodeName() + ">");
			// 0
			builder.append(paramValueString);
			// </_actPortNetAccCli>
			builder.append("</" + param.getNodeName() + ">");
		}
		return builder.toString();
	}

	/**
     * When building the XML String for update request we skip the 
     * status parameter.
     * 
     * @return XML string for the bean for update request
     */
	public String toXMLRequestString() {
	    StringBuilder builder = new StringBuilder();
	    for (AC8021XParamsEnum param : AC8021XParamsEnum.values()) {
	        // Status is left out of the update request; every other parameter is sent, even when
	        // empty.
	        if(!AC8021XParamsEnum.PORT_NETWORK_ACCESS_SECURITY_CLIENT_STATUS.equals(param)){	                    
                String paramValueString = getParameter(param);
                // <_actPortNetAccCli>
                builder.append("<" + param.getNodeName() + ">");
                // 0
                builder.append(paramValueString);
                // </_actPortNetAccCli>
                builder.append("</" + param.getNodeName() + ">");
            }
	    }
	    return builder.toString();
	}

	    /**
     * @param parameter
     *            field parameter in enum
     * @return String parameter value, or an empty string if not set
     */
	private String getParameter(AC8021XParamsEnum parameter) {
		String valueString = myParameterMap.get(parameter);
		// Missing parameters read as "" so the XML builders and getters never return null.
		return valueString == null ? "" : valueString;
	}

	public String getActPortNetAccCli() {
		return getParameter(AC8021XParamsEnum.PORT_NETWORK_ACCESS_CLIENT_ENABLED);
	}

	public String getPortNetAccCliStatus() {
		return getParameter(AC8021XParamsEnum.PORT_NETWORK_ACCESS_SECURITY_CLIENT_STATUS);
	}

	public String getPortNetAccDestGroup() {
		return getParameter(AC8021XParamsEnum.PORT_NETWORK_ACCESS_SECURITY_DESTINATION_GROUP);
	}

	public String getPortNetAccCliEapGuardTimer() {
		return getParameter(AC8021XParamsEnum.PORT_NETWORK_ACCESS_CLIENT_EAP_GUARD_TIMER);
	}
}
