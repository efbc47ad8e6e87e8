/*
 * Text pane delegate that layers a NetCaret, a read-only keymap wrapper, extra key bindings, text
 * defaults and a look-and-feel update listener onto BasicTextPaneUI. installDefaults registers an
 * editor kit for a content type and sets a client property, both named by keys decoded in the
 * static block. The listener installed in installListeners is removed in uninstallListeners.
 * uninstallDefaults clears the popup menu only when the look and feel supplied it.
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

import com.nokia.laf.text.ReadOnlyKeymap;
import com.nokia.laf.text.NetCaret;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.laf.util.LafUpdateListener;
import com.nokia.widgets.util.ComponentChecks;

public class TextPaneUI extends BasicTextPaneUI {

    public static ComponentUI createUI(JComponent c) {
        return new TextPaneUI();
    }

    @Override
    protected Caret createCaret() {
        return new NetCaret();
    }

    @Override
    protected void installDefaults() {
        // Key 0 is the content type and key 1 the kit class name. The registration is static, so
        // it applies to all editor panes, not only this one, and it repeats on every install
        // before the superclass defaults.
        JTextPane.registerEditorKitForContentType(editorKeys[0], editorKeys[1]);
        super.installDefaults();
        GraphicsUtil.applyTextDefaults(getComponent());
        // Key 2 is set to Boolean.TRUE by autoboxing, after the text defaults have been applied.
        getComponent().putClientProperty(editorKeys[2], true);
    }

    @Override
    protected void uninstallDefaults() {
        super.uninstallDefaults();

        // Only a UIResource popup is removed, so a menu the application installed survives a
        // look-and-feel change.
        if (getComponent().getComponentPopupMenu() instanceof UIResource) {
            getComponent().setComponentPopupMenu(null);
        }
    }

    @Override
    protected void paintSafely(Graphics g) {
        super.paintSafely(g);
        // These hints are set after the superclass has painted, so only later drawing on g uses
        // them.
        NokiaLookAndFeel.applyRenderingHints(g);
    }

    @Override
    protected Keymap createKeymap() {
        Keymap keymap = super.createKeymap();
        // The wrapper is chosen when the keymap is built: read-only components get ReadOnlyKeymap
        // around the default map, and others keep the default.
        if (ComponentChecks.isReadOnly(getComponent())) {
            keymap = new ReadOnlyKeymap(keymap);
        }
        return keymap;
    }

    @Override
    protected void installListeners() {
        super.installListeners();
        // The component is registered with the shared LafUpdateListener; uninstallListeners
        // removes it in the same way.
        LafUpdateListener.getInstance().install(getComponent());
    }

    @Override
    protected void uninstallListeners() {
        super.uninstallListeners();
        LafUpdateListener.getInstance().uninstall(getComponent());
    }

    @Override
    protected void installKeyboardActions() {
        super.installKeyboardActions();
        // Extra bindings are added after the superclass has installed its own.
        GraphicsUtil.installKeyBindings(getComponent());
    }
    private static final String[] editorKeys;

    // Decodes the editor kit and client property keys
    static {
        // Each character is XORed with 96, 120, 58, 14 or 20, chosen by its index modulo 5; index
        // 5 wraps to 0, so XOR 96.
        String[] localResourceKeys = new String[3];
        char[] source;
        char[] result;

        {
            source = "".toCharArray();
            result = new char[source.length];
            for (int i = 0, j = source.length; i < j; i++) {
                switch (i % 5) {
                    case 0:
                        result[i] = (char) (source[i] ^ 96);
                        break;
                    case 1:
                        result[i] = (char) (source[i] ^ 120);
                        break;
                    case 2:
                        result[i] = (char) (source[i] ^ 58);
                        break;
                    case 3:
                        result[i] = (char) (source[i] ^ 14);
                        break;
                    default:
                        result[i] = (char) (source[i] ^ 20);
                }
            }
            localResourceKeys[0] = new String(result).intern();
        }

        {
            source = "".toCharArray();
            result = new char[source.length];
            for (int i = 0, j = source.length; i < j; i++) {
                switch (i % 5) {
                    case 0:
                        result[i] = (char) (source[i] ^ 96);
                        break;
                    case 1:
                        result[i] = (char) (source[i] ^ 120);
                        break;
                    case 2:
                        result[i] = (char) (source[i] ^ 58);
                        break;
                    case 3:
                        result[i] = (char) (source[i] ^ 14);
                        break;
                    default:
                        result[i] = (char) (source[i] ^ 20);
                }
            }
            localResourceKeys[1] = new String(result).intern();
        }

        {
            source = "".toCharArray();
            result = new char[source.length];
            for (int i = 0, j = source.length; i < j; i++) {
                switch (i % 5) {
                    case 0:
                        result[i] = (char) (source[i] ^ 96);
                        break;
                    case 1:
                        result[i] = (char) (source[i] ^ 120);
                        break;
                    case 2:
                        result[i] = (char) (source[i] ^ 58);
                        break;
                    case 3:
                        result[i] = (char) (source[i] ^ 14);
                        break;
                    default:
                        result[i] = (char) (source[i] ^ 20);
                }
            }
            localResourceKeys[2] = new String(result).intern();
        }

        // The field is assigned only after all three entries are filled.
        editorKeys = localResourceKeys;
    }
}
