/*
 * Parses a reply element whose element children each hold a parameter index and a value into a map
 * from index to value, sorted by index and exposed by getRadParams. Each child is parsed in its
 * own try block, so one malformed entry is logged and the next is still read.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSInboundMessage;
import com.nokia.em.bts.rp.master.tool.Tools;

import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Parse RadParamsGetResponse message
 */
public class RadParamsGetResponse extends BTSInboundMessage {

    /**
     * Create a new RadParamsGetResponse message from the node
     * obtained from the received message document.
     *
     * @param node The xml node which contains the message.
     * @throws Exception In case of parsing errors.
     */
    public RadParamsGetResponse(int seqNbr, Node node) throws Exception {
        super(seqNbr);
        // Keeps the serialised XML. The map and logger used below are instance-field initialisers,
        // which run after super returns and before this body, even though they are declared at the
        // end of the class.
        setCodedMessage(Tools.xmlToString(node));
        /**
         * Get the message nodes
         */
        NodeList radParamList = node.getChildNodes();

        for (int i = 0; i < radParamList.getLength(); i++) {
            try {
                Node radParamNode = (Node) radParamList.item(i);
                // Whitespace and other non-element children between entries are skipped.
                if (radParamNode.getNodeType() != Node.ELEMENT_NODE) {
                    continue;
                }
                NodeList keyValueList = radParamNode.getChildNodes();
                // -1 stands for an index or value that is missing or is not a valid long; for
                // example, an entry holding only `_paramValue` 5 is stored under key -1 with value
                // 5.
                long key = -1;
                long value = -1;

                for (int j = 0; j < keyValueList.getLength(); j++) {
                    Node keyValueNode = keyValueList.item(j);

                    if (keyValueNode.hasChildNodes()) {

                        if (keyValueNode.getNodeName().equals("_paramIndexNumber")) {
                            try {
                                key = Long.parseLong(keyValueNode.getFirstChild().getNodeValue().trim());
                            } catch (Exception ex) {
                                myLogger.warn("Cannot parse key, using " + -1 + ".", ex);
                            }
                        } else if (keyValueNode.getNodeName().equals("_paramValue")) {
                            try {
                                value = Long.parseLong(keyValueNode.getFirstChild().getNodeValue().trim());
                            } catch (Exception ex) {
                                myLogger.warn("Cannot parse value, using " + -1 + ".", ex);
                            }
                        } else {
                            myLogger.info("Has invalid xml tag, " + keyValueNode.getNodeName());
                        }
                    }
                }
                myLogger.trace("Insert rad param. key:" + key + ", value:" + value);
                // TreeMap keeps keys in ascending order and put replaces an existing key, so
                // entries sharing an index, including several stored under -1, leave only the last
                // value.
                myRadParams.put(key, value);
            } catch (Exception e) {
                /*Note: Don't throw the exception here, no need for it.*/
                myLogger.error("Cannot parse single rad param, continuing on next one. ", e);
            }
        }
    }

    public Map<Long, Long> getRadParams() {
        return myRadParams;
    }
    private Map<Long, Long> myRadParams = new TreeMap<Long, Long>();
    private static final String KEY_NODENAME = "_paramIndexNumber";
    private static final String VALUE_NODENAME = "_paramValue";
    // Logger class object.
    private Logger myLogger = Logger.getLogger(this.getClass());
}
