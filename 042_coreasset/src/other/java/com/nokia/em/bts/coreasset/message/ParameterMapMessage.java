/*
 * Builds a parameter message from an XML node by reading its header, then scanning the node's
 * direct children for a name element and a value element. Each match's trimmed text replaces a
 * default taken from the constant table. A child that fails to read is logged and skipped. The
 * final name and value are stored under two fixed keys in a sorted map that the getter exposes.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import com.nokia.em.bts.rp.master.tool.MasterTools;

/**
 * Message carrying a name/value parameter read from XML
 */
public class ParameterMapMessage extends MasterMessage {

    /**
     * Sorted by key; the constructor puts exactly two entries, and the getter returns this same
     * map, so callers' changes affect the message.
     */
    private Map<String, String> parameters = new TreeMap<>();

    private Logger log = Logger.getLogger(this.getClass());

    private static final String textOne = decode("");
    private static final String textTwo = decode("");
    private static final String textThree = decode("");
    public static final String textFour = decode("");
    public static final String textFive = decode("");

    /**
     * Indexed 0 to 11 by the constructor; reordering entries changes which text marks names,
     * values, keys and log output.
     */
    private static final String[] texts = { decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };

    public Map<String, String> getParameters() {
        return parameters;
    }

    public ParameterMapMessage(final int type, final Node xml) throws Exception {
        super(type);

        // Outside any try, so a failure here ends construction with an exception.
        setHeader(MasterTools.readHeader(xml));

        // These defaults survive when no matching child exists or reading its text fails.
        String name = texts[7];
        String value = texts[11];

        NodeList children = xml.getChildNodes();

        // Only direct children are scanned; if a name element repeats, the last readable one wins.
        for (int i = 0; i < children.getLength(); i++) {

            try {
                Node node = children.item(i);

                // Name
                if (node.getNodeName().equals(texts[6])) {
                    // Get text features of the parameter aka. names and values
                    try {
                        // An empty element has no first child, so this throws, the warning is
                        // logged and the earlier name is kept.
                        name = node.getFirstChild().getNodeValue().trim();
                    } catch (Exception e) {
                        log.warn(texts[10], e);
                    }
                    // Value
                } else if (node.getNodeName().equals(texts[1])) {
                    try {
                        value = node.getFirstChild().getNodeValue().trim();
                    } catch (Exception e) {
                        log.warn(texts[5], e);
                    }
                } else {
                    log.info(texts[0] + node.getNodeName());
                }

            } catch (Exception e) {
                log.error(texts[9], e);
            }
        }

        // Store the parsed name and value in the map
        log.trace(texts[4] + name + texts[8] + value);
        // Both puts always run, so the map ends with two entries even if no children matched.
        parameters.put(texts[3], name);
        parameters.put(texts[2], value);
    }

    /**
     * Decodes an encoded text constant.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // Keys repeat every five characters, so position 7 uses 7 % 5 = 2, key 62; because XOR
            // undoes itself, decoding twice returns the input.
            switch (i % 5) {
            case 0:
                key = 3;
                break;
            case 1:
                key = 44;
                break;
            case 2:
                key = 62;
                break;
            case 3:
                key = 89;
                break;
            default:
                key = 34;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
