/*
 * Holds a list of BtsTest objects, built either from a single set of arguments or from many test
 * elements in an XML response. The parsing constructor scans the node's whole owner document for
 * test elements. For each test element that has children, it reads the name, index and enabled
 * flag and appends a BtsTest. The name, index, currentTest and enabled fields serve as scratch
 * state during that loop, and afterwards they hold the values of the last test read. The texts
 * table supplying tag names and defaults is filled by the static initializer through decode.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.coreasset.scenario.btstests.BtsTest;
import com.nokia.em.bts.rp.master.message.MasterMessage;

/**
 * Parse the XML response message which contains list of BTS tests and their details
 */
public class BtsTestListMessage extends MasterMessage {
    /**
     * Raw Vector whose elements are BtsTest instances; getTests returns it directly.
     */
    private final Vector tests;
    private int index;
    private BtsTest currentTest;
    private boolean enabled;
    private String name;
    private static final String THIRD_SPARE_TEXT;
    private static final String FIRST_SPARE_TEXT;
    private static final String FIFTH_SPARE_TEXT;
    private static final String FOURTH_SPARE_TEXT;
    private static final String SIXTH_SPARE_TEXT;
    private static final String SECOND_SPARE_TEXT;
    /**
     * Length of packed attributes: 8
     * using java/lang/String.intern
     */
    private static final String[] texts;


    /**
     * Creates a message holding a single test
     */
    public BtsTestListMessage(final int messageId, final String testName, final int testIndex, final boolean enable) {
        super(messageId);
        name = testName;
        index = testIndex;
        enabled = enable;
        currentTest = new BtsTest(name, index, enabled);
        tests = new Vector(10);
        tests.addElement(currentTest);
    }

    public BtsTestListMessage(final int messageId, final Node node) throws Exception {
        super(messageId);
        index = -1;
        name = texts[6];
        tests = new Vector(10);
        enabled = false;
        currentTest = null;
        // The lookup runs over the entire owner document, not just the children of node, so test
        // elements anywhere in the response are collected.
        final NodeList btsTestsList = (node.getOwnerDocument()).getElementsByTagName(texts[2]);
        // With no matches, the list stays empty and the fields keep their defaults: index -1,
        // enabled false and currentTest null.
        if (btsTestsList.getLength() == 0) {
            return;
        }
        try {
            for (int i = 0; i < btsTestsList.getLength(); ++i) {
                final Node testNode = btsTestsList.item(i);
                // Check if the tag has any child nodes or not.
                if (testNode.hasChildNodes()) {      // The node has child nodes. So there is a test case present.
                    final NodeList testChildNodes = testNode.getChildNodes();
                    // Name and index are reset for each test, but enabled is not, so a test
                    // element without an enabled child takes the previous test's flag, or false
                    // for the first test.
                    currentTest = null;
                    index = -1;
                    name = texts[7];
                    for (int j = 0; j < testChildNodes.getLength(); ++j) {
                        final Node childNode = testChildNodes.item(j);
                        if (childNode.getNodeName().equals(texts[1])) {
                            // Each recognized child must itself have a child node, because its
                            // first child's value is read directly.
                            name = childNode.getFirstChild().getNodeValue().trim();
                        } else if (childNode.getNodeName().equals(texts[0])) {
                            // Integer.parseInt throws NumberFormatException for non-numeric text;
                            // the trim lets padded values such as " 4 " parse to 4.
                            index = Integer.parseInt(childNode.getFirstChild().getNodeValue().trim());
                        } else if (childNode.getNodeName().equals(texts[5])) {
                            // The flag is matched case-insensitively, against texts[3] for true
                            // and texts[4] for false; any other text leaves enabled unchanged.
                            if (childNode.getFirstChild().getNodeValue().trim().equalsIgnoreCase(texts[3])) {
                                enabled = true;
                            } else if (childNode.getFirstChild().getNodeValue().trim().equalsIgnoreCase(texts[4])) {
                                enabled = false;
                            }
                        }
                    }
                    // A test element with children but none of the recognized tags still yields a
                    // BtsTest, with name texts[7], index -1 and the carried-over enabled flag.
                    currentTest = new BtsTest(name, index, enabled);
                    tests.addElement(currentTest);
                }
            }
        } catch (Exception e) {
            throw e;
        }
    }

    public Vector getTests() {
        return tests;
    }

    static {
        FIRST_SPARE_TEXT = decode("");
        SECOND_SPARE_TEXT = decode("");
        THIRD_SPARE_TEXT = decode("");
        FOURTH_SPARE_TEXT = decode("");
        FIFTH_SPARE_TEXT = decode("");
        SIXTH_SPARE_TEXT = decode("");
        texts = new String[] {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
        };
    }

    /**
     * Undoes the XOR masking of the string constants
     */
    private static String decode(String text) {
        // Uses the same position-based XOR with its own keys: position 3 uses key 52, and position
        // 8 wraps to 8 % 5 = 3 and also uses 52.
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 7;
                break;
            case 1:
                key = 4;
                break;
            case 2:
                key = 90;
                break;
            case 3:
                key = 52;
                break;
            default:
                key = 11;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
