package com.nokia.laf;

import com.jalsalor.laf.BackgroundHelper;

import java.awt.Graphics;
import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;

/**
 * UI delegate for text labels: a themed text area UI with a border handler.
 **/
public class ThemedTextAreaBorderUI extends ThemedTextAreaUI {

	/**
	 * Creates the UI delegate for the component.
	 * 
	 * @param c Component that handles the painting.
	 * 
	 * @return ComponentUI the new ThemedTextAreaBorderUI() that handles this component.
	 */
	public static ComponentUI createUI(JComponent c) {
		return new ThemedTextAreaBorderUI();
	}
	
	/**
	 * Installs the defaults for the component UI delegate, 
	 * i.e. background and BackgroundHelper.
	 */
	public void installDefaults() {
		super.installDefaults();
		// Sets up the BackgroundHelper for this component.
		borderHandler = new BackgroundHelper();
		// Set the background 
		if (getComponent().getBackground() == null ||
				getComponent().getBackground() instanceof UIResource) {
				getComponent().setBackground(
					UIManager.getColor(strings[0]));
		}
	}
	
	/**
	 * Installs the UI for the given component
	 * and the border handler for it.
	 */
	public void installUI(JComponent c) {
	    super.installUI(c);
	    borderHandler.install(c);

	}
	
	/**
	 * Paints the text area.
	 * 
	 * @param g Graphics object to paint the text area.
	 * 
	 */
    protected void paintSafely(Graphics g) {
        NokiaLookAndFeel.applyRenderingHints(g);
	    super.paintSafely(g);
	   
	}
	
	/**
	 * Uninstalls the defaults
	 * and drops the border handler.
	 */
	public void uninstallDefaults() {
		super.uninstallDefaults();
		borderHandler = null;
	}
	
	  /*
	   * (non-Javadoc)
	   * 
	   * @see javax.swing.plaf.basic.BasicTextUI#propertyChange(java.beans.PropertyChangeEvent)
	   */
	public void propertyChange(PropertyChangeEvent evt) {
		super.propertyChange(evt);
	    if (evt.getPropertyName().equals(strings[1])) {
	        borderHandler.install((JComponent) evt.getSource());
	    }
	}

	/** Border handler for the text area */
	private BackgroundHelper borderHandler;

    private static final String[] strings;
    static {
        String[] tmp = new String[2];
        char[] b;
        char ch;
        
        b = "".toCharArray();
        for (int i = 0, j = b.length; i < j; i++){
            switch (i % 5) {
                case 1: ch = '|'; break;
                case 2: ch = '!'; break;
                case 3: ch = 'A'; break;
                case 4: ch = '\u001c'; break;
                case 0: ch = '\u001c'; break;
                default: ch = 0;
            }
            b[i] = (char) (b[i] ^ ch);
        }
        tmp[0] = new String(b).intern();
        
        b = "".toCharArray();
        for (int i = 0, j = b.length; i < j; i++){
            switch (i % 5) {
                case 1: ch = '|'; break;
                case 2: ch = '!'; break;
                case 3: ch = 'A'; break;
                case 4: ch = '\u001c'; break;
                case 0: ch = '\u001c'; break;
                default: ch = 0;
            }
            b[i] = (char) (b[i] ^ ch);
        }
        tmp[1] = new String(b).intern();
        strings = tmp;
    }
}
