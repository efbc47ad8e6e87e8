/*
 * Builds a message from an XML element. The base class first takes the element's own data through
 * XmlUtils.readNodeData and applyNodeData. The constructor then walks the element's direct
 * children and takes the trimmed text of labels[2] and labels[11] children as the code and the
 * name, which start from the defaults in labels[3] and labels[0]. After the last child, both
 * values go into a sorted map under labels[5] and labels[10], and getParameters exposes that map.
 * The static block fills labels during class initialisation, before any constructor can index it.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import com.nokia.em.bts.rp.master.tool.XmlUtils;

public class ParameterMessage2 extends BaseMessage {
    /**
     * TreeMap keeps keys in natural string order. getParameters hands out this same map, so a
     * change made by a caller is seen by every later reader.
     */
    private Map<String, String> parameters = new TreeMap();
    private static final String PARAMETER_TEXT_1;
    private static final String PARAMETER_TEXT_2;
    public static final String PARAMETER_TEXT_3;
    public static final String PARAMETER_TEXT_4;
    /**
     * Each instance has its own logger, keyed by the runtime class, so a subclass logs under its
     * own name.
     */
    private Logger logger = Logger.getLogger(this.getClass());
    private static final String[] labels;

    public Map<String, String> getParameters() {
        return this.parameters;
    }

    public ParameterMessage2(int messageType, Node node) throws Exception {
        super(messageType);
        int sentinelValue = Config.sentinelValue;
        this.applyNodeData(XmlUtils.readNodeData(node));
        String code = labels[3];
        String name = labels[0];
        NodeList nodeList = node.getChildNodes();
        int i = 0;

        // varLen is a flag: 1 means check the bound before reading the next child, and 0 means
        // handle child i now. When sentinelValue is zero it starts at 1, so an element with no
        // children goes straight to storing the defaults.
        int varLen;
        if (sentinelValue != 0) {
            varLen = 0;
        } else {
            varLen = 1;
        }

        // With sentinelValue zero, a list of three children is checked four times and handled
        // three times; the fourth check (3 < 3 fails) ends the loop.
        while (true) {
            if (varLen != 0) {
                if (i < nodeList.getLength()) {
                    varLen = 0;
                    continue;
                }

                // This runs once, after the walk. A later child with the same tag overwrites an
                // earlier one, so the last match wins.
                this.logger.trace((new StringBuilder(labels[9])).append(code).append(labels[7]).append(name).toString());
                this.parameters.put(labels[5], code);
                this.parameters.put(labels[10], name);
                break;
            }

            // Leaving this block moves on to the next child node.
            handled: {
                try {
                    Node currentNode = nodeList.item(i);
                    if (currentNode.getNodeName().equals(labels[2])) {
                        try {
                            // The first child is the element's text. If the element has no
                            // content, this throws; the exception is logged as a warning and the
                            // previous code is kept.
                            code = currentNode.getFirstChild().getNodeValue().trim();
                            break handled;
                        } catch (Exception e) {
                            this.logger.warn(labels[1], e);
                            if (sentinelValue == 0) {
                                break handled;
                            }
                        }
                    }

                    if (currentNode.getNodeName().equals(labels[11])) {
                        try {
                            name = currentNode.getFirstChild().getNodeValue().trim();
                            break handled;
                        } catch (Exception e) {
                            this.logger.warn(labels[8], e);
                            if (sentinelValue == 0) {
                                break handled;
                            }
                        }
                    }

                    // Children matching neither tag are only logged.
                    this.logger.info((new StringBuilder(labels[6])).append(currentNode.getNodeName()).toString());
                } catch (Exception e) {
                    // An error on one child is logged and the walk goes on with the next child, so
                    // one bad child does not stop the constructor.
                    this.logger.error(labels[4], e);
                }
            }

            ++i;
            varLen = 1;
        }

    }

    // Reverses the XOR obfuscation applied to the string literals; always touches at least the first character.
    private static String decode(String text) {
        // Each char is XORed with a key picked by position modulo 5, so the keys repeat every five
        // characters: position 7 gives 7 % 5 = 2, which is key 64. Applying the same keys again
        // restores the input.
        char[] chars = text.toCharArray();
        int position = 0;
        do {
            int key;
            switch (position % 5) {
                case 0:
                    key = 97;
                    break;
                case 1:
                    key = 23;
                    break;
                case 2:
                    key = 64;
                    break;
                case 3:
                    key = 85;
                    break;
                default:
                    key = 74;
                    break;
            }
            chars[position] = (char) (chars[position] ^ key);
            position++;
        } while (position < chars.length);
        // Interning makes equal results share one String instance.
        return new String(chars).intern();
    }

    static {
        PARAMETER_TEXT_1 = decode("");
        PARAMETER_TEXT_4 = decode("");
        PARAMETER_TEXT_3 = decode("");
        PARAMETER_TEXT_2 = decode("");

        // The constructor reads these slots only by fixed index, so each slot must stay at the
        // position the constructor expects.
        String[] table = new String[12];
        table[0] = decode("");
        table[1] = decode("");
        table[2] = decode("");
        table[3] = decode("");
        table[4] = decode("");
        table[5] = decode("");
        table[6] = decode("");
        table[7] = decode("");
        table[8] = decode("");
        table[9] = decode("");
        table[10] = decode("");
        table[11] = decode("");
        labels = table;
    }
}
