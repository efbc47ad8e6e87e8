/*
 * Accepts document text only when it is blank or parses as a long found in a list of allowed
 * values. The values come either as a List, checked so that each element is a Long, or as a long
 * array boxed into a new list. validate then reads the whole document, lets blank text through and
 * matches the parsed Long with List.contains.
 */
package com.nokia.widgets.text;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.text.BadLocationException;

public class LongListValidator implements InputValidator {

    /**
     * Raw list whose elements checkValues requires to be Long; getValues returns this same
     * reference, so edits made through it change what validate accepts.
     */
    private List values;

    /**
     * Creates a long list validator.
     *
     * @param values The allowed values.
     */
    public LongListValidator(List values) {
        checkValues(values);
        this.values = values;
    }

    /**
     * Creates a long list validator.
     *
     * @param values The allowed values.
     */
    public LongListValidator(long[] values) {
        // No checkValues call is needed here, because toLongList boxes every element into a Long.
        this.values = toLongList(values);
    }

    public void setValues(List values) {
        checkValues(values);
        this.values = values;
    }

    public List getValues() {
        return values;
    }

    /**
     * A null list passes unchecked; otherwise the first non-Long element, such as an Integer 5,
     * ends the loop with an IllegalArgumentException whose text includes that element.
     */
    protected void checkValues(List values) {
        if (values != null) {
            for (Iterator i = values.iterator(); i.hasNext();) {
                Object value = i.next();

                if (!(value instanceof Long)) {
                    throw new IllegalArgumentException(strings[0] + value + strings[1]);
                }
            }
        }
    }

    @Override
    public void validate(ValidationContext context) throws InvalidInputException {
        String text = "";

        try {
            text = context.getDocument().getText(0, context.getDocument().getLength());
        } catch (BadLocationException ble) {
            throw new InvalidInputException();
        }

        // Blank or whitespace-only text is accepted without parsing.
        if (text.trim().length() == 0) {
            return;
        }

        try {
            // The untrimmed text is parsed, so " 7" fails as a number. With values [1, 2, 3], "2"
            // passes, "4" fails the contains check and "abc" fails parsing; both failures end as
            // an InvalidInputException without a message.
            Long value = Long.valueOf(text);

            if (!values.contains(value)) {
                throw new InvalidInputException();
            }
        } catch (NumberFormatException nfe) {
            throw new InvalidInputException();
        }
    }

    private static List<Long> toLongList(long[] values) {
        List list = new ArrayList();

        for (int i = 0; i < values.length; i++) {
            list.add(Long.valueOf(values[i]));
        }

        return list;
    }

    static {
        String[] encoded = { "", "" };
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int index = 0;
            // Each character is XORed with one of five key values in turn
            do {
                int key;
                switch (index % 5) {
                    case 0:
                        key = 78;
                        break;
                    case 1:
                        key = 31;
                        break;
                    case 2:
                        key = 45;
                        break;
                    case 3:
                        key = 124;
                        break;
                    default:
                        key = 101;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
                index++;
            } while (index < chars.length);
            decoded[n] = new String(chars).intern();
        }
        strings = decoded;
    }

    private static final String[] strings;

}
