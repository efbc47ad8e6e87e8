/*
 * Builds a message that carries a Vector of BtsTest entries. The entries come either from one set
 * of constructor arguments or from one element per test in an XML document. The DOM constructor
 * walks every element named keys[5] in the node's owner document. For each one it reads the name,
 * number and enabled flag from the child elements and appends a BtsTest. The element-name strings
 * come from the keys table that the static initializer fills when the class loads, before either
 * constructor can run.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.coreasset.scenario.btstests.BtsTest;
import com.nokia.em.bts.rp.master.message.BaseMessage;

public class BtsTestMessage extends BaseMessage {

    private final Vector entries;
    private int number;
    private BtsTest currentTest;
    private boolean enabled;
    private String name;
    private static final String extraKey1;
    private static final String extraKey2;
    private static final String extraKey3;
    private static final String extraKey4;
    private static final String extraKey5;
    private static final String extraKey6;

    public BtsTestMessage(final int messageId, final String inName, final int inNumber, final boolean inEnabled) {
        super(messageId);
        this.name = inName;
        this.number = inNumber;
        this.enabled = inEnabled;

        this.currentTest = new BtsTest(inName, inNumber, inEnabled);
        this.entries = new Vector(10);

        // For this constructor the list holds exactly one test.
        this.entries.addElement(this.currentTest);
    }

    public BtsTestMessage(final int messageId, final Node node) throws Exception {
        super(messageId);

        this.number = -1;
        this.name = keys[7];
        this.entries = new Vector(10);
        this.enabled = false;
        this.currentTest = null;

        // The search covers the whole owner document, not only the given node's subtree, so tests
        // outside node are collected too.
        final NodeList testList = node.getOwnerDocument().getElementsByTagName(keys[5]);
        // With no matching elements, entries stays empty, number stays -1 and name stays keys[7].
        if (testList.getLength() == 0) {
            return;
        }

        for (int t = 0; t < testList.getLength(); t++) {

            Node testNode = testList.item(t);
            // Elements without children produce no entry, so entries can hold fewer tests than
            // testList has elements.
            if (testNode.hasChildNodes()) {
                final NodeList testDataList = testNode.getChildNodes();

                // Name and number are reset for each element, so a test that lacks those children
                // gets number -1 and name keys[2].
                this.currentTest = null;
                this.number = -1;
                this.name = keys[2];
                for (int i = 0; i < testDataList.getLength(); i++) {
                    testNode = testDataList.item(i);
                    // test name
                    try {
                        if (testNode.getNodeName().equals(keys[1])) {
                            this.name = testNode.getFirstChild().getNodeValue().trim();
                            continue;
                        }

                        // test number
                        if (testNode.getNodeName().equals(keys[0])) {
                            // A non-numeric value throws NumberFormatException, which the catch
                            // below rethrows out of the constructor.
                            this.number = Integer.parseInt(testNode.getFirstChild().getNodeValue().trim());
                            continue;
                        }

                        // enabled
                        if (testNode.getNodeName().equals(keys[3])) {
                            // The value is trimmed and compared case-insensitively; a value
                            // matching neither keys[4] nor keys[6] leaves enabled unchanged.
                            if (testNode.getFirstChild().getNodeValue().trim().equalsIgnoreCase(keys[4])) {
                                this.enabled = true;
                            } else if (testNode.getFirstChild().getNodeValue().trim().equalsIgnoreCase(keys[6])) {
                                this.enabled = false;
                            }
                        }
                    } catch (final Exception e) {
                        throw e;
                    }
                }

                // The test is built only after all children are read, so when a child tag repeats,
                // the last one wins.
                this.currentTest = new BtsTest(this.name, this.number, this.enabled);
                this.entries.addElement(this.currentTest);
            }
        }

    }

    public Vector getEntries() {
        return this.entries;
    }

    private static final String[] keys;
    static {
        // XOR-obfuscated string table, decoded with a repeating five-value key
        final String[] encoded = new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        final String[] decoded = new String[encoded.length];

        for (int n = 0; n < encoded.length; n++) {
            final char[] chars = encoded[n].toCharArray();
            int i = 0;
            while (i < chars.length) {
                // Each character is XORed with a value chosen by its index modulo 5, so the
                // pattern repeats every five characters; for example, index 7 gives 7 % 5 = 2 and
                // uses 103.
                chars[i] ^= (char) ((i % 5 == 0) ? 92 : (i % 5 == 1) ? 3 : (i % 5 == 2) ? 103 : (i % 5 == 3) ? 109
                        : 82);
                i++;
            }
            decoded[n] = new String(chars).intern();
        }

        extraKey1 = decoded[0];
        extraKey4 = decoded[1];
        extraKey6 = decoded[2];
        extraKey3 = decoded[3];
        extraKey5 = decoded[4];
        extraKey2 = decoded[5];

        final String[] table = new String[8];
        // The first six decoded strings go to the extraKey fields, and decoded[6] to decoded[13]
        // become keys[0] to keys[7].
        System.arraycopy(decoded, 6, table, 0, table.length);
        keys = table;
    }

}
