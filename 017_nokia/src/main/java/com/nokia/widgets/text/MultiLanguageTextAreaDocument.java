package com.nokia.widgets.text;

import java.io.UnsupportedEncodingException;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * <p>
 * The text area document. This document is used for entering text in
 * different languages. By default it is not allowed to enter symbols like 
 * '&amp;', '&lt;' and '&gt;'. This limitation can be removed by special 
 * constructor.
 * </p>
 */
public class MultiLanguageTextAreaDocument extends DocumentBase {

    protected int     myMaxLength;
    protected boolean myAllowXMLEntities;
    
    /**
     * Constructor. 
     *
     */
    public MultiLanguageTextAreaDocument(int intMaxLength) {
        super();
        // myAllowXMLEntities stays false here, so '&', '<' and '>' are refused.
        setMaxLength(intMaxLength);
    }

    /**
     * Constructor. 
     *
     */
    public MultiLanguageTextAreaDocument(int intMaxLength, boolean allowXMLEntities) {
        super();
        myAllowXMLEntities = allowXMLEntities;
        setMaxLength(intMaxLength);
    }

    /**
     * Sets the maximum allowed length of the typed string.  
     * 
     */ 
    public void setMaxLength(int intMaxLength) {
        myMaxLength = intMaxLength;
    }
    
    /** 
     * The internal API.  
     * 
     */
    public boolean isAllowedString(String checkedString) {
        return myAllowXMLEntities || !(
            checkedString.contains("&") || 
            checkedString.contains("<") || 
            checkedString.contains(">"));
    }
    
    /** 
     * The internal API.  
     * 
     */
    public void insertString(int offs, String text, AttributeSet attrs) throws BadLocationException { 
        String inserted = text;
        StringBuffer builder = new StringBuffer(getText(0, getLength()));
        String total = builder.insert(offs, inserted).toString();
        // The limit counts UTF-8 bytes of the whole resulting text, not characters; "é" counts 2
        // and a CJK ideograph counts 3.
        if (getCharacterNumber(total) > myMaxLength) {
            notifyError();
            return;
        }
        // Only the inserted piece is checked, because the existing text already passed this check
        // when it was inserted.
        if (!isAllowedString(inserted)) {
            notifyError();
            return;
        }
        super.insertString(offs, inserted, attrs); 
    }
    
    /** 
     * The internal API.  
     * 
     */
    public static int getCharacterNumber(String str) {
        try {
            return str.getBytes("UTF-8").length;
        }
        catch (UnsupportedEncodingException e) {
            // Every JVM must support UTF-8, so this fallback, which counts UTF-16 units, does not
            // run in practice.
            return str.length();
        }
    }
}
