package com.nokia.em.bts.coreasset.scenario.acnonopbackhaulparams;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holds the AC non-op backhaul parameters keyed by enum. Values are loaded from XML or copied from
 * a map, and are written back out as XML.
 */
public class ACNonOpBackhaulParamsBean {

	// the parameter map for retrieve string by key
	private Map<ACNonOpBackhaulParamsEnum, String> myParameterMap;

	// define the empty value for the output of NE3S list
	public static final String EMPTY_VALUE = " ";

	// XML tag names and separators used for the NE3S server list
	public static final String FQDN = "_fqdn";
	public static final String ITEM = "_item";
	public static final String IPADDRESS = "_ipAddress";
	public static final String EQUAL = "=";
	public static final String COMMA = ",";
	public static final String EN_SEPARATOR = "|";
	public static final String DE_SEPARATOR = "\\|";
	private Logger myLogger;

	/**
	 * Get the parameter map.
	 *
	 * @return The parameter map.
	 */
	public Map<ACNonOpBackhaulParamsEnum, String> getParameterMap() {
		return myParameterMap;
	}

	/**
	 * @param xmlNode
	 *            node from importing scenario parsing
	 */
	public ACNonOpBackhaulParamsBean(Node xmlNode) {
		myLogger = Logger.getLogger(getClass());
		myParameterMap = new HashMap<ACNonOpBackhaulParamsEnum, String>();
		loadFromNode(xmlNode);
	}

	/**
	 * This method load data from the map.
	 *
	 * @param paramMap
	 *            mapping the string values of the parameters
	 */
	public ACNonOpBackhaulParamsBean(Map<ACNonOpBackhaulParamsEnum, String> paramMap) {
		// Copies the entries, so later changes to paramMap do not affect this bean. No logger is
		// set on this path, so loadFromNode must not be reached from here.
		myParameterMap = new HashMap<ACNonOpBackhaulParamsEnum, String>();
		myParameterMap.putAll(paramMap);
	}

