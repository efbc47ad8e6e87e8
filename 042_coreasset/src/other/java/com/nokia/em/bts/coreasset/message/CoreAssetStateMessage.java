/*
 * Builds a state message from the child elements of a DOM node, turning matching element names and
 * trimmed text values into an integer code, an integer mode and a free text value. The element
 * names and accepted values come from a static table filled by decode during class initialisation,
 * and the node constructor compares against it by fixed index. The constructor reads the children
 * in order, so a later matching child overwrites what an earlier one set. The int constructor sets
 * only the code and leaves mode and text at their Java defaults.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.MasterMessage;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CoreAssetStateMessage extends MasterMessage
{
    /**
     * After node parsing this is -1 unless a matching state value gave 36 or 37; the int
     * constructor stores any value given.
     */
    private int code;
    /**
     * -1 after node parsing with no match, 1 to 4 on a match, and 0 after the int constructor
     * because that constructor never assigns it.
     */
    private int mode;
    /**
     * Trimmed content of the last matching text element, or null when there is none.
     */
    private String text;
    private static final String EIGHTH_UNUSED_TEXT;
    private static final String FOURTH_UNUSED_TEXT;
    private static final String THIRD_UNUSED_TEXT;
    private static final String SECOND_UNUSED_TEXT;
    private static final String SEVENTH_UNUSED_TEXT;
    private static final String FIRST_UNUSED_TEXT;
    private static final String FIFTH_UNUSED_TEXT;
    private static final String SIXTH_UNUSED_TEXT;
    private static final String NINTH_UNUSED_TEXT;
    /**
     * Indexes the node constructor uses: 8 names the state element and 3 and 4 its values, 6 names
     * the mode element and 7, 1, 0 and 2 its values, and 5 names the text element.
     */
    private static final String[] slotIdLookup;
    
    static {
        FIRST_UNUSED_TEXT = decode("");
        SECOND_UNUSED_TEXT = decode("");
        THIRD_UNUSED_TEXT = decode("");
        FOURTH_UNUSED_TEXT = decode("");
        FIFTH_UNUSED_TEXT = decode("");
        SIXTH_UNUSED_TEXT = decode("");
        SEVENTH_UNUSED_TEXT = decode("");
        EIGHTH_UNUSED_TEXT = decode("");
        NINTH_UNUSED_TEXT = decode("");
        // Entries go to fixed positions because the constructor reads them by number, so
        // reordering these lines changes which element maps to which field.
        final String[] array = new String[9];
        array[0] = decode("");
        array[1] = decode("");
        array[2] = decode("");
        array[3] = decode("");
        array[4] = decode("");
        array[5] = decode("");
        array[6] = decode("");
        array[7] = decode("");
        array[8] = decode("");
        slotIdLookup = array;
    }
    
    // XOR-decodes a stored string; a string of at most one character has its first character decoded before any length check
    private static String decode(final String encoded) {
        final char[] charArray = encoded.toCharArray();
        int index = 0;
        boolean checkLength = charArray.length > 1;
        while (!checkLength || index < charArray.length) {
            final int key;
            // The key repeats every five characters; for example, index 7 gives 7 % 5 = 2 and key
            // 7. XOR with the same key undoes itself, so the stored form is the decoded text XORed
            // with these keys.
            switch (index % 5) {
                case 0: {
                    key = 4;
                    break;
                }
                case 1: {
                    key = 53;
                    break;
                }
                case 2: {
                    key = 7;
                    break;
                }
                case 3: {
                    key = 7;
                    break;
                }
                default: {
                    key = 49;
                    break;
                }
            }
            charArray[index] = (char) (charArray[index] ^ key);
            index++;
            checkLength = true;
        }
        // Interning makes equal decoded values share a single String instance.
        return new String(charArray).intern();
    }
    
    public CoreAssetStateMessage(final int source, final int code) {
        super(source);
        this.code = code;
    }
    
    public CoreAssetStateMessage(final int source, final Node node) throws Exception {
        super(source);
        final boolean fallThrough = CoreAssetFlags.fallThrough;
        // The -1 values stay in place when no child matches, so callers can tell "absent" apart
        // from a parsed value.
        this.code = -1;
        this.mode = -1;
        final NodeList childNodes = node.getChildNodes();
        int index = 0;
        // with the flag set the first child is read before the length is checked, and a match does not skip the later checks
        boolean checkLength = !fallThrough;
        while (!checkLength || index < childNodes.getLength()) {
            checkLength = true;
            stateBlock:
            if (childNodes.item(index).getNodeName().compareTo(slotIdLookup[8]) == 0
                    && childNodes.item(index).getFirstChild() != null) {
                final String trim = childNodes.item(index).getFirstChild().getNodeValue().trim();
                // For example, content equal to entry 3 after trimming gives code 36. With the
                // flag clear, the labelled break skips the test for entry 4.
                if (trim.compareTo(slotIdLookup[3]) == 0) {
                    this.code = 36;
                    if (!fallThrough) {
                        break stateBlock;
                    }
                }
                if (trim.compareTo(slotIdLookup[4]) == 0) {
                    this.code = 37;
                }
            }
            modeBlock:
            if (childNodes.item(index).getNodeName().equalsIgnoreCase(slotIdLookup[6])
                    && childNodes.item(index).getFirstChild() != null) {
                final String trim2 = childNodes.item(index).getFirstChild().getNodeValue().trim();
                // Values are tested in the order 7, 1, 0, 2 and give modes 2, 1, 3 and 4.
                if (trim2.equalsIgnoreCase(slotIdLookup[7])) {
                    this.mode = 2;
                    if (!fallThrough) {
                        break modeBlock;
                    }
                }
                if (trim2.equalsIgnoreCase(slotIdLookup[1])) {
                    this.mode = 1;
                    if (!fallThrough) {
                        break modeBlock;
                    }
                }
                if (trim2.equalsIgnoreCase(slotIdLookup[0])) {
                    this.mode = 3;
                    if (!fallThrough) {
                        break modeBlock;
                    }
                }
                if (trim2.equalsIgnoreCase(slotIdLookup[2])) {
                    this.mode = 4;
                }
            }
            // The text element takes any content without comparing it, and an empty element leaves
            // the earlier text unchanged.
            if (childNodes.item(index).getNodeName().equalsIgnoreCase(slotIdLookup[5])) {
                if (childNodes.item(index).getFirstChild() != null) {
                    this.text = childNodes.item(index).getFirstChild().getNodeValue().trim();
                }
            }
            ++index;
        }
    }
    
    public final int getCode() {
        return this.code;
    }
    
    public final int getMode() {
        return this.mode;
    }
    
    public final String getText() {
        return this.text;
    }
}
