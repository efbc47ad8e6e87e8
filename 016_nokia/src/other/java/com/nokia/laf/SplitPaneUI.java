/*
 * Split-pane delegate on the Metal split-pane UI that supplies a SplitDivider and a property
 * handler. The handler lays the pane out again when one property of the pane changes and schedules
 * a repaint when another changes; both property names come from a two-entry table built in a
 * static initializer.
 */
package com.nokia.laf;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;
import javax.swing.plaf.metal.MetalSplitPaneUI;

public class SplitPaneUI extends MetalSplitPaneUI {

    protected SplitPaneUI() {
        super();
    }

    public static ComponentUI createUI(JComponent c) {
        return new SplitPaneUI();
    }
    
    protected void installDefaults() {
        // Adds nothing to the inherited defaults.
        super.installDefaults();
    }
    
    public BasicSplitPaneDivider createDefaultDivider() {
        // Each divider is built with this UI instance.
        return new SplitDivider(this);
    }
    
    
    /** 
     * Creates a PropertyChangeListener to handle the
     * changes in the properties of the JSplitPane.
     * 
     * @return a new PropertyChangeHandler.
     */
    protected PropertyChangeListener createPropertyChangeListener() {
        return new PropertyChangeHandler();
    }
    
    /** 
     * Listens for changes in the properties of the JSplitPane.
     */
    public class PropertyChangeHandler extends BasicSplitPaneUI.PropertyHandler {
        /**
         * Creates a new PropertyChangeHandler.
         */
        public PropertyChangeHandler() {
            super();
        }
        
        public void propertyChange(final PropertyChangeEvent e) {
            // Runs the basic handling first, so the inherited layout state is up to date before
            // the checks below.
            super.propertyChange(e);
            
            // Reacts only to events whose source is this pane.
            if(e.getSource() == splitPane && strings[0].equals(e.getPropertyName())) {
                if(splitPane == null){
                    return;
                }

                // Lays the pane out at once, on the calling thread.
                splitPane.doLayout();
                
                // With abortFlag zero, handling stops here; otherwise the same event goes on to
                // the repaint check.
                if (NokiaLookAndFeel.abortFlag==0) return;
            }
            
            if(strings[1].equals(e.getPropertyName())) {
                // Defers the repaint until the current events are done; splitPane is checked again
                // because it may be null by the time the task runs.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        if(splitPane != null){
                            splitPane.repaint();
                        }
                    }
                });
            }
        }
        
        private static final String[] strings = new String[2];
        
        /**
         * Each name is built by XORing every char with a value chosen by its index mod 5, then
         * interned, so equals comparisons work.
         */
        static
        {
        	char chars0[] = "".toCharArray();
        	for (int _i = 0; _i < chars0.length; _i++) {
        		int _iMod = _i % 5;
        		chars0[_i] ^= _iMod == 0 ? 120
        				: _iMod == 1 ? 75
        						: _iMod == 2 ? 92 : _iMod == 3 ? 1 : 110;
        	}
        	strings[0] = new String(chars0).intern();
        
        	char chars1[] = "".toCharArray();
        	for (int _i = 0; _i < chars1.length; _i++) {
        		int _iMod = _i % 5;
        		chars1[_i] ^= _iMod == 0 ? 120
        				: _iMod == 1 ? 75
        						: _iMod == 2 ? 92
        								: _iMod == 3 ? 1 : 110;
        	}
        	strings[1] = new String(chars1).intern();
        }
    }
}
