/*
 * Holds an integer result code that is either passed in directly or read from XML. The XML
 * constructor finds the first element named labels[0] anywhere in the node's owning document. It
 * compares the trimmed text of that element's first child with ten labels in turn and maps a match
 * to a fixed number. If no test returns, the code is -1. The static block fills labels during
 * class initialisation, before either constructor can index it.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ResultCodeMessage extends BaseMessage {
    /**
     * The value is -1 when the XML constructor returns no match; otherwise it is one of the fixed
     * values below or whatever the caller passed.
     */
    private int code;
    private static final String RESULT_TEXT_1;
    private static final String RESULT_TEXT_2;
    private static final String RESULT_TEXT_3;
    private static final String RESULT_TEXT_4;
    private static final String RESULT_TEXT_5;
    private static final String RESULT_TEXT_6;
    private static final String RESULT_TEXT_7;
    private static final String RESULT_TEXT_8;
    private static final String RESULT_TEXT_9;
    private static final String RESULT_TEXT_10;
    private static final String RESULT_TEXT_11;
    private static final String[] labels;

    public final int getCode() {
        return this.code;
    }

    /**
     * The code is stored as given, with no range check, so any int, including -1, is accepted.
     */
    public ResultCodeMessage(int messageType, int code) {
        super(messageType);
        this.code = code;
    }

    public ResultCodeMessage(int messageType, Node node) throws Exception {
        super(messageType);
        int sentinelValue = Config.sentinelValue;
        // -1 is set here and again after the last test, so it is the result whenever no test
        // returns early.
        this.code = -1;
        // The search covers the whole document, not only node's subtree, so the first labels[0]
        // element in document order is used even if it lies outside node.
        NodeList nodeList = node.getOwnerDocument().getElementsByTagName(labels[0]);

        try {
            // If no such element exists, item(0) returns null and the next call throws; the catch
            // below passes that exception on.
            Node resultCodeItem = nodeList.item(0);
            // Each test re-reads and trims the text and needs an exact, case-sensitive match
            // (compareTo equals 0). When sentinelValue is zero, the first match returns at once:
            // text " t " that trims to labels[5] yields 58.
            if (resultCodeItem.getFirstChild().getNodeValue().trim().compareTo(labels[3]) == 0) {
                this.code = 34;
                if (sentinelValue == 0) {
                    return;
                }
            }

            if (resultCodeItem.getFirstChild().getNodeValue().trim().compareTo(labels[8]) == 0) {
                this.code = 39;
                if (sentinelValue == 0) {
                    return;
                }
            }

            if (resultCodeItem.getFirstChild().getNodeValue().trim().compareTo(labels[1]) == 0) {
                this.code = 40;
                if (sentinelValue == 0) {
                    return;
                }
            }

            if (resultCodeItem.getFirstChild().getNodeValue().trim().compareTo(labels[5]) == 0) {
                this.code = 58;
                if (sentinelValue == 0) {
                    return;
                }
            }

            if (resultCodeItem.getFirstChild().getNodeValue().trim().compareTo(labels[9]) == 0) {
                this.code = 59;
                if (sentinelValue == 0) {
                    return;
                }
            }

            if (resultCodeItem.getFirstChild().getNodeValue().trim().compareTo(labels[10]) == 0) {
                this.code = 105;
                if (sentinelValue == 0) {
                    return;
                }
            }

            if (resultCodeItem.getFirstChild().getNodeValue().trim().compareTo(labels[7]) == 0) {
                this.code = 106;
                if (sentinelValue == 0) {
                    return;
                }
            }

            if (resultCodeItem.getFirstChild().getNodeValue().trim().compareTo(labels[4]) == 0) {
                this.code = 107;
                if (sentinelValue == 0) {
                    return;
                }
            }

            if (resultCodeItem.getFirstChild().getNodeValue().trim().compareTo(labels[6]) == 0) {
                this.code = 108;
                if (sentinelValue == 0) {
                    return;
                }
            }

            // The label slots do not follow the order of the codes: labels[2] gives 27 while
            // labels[3] gives 34. Adding a code therefore means checking both the table index and
            // this chain.
            if (resultCodeItem.getFirstChild().getNodeValue().trim().compareTo(labels[2]) == 0) {
                this.code = 27;
                if (sentinelValue == 0) {
                    return;
                }
            }

            // This line is reached when no test returned, for example when the text matches none
            // of the ten labels.
            this.code = -1;
        } catch (Exception exception) {
            // The exception is rethrown unchanged, so a missing element or an empty text reaches
            // the caller as the original exception, not as code -1.
            throw exception;
        }
    }

    // Reverses the XOR obfuscation applied to the string literals; always touches at least the first character.
    private static String decode(String text) {
        // This uses the same position-based XOR as ParameterMessage2 but with keys 108, 88, 3, 83
        // and 27: position 6 gives 6 % 5 = 1, which is key 88. The do-while handles one char per
        // pass.
        char[] chars = text.toCharArray();
        int position = 0;
        do {
            int key;
            switch (position % 5) {
                case 0:
                    key = 108;
                    break;
                case 1:
                    key = 88;
                    break;
                case 2:
                    key = 3;
                    break;
                case 3:
                    key = 83;
                    break;
                default:
                    key = 27;
                    break;
            }
            chars[position] = (char) (chars[position] ^ key);
            position++;
        } while (position < chars.length);
        // Interning makes equal label strings share one instance.
        return new String(chars).intern();
    }

    static {
        RESULT_TEXT_1 = decode("");
        RESULT_TEXT_3 = decode("");
        RESULT_TEXT_7 = decode("");
        RESULT_TEXT_11 = decode("");
        RESULT_TEXT_5 = decode("");
        RESULT_TEXT_10 = decode("");
        RESULT_TEXT_2 = decode("");
        RESULT_TEXT_9 = decode("");
        RESULT_TEXT_6 = decode("");
        RESULT_TEXT_8 = decode("");
        RESULT_TEXT_4 = decode("");

        // The table has eleven slots: slot 0 is the tag name searched for, and slots 1 to 10 are
        // the texts the result is matched against.
        String[] table = new String[11];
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
        labels = table;
    }
}
