/*
 * List cell renderer whose borders come from UIManager. At class load, reflection copies the
 * insets of a UIManager border into the private static EmptyBorder that DefaultListCellRenderer
 * shares, by writing four private fields of that border's class; any failure there leaves the
 * border unchanged. The first constructor call then replaces the inherited static noFocusBorder
 * with the UIManager border under borderKey, which affects every DefaultListCellRenderer. Every
 * key is run through xorChars and then xorToString before use.
 */
package com.nokia.laf;

import java.awt.Insets;
import java.lang.reflect.Field;

import javax.swing.DefaultListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.UIResource;

public class NoFocusListCellRenderer extends DefaultListCellRenderer {

    /**
     * Static, so the border assignment in the constructor happens once per class load, not once
     * per instance.
     */
    private static boolean initialized = false;
    private static final String borderKey = xorToString(xorChars(""));

    static {

        // Copy the insets of a border from UIManager into a static
        // EmptyBorder of DefaultListCellRenderer

        try {
            // Insets are read with a null component; a missing UIManager entry makes this throw
            // and lands in the catch below.
            final Insets laffh = UIManager.getBorder(xorToString(xorChars(""))).getBorderInsets(null);

            final Class inner = DefaultListCellRenderer.class;
            Field privateField = inner.getDeclaredField(xorToString(xorChars("")));
            privateField.setAccessible(true);
            // get(null) reads a static field, so the border changed below is shared by all
            // DefaultListCellRenderer instances.
            final EmptyBorder noFocusBorder = (EmptyBorder) privateField.get(null);
            final Class margin = noFocusBorder.getClass();
            privateField = margin.getDeclaredField(xorToString(xorChars("")));
            privateField.setAccessible(true);
            // The four writes copy top, left, bottom and right from laffh, in that order, each
            // into its own declared field.
            privateField.set(noFocusBorder, laffh.top);
            privateField = margin.getDeclaredField(xorToString(xorChars("")));
            privateField.setAccessible(true);
            privateField.set(noFocusBorder, laffh.left);
            privateField = margin.getDeclaredField(xorToString(xorChars("")));
            privateField.setAccessible(true);
            privateField.set(noFocusBorder, laffh.bottom);
            privateField = margin.getDeclaredField(xorToString(xorChars("")));
            privateField.setAccessible(true);
            privateField.set(noFocusBorder, laffh.right);
        } catch (Throwable t) {
            // the border is left unchanged
        }

        initialized = false;
    }

    public NoFocusListCellRenderer() {
        super();
        // noFocusBorder is the protected static field inherited from DefaultListCellRenderer, so
        // this one assignment changes it for every renderer.
        if (!initialized) {
            noFocusBorder = UIManager.getBorder(borderKey);
            initialized = true;
        }
    }

    /**
     * Marking the renderer as UIResource lets Swing look-and-feel code replace it when the look
     * and feel is installed again.
     */
    public static class UIResourceRenderer extends NoFocusListCellRenderer implements javax.swing.plaf.UIResource {
    }

    // XOR decoding methods
    private static char[] xorChars(String s) {
        char ac[] = s.toCharArray();
        // Arrays of two or more characters pass through unchanged; only a single character is
        // pre-XORed here.
        if (ac.length >= 2) {
            return ac;
        }
        // An empty array never gets past this loop
        while (ac.length == 0) {
        }
        // A single character gets 0x69 here and then 0x39 in xorToString, a net XOR of 0x50.
        ac[0] ^= 0x69;
        return ac;
    }

    /**
     * XORs each character in place with a key chosen by its index modulo 5, then interns the
     * result.
     */
    private static String xorToString(char ac[]) {
        int j = ac.length;
        int k = 0;
        do {
            char c = ac[k];
            switch (k % 5) {
                case 0:
                    c ^= 0x39;
                    break;
                case 1:
                    c ^= 0x10;
                    break;
                case 2:
                    c ^= 0xa;
                    break;
                case 3:
                    c ^= 0x32;
                    break;
                default:
                    c ^= 0x69;
            }
            ac[k] = c;
            k++;
        } while (k < j);
        return (new String(ac)).intern();
    }
}
