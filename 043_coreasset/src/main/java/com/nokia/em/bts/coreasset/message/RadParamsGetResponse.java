package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.coreasset.scenario.setrnd.RADParamWithSettingType;
import com.nokia.em.bts.rp.master.message.BTSInboundMessage;
import com.nokia.em.bts.rp.master.tool.Tools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Class for RadParamsGetResponse messages. This message is received from rp3
 * when an RadParamGetRequest is sent to XML server.
 * 
 */
public class RadParamsGetResponse extends BTSInboundMessage {

	/**
	 * Creates object, parses the rad param children of <link>node</link> and
	 * stores Key-value pairs into <link>myRadParams</link>.
	 * 
	 * @param seqNbr
	 * @param node
	 *            input XML
	 * @throws Exception
	 */
	public RadParamsGetResponse(int seqNbr, Node node) throws Exception {
		// The whole node is kept as coded message text before parsing, so it is stored even when
		// every parameter fails to parse.
		super(seqNbr);

		setCodedMessage(Tools.xmlToString(node));

		NodeList radParamList = node.getChildNodes();
		for (int i = 0; i < radParamList.getLength(); i++) {
			try {

				Node radParamNode = radParamList.item(i);
				if (radParamNode.getNodeType() != Node.ELEMENT_NODE) {
					continue;
				}
				NodeList keyValueList = radParamNode.getChildNodes();

				// -1 marks a key or value that was missing or unparsable; such entries are still
				// stored.
				long key = -1;
				long value = -1;
				String validity = "";

				// Pick key and value
				for (int j = 0; j < keyValueList.getLength(); j++) {
					Node keyValueNode = keyValueList.item(j);

					// Elements without children, such as empty tags, are skipped, which also
					// avoids calling getFirstChild on them.
					if (keyValueNode.hasChildNodes()) {
						String nodeName = keyValueNode.getNodeName();
						if (nodeName.equals(KEY_NODENAME)) {
							try {
								key = Long.parseLong(keyValueNode
										.getFirstChild().getNodeValue().trim());
							} catch (Exception ex) {
								myLogger.warn("Cannot parse key, using -1.", ex);
							}
						} else if (nodeName.equals(VALUE_NODENAME)) {
							try {
								value = Long.parseLong(keyValueNode
										.getFirstChild().getNodeValue().trim());
							} catch (Exception ex) {
								myLogger.warn("Cannot parse value, using -1.", ex);
							}
						} else if (nodeName.equals(VALIDITY_NODENAME)) {
							try {
								validity = keyValueNode.getFirstChild()
										.getNodeValue().trim();
							} catch (Exception ex) {
								myLogger.warn("Cannot parse validity, using an empty string", ex);
							}
						} else{
							myLogger.info("Has invalid xml tag, "+ nodeName);
						}
					}
				}

				// Set rad param value in our internal map
				myLogger.trace("Insert rad param. key:" + key + ", value:"
						+ value);
				// Entries with the same key replace each other in the map, but all of them stay in
				// myRndParams, so the two collections can differ in size.
				myRadParams.put(key, value);
				myRndParams.add(new RADParamWithSettingType(key, value, validity));
				
			} catch (Exception e) {
				// A failure in one parameter is logged and parsing moves on to the next, so the
				// constructor does not throw for a single bad entry.
				myLogger.error(
						"Cannot parse single rad param, continuing on next one. ",
						e);
			}
		}
	}

	/**
	 * Returns rad params in a map. Key of the map is the identification
	 * number of the parameter. Value of the map is the value of the parameter.
	 * 
	 * @return
	 */
	public Map<Long, Long> getRadParams() {
		// Returns the live TreeMap, which is ordered by key, so callers can modify it.
		return myRadParams;
	}

	
	/**
	 * Returns the read rad params with their setting type as an unmodifiable list.
	 * 
	 * @return
	 */
	public List<RADParamWithSettingType> getRNDParams() {
		return Collections.unmodifiableList(myRndParams);
	}
	
	/**
	 * Pairs of read radSettings. Key: identification number of the setting,
	 * value: value of the setting.
	 */
	private Map<Long, Long> myRadParams = new TreeMap<Long, Long>();
	private List<RADParamWithSettingType> myRndParams = new ArrayList<RADParamWithSettingType>();

	/**
	 * Name of the key node in the rp3.
	 */
	private static final String KEY_NODENAME = "_paramIndexNumber";

	/**
	 * Name of the value node in the rp3.
	 */
	private static final String VALUE_NODENAME = "_paramValue";

	/**
	 * Name of the setting type node in the rp3
	 */
	private static final String VALIDITY_NODENAME = "_radSettingType";

	private Logger myLogger = Logger.getLogger(getClass());
}