	/**
	 * Load data from DOM node: every known child node is stored in the map
	 * with its text content as the value.
	 *
	 * @param xmlNode
	 *            contains the import parameters from xml configuration file.
	 */
	private void loadFromNode(Node xmlNode) {

		NodeList nodeList = xmlNode.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			processNode(node);
		}
	}

	/**
	 * This method process the node and put the string values into the map for
	 * XML output
	 *
	 * @param node
	 *            a param from xml configuration file.
	 */
	private void processNode(Node node) {
		String nodeName = node.getNodeName();
		for (ACNonOpBackhaulParamsEnum param : ACNonOpBackhaulParamsEnum.values()) {
			// The first enum with a matching name wins. An element with no child is ignored, so
			// the key stays absent and later reads return "".
			if (nodeName.equals(param.getNodeName()) && node.getFirstChild() != null) {
				//get the value
				String textContent = null;
				if (ACNonOpBackhaulParamsEnum.NE3S_PNP_SERVER_LIST.getNodeName().equals(nodeName)) {

					textContent = paserNE3SNodeToString(node);

				} else {
					// Only the first child's text is taken.
					textContent = node.getFirstChild().getTextContent();
				}

				myParameterMap.put(param, textContent);
				// Returning here stops the scan, so the debug line is reached only for unknown
				// names.
				return;
			}
		}
		myLogger.debug("Undefined parameter " + nodeName);

	}

	/**
	 * Flattens the server list into the form "_fqdn=a,_ipAddress=b|_fqdn=c,_ipAddress=d".
	 * parseNE3SString2XML reads this same format back.
	 */
	private String paserNE3SNodeToString(Node node) {
		StringBuilder sBuilder = new StringBuilder();
		NodeList nodeList = node.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			if (ITEM.equals(nodeList.item(i).getNodeName())) {
				NodeList itemList = nodeList.item(i).getChildNodes();
				// the result output

				String fqdnValue = EMPTY_VALUE;
				String ipValue = EMPTY_VALUE;

				for (int j = 0; j < itemList.getLength(); j++) {

					Node ipNode = itemList.item(j);
					if (FQDN.equals(ipNode.getNodeName())) {
						if (!ipNode.getTextContent().isEmpty()) {
							fqdnValue = ipNode.getTextContent().trim();
						}
					} else if (IPADDRESS.equals(ipNode.getNodeName())) {
						if (!ipNode.getTextContent().isEmpty()) {
							ipValue = ipNode.getTextContent().trim();
						}
					}
				}
				sBuilder.append(FQDN + EQUAL + fqdnValue);
				sBuilder.append(COMMA + IPADDRESS + EQUAL + ipValue);
				sBuilder.append(EN_SEPARATOR);
			}

		}

		// Drops the trailing separator. With no _item children the result is "".
		return sBuilder.length() > 0 ? sBuilder.toString().substring(0, sBuilder.toString().lastIndexOf(EN_SEPARATOR)) : "";
	}

	public String getMPlaneIPreference() {
		return getParameter(ACNonOpBackhaulParamsEnum.MPLANE_IP_ADDRESS_PERFERENCE);

	}

	public String getPrimaryiOMSIpAddress() {
		return getParameter(ACNonOpBackhaulParamsEnum.PRIMARY_IOMS_IP_ADDRESS);

	}

	public String getPrimaryiOMSFQDN() {
		return getParameter(ACNonOpBackhaulParamsEnum.PRIMARY_IOMS_FQDN);

	}

	public String getSecondaryiOMSIpAddress() {
		return getParameter(ACNonOpBackhaulParamsEnum.SECONDARY_IOMS_IP_ADDRESS);

	}

	public String getSecondaryiOMSFQDN() {
		return getParameter(ACNonOpBackhaulParamsEnum.SECONDARY_IOMS_FQDN);

	}

	public String getPrimaryInitSeGWIpAddress() {
		return getParameter(ACNonOpBackhaulParamsEnum.PRIMARY_INITSEGW_IP_ADDRESS);

	}

	public String getPrimaryInitSeGWFQDN() {
		return getParameter(ACNonOpBackhaulParamsEnum.PRIMARY_INITSEGW_FQDN);

	}

	public String getSecondaryInitSeGWIpAddress() {
		return getParameter(ACNonOpBackhaulParamsEnum.SECONDARY_INITSEGW_IP_ADDRESS);

	}

	public String getSecondaryInitSeGWFQDN() {
		return getParameter(ACNonOpBackhaulParamsEnum.SECONDARY_INITSEGW_FQDN);

	}

	public String getPrimarySrvSeGWIpAddress() {
		return getParameter(ACNonOpBackhaulParamsEnum.PRIMARY_SRVSEGW_IP_ADDRESS);

	}

	public String getPrimarySrvSeGWFQDN() {
		return getParameter(ACNonOpBackhaulParamsEnum.PRIMARY_SRVSEGW_FQDN);

	}

	public String getSecondarySrvSeGWIpAddress() {
		return getParameter(ACNonOpBackhaulParamsEnum.SECONDARY_SRVSEGW_IP_ADDRESS);

	}

	public String getSecondarySrvSeGWFQDN() {
		return getParameter(ACNonOpBackhaulParamsEnum.SECONDARY_SRVSEGW_FQDN);

	}

	public String getCmpServerIpAddress() {
		return getParameter(ACNonOpBackhaulParamsEnum.CMP_SERVER_IP_ADDRESS);

	}

	public String getCmpServerFQDN() {
		return getParameter(ACNonOpBackhaulParamsEnum.CMP_SERVER_FQDN);

	}

	public String getCmpServerPort() {
		return getParameter(ACNonOpBackhaulParamsEnum.CMP_SERVER_PORT);

	}

	public String getCmpDirectory() {
		return getParameter(ACNonOpBackhaulParamsEnum.CMP_DIRECTORY);

	}

	public String getCaSubjectName() {
		return getParameter(ACNonOpBackhaulParamsEnum.CA_SUBJECT_NAME);

	}

	public String getBtsNumberOfSubjectAltName() {
		return getParameter(ACNonOpBackhaulParamsEnum.NUMBER_OF_ALTERNATIVE_BTS);

	}

	public String getBtsDomainOfSubjectAltName() {
		return getParameter(ACNonOpBackhaulParamsEnum.DOMAIN_OF_ALTERNATIVE_BTS);

	}

	public String getIKEVerificationMode() {
		return getParameter(ACNonOpBackhaulParamsEnum.PEER_IKEID_VERIFICATION_MODE);

	}

	public String getIKEPrimaryInitialSecurityGateway() {
		return getParameter(ACNonOpBackhaulParamsEnum.IKE_PRIMARY_INIT_SE_GW);

	}

	public String getIKESeondaryInitialSecurityGateway() {
		return getParameter(ACNonOpBackhaulParamsEnum.IKE_SECONDARY_INIT_SE_GW);

	}

	public String getIKEPrimaryServingSecurityGateway() {
		return getParameter(ACNonOpBackhaulParamsEnum.IKE_PRIMARY_SERVING_SE_GW);

	}

	public String getIKESecondaryServingSecurityGateway() {
		return getParameter(ACNonOpBackhaulParamsEnum.IKE_SECONDARY_SERVING_SE_GW);

	}

	public String getNE3SIPServers() {
		return getParameter(ACNonOpBackhaulParamsEnum.NE3S_PNP_SERVER_LIST);

	}

	/**
	 * This method builds the XML of the parameters in the map.
	 *
	 * @return xml
	 */
	public String toXMLString() {
		StringBuilder builder = new StringBuilder();
		for (ACNonOpBackhaulParamsEnum param : ACNonOpBackhaulParamsEnum.values()) {
			String paramValueString = getParameter(param);
			// An empty address preference is left out of the XML entirely. Every other empty value
			// still produces an empty element.
			if (param.equals(ACNonOpBackhaulParamsEnum.MPLANE_IP_ADDRESS_PERFERENCE) && paramValueString.isEmpty()) {
			} else if (param.equals(ACNonOpBackhaulParamsEnum.NE3S_PNP_SERVER_LIST) && !paramValueString.isEmpty()) {

				// A non-empty server list is rebuilt as nested _item elements. An empty list falls
				// through to a plain empty element.
				builder.append(parseNE3SString2XML(paramValueString));

			}
			// the other value should be all string value
			else {
				builder.append("<" + param.getNodeName() + ">");
				builder.append(paramValueString);
				builder.append("</" + param.getNodeName() + ">");
			}

		}
		return builder.toString();
	}

	/*
	 * parse the paramValueString and build the xml of the NE3S server list
	 */

	private String parseNE3SString2XML(String paramValueString) {

		StringBuilder sbBuilder = new StringBuilder();

		sbBuilder.append("<" + ACNonOpBackhaulParamsEnum.NE3S_PNP_SERVER_LIST.getNodeName() + ">");

		// sample is _fqdn=fqdn_info,_ipAddress=ip_info|_fqdn=fqdn_info,_ipAddress=ip_info
		String itemStrings[] = paramValueString.split(DE_SEPARATOR);

		for (String item : itemStrings) {
			sbBuilder.append("<" + ITEM + ">");
			// parse the fqdn_info+info to xml
			String ipStrings[] = item.split(COMMA);

			for (String ipsString : ipStrings) {

				String keyAndValue[] = ipsString.split(EQUAL);

				// The key becomes the tag name, so keys must be _fqdn or _ipAddress as written by
				// paserNE3SNodeToString.
				sbBuilder.append("<" + keyAndValue[0] + ">");// _fqdn or _ipAddress

				sbBuilder.append(keyAndValue[1].trim());

				sbBuilder.append("</" + keyAndValue[0] + ">");
			}

			sbBuilder.append("</" + ITEM + ">");

		}

		sbBuilder.append("</" + ACNonOpBackhaulParamsEnum.NE3S_PNP_SERVER_LIST.getNodeName() + ">");

		return sbBuilder.toString();
	}

	/**
	 * Writes every enum parameter on its own line, including empty ones, and does not restructure
	 * the server list.
	 */
	public String toFormatXMLString() {
		StringBuilder builder = new StringBuilder();
		for (ACNonOpBackhaulParamsEnum param : ACNonOpBackhaulParamsEnum.values()) {
			builder.append("<" + param.getNodeName() + ">");
			builder.append(getParameter(param));
			builder.append("</" + param.getNodeName() + ">\n");
		}
		return builder.toString();
	}

	/**
	 * This method convert a parameter into corresponding string.
	 *
	 * @param parameter
	 * @return the string value of the parameter, if there is no such parameter
	 *         in the map, return an empty string.
	 */
	private String getParameter(ACNonOpBackhaulParamsEnum parameter) {
		String valueString = myParameterMap.get(parameter);
		// Absent keys read as "", so callers never receive null from the getters.
		return (null == valueString) ? "" : valueString;
	}

	/**
	 * This method checks if another's object is equal to current object.
	 *
	 * @param object
	 * @return the result of equal or not.
	 */
	@Override
	public boolean equals(Object object) {
		// 1.checks to see if the argument is a reference to this object
		if (object == this) {
			return true;
		}

		// 2.checks to see if the argument is the correct type
		// It uses instanceof to verify that the argument is the correct type
		if (object instanceof ACNonOpBackhaulParamsBean) {
			// 3.checks to see if all the significant fields of the argument
			// match those of this object
			ACNonOpBackhaulParamsBean bean = (ACNonOpBackhaulParamsBean) object;
			// Equality depends only on the map contents. hashCode uses the same field, so the two
			// stay consistent.
			return myParameterMap.equals(bean.myParameterMap);
		}
		return false;

	}

	/**
	 * The method override for hash code.
	 *
	 * @return the hashcode
	 */
	@Override
	public int hashCode() {
		int prime = 541;
		int result = 1;
		result = prime * result + ((myParameterMap == null) ? 0 : myParameterMap.hashCode());

		return result;
	}

}
