package com.nokia.em.poseidon.widgets.ipfield;

import com.nokia.widgets.text.PTextComponent;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * Keeps the text of an IP address field to at most four dot separated numbers of
 * 0 to 255; a change that breaks this is refused and flashes the field.
 */
public class PIpAddressDocumentFilter extends DocumentFilter {

    private final PTextComponent textComponent;

    public PIpAddressDocumentFilter(PTextComponent textComponent) {
        this.textComponent = textComponent;
    }

    @Override
    public void insertString(FilterBypass fb, int offset, String text, AttributeSet attrs)
            throws BadLocationException {
        // Inserts and removals go through replace, so one check covers every edit.
        replace(fb, offset, 0, text, attrs);
    }

    @Override
    public void remove(FilterBypass fb, int offset, int length) throws BadLocationException {
        replace(fb, offset, length, "", null);
    }

    @Override
    public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
            throws BadLocationException {
        // Builds the text as it would read after the edit and lets the edit through only if that
        // text is still a valid partial address.
        String current = fb.getDocument().getText(0, fb.getDocument().getLength());
        StringBuffer result = new StringBuffer(current);
        // A null text is treated as empty.
        result.replace(offset, offset + length, text == null ? "" : text);
        if (isValidPartialAddress(result.toString())) {
            super.replace(fb, offset, length, text, attrs);
        } else if (textComponent != null) {
            // With no text component, a refused edit is dropped without any sign.
            textComponent.flashField();
        }
    }

    /**
     * Tells whether the text can be an IP address being typed: digits and dots only,
     * at most four numbers, each of at most three digits and at most 255.
     */
    static boolean isValidPartialAddress(String text) {
        // The limit -1 keeps trailing empty parts, so "1.2.3.4." gives five parts and is refused.
        String[] parts = text.split("\\.", -1);
        if (parts.length > 4)
            return false;
        for (int i = 0; i < parts.length; i++) {
            String part = parts[i];
            if (part.length() > 3)
                return false;
            for (int j = 0; j < part.length(); j++) {
                if (!Character.isDigit(part.charAt(j)))
                    return false;
            }
            // An empty part is allowed while typing, as in "192.168.". Three digits can never
            // overflow int, and "256" is refused.
            if (part.length() > 0 && Integer.parseInt(part) > 255)
                return false;
        }
        return true;
    }
}
