/*
 * Text field that records how many characters an input method event commits, but only while that
 * event is being processed. MultiLanguageTextFieldDocument reads getCommitedInputCount and
 * isCommitedInput from inside insertString to pick its length check. The look-and-feel delegate is
 * installed in updateUI and also supplies the focus traversal policy. The field asks for 34 extra
 * pixels of width that the border leaves uncovered.
 */
package com.nokia.widgets.text;

import com.nokia.laf.NetMultiLanguageTextFieldUI;

import java.awt.Dimension;
import java.awt.FocusTraversalPolicy;
import java.awt.Graphics;
import java.awt.event.InputMethodEvent;

import javax.swing.border.Border;
import javax.swing.text.Document;

/**
 * <p>
 * The MultiLanguageTextField can be used for entering text in
 * different languages. It extends <code>PTextField</code>.
 * The MultiLanguageTextField is similar to the <code>PTextField</code> with 
 * additional language input functionality.
 * </p>
 */
public class MultiLanguageTextField extends PTextField {
    private int     myCommitedInputLength  = 0;
    private boolean isCommitedInput        = false;
    
    /**
     * Constructor
     */
	public MultiLanguageTextField() {
	    super();
        // Marks the field as a focus traversal policy provider, so the policy from
        // getFocusTraversalPolicy is used for its children.
        setFocusTraversalPolicyProvider(true);
	}

    /**
     * Constructor
     */
    public MultiLanguageTextField(Document doc, String text, int columns) {
        super(doc, text, columns);
        setFocusTraversalPolicyProvider(true);
    }
    
    /**
     * The count and flag are set only around the super call, so inserts made while this event is
     * handled see them. Resetting them afterwards keeps later typed or programmatic inserts from
     * being checked as committed input.
     */
    protected void processInputMethodEvent(InputMethodEvent e) {
        myCommitedInputLength = e.getCommittedCharacterCount();
        isCommitedInput = true;
        super.processInputMethodEvent(e);
        myCommitedInputLength = 0;
        isCommitedInput = false;
    }    
    
    /**
     * The internal API.
     */    
    public int getCommitedInputCount() {
        return myCommitedInputLength;
    }
    
    /**
     * The internal API.
     */    
    public boolean isCommitedInput() {
        return isCommitedInput;
    }
    
	/** @see java.awt.Container#getFocusTraversalPolicy() */
	public FocusTraversalPolicy getFocusTraversalPolicy() {
		// The cast relies on the UI installed by updateUI; any other UI class would throw
		// ClassCastException here.
		return ((NetMultiLanguageTextFieldUI)getUI()).getFocusTraversalPolicy();
	}

    /** @see JComponent#updateUI() */
	public void updateUI() {
		setUI(NetMultiLanguageTextFieldUI.createUI(this));
	}
	
    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        Dimension dimension = new Dimension();
        // Adds 34 pixels (22 + 12) to the superclass width. paintBorder subtracts the same 34, so
        // the two values must change together.
        dimension.width = size.width + 22 + 12;
        dimension.height = size.height; 
        return dimension; 
    }

    /** @see javax.swing.JComponent#paintBorder(Graphics) */
    protected void paintBorder(Graphics g) {
        Border border = getBorder();
        if (border != null) {
            // The border stops 34 pixels short of the right edge; a field 200 pixels wide gets a
            // border 166 pixels wide.
            border.paintBorder(this, g, 0, 0, getWidth() - 34, getHeight());
        }
    }

}
