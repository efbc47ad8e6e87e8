package com.nokia.em.bts.common.util.ui;

import com.nokia.em.bts.common.util.Tools;
import com.jalsalor.widgets.text.PTextField;
import com.jalsalor.widgets.text.PValidationEvent;
import com.jalsalor.widgets.text.PValidationException;
import com.jalsalor.widgets.text.PValidationListener;
import com.jalsalor.widgets.util.PListFocusTraversalPolicy;

import javax.swing.SwingConstants;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class IpPTextField extends PTextField implements PValidationListener
{

    private PListFocusTraversalPolicy focusTraversalPolicy;

    /**
     * Creates a new <code>IpPTextField</code> instance. The text field will allow only 3 digits
     * and values up to 255.
     * 
     * 
     */
    public IpPTextField()
    {
        // Three digits with a maximum of 255, matching one dotted-quad octet.
        this(3, true, 255);
    }

    /**
     * Creates a new <code>IpPTextField</code> instance which will use the supplied focus
     * traversal priotrity. This is used to determine which component should recieve focus
     * following the entry of a full field length in this text field
     * 
     * @param max
     * @param focusTraversalPolicy
     * @param maxValue
     */
    public IpPTextField(int max, PListFocusTraversalPolicy focusTraversalPolicy, int maxValue)
    {
        // Automatic focus is always on here, because a traversal policy is supplied to move to.
        this(max, true,maxValue);
        this.focusTraversalPolicy = focusTraversalPolicy;
    }

    /**
     * Creates a new <code>IpPTextField</code> instance.
     * 
     * @param max
     *            maximum length in characters of the text field
     * @param autoFocus
     *            If true, upon reaching a full field length, focus is automatically transferred.
     * @param maxValue
     *            the maximum numeric value accepted by validation
     */
    public IpPTextField(int max, boolean autoFocus, int maxValue)
    {

        setMaxChars(max);
        setAutoFocus(autoFocus);
        // The numeric document must be installed after maxChars is set, since its inserts read
        // that field.
        setDocument(createDefaultModel());
        myMaxValue = maxValue;
        setHorizontalAlignment(SwingConstants.CENTER);
        setMandatoryEntry(true);
        addValidationListener(this);
    }
    
    
    /**
     * No maximum value is set and this field is not its own validator, so range checking is left
     * to the given listener.
     */
    public IpPTextField(int max, boolean autoFocus, PValidationListener pValidationListener)
    {

        setMaxChars(max);
        setAutoFocus(autoFocus);
        setDocument(createDefaultModel());
        setHorizontalAlignment(SwingConstants.CENTER);
        setMandatoryEntry(true);
        addValidationListener(pValidationListener);
    }

    public final void setMaxChars(int maxChars)
    {
        this.maxChars = maxChars;
    }

    public final void setAutoFocus(boolean autoFocus)
    {
        this.blnAutoFocus = autoFocus;
    }

    protected final Document createDefaultModel()
    {
        return new NumericDocument();
    }

    private final class NumericDocument extends PlainDocument
    {
        public void insertString(int offset, String str, AttributeSet attr)
                throws BadLocationException
        {
            // An insert that would exceed the length limit is dropped whole, not truncated;
            // pasting "1234" into an empty 3-character field inserts nothing.
            if ((getLength() + str.length()) > maxChars)
                return;

            for (int i = 0, len = str.length(); i < len; i++)
            {
                // Check whether each char in the string to be added
                // is a number. If any of them isn't then our object
                // is invalid and insertString should returns without
                // inserting anything.
                if (!Character.isDigit(str.charAt(i)))
                    return;
            }

            // If every character is a number, let super handle it,
            // and then check if we should move focus
            super.insertString(offset, str, attr);
            // Focus moves on once the field is full, so typing the third digit jumps to the next
            // field.
            if ((getLength() >= maxChars) && blnAutoFocus)
                moveNext();
        }
    }

    /** The number of characters that will be allowed */
    private int maxChars;

    /** Determines whether focus will be transferred once number of digits reached */
    private boolean blnAutoFocus;

    /**
     * Moves the current focus to the next PTextField, using the determined focus ordering
     * 
     */
    private final void moveNext()
    {
        // Without a traversal policy the focus stays where it is even when automatic focus is on.
        if (focusTraversalPolicy != null)
        {
            focusTraversalPolicy.getComponentAfter(null, this).requestFocus();
        }
    }

    private int myMaxValue;

    /**
     * {@inheritDoc}
     */
    public void validate(PValidationEvent e) throws PValidationException
    {
        String txt = "";

        try
        {
            txt = e.getDocument().getText(0, e.getDocument().getLength());
        }
        catch (BadLocationException ble)
        {
            throw new PValidationException();
        }

        // Only the upper bound is checked; "256" fails against 255 while "255" passes.
        if (Tools.parseInt(txt) > myMaxValue)
        {
            throw new PValidationException();
        }
    }

}
