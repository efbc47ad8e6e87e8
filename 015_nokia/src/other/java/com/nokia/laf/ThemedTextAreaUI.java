/*
 * Extends TextAreaUI for the multi-line labels that TextAreaUI.createUI hands over, adding a
 * ComponentPainter and a UIManager background color. installDefaults creates the painter and
 * installUI installs it after super.installUI, so installUI relies on the defaults having been
 * installed within the base install. uninstallDefaults drops the painter, and a change of the
 * property named by KEYS[1] reinstalls it on the event source.
 */
package com.nokia.laf;

import java.awt.Graphics;
import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;

/**
 * Themed text area UI delegate of the look and feel.
 */
public class ThemedTextAreaUI extends TextAreaUI {
    private ComponentPainter painter;

    /**
     * KEYS[0] names the UIManager background color, and KEYS[1] names the property whose change
     * reinstalls the painter.
     */
    private static final String[] KEYS = {
            decode(""), decode("")
    };

    // Decodes an XOR-obfuscated string.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 117;
                    break;
                case 1:
                    key = 127;
                    break;
                case 2:
                    key = 13;
                    break;
                case 3:
                    key = 120;
                    break;
                default:
                    key = 30;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }
    
    public static ComponentUI createUI(JComponent c) {
        return new ThemedTextAreaUI();
    }

    @Override
    public void installDefaults() {
        super.installDefaults();
        painter = new ComponentPainter();
        
        // Replaces only a missing or UI-supplied background, so a color set by application code is
        // kept.
        if ((getComponent().getBackground() == null) || 
                (getComponent().getBackground() instanceof UIResource)) {
            getComponent().setBackground(UIManager.getColor(KEYS[0]));
        }
    }

    @Override
    public void installUI(JComponent c) {
        super.installUI(c);
        painter.install(c);
    }
    
    @Override
    protected void paintSafely(Graphics g) {
    	// Hints are applied before super.paintSafely, and TextAreaUI applies them again and then
    	// paints the overlay.
    	NokiaLookAndFeel.applyRenderingHints(g);
    	super.paintSafely(g);
    }

    @Override
    public void uninstallDefaults() {
        super.uninstallDefaults();
        
        painter = null;
    }
    
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        super.propertyChange(evt);
        
        // When the named property changes, the painter is reinstalled on the component that fired
        // the event.
        if (evt.getPropertyName().equals(KEYS[1])) {
            painter.install((JComponent) evt.getSource());
        }
    }
}
