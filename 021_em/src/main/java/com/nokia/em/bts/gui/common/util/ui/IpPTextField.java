/*
 * Text field for one numeric part of an address. Its document accepts only digits up to a
 * character limit. When auto focus is on, filling the field moves focus to the next component of
 * the traversal policy. Validation reads the whole text, parses it and rejects values above the
 * configured maximum. The default constructor allows three characters and a maximum of 255.
 */
package com.nokia.em.bts.gui.common.util.ui;

import com.nokia.em.bts.gui.common.util.Tools;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.PValidationEvent;
import com.nokia.widgets.text.PValidationException;
import com.nokia.widgets.text.PValidationListener;
import com.nokia.widgets.util.PListFocusTraversalPolicy;

import javax.swing.SwingConstants;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class IpPTextField extends PTextField implements PValidationListener 
{
    private int maxChars = 0;
    private boolean blnAutoFocus = false;
    private PListFocusTraversalPolicy focusTraversalPolicy;
    private int myMaxValue;
    
    public IpPTextField()
    {
        this(3, true, 255);
    }

    public IpPTextField( int maxChars, PListFocusTraversalPolicy focusTraversalPolicy, int theMaxValue )
    {
        this(maxChars, true, theMaxValue);
        this.focusTraversalPolicy = focusTraversalPolicy;
    }
    
    public IpPTextField( int maxChars, boolean autoFocus, int theMaxValue )
    {
        setMaxChars(maxChars);
        setAutoFocus(autoFocus);
        setDocument(createDefaultModel());
        
        myMaxValue = theMaxValue;
        
        this.setHorizontalAlignment( SwingConstants.CENTER );
        this.setMandatoryEntry(true);
        addValidationListener(this);
    }
    
    
    /**
     * This variant registers the given listener instead of the field itself, so the maximum-value
     * check in validate is not attached. No traversal policy is set either, so auto focus has
     * nowhere to move.
     */
    public IpPTextField( int maxChars, boolean autoFocus, PValidationListener theValidationListener )
    {
        setMaxChars(maxChars);
        setAutoFocus(autoFocus);
        setDocument(createDefaultModel());
        this.setHorizontalAlignment( SwingConstants.CENTER );
        this.setMandatoryEntry(true);
        addValidationListener(theValidationListener);
    }

    public final void setMaxChars(int maxChars)
    {
        this.maxChars = maxChars;
    }

    public final void setAutoFocus(boolean blnAutoFocus)
    {
        this.blnAutoFocus = blnAutoFocus;
    }

    protected final Document createDefaultModel()
    {
        return new NumericDocument();
    }

    private final void moveNext( )
    {
        // Without a traversal policy there is no next field to move to
        if (focusTraversalPolicy == null)
        {
            return;
        }
        focusTraversalPolicy.getComponentAfter( null, this).requestFocus();
    }
    
    
    public void validate( PValidationEvent theValidationEvt ) throws PValidationException
    {
        
        String aTextString = "";
        try
        {
            aTextString = theValidationEvt.getDocument().getText( 0, theValidationEvt.getDocument().getLength() );
        }
        catch (BadLocationException blex)
        {
            throw new PValidationException();
        }
        
        // For example, with a maximum of 255, text parsed to 256 fails and 255 passes. Only the
        // upper bound is checked here.
        int aValue = Tools.parseInt(aTextString);
        
        if (aValue > myMaxValue)
        {
            throw new PValidationException();
        }
        
    }
    
    
    private final class NumericDocument extends PlainDocument 
    {        
        
        public void insertString( int offs, String str, AttributeSet a ) throws BadLocationException 
        {
            
            // The whole insertion is dropped, not truncated, when it would exceed the limit. With
            // a limit of 3 and two characters present, pasting "45" gives 4 > 3, so nothing is
            // inserted.
            if ((getLength() + str.length()) > maxChars)
            {
                return;
            }
            
            int length = str.length();

            for (int i=0; i<length; i++) 
            {
                // A single non-digit rejects the entire string, so pasted text containing
                // separators is ignored as a whole.
                if( !Character.isDigit( str.charAt(i) ) )
                {
                    return;
                }
            }
            
            super.insertString( offs, str, a );
            
            // This is checked after the insert, so focus moves only once the field has actually
            // reached its limit.
            if (getLength() >= maxChars && blnAutoFocus) 
            {
                moveNext();
            }
        }

    }
    
    
}
