/*
 * Reads a numeric amount from an inbound DOM message. The constructor looks only at the first
 * child of the given node. If that child's name equals tagName and it has a child of its own, the
 * constructor parses that child's value as a double. In every other case amount keeps its default
 * of 0.0.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BTSInboundMessage;
import org.w3c.dom.Node;

public class CoreAssetAmountMessage extends BTSInboundMessage {
    private double amount;

    public CoreAssetAmountMessage(int messageType, Node node) {
        super(messageType);
        Node childNode = node.getFirstChild();
        if (childNode != null && tagName.equals(childNode.getNodeName())
            && childNode.getFirstChild() != null) {
            // Double.parseDouble ignores surrounding whitespace. Non-numeric text throws
            // NumberFormatException out of the constructor, and a null node value throws
            // NullPointerException.
            this.amount = Double.parseDouble(childNode.getFirstChild().getNodeValue());
        }
    }

    public double getAmount() {
        return this.amount;
    }

    private final static String tagName;

    static {
        // This runs at class load, before any constructor can compare against tagName, even though
        // the field is declared below the constructor.
        tagName = decode("");
    }

    // Strings are stored XOR-scrambled and decoded once at class load.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 3;
                    break;
                case 1:
                    mask = 55;
                    break;
                case 2:
                    mask = 58;
                    break;
                case 3:
                    mask = 126;
                    break;
                default:
                    mask = 125;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interning returns the pooled instance, so equal decoded strings share one object.
        return new String(chars).intern();
    }
}
