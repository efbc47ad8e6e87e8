/*
 * Holds backhaul node parameters as a map from NodeParam to text. The map is filled either from
 * the children of a DOM node or by copying an existing map. A child whose name equals a NodeParam
 * node name and that has a first child stores that first child's text content, and every other
 * child is only logged. Getters return the stored text, or "" when it is absent. toXml and
 * toXmlAll write every NodeParam in declaration order. The static flag, shared by all instances,
 * decides whether toXml keeps an empty management-plane preference.
 */
package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class NodeParams {
	
	/**
	 * Toggled by BackhaulScenario's constructor; while it is false, toXml omits an empty
	 * MPLANE_IP_ADDRESS_PERFERENCE entry.
	 */
	public static boolean flag;
	
	private Logger logger = Logger.getLogger(getClass());
	
	private Map<NodeParam, String> params = new HashMap<NodeParam, String>();
	public Map<NodeParam, String> getParams(){
		return params;
	}
	
	public NodeParams(Node node) {
		parseChildren(node);
	}

	/**
	 * Copies the entries, so later changes to the given map do not affect this object; a null map
	 * throws from putAll.
	 */
	public NodeParams(Map<NodeParam, String> params2) {
		this.params.putAll(params2);
	}

	private void parseChildren(Node node) {
		
		NodeList children = node.getChildNodes();
		
		for (int i = 0; i < children.getLength(); i++) {
			parseChild(children.item(i));
		}
	}

	private void parseChild(Node childNode) {
	    String nodeName = childNode.getNodeName();
	    for (NodeParam param : NodeParam.values()) {
	        // A matching child with no first child falls through the loop and is logged as
	        // unrecognised.
	        if (nodeName.equals(param.getNodeName()) && (childNode.getFirstChild() != null))
	        {
	            String value = childNode.getFirstChild().getTextContent();
	            params.put(param, value);
	            // If two children share a name, the later one overwrites the earlier value.
	            return;
	        }
	    }
	    logger.debug("" + nodeName);
	}

        public String getMplaneIp()
        {
          return getValue(NodeParam.MPLANE_IP_ADDRESS_PERFERENCE);
        }

	public String getPrimaryIomsIp() {
		return getValue(NodeParam.PRIMARY_IOMS_IP_ADDRESS);
	}

	public String getPrimaryIomsFqdn() {
		return getValue(NodeParam.PRIMARY_IOMS_FQDN);
	}

	public String getSecondaryIomsIp() {
		return getValue(NodeParam.SECONDARY_IOMS_IP_ADDRESS);
	}

	public String getSecondaryIomsFqdn() {
		return getValue(NodeParam.SECONDARY_IOMS_FQDN);
	}

	public String getPrimaryInitSegwIp() {
		return getValue(NodeParam.PRIMARY_INITSEGW_IP_ADDRESS);
	}

	public String getPrimaryInitSegwFqdn() {
		return getValue(NodeParam.PRIMARY_INITSEGW_FQDN);
	}
	
	public String getSecondaryInitSegwIp() {
		return getValue(NodeParam.SECONDARY_INITSEGW_IP_ADDRESS);
	}

	public String getSecondaryInitSegwFqdn() {
		return getValue(NodeParam.SECONDARY_INITSEGW_FQDN);
	}
	
	public String getPrimarySrvSegwIp() {
		return getValue(NodeParam.PRIMARY_SRVSEGW_IP_ADDRESS);
	}

	public String getPrimarySrvSegwFqdn() {
		return getValue(NodeParam.PRIMARY_SRVSEGW_FQDN);
	}

	public String getSecondarySrvSegwIp() {
		return getValue(NodeParam.SECONDARY_SRVSEGW_IP_ADDRESS);
	}

	public String getSecondarySrvSegwFqdn() {
		return getValue(NodeParam.SECONDARY_SRVSEGW_FQDN);
	}

	public String getCmpServerIp() {
		return getValue(NodeParam.CMP_SERVER_IP_ADDRESS);
	}

	public String getCmpServerFqdn() {
		return getValue(NodeParam.CMP_SERVER_FQDN);
	}

	public String getCmpServerPort() {
		return getValue(NodeParam.CMP_SERVER_PORT);
	}
	
	public String getCmpDirectory() {
		return getValue(NodeParam.CMP_DIRECTORY);
	}
	
	public String getCaSubjectName() {
		return getValue(NodeParam.CA_SUBJECT_NAME);
	}
	public String getNumberOfAlternativeBts() {
		return getValue(NodeParam.NUMBER_OF_ALTERNATIVE_BTS);
	}
	
	public String getDomainOfAlternativeBts() {
		return getValue(NodeParam.DOMAIN_OF_ALTERNATIVE_BTS);
	}


	public String toXml() {
		
		StringBuilder sb = new StringBuilder();
		
		for (NodeParam param : NodeParam.values()) {
			
			String value = getValue(param);
			//If Preference value empty
			if(param.equals(NodeParam.MPLANE_IP_ADDRESS_PERFERENCE) && value.isEmpty() && !flag)	{
			  continue;
			}
			sb.append("" + param.getNodeName() + "");
			sb.append(value);
			sb.append("" + param.getNodeName() + "");
		}
		
		return sb.toString();
	}
	
	public String toXmlAll() {
		
		StringBuilder sb = new StringBuilder();
		
		for (NodeParam param : NodeParam.values()) {
			
			sb.append("" + param.getNodeName() + "");
			//Append the param value. If value is null, append empty string
			sb.append(getValue(param));
			sb.append("" + param.getNodeName() + "");
		}
		
		return sb.toString();
	}

	/**
	 * Maps absent keys to "", so the getters and serialisers never return null.
	 */
	private String getValue(NodeParam param) {
		String value = params.get(param);
		return ((value == null) ? "" : value);
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj == this)
			return true;
		if (!(obj instanceof NodeParams))
			return false;
		NodeParams other = (NodeParams) obj;
		// Equality depends only on the parameter map; the logger and the static flag play no part.
		return this.params.equals(other.params);
	}

	@Override
	public int hashCode() {
		int hash = 1;
		// The hash is derived only from the map, which keeps it consistent with equals; an empty
		// map gives 541 * 1 + 0 = 541.
		hash = 541 * hash + ((params == null) ? 0 : params.hashCode());
		return hash;
	}
}
