/*
 * Gives password fields a custom caret, key bindings, background and overlay painting, plus
 * listeners that are added on install and removed on uninstall. createUI builds a new instance per
 * field, so textSupport and handler belong to one component. The field is made non-opaque and
 * paintSafely paints its background itself, before the text and with the overlay last.
 */
package com.nokia.laf;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPasswordFieldUI;
import javax.swing.text.Caret;
import javax.swing.text.Keymap;

import com.nokia.laf.text.NetTextComponentHandler;
import com.nokia.laf.text.ReadOnlyKeymap;
import com.nokia.laf.text.NetCaret;
import com.nokia.laf.util.LafUpdateListener;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.util.ComponentUtils;

public class NokiaPasswordFieldUI extends BasicPasswordFieldUI {
    protected NetTextComponentHandler textSupport = null;

    protected MousePositionTracker handler;

    public static ComponentUI createUI(JComponent c) {
        return new NokiaPasswordFieldUI();
    }

    protected void installDefaults() {
        super.installDefaults();

        // Presence is checked under the key at index 0, but the UIManager value is stored under
        // the key at index 2.
        if (getComponent().getClientProperty(strings[0]) == null) {
            getComponent().putClientProperty(
                    strings[2],
                    UIManager.get(strings[1]));
        }

        // Non-opaque keeps BasicTextUI.paintSafely from calling paintBackground again, since this
        // class paints it explicitly.
        getComponent().setOpaque(false);
    }

    protected void installListeners() {
        super.installListeners();

        // textSupport and handler are created only here; uninstallListeners uses both without a
        // null check, so it relies on this method having run.
        textSupport = new NetTextComponentHandler(getPropertyPrefix(),
                getComponent());

        LafUpdateListener.getInstance().install(getComponent());

        handler = new MousePositionTracker();
        handler.install(getComponent());
    }

    protected void installKeyboardActions() {
        super.installKeyboardActions();

        GraphicsUtil.installKeyBindings(getComponent());
    }

    protected Keymap createKeymap() {
        Keymap keyMap = super.createKeymap();

        // Read-only status is checked only when the keymap is built; in that case the default
        // keymap is wrapped in a ReadOnlyKeymap.
        if (ComponentUtils.isReadOnly(getComponent())) {
            keyMap = new ReadOnlyKeymap(keyMap);
        }
        return keyMap;
    }

    /**
     * Removes the listeners in roughly the reverse order to installListeners.
     */
    protected void uninstallListeners() {
        super.uninstallListeners();

        textSupport.uninstallFrom(getComponent());

        handler.uninstall(getComponent());

        LafUpdateListener.getInstance().uninstall(getComponent());
    }

    protected Caret createCaret() {
        return new NetCaret();
    }

    protected void paintSafely(Graphics g) {
        NokiaLookAndFeel.applyRenderingHints(g);

        // Painted before super.paintSafely, so text, highlights and caret draw over the field
        // background.
        paintBackground(g);
        super.paintSafely(g);

        // Painted last so it sits above the text and caret.
        GraphicsUtil.paintOverlay(g, getComponent());
    }

    protected void paintBackground(Graphics g) {
        GraphicsUtil.paintFieldBackground(g, getComponent());
    }

    private static final String[] strings;
    static {
        String[] encoded = { "", "", "" };
        String[] a = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            a[i] = decode(encoded[i]);
        }
        strings = a;
    }

    // Reverses the XOR encoding of the property keys.
    private static String decode(String value) {
        // Same position-cycled XOR as the panel class but with its own five keys; the result is
        // interned.
        char[] c = value.toCharArray();
        for (int j = 0; j < c.length; j++) {
            int key;
            switch (j % 5) {
                case 0:
                    key = 41;
                    break;
                case 1:
                    key = 38;
                    break;
                case 2:
                    key = 1;
                    break;
                case 3:
                    key = 61;
                    break;
                default:
                    key = 44;
                    break;
            }
            c[j] = (char) (c[j] ^ key);
        }
        return new String(c).intern();
    }
}
