/*
 * Builds a list of test cases for a master message, either from a single name, repeat count and
 * active flag given directly, or by scanning every element with one tag name in the owner document
 * of a node. Each matching element that has children yields one BtsTestCase, built from the text
 * of its child elements, and is appended to the Vector that getTests returns. The name,
 * repeatCount, active and currentTest fields serve as scratch state while parsing, and afterwards
 * hold the values of the last test built.
 */
package com.nokia.em.bts.coreasset.message;

import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.coreasset.scenario.btstests.BtsTestCase;
import com.nokia.em.bts.rp.master.message.MasterMessage;

public class BtsTestListMessage extends MasterMessage {

    /**
     * Creates a message holding exactly one test built from the given values; the Vector starts
     * with capacity 10 and grows as more tests are added.
     */
    public BtsTestListMessage(
            final int facility,
            final String name,
            final int repeatCount,
            final boolean active) {

        super(facility);
        this.name = name;
        this.repeatCount = repeatCount;
        this.active = active;

        this.currentTest = new BtsTestCase(
                this.name,
                this.repeatCount,
                this.active);

        this.tests = new Vector(10);
        this.tests.addElement(this.currentTest);
    }

    /**
     * The search runs over the whole owner document through getOwnerDocument, not just parent's
     * subtree, so parent serves only to reach that document.
     */
    public BtsTestListMessage(final int facility, final Node parent) throws Exception {
        super(facility);

        // These defaults remain when no element matches: an empty list, a null current test and a
        // repeat count of -1.
        this.repeatCount = -1;
        this.name = keys[3];
        this.tests = new Vector(10);
        this.active = false;
        this.currentTest = null;

        final NodeList nodes = parent.getOwnerDocument().getElementsByTagName(keys[6]);

        try {
            // With no matching elements the constructor returns here, before the loop, keeping the
            // defaults above.
            if (nodes.getLength() == 0) return;
        } catch (final Exception _ex) {
            throw _ex;
        }

        for (int ir = 0; ir < nodes.getLength(); ++ir) {
            final Node node = nodes.item(ir);
            // Elements without children are skipped and add no test to the list.
            if (node.hasChildNodes()) {
                final NodeList elements = node.getChildNodes();
                // Reset for each element, so a missing name child falls back to keys[0] and a
                // missing repeat-count child to -1; active is not reset, so it carries over from
                // the previous element and is false for the first.
                this.currentTest = null;
                this.repeatCount = -1;
                this.name = keys[0];

                for (int i = 0; i < elements.getLength(); ++i) {
                    final Node childNode = elements.item(i);
                    final String nodeName = childNode.getNodeName();
                    if (nodeName.equals(keys[5])) {
                        // Only the first child's text is read, and it is trimmed; an empty child
                        // element makes getFirstChild return null, and the call then throws
                        // NullPointerException.
                        this.name = childNode.getFirstChild().getNodeValue().trim();
                    } else if (nodeName.equals(keys[2])) {
                        // Non-numeric text throws NumberFormatException out of the constructor, so
                        // no message is created.
                        this.repeatCount = Integer.parseInt(childNode.getFirstChild().getNodeValue().trim());
                    } else if (nodeName.equals(keys[7])) {
                        // The comparison ignores case; text that matches neither keys[1] nor
                        // keys[4] leaves active unchanged.
                        if (childNode.getFirstChild().getNodeValue().trim().equalsIgnoreCase(keys[1])) {
                            this.active = true;
                        } else if (childNode.getFirstChild().getNodeValue().trim().equalsIgnoreCase(keys[4])) {
                            this.active = false;
                        }
                    }
                }

                // If a child tag occurs more than once, its last occurrence wins, because each
                // match overwrites the field.
                this.currentTest = new BtsTestCase(this.name, this.repeatCount, this.active);
                this.tests.addElement(this.currentTest);
            }
        }
    }

    /**
     * The set of tests present in the current message.
     *
     * @associates <{com.nokia.em.bts.coreasset.scenario.btstests.BtsTestCase}>
     */
    public Vector getTests() {
        // Returns the live Vector, so any change a caller makes shows up in this message.
        return this.tests;
    }

    private final Vector tests;

    private int repeatCount;

    private BtsTestCase currentTest;

    private boolean active;

    private String name;

    /**
     * Tag names and values looked up by index in the parsing constructor; the static block fills
     * the array once, at class load.
     */
    private static final String[] keys;

    static {
        final String buf[] = { "", "", "", "", "", "", "", "" };
        // Decode the XOR-encoded lookup strings
        for (int next = 0; next < buf.length; next++) {
            final char[] achar = buf[next].toCharArray();
            for (int k = 0; k < achar.length; k++) {
                final int c1;
                // The XOR key depends on character position mod 5, so character 7 uses 7 % 5 = 2
                // and is XORed with 2; applying the same cycle twice restores the input.
                switch (k % 5) {
                    case 0:
                        c1 = 93;
                        break;
                    case 1:
                        c1 = 124;
                        break;
                    case 2:
                        c1 = 2;
                        break;
                    case 3:
                        c1 = 106;
                        break;
                    default:
                        c1 = 73;
                        break;
                }
                achar[k] = (char) (achar[k] ^ c1);
            }
            // Interning makes each result share identity with equal strings in the pool.
            buf[next] = new String(achar).intern();
        }
        keys = buf;
    }

}
