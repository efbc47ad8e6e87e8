/*
 * Parses a radio parameter response into a map from parameter index to value. Each element child
 * of the node is one parameter, and that parameter's own children carry the index and the value.
 * Parse problems are logged and replaced by -1 instead of failing the whole message. The raw XML
 * is stored through setCodedMessage before parsing starts.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSInboundMessage;
import com.nokia.em.bts.rp.master.tool.Tools;

import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RadParamsGetResponse extends BTSInboundMessage {

	/**
	 * TreeMap keeps the keys in ascending order; a repeated index keeps the last value read.
	 */
	private Map<Long, Long> myRadParams = new TreeMap<Long, Long>();

	private static final String KEY_NODENAME = "_paramIndexNumber";
	private static final String VALUE_NODENAME = "_paramValue";
	private Logger myLogger = Logger.getLogger(getClass());

	public RadParamsGetResponse(int seqNbr, Node node) throws Exception {
		super(seqNbr);

		setCodedMessage(Tools.xmlToString(node));

		NodeList radParamList = node.getChildNodes();
		for (int i = 0; i < radParamList.getLength(); ++i) {
			try {
				Node radParamNode = radParamList.item(i);
				// Whitespace text and other non-element nodes between parameters are skipped.
				if (radParamNode.getNodeType() != Node.ELEMENT_NODE) {
					continue;
				}
				NodeList keyValueList = radParamNode.getChildNodes();
				// Both default to -1, so a parameter missing its index lands under key -1, and
				// several such parameters overwrite each other.
				long key = -1;
				long value = -1;
				for (int j = 0; j < keyValueList.getLength(); ++j) {
					Node keyValueNode = keyValueList.item(j);
					if (keyValueNode.hasChildNodes()) {

						if (keyValueNode.getNodeName().equals(KEY_NODENAME)) {
							try {
								key = Long.parseLong(keyValueNode.getFirstChild().getNodeValue().trim());
							} catch (Exception ex) {
								myLogger.warn("Cannot parse key, using -1.", ex);
							}
						} else if (keyValueNode.getNodeName().equals(VALUE_NODENAME)) {
							try {
								value = Long.parseLong(keyValueNode.getFirstChild().getNodeValue().trim());
							} catch (Exception ex) {
								myLogger.warn("Cannot parse value, using -1.", ex);
							}
						} else {
							// Tags other than index and value are logged at info level and
							// ignored.
							myLogger.info("Has invalid xml tag, " + keyValueNode.getNodeName());
						}
					}
				}

				myLogger.trace("Insert rad param. key:" + key + ", value:" + value);
				myRadParams.put(key, value);

			} catch (Exception e) {
				// Any other failure for a single parameter is logged, and the loop continues with
				// the next one.
				myLogger.error("Cannot parse single rad param, continuing on next one. ", e);
			}

		}

	}

	public Map<Long, Long> getRadParams() {
		return myRadParams;
	}

}
