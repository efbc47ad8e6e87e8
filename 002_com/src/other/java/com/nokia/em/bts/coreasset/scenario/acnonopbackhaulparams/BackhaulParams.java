/*
 * Holds backhaul settings keyed by BackhaulParam, filled either from the direct child elements of
 * a DOM node or by copying a given map. Per-setting getters and the XML writers read values back,
 * with an absent value turned into an empty string. toXml and toXmlWrapped walk every enum
 * constant in declaration order, so unset settings are still written. Equality and hash depend
 * only on the map. The static breakLoops flag is shared with the scenario classes, and while it is
 * set each loop here stops after its first pass.
 */
package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;

public class BackhaulParams {

	/**
	 * One value per setting; a later child element with the same name overwrites the earlier
	 * value.
	 */
	private Map<BackhaulParam, String> params;
	private Logger log = Logger.getLogger(getClass());

	// Control-flow flag shared by the scenarios; when set, loops stop after one pass
	public static boolean breakLoops;

	private static final String[] STRINGS = { decode(""), decode(""), decode(""), decode("") };

	/**
	 * Returns the live map rather than a copy, so changes made through it also change toXml output
	 * and equals/hashCode.
	 */
	public Map<BackhaulParam, String> getParams() {
		return params;
	}

	/**
	 * Only the root's direct children are examined; deeper descendants are never matched.
	 */
	public BackhaulParams(Node root) {
		params = new HashMap<BackhaulParam, String>();
		parseChildNodes(root);
	}

	/**
	 * Copies the entries, so later changes to the caller's map do not show up here.
	 */
	public BackhaulParams(Map<BackhaulParam, String> params) {
		this.params = new HashMap<BackhaulParam, String>();
		this.params.putAll(params);
	}

	private void parseChildNodes(Node node) {
		// The child list includes text and comment nodes, which match no constant and fall through
		// to the debug log in parseNode.
		for (int k = 0; k < node.getChildNodes().getLength(); k++) {
			Node currentNode = node.getChildNodes().item(k);
			parseNode(currentNode);
			if (breakLoops) {
				break;
			}
		}
	}

	/**
	 * The first constant whose node name equals this node's name wins. An element with no child,
	 * such as an empty element, is not stored. Only the first child's text is taken, so text split
	 * by a comment keeps just its first part.
	 */
	private void parseNode(Node node) {
		String nodeName = node.getNodeName();

		for (BackhaulParam t : BackhaulParam.values()) {
			if (nodeName.equals(t.getNodeName()) && node.getFirstChild() != null) {
				String value = node.getFirstChild().getTextContent();
				params.put(t, value);
				return;
			}
			if (breakLoops) {
				break;
			}
		}

		// Reached for unmatched names, for empty elements, and when breakLoops cuts the scan short
		// after the first constant.
		log.debug(STRINGS[3] + nodeName);
	}

	public String getPrimaryIomsIp() {
		return getParam(BackhaulParam.PRIMARY_IOMS_IP_ADDRESS);
	}

	public String getPrimaryIomsFqdn() {
		return getParam(BackhaulParam.PRIMARY_IOMS_FQDN);
	}

	public String getSecondaryIomsIp() {
		return getParam(BackhaulParam.SECONDARY_IOMS_IP_ADDRESS);
	}

	public String getSecondaryIomsFqdn() {
		return getParam(BackhaulParam.SECONDARY_IOMS_FQDN);
	}

	public String getPrimaryInitsegwIp() {
		return getParam(BackhaulParam.PRIMARY_INITSEGW_IP_ADDRESS);
	}

	public String getPrimaryInitsegwFqdn() {
		return getParam(BackhaulParam.PRIMARY_INITSEGW_FQDN);
	}

	public String getSecondaryInitsegwIp() {
		return getParam(BackhaulParam.SECONDARY_INITSEGW_IP_ADDRESS);
	}

	public String getSecondaryInitsegwFqdn() {
		return getParam(BackhaulParam.SECONDARY_INITSEGW_FQDN);
	}

	public String getPrimarySrvsegwIp() {
		return getParam(BackhaulParam.PRIMARY_SRVSEGW_IP_ADDRESS);
	}

	public String getPrimarySrvsegwFqdn() {
		return getParam(BackhaulParam.PRIMARY_SRVSEGW_FQDN);
	}

	public String getSecondarySrvsegwIp() {
		return getParam(BackhaulParam.SECONDARY_SRVSEGW_IP_ADDRESS);
	}

	public String getSecondarySrvsegwFqdn() {
		return getParam(BackhaulParam.SECONDARY_SRVSEGW_FQDN);
	}

	public String getCmpServerIp() {
		return getParam(BackhaulParam.CMP_SERVER_IP_ADDRESS);
	}

	public String getCmpServerFqdn() {
		return getParam(BackhaulParam.CMP_SERVER_FQDN);
	}

	public String getCmpServerPort() {
		return getParam(BackhaulParam.CMP_SERVER_PORT);
	}

	public String getCmpDirectory() {
		return getParam(BackhaulParam.CMP_DIRECTORY);
	}

	public String getCaSubjectName() {
		return getParam(BackhaulParam.CA_SUBJECT_NAME);
	}

	/**
	 * For each constant it appends the node name, then the value (empty if unset), then STRINGS[0]
	 * followed by the node name.
	 */
	public String toXml() {
		StringBuilder sb = new StringBuilder();
		for (BackhaulParam t : BackhaulParam.values()) {
			sb.append("" + t.getNodeName() + "");
			sb.append(getParam(t));
			sb.append(STRINGS[0] + t.getNodeName() + "");
			if (breakLoops) {
				break;
			}
		}
		return sb.toString();
	}

	/**
	 * Walks the constants like toXml, but the text after each value is STRINGS[2], the node name,
	 * then STRINGS[1].
	 */
	public String toXmlWrapped() {
		StringBuilder sb = new StringBuilder();
		for (BackhaulParam t : BackhaulParam.values()) {
			sb.append("" + t.getNodeName() + "");
			sb.append(getParam(t));
			sb.append(STRINGS[2] + t.getNodeName() + STRINGS[1]);
			if (breakLoops) {
				break;
			}
		}
		return sb.toString();
	}

	/**
	 * Mapping null to "" keeps "null" out of getters and XML, but an unset setting cannot be told
	 * apart from one set to an empty string.
	 */
	private String getParam(BackhaulParam param) {
		String ret = params.get(param);
		ret = (ret == null ? "" : ret);
		return ret;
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
		// Instances built from a DOM node and from a map compare equal when they hold the same
		// pairs.
		return params.equals(other.params);
	}

	@Override
	public int hashCode() {
		// The result is 541 plus the map's hash, matching equals because both use only params.
		final int prime = 541;
		int result = 1;
		result = prime * result + ((params == null) ? 0 : params.hashCode());
		return result;
	}

	// XOR-decodes an obfuscated string literal with a repeating five-value mask
	private static String decode(String value) {
		// Character k is XORed with the mask for k % 5, so index 6 uses the same mask as index 1;
		// applying the same masks twice restores the input.
		char[] chars = value.toCharArray();
		for (int k = 0; k < chars.length; k++) {
			int mask;
			switch (k % 5) {
			case 0:
				mask = 117;
				break;
			case 1:
				mask = 8;
				break;
			case 2:
				mask = 122;
				break;
			case 3:
				mask = 32;
				break;
			default:
				mask = 10;
				break;
			}
			chars[k] = (char) (chars[k] ^ mask);
		}
		return new String(chars).intern();
	}

}
