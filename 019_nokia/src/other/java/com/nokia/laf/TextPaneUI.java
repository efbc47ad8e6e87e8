/*
 * Text pane look with the same caret, keymap, refresh-listener and popup-cleanup scheme as the
 * text area UI. In addition, it registers an editor kit for a content type and sets a client
 * property to true on each installed pane. lookupNames supplies the content type, the kit class
 * name and the property key by index.
 */
package com.nokia.laf;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JTextPane;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicTextPaneUI;
import javax.swing.text.Caret;
import javax.swing.text.Keymap;

import com.nokia.laf.text.KeymapWrapper;
import com.nokia.laf.text.caret.ThemedCaret;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.laf.util.LafRefreshListener;
import com.nokia.widgets.util.ComponentUtil;

/**
 * Holds no per-component state, yet createUI still returns a new instance for each component.
 */
public class TextPaneUI extends BasicTextPaneUI {

    public static ComponentUI createUI(JComponent component) {
        return new TextPaneUI();
    }

    @Override
    protected Caret createCaret() {
        return new ThemedCaret();
    }

    @Override
    protected void installDefaults() {
        // The registration goes into JEditorPane's shared registry, not a per-pane one, and it
        // repeats for every installed pane; it runs before super.installDefaults.
        JTextPane.registerEditorKitForContentType(lookupNames[2], lookupNames[1]);
        super.installDefaults();
        GraphicsUtil.applyDefaults(getComponent());

        // Set after the defaults, so it is on the pane once install finishes; uninstallDefaults
        // doesn't clear it.
        getComponent().putClientProperty(lookupNames[0], true);
    }

    @Override
    protected void uninstallDefaults() {
        super.uninstallDefaults();
        // Only a UI-supplied popup menu is removed.
        if(getComponent().getComponentPopupMenu() instanceof UIResource) {
            getComponent().setComponentPopupMenu(null);
        }
    }

    @Override
    protected void paintSafely(Graphics graphics) {
        super.paintSafely(graphics);
        NokiaLookAndFeel.applyRenderingHints(graphics);
    }

    @Override
    protected Keymap createKeymap() {
        Keymap keymap = super.createKeymap();
        // Special components get the base keymap wrapped; others use it unchanged.
        if (ComponentUtil.isSpecialComponent(getComponent())) {
            keymap = new KeymapWrapper(keymap);
        }
        return keymap;
    }

    @Override
    protected void installListeners() {
        super.installListeners();
        // Install the listener
        LafRefreshListener.getInstance().install(getComponent());
    }

    @Override
    protected void uninstallListeners() {
        super.uninstallListeners();
        // uninstall the listener
        LafRefreshListener.getInstance().uninstall(getComponent());
    }

    @Override
    protected void installKeyboardActions() {
        super.installKeyboardActions();
        GraphicsUtil.applyKeyboardActions(getComponent());
    }
	/**
	 * Index 0 is the client property key, 1 the editor kit class name and 2 the content type, as
	 * used in installDefaults.
	 */
	private static final String[] lookupNames = decrypt( new String[] { "", "", "" } );

    // Decodes the XOR-obfuscated lookup keys.
    private static String[] decrypt(String[] strings) {
        String[] newStrings = new String[strings.length];
        for (int i = 0; i < strings.length; i++) {
            char[] decrypted = strings[i].toCharArray();
            for ( int j = 0; j < decrypted.length; j++ ) {
                int key;
                // The key is chosen by character position modulo 5; each result is interned.
                switch (j%5) {
                    case 0 : key = 0x4A; break;
                    case 1 : key = 0x20; break;
                    case 2 : key = 0x47; break;
                    case 3 : key = 0x6C; break;
                    default : key = 0x76; break;
                }
                decrypted[j] = (char)(decrypted[j] ^ key);
            }
            newStrings[i] = new String(decrypted).intern();
        }
        return newStrings;
    }
    
}
