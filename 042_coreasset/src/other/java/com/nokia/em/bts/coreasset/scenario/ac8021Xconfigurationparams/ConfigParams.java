package com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Stores 802.1X configuration parameters read from XML and serializes them to XML string
 * The map of configuration params is in form of <b>Map<ConfigParamKey, String></b>
 * 
 */
public class ConfigParams {
	
	private Map<ConfigParamKey, String> params;
	private Logger logger;

	private static final String[] MESSAGES = {
		decode(""),
		decode(""),
		decode("")
	};

	/**
	 * Decodes a string stored XOR-masked with a five-value key
	 * @param encoded masked string
	 * @return decoded, interned string
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		do {
			int key;
			switch (index % 5) {
			case 0:
				key = 62;
				break;
			case 1:
				key = 91;
				break;
			case 2:
				key = 29;
				break;
			case 3:
				key = 92;
				break;
			default:
				key = 101;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}
	
	public ConfigParams(Node content) {	
		logger = Logger.getLogger(getClass());
		params = new HashMap<ConfigParamKey, String>();
		readChildren(content);
	}
	
	public ConfigParams(Map<ConfigParamKey, String> params) {
		this.params = new HashMap<ConfigParamKey, String>();
		this.params.putAll(params);
	}
	
	/**
	 * Parse only children of this element
	 * @param parent
	 */
	private void readChildren(Node parent) {
		NodeList children = parent.getChildNodes();
				
				for(int i=0;i<children.getLength();i++) {
					
					readParam(children.item(i));
					
				}
			
			
	}
	/**
	 * Adds key,value pair of currently read param to the map of params
	 * @param node
	 */
	private void readParam(Node node) {
	
		String nodeName = node.getNodeName();
		
		for(ConfigParamKey key:ConfigParamKey.values()) {
			
			if(nodeName.equals(key.getNodeName())) {
				if(node.getFirstChild()!=null) {
				String value = node.getFirstChild().getTextContent();
			
				params.put(key, value);
				return;
			            }
			}
			
		}
		
		logger.debug(MESSAGES[2]+nodeName);
		
	}
	
	/**
	 * Serialize class data to XML string
	 * @return ConfigParams as string in form of XML message
	 */
	public String toXmlString() {
		StringBuilder sb = new StringBuilder();
		
		for(ConfigParamKey key : ConfigParamKey.values()) {
			
				String value = getValue(key);
				
				sb.append("" + key.getNodeName() + "");
				sb.append(value);
				sb.append(MESSAGES[0] + key.getNodeName() + "");
			
			}
			
	
		return sb.toString();
	}
	
	/**
	 * Serialize class data to XML string except status
	 * @return ConfigParams as string in form of XML message
	 */
	public String toXmlSkippingStatus() {
		boolean flag=ConfigParamKey.flag;
		StringBuilder sb = new StringBuilder();
		for (ConfigParamKey key : ConfigParamKey.values()) {
			
			if (!ConfigParamKey.PORT_NETWORK_ACCESS_SECURITY_CLIENT_STATUS.equals(key) || flag) {
				String value = getValue(key);
				
				sb.append("" + key.getNodeName() + "");
				sb.append(value);
				sb.append(MESSAGES[1] + key.getNodeName() + "");
			}
			
		}
			return sb.toString();
	}
	
	private String getValue(ConfigParamKey key) {
		
		String value = params.get(key);
		if (value == null) {
			return "";
		} else {
			return value;
		}
	}
	public Map<ConfigParamKey, String> getParams() {
		return params;
	}
	
	public String getClientEnabled() {
		return getValue(ConfigParamKey.PORT_NETWORK_ACCESS_CLIENT_ENABLED);
	}
	
	public String getSecurityClientStatus() {
		return getValue(ConfigParamKey.PORT_NETWORK_ACCESS_SECURITY_CLIENT_STATUS);
	}
	
	public String getSecurityDestinationGroup() {
		return getValue(ConfigParamKey.PORT_NETWORK_ACCESS_SECURITY_DESTINATION_GROUP);
	}
	
	public String getClientEapGuardTimer() {
		return getValue(ConfigParamKey.PORT_NETWORK_ACCESS_CLIENT_EAP_GUARD_TIMER);
	}
	
}
