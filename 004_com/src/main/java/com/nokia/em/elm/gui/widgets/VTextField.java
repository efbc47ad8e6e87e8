/*
 * A text field whose document filter silently drops inserted or replacing text that
 * CfgString.isLegalString rejects and briefly flashes the field red instead. Both the lasting
 * invalid state and the flash are expressed through the "invalidEntry" client property, and a
 * flash always ends by restoring the lasting state. The caret is moved back to the start whenever
 * focus leaves the field.
 */
package com.nokia.em.elm.gui.widgets;

import com.nokia.em.elm.model.cm.cfgitem.CfgString;
import com.nokia.widgets.text.PTextField;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

import org.apache.log4j.Logger;

/**
 * A PTextField that flashes red on an invalid entry.
 * In addition, the caret position is reset on focus lost.
 */
public class VTextField extends PTextField implements VTextComponent {

	/**
	 * Lasting invalid state from the last setTextFieldRed call; a flash restores the property to
	 * this value, not to false.
	 */
	private boolean isInvalid = false;
	public VTextField() {
		super();
		initialize();
	}
	public VTextField(String text) {
		super(text);
		initialize();
	}

	private void initialize() {
		((AbstractDocument) getDocument()).setDocumentFilter(new MyDocumentFilter());
		// Shows the start of any initial text rather than its end.
		setCaretPosition(0);
		addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				// Reset caret position on focus lost, so that it is at the beginning of the field.
				setCaretPosition(0);
			}
		});
		// Only traces changes to "invalidEntry"; it does not alter the display.
		addPropertyChangeListener("invalidEntry", new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				Logger.getLogger(VTextField.class).trace("VTextField property changed: " + evt.getNewValue());
			}
		});
	}

	public void setTextFieldRed(final boolean b) {
		isInvalid = b;
		// Applied now and again after already-queued events run, so both now and later the
		// property reflects b.
		putClientProperty("invalidEntry", b);
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				putClientProperty("invalidEntry", b);
			}
		});
	}
	
	private void flashRed() {
        Object prop = getClientProperty("invalidEntry");
        // If the field is already red, whether from a flash or from setTextFieldRed(true), nothing
        // more is done.
        if (prop instanceof Boolean && ((Boolean) prop)) {
            return; // Already red.
        }

        putClientProperty("invalidEntry", true);

		// The 60 ms sleep runs on the event thread; the restore is queued only afterwards, so it
		// runs after any events queued during the sleep.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
		        try {
		        	Thread.sleep(60);
		        } catch (InterruptedException ex) {}
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
		        		putClientProperty("invalidEntry", isInvalid);
		        	}
				});
	        }
		});

	}
	
	protected class MyDocumentFilter extends DocumentFilter {
	    @Override
		public void insertString(FilterBypass fb, int offs, String str, AttributeSet a) 
	    		throws BadLocationException {
	    	// false here, unlike the text area's true, selects a different legality rule for this
	    	// single-line field.
	    	if (CfgString.isLegalString(str, false)) {
	    		super.insertString(fb, offs, str, a);
	    	} else {
	    		// Illegal text to insert; flash the component to show that it cannot be typed.
	    		flashRed();
	    	}
	    }

	    @Override
		public void replace(FilterBypass fb, int offs, int length, String str, AttributeSet a)
	    					throws BadLocationException {
	    	if (CfgString.isLegalString(str, false)) {
	    		super.replace(fb, offs, length, str, a);
	    	} else {
	    		flashRed();
	    	}
	    }

	    @Override
		public void remove(FilterBypass fb, int offs, int length) throws BadLocationException {
	    		// Deletions are never checked.
	    		super.remove(fb, offs, length);
	    }
	}

}
