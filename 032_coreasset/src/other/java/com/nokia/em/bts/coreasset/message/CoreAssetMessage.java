/*
 * Builds a message that carries a numeric asset code on top of BaseMessage. The parsing
 * constructor reads the trimmed text of the first element, in the node's owning document, whose
 * tag is the tenth entry of strings. It maps that text to a code by comparing it against the other
 * ten entries in a fixed order. The second constructor takes the code directly. The strings table
 * is filled by the static initializer through decode, so it is ready before either constructor
 * runs.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BaseMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetMessage extends BaseMessage {
    /**
     * Holds -1 until a comparison matches, and the parsing constructor also leaves -1 when no
     * entry matches.
     */
    private int assetCode;

    private static final String labelOne, labelTwo, labelThree, labelFour, labelFive, labelSix, labelSeven,
            labelEight, labelNine, labelTen, labelEleven;
    /**
     * Shared by all instances and read by every check in the parsing constructor; while it is 0,
     * the first matching entry ends the constructor with its code.
     */
    public static int returnFlag;

    public CoreAssetMessage(final int baseId, final Node node) throws Exception {
        super(baseId);

        this.assetCode = -1;

        // The lookup covers the whole owner document, not only the given node, so a matching
        // element anywhere in it counts. If no such element exists, or it has no first child, the
        // chained calls throw NullPointerException and construction fails.
        final NodeList tcAssetDataList = node.getOwnerDocument().getElementsByTagName(strings[9]);
        // compareTo returning 0 means exact equality after trimming, so the text "  abc " matches
        // "abc" but differing letter case does not. Checks run in this order, so if two entries
        // held the same text, the earlier check would win (here 0x22).
        if (tcAssetDataList.item(0).getFirstChild().getNodeValue().trim().compareTo(strings[1]) == 0) {
            this.assetCode = 0x22;
            if (CoreAssetMessage.returnFlag == 0) {
                return;
            }
        }
        if (tcAssetDataList.item(0).getFirstChild().getNodeValue().trim().compareTo(strings[4]) == 0) {
            this.assetCode = 0x27;
            if (CoreAssetMessage.returnFlag == 0) {
                return;
            }
        }
        if (tcAssetDataList.item(0).getFirstChild().getNodeValue().trim().compareTo(strings[3]) == 0) {
            this.assetCode = 0x28;
            if (CoreAssetMessage.returnFlag == 0) {
                return;
            }
        }
        if (tcAssetDataList.item(0).getFirstChild().getNodeValue().trim().compareTo(strings[0]) == 0) {
            this.assetCode = 0x3A;
            if (CoreAssetMessage.returnFlag == 0) {
                return;
            }
        }
        if (tcAssetDataList.item(0).getFirstChild().getNodeValue().trim().compareTo(strings[8]) == 0) {
            this.assetCode = 0x3B;
            if (CoreAssetMessage.returnFlag == 0) {
                return;
            }
        }
        if (tcAssetDataList.item(0).getFirstChild().getNodeValue().trim().compareTo(strings[7]) == 0) {
            this.assetCode = 0x69;
            if (CoreAssetMessage.returnFlag == 0) {
                return;
            }
        }
        if (tcAssetDataList.item(0).getFirstChild().getNodeValue().trim().compareTo(strings[2]) == 0) {
            this.assetCode = 0x6A;
            if (CoreAssetMessage.returnFlag == 0) {
                return;
            }
        }
        if (tcAssetDataList.item(0).getFirstChild().getNodeValue().trim().compareTo(strings[10]) == 0) {
            this.assetCode = 0x6B;
            if (CoreAssetMessage.returnFlag == 0) {
                return;
            }
        }
        if (tcAssetDataList.item(0).getFirstChild().getNodeValue().trim().compareTo(strings[5]) == 0) {
            this.assetCode = 0x6C;
            if (CoreAssetMessage.returnFlag == 0) {
                return;
            }
        }
        if (tcAssetDataList.item(0).getFirstChild().getNodeValue().trim().compareTo(strings[6]) == 0) {
            this.assetCode = 0x1B;
            if (CoreAssetMessage.returnFlag == 0) {
                return;
            }
        }
        // Reached when no value matched, or whenever returnFlag is set
        this.assetCode = -1;
    }

    public final int getAssetCode() {
        return this.assetCode;
    }
    /**
     * Holds eleven entries: index 9 names the element to look up, and the other ten are the texts
     * the constructor compares against.
     */
    private static final String[] strings;
    
    static {
        labelThree = decode("");
        labelSeven = decode("");
        labelSix = decode("");
        labelNine = decode("");
        labelTen = decode("");
        labelFive = decode("");
        labelTwo = decode("");
        labelOne = decode("");
        labelEleven = decode("");
        labelFour = decode("");
        labelEight = decode("");

        // Positions matter because the constructor refers to entries by index rather than in array
        // order; for example, index 1 is checked first and maps to 0x22.
        final String[] a2 = new String[0xB];
        a2[0] = decode("");
        a2[1] = decode("");
        a2[2] = decode("");
        a2[3] = decode("");
        a2[4] = decode("");
        a2[5] = decode("");
        a2[6] = decode("");
        a2[7] = decode("");
        a2[8] = decode("");
        a2[9] = decode("");
        a2[10] = decode("");
        strings = a2;
    }

    // Each character is XOR-ed with a five-value key chosen by its position
    private static String decode(final String s) {
        final char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            // The key repeats every five characters, so the character at position 7 uses the same
            // key as position 2, namely 23.
            switch (i % 5) {
                case 0:
                    key = 33;
                    break;
                case 1:
                    key = 8;
                    break;
                case 2:
                    key = 23;
                    break;
                case 3:
                    key = 92;
                    break;
                default:
                    key = 88;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Running decode again on its output restores the input, since XOR with the same key
        // cancels out. Interning makes equal results share one instance.
        return new String(chars).intern();
    }
    
    /**
     * Skips all document parsing and stores the caller's code as given, with no range check, so
     * any int, including -1, is accepted.
     */
    public CoreAssetMessage(final int baseId, final int assetCode) {
        super(baseId);
        this.assetCode = assetCode;
    }
}
