/*
 * Holds an ordered list of string values plus optional group, primary and secondary codes and a
 * label, filled from an array, a list or the children of a DOM node. The static table built when
 * the class loads is shared state: the node constructor matches child element names against it,
 * the two lookup methods turn element text into codes, and describe() joins table pieces around
 * the fields to build its text. The node constructor leaves groupCode at -1, while the array and
 * list constructors leave primaryCode, secondaryCode and label at their defaults.
 */
package com.nokia.em.bts.rp.master.message;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.nokia.em.bts.rp.master.tool.XmlUtils;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ListMessage extends BaseMessage {
    /**
     * Insertion order is kept; describe() emits values in this order.
     */
    private List<String> values = new ArrayList<>();
    /**
     * -1 marks the code as unset, and describe() omits the section for it.
     */
    private int primaryCode = -1;
    private int secondaryCode = -1;
    private String label = "";
    private int groupCode = -1;
    private int extraCode = -1;
    static final String FIRST_TEXT;
    static final String SECOND_TEXT;
    static final String THIRD_TEXT;
    static final String FOURTH_TEXT;
    static final String FIFTH_TEXT;
    static final String SIXTH_TEXT;
    static final String SEVENTH_TEXT;
    static final String EIGHTH_TEXT;
    static final String NINTH_TEXT;
    static final String TENTH_TEXT;
    static final String ELEVENTH_TEXT;
    static final String TWELFTH_TEXT;
    static final String THIRTEENTH_TEXT;
    static final String FOURTEENTH_TEXT;
    static final String FIFTEENTH_TEXT;
    private static final String[] strings;

    static {
        // Twenty-five slots: indices 0 to 3 hold the element names the node constructor looks for,
        // 4 to 9 the names primaryCodeFromName maps, 10 to 19 the pieces describe() joins, and 20
        // to 24 the names groupCodeFromName maps.
        String[] decoded = new String[25];
        FIRST_TEXT = decode("");
        TENTH_TEXT = decode("");
        EIGHTH_TEXT = decode("");
        FOURTH_TEXT = decode("");
        SIXTH_TEXT = decode("");
        SEVENTH_TEXT = decode("");
        SECOND_TEXT = decode("");
        FIFTEENTH_TEXT = decode("");
        THIRD_TEXT = decode("");
        ELEVENTH_TEXT = decode("");
        TWELFTH_TEXT = decode("");
        NINTH_TEXT = decode("");
        FIFTH_TEXT = decode("");
        FOURTEENTH_TEXT = decode("");
        THIRTEENTH_TEXT = decode("");
        decoded[0] = decode("");
        decoded[1] = decode("");
        decoded[2] = decode("");
        decoded[3] = decode("");
        decoded[4] = decode("");
        decoded[5] = decode("");
        decoded[6] = decode("");
        decoded[7] = decode("");
        decoded[8] = decode("");
        decoded[9] = decode("");
        decoded[10] = decode("");
        decoded[11] = decode("");
        decoded[12] = decode("");
        decoded[13] = decode("");
        decoded[14] = decode("");
        decoded[15] = decode("");
        decoded[16] = decode("");
        decoded[17] = decode("");
        decoded[18] = decode("");
        decoded[19] = decode("");
        decoded[20] = decode("");
        decoded[21] = decode("");
        decoded[22] = decode("");
        decoded[23] = decode("");
        decoded[24] = decode("");
        strings = decoded;
    }

    // XORs each character with a repeating five-value key; the first character is always processed
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 19;
                    break;
                case 1:
                    key = 107;
                    break;
                case 2:
                    key = 118;
                    break;
                case 3:
                    key = 92;
                    break;
                default:
                    key = 56;
                    break;
            }
            // XOR with the same key is its own inverse, so applying this to an output gives back
            // the input.
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        // Interning returns one shared instance for equal text.
        return new String(chars).intern();
    }

    /**
     * Delegates with groupCode -1, so describe() leaves out the group section.
     */
    public ListMessage(int code, String[] valueArray) {
        this(code, valueArray, -1);
    }

    public ListMessage(int code, List<String> valueList) {
        this(code, valueList, -1);
    }

    /**
     * Copies the array's element references in order into the values list; a null array throws
     * NullPointerException when it is read.
     */
    public ListMessage(int code, String[] valueArray, int groupCode) {
        super(code);
        int count = 0;
        // when the flag is set, the first element is taken without a bounds check
        boolean skipCheck = BaseMessage2.flag;
        while (skipCheck || count < valueArray.length) {
            skipCheck = false;
            this.values.add(valueArray[count]);
            count++;
        }
        this.groupCode = groupCode;
    }

    /**
     * Copies the list's elements in iteration order into the values list.
     */
    public ListMessage(int code, List<String> valueList, int groupCode) {
        super(code);
        Iterator it = valueList.iterator();
        // when the flag is set, the first element is taken without a hasNext check
        boolean skipCheck = BaseMessage2.flag;
        while (skipCheck || it.hasNext()) {
            skipCheck = false;
            this.values.add(((String) it.next()));
        }
        this.groupCode = groupCode;
    }

    /**
     * Scans each direct child once, in document order.
     */
    public ListMessage(int code, Node node) throws Exception {
        super(code);
        NodeList children = node.getChildNodes();
        int index = 0;
        // when the flag is set, the first child is taken without a bounds check
        boolean skipCheck = BaseMessage2.flag;
        while (skipCheck || index < children.getLength()) {
            skipCheck = false;
            Node child = children.item(index);
            // Value and code elements count only when their first child has a non-null node value.
            if (child.hasChildNodes()) {
                if (child.getFirstChild().getNodeValue() != null) {
                    boolean done = false;
                    if (child.getNodeName().equals(strings[0])) {
                        this.values.add(child.getFirstChild().getNodeValue().trim());
                        // With the flag clear, a match ends the checks for this child; with it
                        // set, the later name checks still run.
                        done = !BaseMessage2.flag;
                    }
                    if (!done && child.getNodeName().equals(strings[1])) {
                        this.primaryCode = primaryCodeFromName(child.getFirstChild().getNodeValue().trim());
                        done = !BaseMessage2.flag;
                    }
                    if (!done && child.getNodeName().equals(strings[2])) {
                        // The secondary code is mapped with the group lookup, so it ends up in the
                        // 90 to 94 range or -1.
                        this.secondaryCode = groupCodeFromName(child.getFirstChild().getNodeValue().trim());
                    }
                }
            }
            // This check sits outside the text-child test, so a label element is read even when it
            // has no children.
            if (child.getNodeName().equals(strings[3])) {
                this.label = XmlUtils.readText(child);
            }
            index++;
        }
    }

    /**
     * Maps five table names to 90 to 94 and anything else to -1. For example, text equal to
     * strings[20] gives 92. With the flag clear the first match returns at once; with it set every
     * comparison runs and the last match wins.
     */
    static int groupCodeFromName(String checkStr) {
        int outValue = -1;
        if (checkStr.equals(strings[23])) {
            outValue = 90;
            if (!BaseMessage2.flag) {
                return outValue;
            }
        }
        if (checkStr.equals(strings[24])) {
            outValue = 91;
            if (!BaseMessage2.flag) {
                return outValue;
            }
        }
        if (checkStr.equals(strings[20])) {
            outValue = 92;
            if (!BaseMessage2.flag) {
                return outValue;
            }
        }
        if (checkStr.equals(strings[22])) {
            outValue = 93;
            if (!BaseMessage2.flag) {
                return outValue;
            }
        }
        if (checkStr.equals(strings[21])) {
            outValue = 94;
        }
        return outValue;
    }

    /**
     * Unlike the group lookup, an unmatched name gives 28, not -1, so a parsed primary element
     * never leaves primaryCode unset. For example, text equal to strings[8] gives 37, and text
     * equal to strings[7] gives 27.
     */
    static int primaryCodeFromName(String checkStr) {
        int outValue = 28;
        if (checkStr.equals(strings[5])) {
            outValue = 36;
            if (!BaseMessage2.flag) {
                return outValue;
            }
        }
        if (checkStr.equals(strings[8])) {
            outValue = 37;
            if (!BaseMessage2.flag) {
                return outValue;
            }
        }
        if (checkStr.equals(strings[6])) {
            outValue = 66;
            if (!BaseMessage2.flag) {
                return outValue;
            }
        }
        if (checkStr.equals(strings[4])) {
            outValue = 88;
            if (!BaseMessage2.flag) {
                return outValue;
            }
        }
        if (checkStr.equals(strings[9])) {
            outValue = 89;
            if (!BaseMessage2.flag) {
                return outValue;
            }
        }
        if (checkStr.equals(strings[7])) {
            outValue = 27;
        }
        return outValue;
    }

    /**
     * Returns the internal list itself, so a caller's changes alter this message's values.
     */
    public List<String> getValues() {
        return this.values;
    }

    public int getGroupCode() {
        return this.groupCode;
    }

    public int getPrimaryCode() {
        return this.primaryCode;
    }

    /**
     * Any value other than -1 makes describe() include the primary section.
     */
    public void setPrimaryCode(int value) {
        this.primaryCode = value;
    }

    public int getSecondaryCode() {
        return this.secondaryCode;
    }

    public String getLabel() {
        return this.label;
    }

    @Override
    public String describe() {
        StringBuilder builder = new StringBuilder();
        builder.append(strings[18]);
        // Group and primary codes are shown through the inherited codeToName, and the extra code
        // as its plain number.
        if (this.groupCode != -1) {
            builder.append(strings[12]);
            builder.append(codeToName(this.groupCode));
            builder.append(strings[17]);
        }
        if (this.extraCode != -1) {
            builder.append(strings[11]);
            builder.append(this.extraCode);
            builder.append(strings[14]);
        }
        Iterator it = this.values.iterator();
        // when the flag is set, the first value is taken without a hasNext check
        boolean skipCheck = BaseMessage2.flag;
        while (skipCheck || it.hasNext()) {
            skipCheck = false;
            String value = ((String) it.next());
            // Each value is wrapped by strings[15] before it and strings[13] after it, so an empty
            // list adds nothing between the group part and the primary part.
            builder.append(strings[15]);
            builder.append(value);
            builder.append(strings[13]);
        }
        if (this.primaryCode != -1) {
            builder.append(strings[10]);
            builder.append(codeToName(this.primaryCode));
            builder.append(strings[19]);
        }
        builder.append(strings[16]);
        return builder.toString();
    }
}
