/*
 * Builds a list of frequency settings from a DOM node: each direct child is read as one entry
 * whose own children supply a carrier frequency, a neutral frequency and a description. Every
 * entry is stored twice, as a carrier-to-neutral pair in a sorted map and as a SetRndEntry in an
 * ordered list, and only the constructor fills either one. Parse failures are logged rather than
 * thrown, so construction goes on past bad entries, and values that are missing or unreadable stay
 * at -1.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.coreasset.scenario.setrnd.SetRndEntry;
import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.tool.XmlUtils;

public class SetRndMessage extends BaseMessage {

    public SetRndMessage(int msgId, Node node) throws Exception {
        super(msgId);
        // The header is parsed from the same node before its children are walked as entries.
        setHeader(XmlUtils.parseHeader(node));


        NodeList nodeList = node.getChildNodes();

        // Every direct child counts as an entry, including whitespace text; such a node has no
        // children, so it reaches the store steps with -1, -1 and an empty description.
        for (int i = 0; i < nodeList.getLength(); i++) {

            // Any failure inside one entry is logged as an error and the loop moves on to the next
            // child.
            try {

                NodeList Childs = nodeList.item(i).getChildNodes();

                // These defaults are kept when a field is absent or its text cannot be parsed.
                long freqNeutralFLO = -1;
                long freqCarrier = -1;
                String description = "";

                for (int y = 0; y < Childs.getLength(); y++) {

                    Node childNode = Childs.item(y);

                    // Children that have no content of their own are skipped, which keeps the
                    // getFirstChild calls below from returning null.
                    if (childNode.hasChildNodes()) {

                        if (childNode.getNodeName().equals(FREQCARRIER_NODE)) {
                            try {
                                // Non-numeric text or a number beyond the long range is logged as
                                // a warning, and the field keeps its earlier value; if a field
                                // appears twice, the last readable one wins.
                                freqCarrier = Long.parseLong(childNode.getFirstChild().getNodeValue().trim());
                            } catch (Exception e) {
                                logger.warn(NODE_FREQ_CARRIER_PARSE_ERROR, e);
                            }
                        } else if (childNode.getNodeName().equals(FREQNEUTRALFLO_NODE)) {
                            try {
                                freqNeutralFLO = Long.parseLong(childNode.getFirstChild().getNodeValue().trim());
                            } catch (Exception e) {
                                logger.warn(NODE_FREQ_NEUTR_FORLEFTOVER_PARSE_ERROR, e);
                            }
                        } else if (childNode.getNodeName().equals(DESCRIPTION_NODE)) {
                            try {
                                description = childNode.getFirstChild().getNodeValue().trim();
                            } catch (Exception e) {
                                logger.warn(NODE_DESCRIPTION_PARSE_ERROR, e);
                            }
                        } else {
                            // Elements with other names are logged at info level and otherwise
                            // ignored.
                            logger.info(NODE_UNKNOWN + childNode.getNodeName());
                        }

                    }


                }

                logger.trace(new StringBuilder().append(LOG_CARR).append(freqCarrier).append(LOG_FLO).append(freqNeutralFLO).toString());

                // The map is keyed by carrier, so a repeated carrier overwrites the earlier
                // neutral value while the list keeps both entries; for example, two entries with
                // carrier 100 leave one map key but two list items.
                pairs.put(freqCarrier, freqNeutralFLO);

                settings.add(new SetRndEntry(freqCarrier, freqNeutralFLO, description));

            } catch (Exception e) {
                logger.error(INVALID_PAIR, e);
            }
        }

    }

    /**
     * The live map is returned and callers can change it, whereas getSettings wraps the list in a
     * read-only view that still follows the underlying list.
     */
    public Map<Long, Long> getPairs() {
        return pairs;
    }

    public List<SetRndEntry> getSettings() {
        return Collections.unmodifiableList(settings);
    }

    private Map<Long, Long> pairs = new TreeMap<Long, Long>();

    private List<SetRndEntry> settings = new ArrayList<SetRndEntry>();

    private static final String Header_NODE = decode("");
    private static final String PAIR_NODE = decode("");
    private static final String SETTINGS_NODE = decode("");

    /**
     * The logger is obtained per instance from the runtime class, so a subclass logs under its own
     * name.
     */
    private Logger logger = Logger.getLogger(this.getClass());

    /**
     * Names below take these decoded strings by index, and the indexes do not follow the order of
     * the declarations.
     */
    private static final String[] strings = new String[] {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
    };

    private static final String FREQCARRIER_NODE         = strings[9];
    private static final String FREQNEUTRALFLO_NODE      = strings[7];
    private static final String DESCRIPTION_NODE         = strings[2];

    private static final String INVALID_PAIR               = strings[6];
    private static final String NODE_FREQ_CARRIER_PARSE_ERROR =  strings[4] ;
    private static final String NODE_FREQ_NEUTR_FORLEFTOVER_PARSE_ERROR =  strings[5] ;
    private static final String NODE_DESCRIPTION_PARSE_ERROR =  strings[8] ;

    private static final String NODE_UNKNOWN =  strings[3] ;

    private static final String LOG_CARR                   = strings[1];
    private static final String LOG_FLO                    = strings[0];

    /**
     * Reverses the XOR obfuscation applied to the string constants.
     */
    private static String decode(String encoded) {
        // This uses the same position-mod-5 XOR scheme as in the other message classes, but with
        // its own key cycle; the result is interned.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 97;
                    break;
                case 1:
                    key = 88;
                    break;
                case 2:
                    key = 105;
                    break;
                case 3:
                    key = 121;
                    break;
                default:
                    key = 56;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
