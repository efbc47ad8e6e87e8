/*
 * Builds XML text for RF test records and items by string concatenation, with tag names taken from
 * a static table filled at class load. formatRecords hands each record to formatRecord, which
 * writes opening tags, then the record's text through formatText and its detail, remark and note
 * through formatDetails. Items go through formatItem, and item lists through formatBlocks. Every
 * leaf passes through optionalElement, which drops the element when the value equals its
 * overload's sentinel, and otherwise through element, openTag and closeTag.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.rftest;

import java.util.List;

public final class XmlBuilder {

    private XmlBuilder() {
    }

    /**
     * Tag-name table with sixteen entries, indexed 0 to 15 by closeTag and the format methods;
     * each entry's role is fixed by its position, so reordering the literals changes which tags
     * are written.
     */
    private static final String[] strings;
    // Decoded at class initialization; not read by this class
    private static final String eighthText;
    private static final String eleventhText;
    private static final String tenthText;
    private static final String firstText;
    private static final String sixthText;
    private static final String fifthText;
    private static final String thirdText;
    private static final String fourthText;
    private static final String seventhText;
    private static final String secondText;
    private static final String ninthText;

    static {
        // The single constants are decoded first, then the string table
        firstText = decode("");
        secondText = decode("");
        thirdText = decode("");
        fourthText = decode("");
        fifthText = decode("");
        sixthText = decode("");
        seventhText = decode("");
        eighthText = decode("");
        ninthText = decode("");
        tenthText = decode("");
        eleventhText = decode("");
        strings = new String[] {
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode("")
        };
    }

    // Reverses the XOR encoding of the stored literals
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int key;
            // The key cycles with period five over the character position: index 7 gives 7 % 5 =
            // 2, so that character is XORed with 19, and index 10 wraps back to 59.
            switch (index % 5) {
                case 0:
                    key = 59;
                    break;
                case 1:
                    key = 30;
                    break;
                case 2:
                    key = 19;
                    break;
                case 3:
                    key = 106;
                    break;
                default:
                    key = 42;
                    break;
            }
            // XOR with the same key is its own inverse, so this one key sequence both produces and
            // reverses the stored form.
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    // Opening tag
    protected static String openTag(String name) {
        return "" + name + ""; //$NON-NLS-1$
    }

    // Closing tag
    protected static String closeTag(String name) {
        // Every closing tag is table entry 7 followed by the name, and element relies on this and
        // openTag to produce the pair around a value.
        return strings[7] + name + ""; //$NON-NLS-1$
    }

    // Single element
    // "open_tag" value "closing_tag"
    protected static String element(String name, Object value) {
        // The value goes through string conversion, so an int 5 prints as "5", a float 2.5f as
        // "2.5", and a null value as "null".
        return openTag(name) + value + closeTag(name);
    }


    // Optional single element
    // Value is printed only if it differs from strings[14]
    // "open_tag" value "closing_tag"
    protected static String optionalElement(String name, String value) {
        String retVal = ""; //$NON-NLS-1$
        // Compared through strings[14].equals, so a null value never matches the sentinel and is
        // written as "null"; formatText filters null before calling.
        if (!strings[14].equals(value)) {
            retVal = element(name, value);
        }
        return retVal;
    }

    // Optional single element
    // Value is printed only if it differs from -1
    // "open_tag" value "closing_tag"
    protected static String optionalElement(String name, int value) {
        String retVal = ""; //$NON-NLS-1$
        // For example 12 yields a full element containing "12", while -1 yields the empty string
        // and adds nothing to the caller's buffer.
        if (value != -1) {
            retVal = element(name, value);
        }
        return retVal;
    }

    // Optional single element
    // Value is printed only if it differs from -1
    // "open_tag" value "closing_tag"
    protected static String optionalElement(String name, float value) {
        String retVal = ""; //$NON-NLS-1$
        // Exact comparison: only -1.0f itself is skipped, so -0.999f or NaN are still written.
        if (value != -1.0f) {
            retVal = element(name, value);
        }
        return retVal;
    }

    // Optional single element
    // Value is printed only if it is not null
    // "open_tag" value "closing_tag"
    protected static String optionalElement(String name, Object value) {
        String retVal = ""; //$NON-NLS-1$
        // Chosen when the argument's static type matches no narrower overload; a boxed Integer of
        // -1 lands here and is written, since only null is skipped.
        if (value != null) {
            retVal = element(name, value);
        }
        return retVal;
    }

    //======================================================================
    // XML formatting functions
    //======================================================================
    static String formatRecords(List<RfTestRecord> aRecords) {
        StringBuffer stringBuffer = new StringBuffer();

        // A null list yields an empty string; null entries inside it are absorbed by formatRecord,
        // which returns an empty string for them.
        if (aRecords != null) {
            for (RfTestRecord record : aRecords) {
                stringBuffer.append(formatRecord(record));
            }
        }
        return stringBuffer.toString();
    }

    static String formatRecord(RfTestRecord aRecord) {
        StringBuffer stringBuffer = new StringBuffer();

        if (aRecord != null) {

            stringBuffer.append(openTag(strings[1]));

            stringBuffer.append(openTag(aRecord.getTagName()));

            // Texts
            stringBuffer.append(formatText(aRecord.getText()));

            // Details
            stringBuffer.append(formatDetails(aRecord));

            stringBuffer.append(closeTag(strings[0]));
        }
        return stringBuffer.toString();
    }

    /**
     * No null check here: formatRecord calls this only after checking aRecord, so any other caller
     * must pass a non-null record.
     */
    static String formatDetails(RfTestRecord aRecord) {
        StringBuffer stringBuffer = new StringBuffer();

        stringBuffer.append(optionalElement(strings[6], aRecord.getDetail()));
        stringBuffer.append(optionalElement(strings[4], aRecord.getRemark()));
        stringBuffer.append(optionalElement(strings[5], aRecord.getNote()));

        return stringBuffer.toString();
    }

    static String formatText(String text) {
        StringBuffer stringBuffer = new StringBuffer();

        // Null is filtered here because the String overload of optionalElement would otherwise
        // write it as "null"; a text equal to strings[14] is then dropped there.
        if (text != null) {
            stringBuffer.append(optionalElement(strings[15], text));
        }

        return stringBuffer.toString();
    }

    private static String formatBlocks(List<RfTestItem> blocks) {
        StringBuffer buf = new StringBuffer();

        // A null list writes nothing, but an empty list still writes the opening and closing block
        // tags with nothing between them.
        if (blocks != null) {
            buf.append(openTag(strings[3]));

            for (RfTestItem block : blocks) {
                buf.append(formatItem(block));
            }

            buf.append(closeTag(strings[2]));
        }

        return buf.toString();
    }

    static String formatItem(RfTestItem item) {
        StringBuffer buf = new StringBuffer();

        // Fields are written in the fixed order key, value, type, info, each skipped by its own
        // sentinel rule; a null item yields an empty string.
        if (item != null) {
            buf.append(openTag(strings[10]));

            buf.append(optionalElement(strings[13], item.getKey()));
            buf.append(optionalElement(strings[11], item.getValue()));
            buf.append(optionalElement(strings[12], item.getType()));
            buf.append(optionalElement(strings[9], item.getInfo()));

            buf.append(closeTag(strings[8]));
        }

        return buf.toString();
    }

}
