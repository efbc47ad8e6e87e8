/*
 * Holds a status code, a type code and a text value, either given directly or read from the
 * children of a DOM node. The node constructor runs three independent tests on each direct child.
 * One element name maps its text, case-sensitively, to status 36 or 37. A second maps its text,
 * ignoring case, to type 1 to 4. A third copies its text into value. Codes with no match stay -1,
 * and value stays null when its element is absent.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AssetStatusMessage extends MasterMessage {
    /**
     * 36 or 37 from the node constructor, -1 when nothing matched, or whatever the int constructor
     * was given.
     */
    private int statusCode;
    /**
     * 1 to 4, or -1 from the node constructor; stays 0 when built with the int constructor.
     */
    private int typeCode;
    private String value;
    private static final String firstConstant;
    private static final String fourthConstant;
    private static final String seventhConstant;
    private static final String eighthConstant;
    private static final String thirdConstant;
    private static final String ninthConstant;
    private static final String secondConstant;
    private static final String fifthConstant;
    private static final String sixthConstant;
    private static final String[] lookupStrings;

    public final int getStatusCode() {
        return this.statusCode;
    }

    public final int getTypeCode() {
        return this.typeCode;
    }

    public final String getValue() {
        return this.value;
    }

    /**
     * Only statusCode is set here, so typeCode is 0 and value is null.
     */
    public AssetStatusMessage(int seqNumber, int statusCode) {
        super(seqNumber);
        this.statusCode = statusCode;
    }

    public AssetStatusMessage(int seqNumber, Node rootNode) throws Exception {
        super(seqNumber);
        // When Settings.flag is non-zero the first bound check is skipped and
        // later matches are not exclusive of earlier ones.
        int isconf = Settings.flag;
        // -1 marks a code as not found; typeCode is never -1 when built through the other
        // constructor.
        this.statusCode = -1;
        this.typeCode = -1;
        NodeList nodeList = rootNode.getChildNodes();
        int i = 0;
        boolean bSkipCheck = isconf != 0;
        while (true) {
            if (!bSkipCheck && i >= nodeList.getLength()) {
                return;
            }

            bSkipCheck = false;

            // The label lets break statusCheck leave only this test and go on to the type test;
            // this name test is case-sensitive, while the type and value tests ignore case.
            statusCheck:
            if (nodeList.item(i).getNodeName().compareTo(lookupStrings[7]) == 0 && nodeList.item(i).getFirstChild() != null) {
                String nodeText = nodeList.item(i).getFirstChild().getNodeValue().trim();
                if (nodeText.compareTo(lookupStrings[1]) == 0) {
                    this.statusCode = 36;
                    // When isconf is zero, a match on [1] skips the test against [8].
                    if (isconf == 0) {
                        break statusCheck;
                    }
                }

                if (nodeText.compareTo(lookupStrings[8]) == 0) {
                    this.statusCode = 37;
                }
            }

            // One child can pass more than one of the three name tests, because each block runs
            // whatever the earlier ones found.
            typeCheck:
            if (nodeList.item(i).getNodeName().equalsIgnoreCase(lookupStrings[3]) && nodeList.item(i).getFirstChild() != null) {
                String nodeText = nodeList.item(i).getFirstChild().getNodeValue().trim();
                // For example, text that fails [5] but equals [6] (ignoring case) gives typeCode
                // 1, and the remaining tests are skipped.
                if (nodeText.equalsIgnoreCase(lookupStrings[5])) {
                    this.typeCode = 2;
                    if (isconf == 0) {
                        break typeCheck;
                    }
                }

                if (nodeText.equalsIgnoreCase(lookupStrings[6])) {
                    this.typeCode = 1;
                    if (isconf == 0) {
                        break typeCheck;
                    }
                }

                if (nodeText.equalsIgnoreCase(lookupStrings[4])) {
                    this.typeCode = 3;
                    if (isconf == 0) {
                        break typeCheck;
                    }
                }

                if (nodeText.equalsIgnoreCase(lookupStrings[2])) {
                    this.typeCode = 4;
                }
            }

            // A later child with this name overwrites value set by an earlier one.
            if (nodeList.item(i).getNodeName().equalsIgnoreCase(lookupStrings[0]) && nodeList.item(i).getFirstChild() != null) {
                this.value = nodeList.item(i).getFirstChild().getNodeValue().trim();
            }

            ++i;
        }
    }

    // Strings are stored XOR-encoded and decoded once when the class loads.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The keys cycle 11, 8, 124, 56, 23 by position; for example, position 6 gives 6 % 5 =
            // 1, so key 8.
            switch (i % 5) {
                case 0:
                    key = 11;
                    break;
                case 1:
                    key = 8;
                    break;
                case 2:
                    key = 124;
                    break;
                case 3:
                    key = 56;
                    break;
                default:
                    key = 23;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    static {
        firstConstant = decode("");
        secondConstant = decode("");
        thirdConstant = decode("");
        fourthConstant = decode("");
        fifthConstant = decode("");
        sixthConstant = decode("");
        seventhConstant = decode("");
        eighthConstant = decode("");
        ninthConstant = decode("");
        // Nine entries, matching indices 0 to 8 used by the node constructor.
        String[] strings = new String[9];
        for (int i = 0; i < strings.length; i++) {
            strings[i] = decode("");
        }
        lookupStrings = strings;
    }
}
