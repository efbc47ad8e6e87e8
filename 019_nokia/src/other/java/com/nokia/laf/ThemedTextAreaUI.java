/*
 * Text area UI for label components: it keeps TextAreaUI's behaviour, replaces a missing or
 * UI-supplied background with a UIManager colour, and keeps a ComponentTracker installed on the
 * component. The tracker is created in installDefaults, which super.installUI runs, so installUI
 * can install it right after. A change of the watched property installs it again, and
 * uninstallDefaults drops it.
 */
package com.nokia.laf;

import java.awt.Graphics;
import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;

/**
 * Text area UI used for label components.
 */
public class ThemedTextAreaUI extends TextAreaUI{

    /**
     * Exists from installDefaults until uninstallDefaults.
     */
    private ComponentTracker helper;
    /**
     * Index 0 is the UIManager background key; index 1 is the property name watched in
     * propertyChange.
     */
    private static final String[] lookupNames = decrypt( new String[] { "", "" } );

    // Decodes the XOR-obfuscated lookup keys.
    private static String[] decrypt(String[] strings) {
        String[] newStrings = new String[strings.length];
        for (int i = 0; i < strings.length; i++) {
            char[] decrypted = strings[i].toCharArray();
            for ( int j = 0; j < decrypted.length; j++ ) {
                int key;
                // Five-key cycle by character position, as in the other decoders; results are
                // interned.
                switch (j%5) {
                    case 0 : key = 0x0C; break;
                    case 1 : key = 0x3F; break;
                    case 2 : key = 0x38; break;
                    case 3 : key = 0x5F; break;
                    default : key = 0x33; break;
                }
                decrypted[j] = (char)(decrypted[j] ^ key);
            }
            newStrings[i] = new String(decrypted).intern();
        }
        return newStrings;
    }
    public static ComponentUI createUI(JComponent c) {
        return new ThemedTextAreaUI();
    }

    @Override
    public void installDefaults() {
        super.installDefaults();
        helper = new ComponentTracker();
        // An application-set colour is kept; only a null or UIResource background is replaced.
        if(  getComponent().getBackground() == null || getComponent().getBackground() instanceof UIResource ) {
            getComponent().setBackground(UIManager.getColor(lookupNames[0]));
        }
    }

    @Override
    public void installUI(JComponent c) {
        super.installUI(c);
        helper.install(c);
    }

    @Override
    protected void paintSafely(Graphics graphics) {
        // Hints are applied here and again in TextAreaUI.paintSafely, which the super call
        // reaches.
        NokiaLookAndFeel.applyRenderingHints(graphics);
        super.paintSafely(graphics);
    }

    @Override
    public void uninstallDefaults() {
        super.uninstallDefaults();
        helper = null;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        super.propertyChange(evt);
        // Runs after the base handling, and installs the tracker again on the event source when
        // the watched property changes.
        if (evt.getPropertyName().equals( lookupNames[1])) {
            helper.install((JComponent)evt.getSource());
        }
    }

}
