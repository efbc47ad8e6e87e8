/*
 * Supplies the text pane's UI delegate with a ThemedCaret, a text style, extra keymap actions and
 * registration with ComboRegistry. installDefaults registers an editor kit for a content type
 * before the base defaults run, then sets a client property to true on the component. Registration
 * with ComboRegistry is undone in uninstallListeners. On uninstall, only a popup menu that is a
 * UIResource is cleared.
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

import com.nokia.laf.text.EditableKeymap;
import com.nokia.laf.text.caret.ThemedCaret;
import com.nokia.laf.util.ComboRegistry;
import com.nokia.laf.util.LafUtils;
import com.nokia.widgets.util.ComponentUtil;

/**
 * Text pane UI delegate of the look and feel.
 */
public class TextPaneUI extends BasicTextPaneUI {

    /**
     * KEYS[2] is the content type and KEYS[0] the editor kit class name passed to
     * registerEditorKitForContentType; KEYS[1] is a client property key.
     */
    private static final String[] KEYS = {
            decode(""), decode(""), decode("")
    };

    // Decodes an XOR-obfuscated string.
    private static String decode(String encoded) {
        // XORs each character with a key chosen by its index modulo 5; for example, index 5 reuses
        // 97 like index 0.
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 97;
                    break;
                case 1:
                    key = 88;
                    break;
                case 2:
                    key = 86;
                    break;
                case 3:
                    key = 55;
                    break;
                default:
                    key = 2;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    public static ComponentUI createUI(JComponent c) {
        return new TextPaneUI();
    }

    @Override
    protected Caret createCaret() {
        return new ThemedCaret();
    }

    @Override
    protected void installDefaults() {
        // registerEditorKitForContentType is static, so this mapping applies to every editor pane,
        // and it is registered again on each install.
        JTextPane.registerEditorKitForContentType(KEYS[2], KEYS[0]);
        super.installDefaults();
        
        LafUtils.applyTextStyle(getComponent());
        getComponent().putClientProperty(KEYS[1], true);
    }

    @Override
    protected void uninstallDefaults() {
        super.uninstallDefaults();

        // Only a UI-installed popup menu is cleared, so one set by application code is kept.
        if (getComponent().getComponentPopupMenu() instanceof UIResource) {
            getComponent().setComponentPopupMenu(null);
        }
    }

    @Override
    protected void paintSafely(Graphics g) {
        super.paintSafely(g);
        NokiaLookAndFeel.applyRenderingHints(g);
    }
    
    @Override
    protected Keymap createKeymap() {
        Keymap keymap = super.createKeymap();
        
        // Components in special mode get their keymap wrapped in EditableKeymap.
        if (ComponentUtil.isSpecialMode(getComponent())) {
            keymap = new EditableKeymap(keymap);
        }

        return keymap;
    }

    @Override
    protected void installListeners() {
        super.installListeners();
        
        // Paired with unregister in uninstallListeners.
        ComboRegistry.getInstance().register(getComponent());
    }
    
    @Override
    protected void uninstallListeners() {
        super.uninstallListeners();
        
        ComboRegistry.getInstance().unregister(getComponent());
    }
    
    @Override
    protected void installKeyboardActions() {
        super.installKeyboardActions();
        
        LafUtils.installKeymapActions(getComponent());
    }
}
