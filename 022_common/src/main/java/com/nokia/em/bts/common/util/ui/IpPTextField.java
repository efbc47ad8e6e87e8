package com.nokia.em.bts.common.util.ui;

import com.nokia.em.bts.common.util.Tools;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.PValidationEvent;
import com.nokia.widgets.text.PValidationException;
import com.nokia.widgets.text.PValidationListener;
import com.nokia.widgets.util.PListFocusTraversalPolicy;

import java.awt.Component;

import javax.swing.SwingConstants;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * Text field, which accepts IP address chunks. (3 chars).
 * As soon as all 3 chars are entered focus switches automatically.
 */
@SuppressWarnings("serial")
public class IpPTextField extends PTextField implements PValidationListener {

    private int maxChars;
    private boolean blnAutoFocus;
    private PListFocusTraversalPolicy focusTraversalPolicy;
    private int myMaxValue;

    /**
     * Constructor setting defaults.
     */
    public IpPTextField() {
        // Defaults allow three digits with a ceiling of 255; no traversal policy is set, so the
        // automatic focus move does nothing.
        this(3, true, 255);
    }

    /**
     * Constructor setting defined values.
     *
     * @param intMaxChars
     *            maximum characters loaded into field on enter
     */
    public IpPTextField(final int intMaxChars,
                        final PListFocusTraversalPolicy focusTPolicy,
                        final int maxValue) {
        // The policy is stored only after the delegated constructor has run, so until then
        // moveNext() returns without moving focus.
        this(intMaxChars, true, maxValue);
        this.focusTraversalPolicy = focusTPolicy;
    }

    /**
     * Constructor.
     *
     * @param intMaxChars
     *            maximum characters loaded into field on enter
     * @param autoFocus
     *            if true, focus will switch automatically to next component
     * @param maxValue
     *            maximum value
     */
    public IpPTextField(final int intMaxChars, final boolean autoFocus, final int maxValue) {
        setMaxChars(intMaxChars);
        setAutoFocus(autoFocus);
        // The document is set again explicitly; without this the NumericDocument filter would not
        // be in place for typed or pasted text.
        setDocument(createDefaultModel());
        this.myMaxValue = maxValue;
        setHorizontalAlignment(SwingConstants.CENTER);
        setMandatoryEntry(true);
        // The field validates itself, which is what enforces myMaxValue.
        addValidationListener(this);
    }

    /**
     * Constructor.
     *
     * @param intMaxChars
     *            maximum characters loaded into field on enter
     * @param autoFocus
     *            if true, focus will switch automatically to next component
     * @param listener
     *            validation listener
     */
    public IpPTextField(final int intMaxChars, final boolean autoFocus, final PValidationListener listener) {
        setMaxChars(intMaxChars);
        setAutoFocus(autoFocus);
        setDocument(createDefaultModel());
        setHorizontalAlignment(SwingConstants.CENTER);
        setMandatoryEntry(true);
        // This variant sets no maximum value; myMaxValue stays 0 and the given listener alone
        // decides validity.
        addValidationListener(listener);
    }

    /**
     * Sets maximum characters loaded into field on enter.
     *
     * @param intMaxChars
     */
    public final void setMaxChars(final int intMaxChars) {
        this.maxChars = intMaxChars;
    }

    /**
     * Sets autofocus, meaning if true, focus will switch automatically to next component.
     *
     * @param autoFocus
     */
    public final void setAutoFocus(final boolean autoFocus) {
        this.blnAutoFocus = autoFocus;
    }

    @Override
    protected final Document createDefaultModel() {
        return new NumericDocument();
    }

    /**
     * Move to next field after maximum value is reached.
     */
    private void moveNext() {
        // without a traversal policy there is no known next component
        if (focusTraversalPolicy == null) {
            return;
        }
        // The component after this one in the policy's list gets the focus; a null result from the
        // policy would fail on the next line.
        Component c = focusTraversalPolicy.getComponentAfter(null, this);
        c.requestFocus();
    }

    /**
     * Plain document accepting only numeric characters limited by predefined max length.
     */
    private final class NumericDocument extends PlainDocument {

        @Override
        public void insertString(final int offs, final String text, final AttributeSet attributes)
                throws BadLocationException {
            // An insert that would exceed maxChars is dropped as a whole, not cut short: with "12"
            // present and maxChars 3, pasting "34" inserts nothing.
            if (getLength() + text.length() > maxChars) {
                return;
            }
            final int strLen = text.length();
            for (int i = 0; i < strLen; i++) {
                // A single non-digit rejects the whole text, so a pasted "1a" adds nothing.
                if (!Character.isDigit(text.charAt(i))) {
                    return;
                }
            }
            super.insertString(offs, text, attributes);

            // after maximum value of field is reached, focus automatically switches
            // to next component
            if ((getLength() >= maxChars) && blnAutoFocus) {
                moveNext();
            }
        }
    }


    @Override
    public void validate(PValidationEvent e) throws PValidationException {
        String strText = "";
        try {
            strText = e.getDocument().getText(0, e.getDocument().getLength());
        } catch (BadLocationException ble) {
            throw new PValidationException();
        }
        // Text is compared only after the filter, so it holds digits only; "256" fails against the
        // default maximum of 255.
        if (Tools.parseInt(strText) > myMaxValue) {
            throw new PValidationException();
        }

    }
}
