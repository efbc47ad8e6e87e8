package com.nokia.laf;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JTextPane;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicTextPaneUI;
import javax.swing.text.Caret;
import javax.swing.text.Keymap;

import com.nokia.laf.text.ReadOnlyKeymap;
import com.nokia.laf.text.NetCaret;
import com.nokia.laf.util.LafUpdateListener;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.util.ComponentUtil;
import com.nokia.widgets.util.ComponentUtils;

/**
 * UI delegate for JTextPane components.
 * 
 * 
 */
public class ThemedTextPaneUI extends BasicTextPaneUI {
    	
	/** Creates and returns new UI handler for this component. */    
	public static ComponentUI createUI(JComponent c) {
       return new ThemedTextPaneUI();
    }
	
	/**
	 * Create a default themed caret for the text pane
	 * 
	 * @return Caret the caret to be used with this text pane
	 */
	protected Caret createCaret() {
       return new NetCaret();
    }
	
	/**
	 * Set all the default properties for the text pane
	 * 
	 */
	protected void installDefaults() {
	    JTextPane.registerEditorKitForContentType(strings[1], strings[0]);
		super.installDefaults();
		GraphicsUtil.applyTextDefaults(getComponent());
		getComponent().putClientProperty(strings[2], true);
	}
	
	/**
	 * Uninstall defaults from the text pane.
	 */
	protected void uninstallDefaults() {
		super.uninstallDefaults();
	    if (getComponent().getComponentPopupMenu() instanceof UIResource) {
	        getComponent().setComponentPopupMenu(null);
	    }
	}
	
	/**
	 * Paints the text pane and then applies the rendering hints.
	 * 
	 * @param g The graphics object for the pane
	 */
	protected void paintSafely(Graphics g) {	
		super.paintSafely(g);
	    NokiaLookAndFeel.applyRenderingHints(g);
	}
	
	/**
	 * Creates keymap for the text pane
	 * 
	 * @return Keymap - The keymap for the text pane
	 */
	protected Keymap createKeymap() {
		Keymap keymap = super.createKeymap();
        if (ComponentUtils.isReadOnly(getComponent())) {
            keymap = new ReadOnlyKeymap(keymap);
        }
        return keymap;
	}
	
	/**
	 * Installs listeners for the text pane
	 */
	protected void installListeners() {
	    super.installListeners();
	    // Install the update listener for the text
	    LafUpdateListener.getInstance().install(getComponent());	    	    
	}
	

	/**
	 * Uninstalls default listeners for the text pane.
	 */
	protected void uninstallListeners() {
	    super.uninstallListeners();
	    // Uninstall the update listener for the text pane
	    LafUpdateListener.getInstance().uninstall(getComponent());
    		
	}
	
	/**
	 * Installs default keyboard actions for the themed text pane.
	 * 
	 */
	protected void installKeyboardActions() {
	    super.installKeyboardActions();
	    GraphicsUtil.installKeyBindings(getComponent());
	}
	
	
   /** String constants used by this UI delegate. */
   private static final String[] strings;
   static {
       String[] tmp = new String[3];
       char[] b;
       char ch;
       
       b = "".toCharArray();
       for (int i = 0, j = b.length; i < j; i++){
           switch (i % 5) {
               case 1: ch = '|'; break;
               case 2: ch = '\u0011'; break;
               case 3: ch = 'w'; break;
               case 4: ch = '\u0015'; break;
               case 0: ch = '7'; break;
               default: ch = 0;
           }
           b[i] = (char) (b[i] ^ ch);
       }
       tmp[0] = new String(b).intern();
       
       b = "".toCharArray();
       for (int i = 0, j = b.length; i < j; i++){
           switch (i % 5) {
               case 1: ch = '|'; break;
               case 2: ch = '\u0011'; break;
               case 3: ch = 'w'; break;
               case 4: ch = '\u0015'; break;
               case 0: ch = '7'; break;
               default: ch = 0;
           }
           b[i] = (char) (b[i] ^ ch);
       }
       tmp[1] = new String(b).intern();
       
       b = "".toCharArray();
       for (int i = 0, j = b.length; i < j; i++){
           switch (i % 5) {
               case 1: ch = '|'; break;
               case 2: ch = '\u0011'; break;
               case 3: ch = 'w'; break;
               case 4: ch = '\u0015'; break;
               case 0: ch = '7'; break;
               default: ch = 0;
           }
           b[i] = (char) (b[i] ^ ch);
       }
       tmp[2] = new String(b).intern();
       strings = tmp;
   }

}
