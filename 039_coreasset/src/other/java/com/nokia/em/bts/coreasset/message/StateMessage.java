/*
 * Holds a state message with a code, a kind and a text. Built either directly from a code or by
 * parsing the children of a DOM node. When parsing, a child named keys[8] maps its trimmed text
 * keys[7] to code 36 and keys[6] to code 37. A child named keys[2] maps keys[0], keys[5], keys[3]
 * and keys[4] to kinds 2, 1, 3 and 4. A child named keys[1] supplies the text. Names and values
 * matched with compareTo are case-sensitive, while those matched with equalsIgnoreCase are not.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class StateMessage extends MasterMessage
{
    private static final String[] keys;

    private int code;
    private int kind;
    private String text;
    
    /**
     * Here kind keeps the int default 0 and text stays null, unlike the -1 markers set by the
     * parsing constructor.
     */
    public StateMessage(final int msgType, final int code) {
        super(msgType);
        this.code = code;
    }
    
    public StateMessage (final int msgType, final Node messageNode) throws Exception
    {
        super( msgType );
        final int validationMode = TypedMessage.validationMode;
        // -1 marks a code or kind that no child supplied.
        this.code = -1;
        this.kind = -1;
        final NodeList list = messageNode.getChildNodes();
        // Each child goes through all three checks, so a later matching child overwrites values
        // from an earlier one.
        for (int i = 0; i < list.getLength(); ++i) {
            // a non-zero validation mode keeps evaluating the remaining comparisons
            codeCheck:
            if (list.item(i).getNodeName().compareTo(StateMessage.keys[8]) == 0
                    && list.item(i).getFirstChild() != null) {
                // Only getFirstChild() is null-checked; its node value is assumed to be text.
                final String s = list.item(i).getFirstChild().getNodeValue().trim();
                if (s.compareTo(StateMessage.keys[7]) == 0) {
                    this.code = 36;
                    if (validationMode == 0) {
                        // The labelled break leaves only this if block, so the same child still
                        // reaches the kind and text checks.
                        break codeCheck;
                    }
                }
                if (s.compareTo(StateMessage.keys[6]) == 0) {
                    this.code = 37;
                }
            }
            // With validationMode 0, the first matching kind value ends this block. Otherwise
            // every comparison runs, and the last match wins.
            kindCheck:
            if (list.item(i).getNodeName().equalsIgnoreCase(StateMessage.keys[2])
                    && list.item(i).getFirstChild() != null) {
                final String s = list.item(i).getFirstChild().getNodeValue().trim();
                if (s.equalsIgnoreCase(StateMessage.keys[0])) {
                    this.kind = 2;
                    if (validationMode == 0) {
                        break kindCheck;
                    }
                }
                if (s.equalsIgnoreCase(StateMessage.keys[5])) {
                    this.kind = 1;
                    if (validationMode == 0) {
                        break kindCheck;
                    }
                }
                if (s.equalsIgnoreCase(StateMessage.keys[3])) {
                    this.kind = 3;
                    if (validationMode == 0) {
                        break kindCheck;
                    }
                }
                if (s.equalsIgnoreCase(StateMessage.keys[4])) {
                    this.kind = 4;
                }
            }
            // The text check runs for every child, whatever the two checks above found.
            if (list.item(i).getNodeName().equalsIgnoreCase(StateMessage.keys[1])) {
                if (list.item(i).getFirstChild() != null) {
                    this.text = list.item(i).getFirstChild().getNodeValue().trim();
                }
            }
        }
    }
    
    static {
        // lookup names are stored XOR-masked and decoded once
        final String[] key = { "", "", "", "", "", "", "", "", "" };
        for (int n = 0; n < key.length; ++n) {
            final char[] chars = key[n].toCharArray();
            for (int i = 0; i < chars.length; ++i) {
                final int mask;
                // Same positional XOR decoding as the other messages, with this class's own masks.
                switch (i % 5) {
                    case 0: {
                        mask = 121;
                        break;
                    }
                    case 1: {
                        mask = 85;
                        break;
                    }
                    case 2: {
                        mask = 93;
                        break;
                    }
                    case 3: {
                        mask = 106;
                        break;
                    }
                    default: {
                        mask = 62;
                        break;
                    }
                }
                chars[i] = (char)(chars[i] ^ mask);
            }
            key[n] = new String(chars).intern();
        }
        keys = key;
    }
    
    /**
     * Returns 36, 37, -1, or the value given to the direct constructor.
     */
    public final int getCode() {
        return this.code;
    }
    
    /**
     * Returns 1 to 4, or -1 when parsed without a matching kind, or 0 after the direct
     * constructor.
     */
    public final int getKind() {
        return this.kind;
    }
    
    public final String getText() {
        return this.text;
    }
}
