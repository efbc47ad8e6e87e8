package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Represents the backhaul params data (ACN-non-OP) of a BTS. The data is
 * encoded into <code>BackhaulParam</code> objects that each represent a value
 * and its related property name.
 * 
 * <p>
 * Use the additional convenience methods to retrieve the encoded values.
 * </p>
 */
public class BackhaulParams {

	/** Encoded string constants. */
	private static final String[] STRINGS = { decode(""), decode(""),
			decode(""), decode("") };

	private Map<BackhaulParam, String> values;
	private Logger logger;
	public BackhaulParams(Node node) {
		logger = Logger.getLogger(getClass());
		values = new HashMap<BackhaulParam, String>();
		parseChildren(node);
	}

	public BackhaulParams(Map<BackhaulParam, String> values) {
		this.values = new HashMap<BackhaulParam, String>();
		this.values.putAll(values);
	}

	/**
	 * Decodes a string constant.
	 * 
	 * @param encoded the encoded string
	 * @return the decoded string
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 112;
				break;
			case 1:
				key = 76;
				break;
			case 2:
				key = 97;
				break;
			case 3:
				key = 56;
				break;
			default:
				key = 58;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	private void parseChildren(Node node) {
		NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			parseNode(child);
		}
	}

	private void parseNode(Node node) {
		String nodeName = node.getNodeName();
		for (BackhaulParam param : BackhaulParam.values()) {
			if (nodeName.equals(param.getNodeName())
					&& node.getFirstChild() != null) {
				String value = node.getFirstChild().getTextContent();
				values.put(param, value);
				return;
			}
		}
		logger.debug(STRINGS[1] + nodeName);
	}

	public Map<BackhaulParam, String> getValues() {
		return values;
	}

	public String getPrimaryIomsIpAddress() {
		return getValueOrEmpty(BackhaulParam.PRIMARY_IOMS_IP_ADDRESS);
	}

	public String getPrimaryIomsFqdn() {
		return getValueOrEmpty(BackhaulParam.PRIMARY_IOMS_FQDN);
	}

	public String getSecondaryIomsIpAddress() {
		return getValueOrEmpty(BackhaulParam.SECONDARY_IOMS_IP_ADDRESS);
	}

	public String getSecondaryIomsFqdn() {
		return getValueOrEmpty(BackhaulParam.SECONDARY_IOMS_FQDN);
	}

	public String getPrimaryInitSegwIpAddress() {
		return getValueOrEmpty(BackhaulParam.PRIMARY_INITSEGW_IP_ADDRESS);
	}

	public String getPrimaryInitSegwFqdn() {
		return getValueOrEmpty(BackhaulParam.PRIMARY_INITSEGW_FQDN);
	}

	public String getSecondaryInitSegwIpAddress() {
		return getValueOrEmpty(BackhaulParam.SECONDARY_INITSEGW_IP_ADDRESS);
	}

	public String getSecondaryInitSegwFqdn() {
		return getValueOrEmpty(BackhaulParam.SECONDARY_INITSEGW_FQDN);
	}

	public String getPrimarySrvSegwIpAddress() {
		return getValueOrEmpty(BackhaulParam.PRIMARY_SRVSEGW_IP_ADDRESS);
	}

	public String getPrimarySrvSegwFqdn() {
		return getValueOrEmpty(BackhaulParam.PRIMARY_SRVSEGW_FQDN);
	}

	public String getSecondarySrvSegwIpAddress() {
		return getValueOrEmpty(BackhaulParam.SECONDARY_SRVSEGW_IP_ADDRESS);
	}

	public String getSecondarySrvSegwFqdn() {
		return getValueOrEmpty(BackhaulParam.SECONDARY_SRVSEGW_FQDN);
	}

	public String getCmpServerIpAddress() {
		return getValueOrEmpty(BackhaulParam.CMP_SERVER_IP_ADDRESS);
	}

	public String getCmpServerFqdn() {
		return getValueOrEmpty(BackhaulParam.CMP_SERVER_FQDN);
	}

	public String getCmpServerPort() {
		return getValueOrEmpty(BackhaulParam.CMP_SERVER_PORT);
	}

	public String getCmpDirectory() {
		return getValueOrEmpty(BackhaulParam.CMP_DIRECTORY);
	}

	public String getCaSubjectName() {
		return getValueOrEmpty(BackhaulParam.CA_SUBJECT_NAME);
	}

	/**
	 * Creates the ACN-non-OP backhaul params data from the node names and
	 * values of all params
	 * 
	 * @return generated data
	 */
	public String toXml() {
		StringBuilder xml = new StringBuilder();
		for (BackhaulParam param : BackhaulParam.values()) {
			xml.append("" + param.getNodeName() + "");
			xml.append(getValueOrEmpty(param));
			xml.append(STRINGS[0] + param.getNodeName() + "");
		}
		return xml.toString();
	}

	/**
	 * Creates the ACN-non-OP backhaul params data from the node names and
	 * values of all params, using other separators than {@link #toXml()}
	 * 
	 * @return generated data
	 */
	public String toXmlFormatted() {
		StringBuilder xml = new StringBuilder();
		for (BackhaulParam param : BackhaulParam.values()) {
			xml.append("" + param.getNodeName() + "");
			xml.append(getValueOrEmpty(param));
			xml.append(STRINGS[3] + param.getNodeName() + STRINGS[2]);
		}
		return xml.toString();
	}

	/**
	 * Returns an empty string if the node is not in the data or has no value
	 * 
	 * @param param the param to be retrieved
	 * @return the string value or empty value if there is no value for the param
	 */
	private String getValueOrEmpty(BackhaulParam param) {
		String value = this.values.get(param);
		if (value == null) {
			value = "";
		}
		return value;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this)
			return true;

		if (!(obj instanceof BackhaulParams))
			return false;

		BackhaulParams backhaulParams = (BackhaulParams) obj;
		return this.values.equals(backhaulParams.values);
	}

	@Override
	public int hashCode() {
		final int prime = 541;
		int result = 1;
		result = prime * result
				+ ((this.values == null) ? 0 : this.values.hashCode());
		return result;
	}
}
