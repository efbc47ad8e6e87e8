/*
 * Turns an XML message into a numeric message code on top of MasterMessage, or takes the code
 * directly. The static block builds the NAMES table with decode once at class load. The Node
 * constructor reads the text of the first element tagged NAMES[1] anywhere in the owning document,
 * trims it and compares it with the other table entries, each mapped to a fixed code. getCode
 * returns whatever code the chosen constructor stored, with -1 left when no check returned early.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetMessage2 extends MasterMessage {
    /**
     * Set as given by the first constructor or derived from the XML by the second; -1 when the
     * lookup ends without returning on a match.
     */
    private int code;
    private static final String UNUSED_TEXT_9;
    private static final String UNUSED_TEXT_5;
    private static final String UNUSED_TEXT_4;
    private static final String UNUSED_TEXT_6;
    private static final String UNUSED_TEXT_11;
    private static final String UNUSED_TEXT_1;
    private static final String UNUSED_TEXT_10;
    private static final String UNUSED_TEXT_2;
    private static final String UNUSED_TEXT_8;
    private static final String UNUSED_TEXT_7;
    private static final String UNUSED_TEXT_3;
    /**
     * Index 1 holds the tag name searched for; the other ten indexes hold the texts compared
     * against that element's content.
     */
    private static final String[] NAMES;

    static {
        UNUSED_TEXT_1 = decode("");
        UNUSED_TEXT_2 = decode("");
        UNUSED_TEXT_3 = decode("");
        UNUSED_TEXT_4 = decode("");
        UNUSED_TEXT_5 = decode("");
        UNUSED_TEXT_6 = decode("");
        UNUSED_TEXT_7 = decode("");
        UNUSED_TEXT_8 = decode("");
        UNUSED_TEXT_9 = decode("");
        UNUSED_TEXT_10 = decode("");
        UNUSED_TEXT_11 = decode("");
        String[] names = new String[11];
        names[0] = decode("");
        names[1] = decode("");
        names[2] = decode("");
        names[3] = decode("");
        names[4] = decode("");
        names[5] = decode("");
        names[6] = decode("");
        names[7] = decode("");
        names[8] = decode("");
        names[9] = decode("");
        names[10] = decode("");
        NAMES = names;
    }

    /**
     * Keeps the caller's code as is, with no range check.
     */
    public CoreAssetMessage2(int id, int messageCode) {
        super(id);
        this.code = messageCode;
    }

    public CoreAssetMessage2(int id, Node data) throws Exception {
        super(id);
        // Read once. While it is 0, the first matching comparison returns at once with its code;
        // otherwise every check still runs.
        int flag = Settings.flag;
        this.code = -1;
        Document doc = data.getOwnerDocument();
        // The search covers the whole owning document, not only the subtree under data, and only
        // item 0 of the result is read.
        NodeList nodeGp = doc.getElementsByTagName(NAMES[1]);
        try {
            // A compareTo result of 0 means the trimmed text equals the entry exactly. For
            // example, text equal to NAMES[3] passes this check and the next, and sets code to 40.
            if (nodeGp.item(0).getFirstChild().getNodeValue().trim().compareTo(NAMES[10]) == 0) {
                this.code = 34;
                if (flag == 0) {
                    return;
                }
            }
            if (nodeGp.item(0).getFirstChild().getNodeValue().trim().compareTo(NAMES[0]) == 0) {
                this.code = 39;
                if (flag == 0) {
                    return;
                }
            }
            if (nodeGp.item(0).getFirstChild().getNodeValue().trim().compareTo(NAMES[3]) == 0) {
                this.code = 40;
                if (flag == 0) {
                    return;
                }
            }
            if (nodeGp.item(0).getFirstChild().getNodeValue().trim().compareTo(NAMES[7]) == 0) {
                this.code = 58;
                if (flag == 0) {
                    return;
                }
            }
            if (nodeGp.item(0).getFirstChild().getNodeValue().trim().compareTo(NAMES[5]) == 0) {
                this.code = 59;
                if (flag == 0) {
                    return;
                }
            }
            if (nodeGp.item(0).getFirstChild().getNodeValue().trim().compareTo(NAMES[8]) == 0) {
                this.code = 105;
                if (flag == 0) {
                    return;
                }
            }
            if (nodeGp.item(0).getFirstChild().getNodeValue().trim().compareTo(NAMES[9]) == 0) {
                this.code = 106;
                if (flag == 0) {
                    return;
                }
            }
            if (nodeGp.item(0).getFirstChild().getNodeValue().trim().compareTo(NAMES[2]) == 0) {
                this.code = 107;
                if (flag == 0) {
                    return;
                }
            }
            if (nodeGp.item(0).getFirstChild().getNodeValue().trim().compareTo(NAMES[6]) == 0) {
                this.code = 108;
                if (flag == 0) {
                    return;
                }
            }
            if (nodeGp.item(0).getFirstChild().getNodeValue().trim().compareTo(NAMES[4]) == 0) {
                this.code = 27;
                if (flag == 0) {
                    return;
                }
            }
            // Reached when no check returned, which includes every run with a nonzero flag, so
            // code ends as -1.
            this.code = -1;
        } catch (Exception e3) {
            throw e3;
        }
    }

    public final int getCode() {
        return this.code;
    }

    // XORs each character with a repeating five-value key; the first character is always processed
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        int i = 0;
        do {
            int k;
            // The key repeats every five characters; for example, index 7 gives 7 % 5 = 2 and so
            // key 96.
            switch (i % 5) {
                case 0:
                    k = 103;
                    break;
                case 1:
                    k = 78;
                    break;
                case 2:
                    k = 96;
                    break;
                case 3:
                    k = 109;
                    break;
                default:
                    k = 99;
                    break;
            }
            chars[i] = (char) (chars[i] ^ k);
            i++;
        } while (i < chars.length);
        // intern returns the pooled instance shared by all equal strings.
        return new String(chars).intern();
    }
}
