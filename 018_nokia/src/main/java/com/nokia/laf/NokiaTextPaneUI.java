/*
 * Text pane delegate that swaps in NetCaret, registers an editor kit for a content type, and adds
 * look-and-feel helpers to the install and uninstall steps. installDefaults registers the kit
 * before the base defaults run, then applies GraphicsUtil text defaults and sets a client property
 * to true. Listeners and key bindings come from LafUpdateListener and GraphicsUtil, and the
 * listener added at install is removed at uninstall. Read-only components get their keymap wrapped
 * in ReadOnlyKeymap. Keys and names come from a three-entry table built at class load.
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
import com.nokia.laf.util.LafUpdateListener;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.util.ComponentUtils;

/**
 * UI delegate for text panes.
 */
public class NokiaTextPaneUI extends BasicTextPaneUI {
    public static ComponentUI createUI(JComponent c) {
        return new NokiaTextPaneUI();
    }

    /**
     * Creates a <code>NokiaTextPaneUI</code> instance.
     */
    public NokiaTextPaneUI() {
        super();
    }

    /**
     * Creates the default caret to use for navigation.
     *
     * @return The caret.
     */
    @Override
    protected Caret createCaret() {
        return new NetCaret();
    }

    @Override
    protected void installDefaults() {
        // The registration applies to JTextPane as a whole and is repeated on every install;
        // strings[2] is the content type and strings[1] the editor kit class name.
        JTextPane.registerEditorKitForContentType(strings[2], strings[1]);
        super.installDefaults();
        GraphicsUtil.applyTextDefaults(getComponent());
        // Marks the component with the client property named by strings[0].
        getComponent().putClientProperty(strings[0], true);
    }

    @Override
    protected void uninstallDefaults() {
        super.uninstallDefaults();
        // Only a popup the look and feel installed (a UIResource) is removed; a popup the
        // application set is left in place.
        if (getComponent().getComponentPopupMenu() instanceof UIResource) {
            getComponent().setComponentPopupMenu(null);
        }
    }

    @Override
    protected void paintSafely(Graphics g) {
        super.paintSafely(g);
        NokiaLookAndFeel.applyRenderingHints(g);
    }

    /**
     * {@inheritDoc}
     * For components that need it the keymap is wrapped in a
     * <code>ReadOnlyKeymap</code>.
     */
    @Override
    protected Keymap createKeymap() {
        Keymap keymap = super.createKeymap();
        // The wrapper is chosen when the keymap is built, so read-only status is taken from the
        // component at that moment.
        if (ComponentUtils.isReadOnly(getComponent())) {
            keymap = new ReadOnlyKeymap(keymap);
        }
        return keymap;
    }

    @Override
    protected void installListeners() {
        super.installListeners();
        // Registers the component with the shared LafUpdateListener instance; uninstallListeners
        // removes it again.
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
        // Extra bindings are added after the base keyboard actions are in place.
        GraphicsUtil.installKeyBindings(getComponent());
    }

    private static final String strings[];
    static {
        // Fills three slots in order: pass one writes slot 0, pass two writes slot 1, and pass
        // three writes slot 2 and exits.
        final String[] x = new String[3];
        int index = 0;
        String encoded = "";
        int previous = -1;
        decode: while (true) {
            final char[] chars = encoded.toCharArray();
            final int length = chars.length;
            int pos = 0;
            // Strings of at most one character are decoded before the length check
            boolean check = length > 1;
            while (true) {
                if (!check) {
                    chars[pos] = (char) (chars[pos] ^ (pos % 5 == 0 ? '6' :
                                                       pos % 5 == 1 ? '?' :
                                                       pos % 5 == 2 ? '.' :
                                                       pos % 5 == 3 ? 'g' : 'G'));
                    pos++;
                    check = true;
                    continue;
                }
                if (length <= pos) {
                    break;
                }
                check = false;
            }
            final String s = new String(chars).intern();
            switch (previous) {
            case 0:
                x[index] = s;
                index = 2;
                encoded = "";
                previous = 1;
                break;
            case 1:
                x[index] = s;
                break decode;
            default:
                x[index] = s;
                index = 1;
                encoded = "";
                previous = 0;
            }
        }
        strings = x;
    }
}
