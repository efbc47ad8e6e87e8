/*
 * Collects text values for each NetworkAccessParam, either by walking the direct children of a DOM
 * node or by copying an existing map, and turns them back into strings. When parsing, a child
 * contributes when its node name equals a param's node name and it has a first child; every other
 * child is logged at debug level. Readers get values through getters that turn a missing entry
 * into an empty string. The two serializers go through every enum constant in declaration order,
 * and the filtered one leaves out the security client status unless RetryScenario.DEBUG_FLAG is
 * set.
 */
package com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ConfigSource {

	/**
	 * Keyed by enum constant, so at most one value is kept per param; a repeated node overwrites
	 * the earlier value.
	 */
	private Map<NetworkAccessParam, String> params;
	private Logger logger;
	private static final String[] STRS;

	// decodes the string table
	static {
		String[] decoded = new String[3];
		String[] target = decoded;
		int index = 0;
		String encoded = "";
		int state = -1;
		outer: while (true) {
			int currentState = state;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			int end = length;
			char[] buffer = chars;
			int checkEnd;
			if (length <= 1) {
				checkEnd = 0;
			} else {
				checkEnd = 1;
			}
			while (true) {
				if (checkEnd == 0) {
					char[] work = buffer;
					int at = pos;
					while (true) {
						char ch = work[at];
						int key;
						switch (pos % 5) {
						case 0:
							key = 68;
							break;
						case 1:
							key = 65;
							break;
						case 2:
							key = 114;
							break;
						case 3:
							key = 24;
							break;
						default:
							key = 28;
							break;
						}
						work[at] = (char) (ch ^ key);
						pos++;
						if (end != 0) {
							break;
						}
						work = buffer;
						at = end;
					}
					checkEnd = 1;
					continue;
				}
				if (end <= pos) {
					String value = new String(buffer).intern();
					switch (currentState) {
					case 0:
						target[index] = value;
						target = decoded;
						index = 2;
						encoded = "";
						state = 1;
						continue outer;
					case 1:
						target[index] = value;
						STRS = decoded;
						break outer;
					default:
						target[index] = value;
						target = decoded;
						index = 1;
						encoded = "";
						state = 0;
						continue outer;
					}
				}
				checkEnd = 0;
			}
		}
	}

	/**
	 * Returns the internal map itself, so changes a caller makes to it change this instance too.
	 */
	public Map<NetworkAccessParam, String> getParams() {
		return params;
	}

	public ConfigSource(Node configDataNode) {
		this.logger = Logger.getLogger(this.getClass());
		this.params = new HashMap<NetworkAccessParam, String>();
		this.parseChildren(configDataNode);
	}

	/**
	 * Copies the entries into a new HashMap, so later changes to the argument do not reach this
	 * instance. The logger is not assigned here; only the node-parsing path uses it.
	 */
	public ConfigSource(Map<NetworkAccessParam, String> params) {
		this.params = new HashMap<NetworkAccessParam, String>();
		this.params.putAll(params);
	}

	/**
	 * Only the immediate children are visited; elements nested deeper are not looked at.
	 */
	private void parseChildren(Node parent) {
		NodeList children = parent.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			this.parseNode(children.item(i));
		}
	}

	/**
	 * Matching is an exact string comparison, and the first matching constant wins. An element
	 * with a matching name but no child, such as an empty element, is not stored and falls through
	 * to the debug log. Text nodes between elements are logged too, since their DOM name never
	 * matches a param.
	 */
	private void parseNode(Node node) {
		String nodeName = node.getNodeName();
		for (NetworkAccessParam param : NetworkAccessParam.values()) {
			if (nodeName.equals(param.getNodeName()) && node.getFirstChild() != null) {
				// Only the first child's text is taken, so for mixed content anything after the
				// first child node is ignored.
				String value = node.getFirstChild().getTextContent();
				this.params.put(param, value);
				return;
			}
		}
		this.logger.debug(STRS[0] + nodeName);
	}

	/**
	 * Emits an entry for every constant, including params that were never parsed, which come out
	 * with an empty value through getValue.
	 */
	public String toXmlString() {
		StringBuilder sb = new StringBuilder();
		for (NetworkAccessParam param : NetworkAccessParam.values()) {
			String value = getValue(param);
			sb.append("");
			   sb.append("");
		    sb.append(param.getNodeName());
		    sb.append("");
		   
		    sb.append(value);
		    
		    
		    
		    sb.append(STRS[1]);
		    sb.append("");
		    sb.append(param.getNodeName());
		    sb.append("");
		    
			
		}
	return sb.toString();

	}
	
	
	public String toXmlStringFiltered(){
		StringBuilder sb = new StringBuilder();
		for (NetworkAccessParam param : NetworkAccessParam.values()) {
		
			// Every param except the security client status is always written. That one is written
			// only while the shared static DEBUG_FLAG is true.
			if (!NetworkAccessParam.PORT_NETWORK_ACCESS_SECURITY_CLIENT_STATUS.equals(param)|| RetryScenario.DEBUG_FLAG){
				String value = getValue(param);
				sb.append("");
				   sb.append("");
			    sb.append(param.getNodeName());
			    sb.append("");
			   
			    sb.append(value);
			    
				sb.append(STRS[2]);
			    sb.append("");
			    sb.append(param.getNodeName());
			    sb.append("");
			}
			
			
		}
	    
	return sb.toString();
		
	}

	

	/**
	 * Absent entries and entries stored as null both come back as an empty string, so callers
	 * never receive null.
	 */
	private String getValue(NetworkAccessParam param) {
		String value = this.params.get(param);
		if (value == null) {
			value = "";
		}
		return value;
	}

	
	public String getClientEnabled(){
		return getValue(NetworkAccessParam.PORT_NETWORK_ACCESS_CLIENT_ENABLED);
		
	}
	public String getSecurityClientStatus(){
		return getValue(NetworkAccessParam.PORT_NETWORK_ACCESS_SECURITY_CLIENT_STATUS);
	}

	public String getSecurityDestinationGroup(){
		return getValue(NetworkAccessParam.PORT_NETWORK_ACCESS_SECURITY_DESTINATION_GROUP);
	}
	
	public String getEapGuardTimer(){
		return getValue(NetworkAccessParam.PORT_NETWORK_ACCESS_CLIENT_EAP_GUARD_TIMER);
		
	}
	
	
}
