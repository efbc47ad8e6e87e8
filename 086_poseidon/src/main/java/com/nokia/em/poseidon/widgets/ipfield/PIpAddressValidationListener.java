/*
 * Checks that an IP field's document text splits into four non-empty parts, using a separator that
 * decode restores at class load. Empty text passes. A failed check throws PValidationException,
 * while a BadLocationException raised while reading the text is swallowed, so the text then counts
 * as valid.
 */
package com.nokia.em.poseidon.widgets.ipfield;

import com.nokia.widgets.text.PValidationEvent;
import com.nokia.widgets.text.PValidationException;
import com.nokia.widgets.text.PValidationListener;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

public class PIpAddressValidationListener implements PValidationListener {
    private static final String separator = decode("");

    /**
     * Restores a string kept XOR-encoded in the class file.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 113;
                    break;
                case 1:
                    key = 107;
                    break;
                case 2:
                    key = 97;
                    break;
                case 3:
                    key = 73;
                    break;
                default:
                    key = 80;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public void validate(PValidationEvent event)
            throws PValidationException {
        Document document = event.getDocument();
        try {
            String text = document.getText(0,
                             document.getLength());
            // split treats the separator as a regular expression. The limit of 4 allows at most
            // four pieces and keeps trailing empty ones, so text that ends with a separator
            // produces an empty last piece.
            String[] oktets = text.split(separator, 4);
            
            if (text.length() > 0) {
                // Fewer than four pieces means fewer than three separators; two separators, for
                // example, give three pieces.
                if (oktets.length < 4) {
                    throw new PValidationException();
                }
                
                for (int i = 0; i < oktets.length; i++) {
                    // An empty piece comes from two adjacent separators or from a separator at
                    // either end.
                    if (oktets[i].length() == 0) {
                        throw new PValidationException();
                    }
                }
            }
        } catch (BadLocationException e) {
            // Ignore
        }
    }

}
