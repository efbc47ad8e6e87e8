/*
 * Supplies a list cell renderer whose no-focus border comes from the look-and-feel defaults under
 * a key decoded at class load. The static initializer runs once when the class loads and copies
 * the top, left, bottom and right insets of that default border into the border instance held in a
 * static field of DefaultListCellRenderer, using reflection. Any failure there is swallowed, so
 * the stock insets stay. The first constructor call then replaces the inherited static
 * noFocusBorder with the same default border, which affects every DefaultListCellRenderer.
 */
package com.nokia.laf;

import java.awt.Insets;
import java.lang.reflect.Field;

import javax.swing.DefaultListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.UIResource;

/**
 * An extension to the DefaultListCellRenderer that takes its no-focus
 * border from the look and feel defaults. The static initializer also
 * copies the insets of that border into the shared EmptyBorder held by
 * DefaultListCellRenderer, using reflection.
 */
public class NoFocusListCellRenderer extends DefaultListCellRenderer
{
    
    /**
     * Guards the one-time assignment of the shared static noFocusBorder, so only the first
     * renderer built does the lookup.
     */
    private static boolean initialized;
    
    public NoFocusListCellRenderer() {
        if (!initialized) {
            // noFocusBorder is static in DefaultListCellRenderer, so this assignment changes the
            // border for all renderers of that type, not just this one.
            noFocusBorder = UIManager.getBorder(borderKey);
            initialized = true;
        }
    }
    
    /**
     * Marks the renderer as a UIResource, so look-and-feel code that only replaces UIResource
     * values can swap it out on uninstall.
     */
    public static class UIResourceRenderer extends NoFocusListCellRenderer
    implements javax.swing.plaf.UIResource
    {}
      
    private static char[] prepare(String text) {
        char[] c = text.toCharArray();
        // Only inputs of zero or one character are changed here: a single character gets an extra
        // XOR with 82 before decode applies its own key to index 0.
        if (c.length <2) {
            if (c.length != 0) {
                c[0] ^= 82;
            }
        }
        return c;
    }

    private static String decode(char[] c) {
        for (int i = 0; i < c.length; i++) {
            int key;
            // The key cycles by index modulo 5, so index 7 uses key 38 and index 10 uses key 4
            // again.
            switch (i % 5) {
                case 0:
                    key = 4;
                    break;
                case 1:
                    key = 86;
                    break;
                case 2:
                    key = 38;
                    break;
                case 3:
                    key = 62;
                    break;
                default:
                    key = 82;
                    break;
            }
            c[i] = (char) (c[i] ^ key);
        }
        return new String(c).intern();
    }
    
    /**
     * Declared before the static block, so it is already set when the block below reads it.
     */
    private static final String borderKey = decode(prepare(""));

    static {
        try {
            // Throws if no border is registered under the key; the catch below then leaves
            // everything unchanged.
            Insets borderInsets = UIManager.getBorder(borderKey)
                .getBorderInsets(null);
            Class rendererClass = DefaultListCellRenderer.class;
            String borderName = decode(prepare(""));
            EmptyBorder border;
            Field borderField = rendererClass.getDeclaredField(borderName);
            borderField.setAccessible(true);
            // Passing null reads a static field, so this is the single border object shared by
            // every DefaultListCellRenderer.
            border = (EmptyBorder) borderField.get(null);                
            Class borderClass = border.getClass();
            String topName = decode(prepare(""));
            Field topField = borderClass.getDeclaredField(topName);
            topField.setAccessible(true);
            // Each inset is boxed with Integer.valueOf because Field.set takes an Object and
            // unboxes it for an int field.
            topField.set(border, Integer.valueOf(borderInsets.top));
            borderClass = border.getClass();
            String leftName = decode(prepare(""));
            Field leftField = borderClass.getDeclaredField(leftName);
            leftField.setAccessible(true);
            leftField.set(border, Integer.valueOf(borderInsets.left));
            borderClass = border.getClass();
            String bottomName = decode(prepare(""));
            Field bottomField = borderClass.getDeclaredField(bottomName);
            bottomField.setAccessible(true);
            bottomField.set(border, Integer.valueOf(borderInsets.bottom));
            borderClass = border.getClass();
            String rightName = decode(prepare(""));
            Field rightField = borderClass.getDeclaredField(rightName);
            rightField.setAccessible(true);
            rightField.set(border, Integer.valueOf(borderInsets.right));
        } catch (Throwable t) {
            // ignore, keep the defaults
        }
        // Runs last in class initialization, so the first constructor call still performs the
        // assignment of noFocusBorder.
        initialized = false;
    }
}
