/*
 * A file chooser UI that wraps both the list panel and the details panel in a BorderLayout panel.
 * The wrapper adds a one-space label at the position named by lookupStrings[1] and the original
 * panel at lookupStrings[0]. createUI is the static factory Swing's look-and-feel machinery calls
 * to create the UI for a component.
 */
package com.nokia.em.poseidon.gui.licence;

import com.nokia.em.poseidon.widgets.nlaf.NetFileChooserUI;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.plaf.ComponentUI;

public class PLicenceFileChooserUI extends NetFileChooserUI {

	/**
	 * BorderLayout position names, unmasked once when the class loads.
	 */
	private static final String[] lookupStrings = new String[] { decode(""), decode("") };

	// Each character is masked with a repeating five-value key
	private static String decode( String encoded ){
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			// Positions 3 and 4 of every five characters share the default mask.
			switch (i % 5) {
				case 0:
					mask = 119;
					break;
				case 1:
					mask = 83;
					break;
				case 2:
					mask = 46;
					break;
				default:
					mask = 95;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

    public PLicenceFileChooserUI( JFileChooser jfc ){
        super( jfc );
    }

    public static ComponentUI createUI( JComponent c ){
        return new PLicenceFileChooserUI((JFileChooser)c);
    }

    @Override
    protected JPanel createList( JFileChooser jfc ){
        JPanel panel = super.createList( jfc );
        return wrapWithLabel(panel);
    }
    
    @Override
    protected JPanel createDetailsView(JFileChooser fc) {
    	JPanel panel = super.createDetailsView(fc);
    	return wrapWithLabel(panel);
    }
    
    private JPanel wrapWithLabel(JPanel panel) {
    	JPanel wrapper = new JPanel( new BorderLayout() );        
        // The label holds a single space, so it keeps the height of a text line instead of
        // collapsing as an empty label would.
        wrapper.add( new JLabel(" "), lookupStrings[1] );
        wrapper.add( panel, lookupStrings[0] );     
        return wrapper;
    }

}
