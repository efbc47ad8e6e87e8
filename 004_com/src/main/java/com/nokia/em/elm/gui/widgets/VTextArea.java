package com.nokia.em.elm.gui.widgets;

import com.nokia.em.elm.model.cm.cfgitem.CfgString;
import com.nokia.laf.NetBorderFactory;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * Draw a text field with a border (JTextArea normally doesn't have a border...).
 * It is visually the same as JTextField.
 */
public class VTextArea extends JTextArea implements VTextComponent {

	/**
	 * -1 means no extra minimum: Math.max then always keeps the height Swing computed.
	 */
	private int minHeight = -1;
	private boolean isInvalid = false;
	
	public VTextArea() {
		super();
		initialize();
	}
	public VTextArea(String text, int minHeight) {
		super(text);
		this.minHeight = minHeight;
		initialize();
	}

	private void initialize() {
		setBorder(NetBorderFactory.getTextFieldBorder());
		((AbstractDocument) getDocument()).setDocumentFilter(new MyDocumentFilter());
	}
	
	@Override
	public Dimension getMinimumSize() {
		// Make sure the minimum height is not too low.
		Dimension dim = super.getMinimumSize();
		// Raises the height to minHeight but never lowers it. Width stays as computed.
		dim.height = Math.max(dim.height, minHeight);
		return dim;
	}

	@Override
	public Dimension getPreferredSize() {
		// Make sure the preferred size is not too low.
		Dimension dim = super.getPreferredSize();
		// Same floor as getMinimumSize, so a layout that uses the preferred size keeps at least
		// minHeight too.
		dim.height = Math.max(dim.height, minHeight);
		return dim;
	}

	/**
	 * Stores the state so that flashRed can go back to it after a flash.
	 */
	public void setTextFieldRed(final boolean b) {
		isInvalid = b;
		setErrorColors(b);
		// Applies the colours now and again after already queued events have run. A colour change
		// queued before this call therefore cannot leave the stale state showing.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				setErrorColors(b);
			}
		});
	}
	private void setErrorColors(boolean isInvalid) {
		Color background;
		Color foreground;
		if (isInvalid) {
			background = UIManager.getColor("TextField.invalidBackground");
			foreground = UIManager.getColor("TextField.invalidForeground");
		} else {
			background = UIManager.getColor("TextField.background");
			foreground = UIManager.getColor("TextField.foreground");
		}
		setBackground(background);
		setForeground(foreground);
	}
	
	private void flashRed() {
		if (getBackground().equals(Color.RED)) {
			return; // Already red, no need to flash.
		}
		// The error colours come from the UIManager keys below, not from Color.RED.
		setErrorColors(true);
		
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				try {
					// This sleep runs on the event dispatch thread, so the UI is blocked for the
					// 60 ms of the flash.
					Thread.sleep(60);
				} catch (InterruptedException ex) {
				}
				// Use invokeLater() so that the runnables will be run only after the first one.
				// That assures that the two invocations don't end up mixed.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						// Restores the last state given to setTextFieldRed, not the colours that
						// were showing before the flash.
						setErrorColors(isInvalid);
					}
				});
			}
		});
		
	}
	
	protected class MyDocumentFilter extends DocumentFilter {
	    @Override
		public void insertString(FilterBypass fb, int offs, String str, AttributeSet a) 
	    		throws BadLocationException {
	    	// true is passed here and false in VTextField. The area and the field check legality
	    	// differently.
	    	if (CfgString.isLegalString(str, true)) {
	    		super.insertString(fb, offs, str, a);
	    	} else {
	    		// Illegal text to insert; flash the component to show that it cannot be typed.
	    		flashRed();
	    	}
	    }

	    @Override
		public void replace(FilterBypass fb, int offs, int length, String str, AttributeSet a)
	    					throws BadLocationException {
	    	if (CfgString.isLegalString(str, true)) {
	    		super.replace(fb, offs, length, str, a);
	    	} else {
	    		flashRed();
	    	}
	    }

	    @Override
		public void remove(FilterBypass fb, int offs, int length) throws BadLocationException {
	    		// Removal is never filtered, so deleting text never flashes.
	    		super.remove(fb, offs, length);
	    }
	}
}
