package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Parameters for backhaul configuration.
 *
 */
public class BackhaulParams {
	private Logger logger = Logger.getLogger(this.getClass());
	private Map<ParamKey, String> params = new HashMap<ParamKey, String>();

	/**
	 * Shared flag; when non-zero, the loops stop after their first pass and
	 * response handlers fall through to the following checks.
	 */
	public static int loopGuard;

	private static final String[] messages;

	static {
		String[] decoded = new String[4];
		String[] target = decoded;
		int index = 0;
		String encoded = "";
		int state = -1;
		outer: while (true) {
			int current = state;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			int end = length;
			char[] buffer = chars;
			int phase;
			if (length <= 1) {
				phase = 0;
			} else {
				phase = 1;
			}
			while (true) {
				if (phase == 0) {
					char[] work = buffer;
					int slot = pos;
					while (true) {
						char ch = work[slot];
						int key;
						switch (pos % 5) {
							case 0:
								key = 82;
								break;
							case 1:
								key = 105;
								break;
							case 2:
								key = 79;
								break;
							case 3:
								key = 96;
								break;
							default:
								key = 106;
								break;
						}
						work[slot] = (char) (ch ^ key);
						pos++;
						if ((end = end) != 0) {
							break;
						}
						work = buffer;
						slot = end;
					}
					phase = 1;
					continue;
				}
				if ((end = end) <= pos) {
					String value = new String(buffer).intern();
					int slot = end;
					switch (current) {
						case 0:
							target[index] = value;
							target = decoded;
							index = 2;
							encoded = "";
							state = 1;
							continue outer;
						case 1:
							target[index] = value;
							target = decoded;
							index = 3;
							encoded = "";
							state = 2;
							continue outer;
						case 2:
							target[index] = value;
							messages = decoded;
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
				phase = 0;
			}
		}
	}

	/**
	 * Construct new parameters from XML node where parameter information is stored.
	 * @param node XML node with parameter information.
	 */
	public BackhaulParams(Node node) {
		parseChildren(node);
		
	}

	/**
	 * Construct new parameters from a map.
	 * @param map parameter map.
	 */
	public BackhaulParams(Map<ParamKey,String> map) {
		params.putAll(map);
	}

	public Map<ParamKey,String> getParams() {
		return params;
	}


	/**
	 * Parse all child nodes for parameter information.
	 * @param node XML node which child nodes to parse.
	 */
	private void parseChildren(Node node) {
		int guard = loopGuard;
		NodeList ch = node.getChildNodes();
		for (int i = 0; i < ch.getLength(); i++) {
			parseNode(ch.item(i));
			if (guard != 0) {
				break;
			}
		}
	}

	/**
	 * Parse XML node for parameter information.
	 * @param node XML node for parsing.
	 */
	private void parseNode(Node node) {
		int guard = loopGuard;
		String name = node.getNodeName();

		for (ParamKey k : ParamKey.values()) {
			if (name.equals(k.getNodeName()) && node.getFirstChild() != null) {
				String value = node.getFirstChild().getTextContent();
				params.put(k, value);
				return;
			}
			if (guard != 0) {
				break;
			}
		}
		logger.debug(messages[3] + name);
	}

	/**
	 * @return the primary iOMS IP address
	 */
	public String getPrimaryIomsIpAddress() {
		return getValue(ParamKey.PRIMARY_IOMS_IP_ADDRESS);
	}

	/**
	 * @return the primary iOMS FQDN
	 */
	public String getPrimaryIomsFqdn() {
		return getValue(ParamKey.PRIMARY_IOMS_FQDN);
	}

	/**
	 * @return the secondary iOMS IP address
	 */
	public String getSecondaryIomsIpAddress() {
		return getValue(ParamKey.SECONDARY_IOMS_IP_ADDRESS);
	}

	/**
	 * @return the secondary iOMS FQDN
	 */
	public String getSecondaryIomsFqdn() {
		return getValue(ParamKey.SECONDARY_IOMS_FQDN);
	}

	/**
	 * @return the primary InitSeGW IP address
	 */
	public String getPrimaryInitsegwIpAddress() {
		return getValue(ParamKey.PRIMARY_INITSEGW_IP_ADDRESS);
	}

	/**
	 * @return the primary InitSeGW FQDN
	 */
	public String getPrimaryInitsegwFqdn() {
		return getValue(ParamKey.PRIMARY_INITSEGW_FQDN);
	}

	/**
	 * @return the secondary InitSeGW IP address
	 */
	public String getSecondaryInitsegwIpAddress() {
		return getValue(ParamKey.SECONDARY_INITSEGW_IP_ADDRESS);
	}

	/**
	 * @return the secondary InitSeGW FQDN
	 */
	public String getSecondaryInitsegwFqdn() {
		return getValue(ParamKey.SECONDARY_INITSEGW_FQDN);
	}

	/**
	 * @return the primary SrvSeGW IP address
	 */
	public String getPrimarySrvsegwIpAddress() {
		return getValue(ParamKey.PRIMARY_SRVSEGW_IP_ADDRESS);
	}

	/**
	 * @return the primary SrvSeGW FQDN
	 */
	public String getPrimarySrvsegwFqdn() {
		return getValue(ParamKey.PRIMARY_SRVSEGW_FQDN);
	}

	/**
	 * @return the secondary SrvSeGW IP address
	 */
	public String getSecondarySrvsegwIpAddress() {
		return getValue(ParamKey.SECONDARY_SRVSEGW_IP_ADDRESS);
	}

	/**
	 * @return the secondary SrvSeGW FQDN
	 */
	public String getSecondarySrvsegwFqdn() {
		return getValue(ParamKey.SECONDARY_SRVSEGW_FQDN);
	}

	/**
	 * @return the CMP server IP address
	 */
	public String getCmpServerIpAddress() {
		return getValue(ParamKey.CMP_SERVER_IP_ADDRESS);
	}

	/**
	 * @return the CMP server FQDN
	 */
	public String getCmpServerFqdn() {
		return getValue(ParamKey.CMP_SERVER_FQDN);
	}

	/**
	 * @return the CMP server port
	 */
	public String getCmpServerPort() {
		return getValue(ParamKey.CMP_SERVER_PORT);
	}

	/**
	 * @return the CMP directory
	 */
	public String getCmpDirectory() {
		return getValue(ParamKey.CMP_DIRECTORY);
	}

	/**
	 * @return the CA subject name
	 */
	public String getCaSubjectName() {
		return getValue(ParamKey.CA_SUBJECT_NAME);
	}

	/**
	 * @return backhaul configuration XML with values in tags.
	 */
	public String toTagString() {
		int guard = loopGuard;
		StringBuilder b = new StringBuilder();

		for (ParamKey k : ParamKey.values()) {
			b.append(
					"" + k.getNodeName() + ""
					);
			b.append(getValue(k));
			b.append(
				messages[0] + k.getNodeName() + ""
					);
			if (guard != 0) {
				break;
			}
		}
		return b.toString();
	}

	/**
	 * @return backhaul configuration XML with values in XML parameters.
	 */
	public String toXmlString() {
		int guard = loopGuard;
		StringBuilder builder = new StringBuilder();

		for (ParamKey k : ParamKey.values()) {
			builder.append(
					"" + k.getNodeName() + ""
					);
			builder.append(getValue(k));
			builder.append(
				messages[1] + k.getNodeName() + messages[2]
					);
			if (guard != 0) {
				break;
			}
		}
		return builder.toString();
	}

	/**
	 * Get parameter value for specified parameter.
	 * @param key parameter key
	 * @return parameter value, empty string if not found
	 */
	private String getValue(ParamKey key) {
		String value = params.get(key);
		if (value == null) {
			value = "";
		}
		return value;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof BackhaulParams)) {
			return false;
		}
		BackhaulParams other = (BackhaulParams) obj;
		return params.equals(other.params);
	}

	@Override
	public int hashCode() {
		final int prime = 541;
		return prime * 1 + ((params == null) ? 0 : params.hashCode());
	}

}
