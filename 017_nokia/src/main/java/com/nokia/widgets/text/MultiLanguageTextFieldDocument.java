package com.nokia.widgets.text;

import java.io.UnsupportedEncodingException;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * <p>
 * The text field document. This document is used for entering text in
 * different languages. By default it is not allowed to enter symbols like 
 * '&amp;', '&lt;' and '&gt;'. This limitation can be removed by special 
 * constructor.
 * </p>
 */
public class MultiLanguageTextFieldDocument extends DocumentBase {

    protected int     myMaxLength;
    protected boolean myAllowXMLEntities;
    protected MultiLanguageTextField myTextField;
    
    /**
     * Constructor. 
     *
     */
    public MultiLanguageTextFieldDocument(int intMaxLength, MultiLanguageTextField textField) {
        super();
        setMaxLength(intMaxLength);
        // textField must not be null, because insertString queries it on every edit.
        myTextField = textField;
    }

    /**
     * Constructor. 
     *
     */
    public MultiLanguageTextFieldDocument(int intMaxLength, boolean allowXMLEntities, MultiLanguageTextField textField) {
        super();
        myAllowXMLEntities = allowXMLEntities;
        setMaxLength(intMaxLength);
        myTextField = textField;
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
        // During an input-method event, text is length-checked only if that event commits
        // characters, so uncommitted composition is never cut short. Outside such events every
        // insert is checked.
        if (isInvalidCommitInputLength(offs, inserted) || isInvalidNormalInputLength(offs, inserted)) {
            notifyError();
            return;
        }
        // Only the inserted piece is checked for '&', '<' and '>'.
        if (!isAllowedString(inserted)) {
            notifyError();
            return;
        }
        super.insertString(offs, inserted, attrs); 
    }
    
    private boolean isInvalidCommitInputLength(int offs, String str) throws BadLocationException {
        StringBuffer builder = new StringBuffer(getText(0, getLength()));
        String total = builder.insert(offs, str).toString();
        // Length counts the UTF-8 bytes of the whole resulting text; for example, a CJK ideograph
        // counts 3.
        return (myTextField.isCommitedInput()) && myTextField.getCommitedInputCount() > 0 && getCharacterNumber(total) > myMaxLength;
    }
    
    private boolean isInvalidNormalInputLength(int offs, String str) throws BadLocationException {
        StringBuffer builder = new StringBuffer(getText(0, getLength()));
        String total = builder.insert(offs, str).toString();
        return !(myTextField.isCommitedInput()) && getCharacterNumber(total) > myMaxLength;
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
            return str.length();
        }
    }
}
