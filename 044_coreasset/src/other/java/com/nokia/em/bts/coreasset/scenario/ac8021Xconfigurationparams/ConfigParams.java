/*
 * Holds one string value per ConfigParam constant and converts between DOM elements and XML text.
 * The Node constructor walks the direct children of an element and stores the text of each child
 * whose name matches a constant. The map constructor copies existing entries instead. toXml and
 * toXmlSkippingStatus write one element per constant in enum order, and the getters read single
 * values. Any missing value is written and returned as an empty string.
 */
package com.nokia.em.bts.coreasset.scenario.ac8021Xconfigurationparams;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ConfigParams {
	/**
	 * Keys are ConfigParam constants only, so the map holds at most one value per constant.
	 */
	private Map<ConfigParam, String> params;

	/**
	 * Only the Node constructor sets this. That is the only path that reaches parseNode, the one
	 * method that logs.
	 */
	private Logger log;

	public Map<ConfigParam, String> getParams() {
		return params;
	}

	public ConfigParams(Node node) {

		log = Logger.getLogger(this.getClass());
		params = new HashMap<ConfigParam, String>();

		parseNodes(node);
	}

	public ConfigParams(Map<ConfigParam, String> map) {

		params = new HashMap<ConfigParam, String>();
		// Copies the entries into a new map, so later changes to the caller's map do not change
		// this object.
		params.putAll(map);
	}

	private void parseNodes(Node node) {

		NodeList nodes = node.getChildNodes();

		// Only direct children are visited, not deeper descendants. Text and whitespace nodes also
		// reach parseNode and end up in the debug log.
		for (int i = 0; i < nodes.getLength(); i++) {
			parseNode(nodes.item(i));
		}
	}

	private void parseNode(Node node) {

		String name = node.getNodeName();

		// Linear scan over all constants. The first constant whose node name matches and whose
		// element has a child stores its value. An element such as <x/> with no child falls
		// through to the debug log.
		for (ConfigParam c : ConfigParam.values()) {
			if (name.equals(c.getNodeName()) && node.getFirstChild() != null) {
				// Takes the first child's text only. For <x>5</x> the value is "5". If an element
				// name repeats, the last one parsed overwrites the earlier value.
				String value = node.getFirstChild().getTextContent();
				
				//set value
				params.put(c, value);
				
				return;
			}
		}

		// Unknown or empty elements are logged at debug level and otherwise ignored.
		log.debug(strings[0] + name);
	}

	public String toXml() {
		StringBuilder sb = new StringBuilder();

		// Every constant is written, even ones never set, with an empty value for those.
		for (ConfigParam c : ConfigParam.values()) {
			String value = this.getValue(c);
			sb.append("" + c.getNodeName() + "");
			sb.append(value);
			sb.append(strings[2] + c.getNodeName() + "");
		}

		return sb.toString();
	}

	public String toXmlSkippingStatus() {
		// The static flag is read once, so one call cannot mix both forms if the flag changes
		// partway through.
		boolean toggled = ConfigParam.toggled;
		StringBuilder sb = new StringBuilder();

		for (ConfigParam c : ConfigParam.values()) {
			// The client status element is left out unless the flag is set. Every other constant
			// is always written.
			if (ConfigParam.PORT_NETWORK_ACCESS_SECURITY_CLIENT_STATUS
					.equals(c)
					&& !toggled) {
				continue;
			}

			String value = this.getValue(c);
			sb.append("" + c.getNodeName() + "");
			sb.append(value);
			sb.append(strings[1] + c.getNodeName() + "");
		}

		return sb.toString();
	}

	private String getValue(ConfigParam param) {
		String value = this.params.get(param);
		// A missing key gives "" instead of null, so callers and the XML writers never see null.
		return (value == null) ? "" : value;
	}

	public String getClientEnabled() {
		return getValue(ConfigParam.PORT_NETWORK_ACCESS_CLIENT_ENABLED);
	}

	public String getSecurityClientStatus() {
		return getValue(ConfigParam.PORT_NETWORK_ACCESS_SECURITY_CLIENT_STATUS);

	}

	public String getSecurityDestinationGroup() {
		return getValue(ConfigParam.PORT_NETWORK_ACCESS_SECURITY_DESTINATION_GROUP);
	}

	public String getClientEapGuardTimer() {
		return getValue(ConfigParam.PORT_NETWORK_ACCESS_CLIENT_EAP_GUARD_TIMER);
	}
	
	private static final String[] strings;
	static {
		String[] encoded = { "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			int pos = 0;
			// each character is XORed with a five-step key
			do {
				int key;
				switch (pos % 5) {
				case 0:
					key = 67;
					break;
				case 1:
					key = 26;
					break;
				case 2:
					key = 75;
					break;
				case 3:
					key = 9;
					break;
				default:
					key = 86;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ key);
				pos++;
			} while (pos < chars.length);
			decoded[n] = new String(chars).intern();
		}
		strings = decoded;
	}

}
