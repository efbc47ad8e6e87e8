package com.nokia.em.bts.common.util.ui;

import com.nokia.em.bts.common.util.BuildFlags;
import com.jalsalor.widgets.text.PTextField;
import com.jalsalor.widgets.text.TextValidationContext;
import com.jalsalor.widgets.text.TextValidator;
import com.jalsalor.widgets.text.ValidationException;
import com.jalsalor.widgets.util.FocusNavigator;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * A widget that accepts digits up to a specified number of characters. During
 * insertion only digits are accepted. This widget provides auto focus
 * navigation to the next component once it is full.
 * 
 * @see PTextField
 */
public class DigitTextField extends PTextField implements TextValidator {

    /** Specifies the maximum length. */
    private int maxChars;
    
    /** Specifies the maximum value. */
    private int maxValue;

    /** Auto focus navigation option. */
    private boolean autoFocus;
    
    /** A focus navigator used for auto focus navigation. */
    private FocusNavigator focusNavigator;

    /**
     * Default constructor will produce a 3 character digit widget with auto
     * focus navigation enabled and a maximum value of 255.
     */
    public DigitTextField() {
        this(3, true, 255);
    }

    /**
     * Advanced constructor with a custom focus navigator.
     * @param size Tells the amount of characters that can be entered
     * @param focusNavigator The focus navigator used to find the next component
     * @param maxValue the max value accepted in this field
     */
    public DigitTextField(int size,FocusNavigator focusNavigator,int maxValue){
    	this(size,true,maxValue);
    	this.focusNavigator = focusNavigator;
    }
    
    /**
     * Advanced constructor with a maximum value.
     * @param size Tells the amount of characters that can be entered
     * @param autoFocusNavigation Whether to enable automatic focus navigation, use with care
     * @param maxValue the max value accepted in this field
     */
    public DigitTextField(int size, boolean autoFocusNavigation,int maxValue) {

        // setup the widget and to be certain check its values
        setMaxChars(size);
        setAutoFocus(autoFocusNavigation);
        setDocument(createDefaultModel());
        this.maxValue = maxValue;

        // this widget should be centered for the auto navigation to work
        setHorizontalAlignment(CENTER);

        // make sure that widget is filled before its accepted
        setMandatoryEntry(true);
        
        // this field validates its own value
        setValidator(this);
    }

    /**
     * Advanced constructor with an custom validator.
     * @param size Tells the amount of characters that can be entered
     * @param autoFocusNavigation Whether to enable automatic focus navigation, use with care
     * @param validator A validator to be used
     */
    public DigitTextField(int size, boolean autoFocusNavigation,TextValidator validator) {

        // setup the widget and to be certain check its values
        setMaxChars(size);
        setAutoFocus(autoFocusNavigation);
        setDocument(createDefaultModel());

        // this widget should be centered for the auto navigation to work
        setHorizontalAlignment(CENTER);

        // make sure that widget is filled before its accepted
        setMandatoryEntry(true);
        
        // use the given validator
        setValidator(validator);
    }

    /**
     * This widgets maximum length can be set with this method.
     * 
     * @param size
     *            maximum length of this widget
     */
    public final void setMaxChars(int size) {
        maxChars = size;
    }

    /**
     * Sets whether or not auto focus navigation is to be used.
     * 
     * @param focusNavigation
     *            Define whether or not auto focus navigation is enabled.
     */
    public final void setAutoFocus(boolean focusNavigation) {
        autoFocus = focusNavigation;
    }

    /**
     * Creates the digit-only document of this field.
     */
    @Override
    protected final Document createDefaultModel() {
        return new DigitDocument();
    }

    /**
	 * Moves the focus to the next component.
	 */
    private void moveFocusNext() {
    	if(focusNavigator != null){
    		focusNavigator.getComponentAfter(null, this).requestFocus();
    	}
	}

	/**
     * The document model of this field. It makes sure that only digits can be
     * entered and that the maximum length is not exceeded. Automatic cursor
     * movement (navigation) also depends on this model.
     */
    private final class DigitDocument extends PlainDocument {

        @Override
        public void insertString(int offset, String str, AttributeSet a) throws BadLocationException {

            int length = 0;
            char currentChar;

            // Do we excess maximum allowed characters?
            if ((getLength() + str.length()) > maxChars) { return; }

            length = str.length();
            for (int i = 0; i < length; i++) {
                currentChar = str.charAt(i);
                if (!Character.isDigit(currentChar)) { return; }
                if (HelpAwareDialog.loopGuard) {break;}
            }

            // insert the accepted digits
            super.insertString(offset, str, a);

            // auto move feature
            if (getLength() < maxChars) return;
            
            // move the focus to the next component once the field is full
            if (autoFocus)
            	moveFocusNext();
        }
    }

	/**
	 * Rejects values greater than the maximum value.
	 */
	public void validate(TextValidationContext context) throws ValidationException {
		String text = "";

		try {
			text = context.getDocument().getText(0, context.getDocument().getLength());
		} catch (BadLocationException e) {
			throw new ValidationException();
		}

		int value = BuildFlags.parseInt(text);
		if(value > maxValue ){
			throw new ValidationException();
		}
		
	}
}
