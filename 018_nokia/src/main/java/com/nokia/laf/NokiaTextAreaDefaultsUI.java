/*
 * Text area delegate that NokiaTextAreaUI.createUI hands out for LabelComponent instances. It
 * creates a BackgroundHelper in installDefaults, attaches it in installUI and attaches it again
 * whenever the property named by strings[0] changes. It also replaces a missing or look-and-feel
 * background with a UIManager color. Both keys come from a two-entry table built at class load.
 */
package com.nokia.laf;

import com.jalsalor.laf.BackgroundHelper;

import java.awt.Graphics;
import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;

/**
 * Text area UI delegate used for label components.
 */
public class NokiaTextAreaDefaultsUI extends NokiaTextAreaUI {

    /**
     * Creates a new UI delegate for the given component.
     *
     * @param c The JComponent
     * @return a NokiaTextAreaDefaultsUI instance
     */
    public static ComponentUI createUI(JComponent c) {
        return new NokiaTextAreaDefaultsUI();
    }

    /**
     * Object used to maintain highlighting of the component.
     */
    private BackgroundHelper painter;

    @Override
    public void installDefaults() {
        super.installDefaults();
        painter = new BackgroundHelper();
        // Only a null or UIResource background is replaced, so a color the application set is
        // kept.
        if ((getComponent().getBackground() == null)
            || (getComponent().getBackground() instanceof UIResource)) {
            getComponent().setBackground(UIManager.getColor(strings[1]));
        }
    }

    @Override
    public void installUI(JComponent c) {
        // super.installUI runs installDefaults first, so painter already exists when it is
        // attached here.
        super.installUI(c);
        painter.install(c);
    }

    @Override
    protected void paintSafely(Graphics g) {
        NokiaLookAndFeel.applyRenderingHints(g);
        super.paintSafely(g);
    }

    @Override
    public void uninstallDefaults() {
        super.uninstallDefaults();
        // The helper is dropped here, and installDefaults creates a new one on the next install.
        painter = null;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        super.propertyChange(evt);
        String p = evt.getPropertyName();
        // The helper is attached again to the event source whenever the property named by
        // strings[0] changes.
        if (p.equals(strings[0])) {
            painter.install((JComponent)evt.getSource());
        }
    }

    private static final String strings[];
    static {
        // Fills both slots: the first pass writes slot 0, and the second writes slot 1 and leaves
        // the loop.
        final String[] x = new String[2];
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
                    chars[pos] = (char) (chars[pos] ^ (pos % 5 == 0 ? '\u0015' :
                                                       pos % 5 == 1 ? '\u001a' :
                                                       pos % 5 == 2 ? 'T' :
                                                       pos % 5 == 3 ? 'Y' : '5'));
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
