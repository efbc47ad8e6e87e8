/*
 * Provides a list cell renderer whose no-focus border comes from the UI defaults. The static
 * initializer first reads a border's insets from UIManager and uses reflection to write them, in
 * the order top, left, bottom, right, into the EmptyBorder held in a static field of
 * DefaultListCellRenderer. If any step throws, the error is swallowed and the defaults are left as
 * they were. The first constructor call then replaces the shared static noFocusBorder, which
 * affects every DefaultListCellRenderer.
 */
package com.jalsalor.laf;

import java.awt.Insets;
import java.lang.reflect.Field;

import javax.swing.DefaultListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.UIResource;

/**
 * List cell renderer that takes its no-focus border from the UI defaults
 * and copies that border's insets into the default no-focus border.
 */
public class NoFocusCellRenderer 
    extends DefaultListCellRenderer {
    /**
     * Because it implements the UIResource marker, this variant is treated as a look-and-feel
     * default and is replaced when the UI is updated.
     */
    public static class UIResourceRenderer
        extends NoFocusCellRenderer
        implements javax.swing.plaf.UIResource { }
    static {
        try {
            Border b = UIManager.getBorder(decodeString(xorChars("")));  //$NON-NLS-1$
            // The insets are asked for without a component, so they must not depend on one.
            Insets insets = b.getBorderInsets(null);
            Field f = DefaultListCellRenderer.class.getDeclaredField(decodeString(xorChars(""))); //$NON-NLS-1$
            f.setAccessible(true);
            // Passing null to get reads a static field.
            EmptyBorder ebr = (EmptyBorder)f.get(null);
            Class<?> eb = ebr.getClass();
            f = eb.getDeclaredField(decodeString(xorChars(""))); //$NON-NLS-1$
            f.setAccessible(true);
            f.set(ebr, insets.top);
            eb = ebr.getClass();
            f = eb.getDeclaredField(decodeString(xorChars(""))); //$NON-NLS-1$
            f.setAccessible(true);
            f.set(ebr, insets.left);
            eb = ebr.getClass();
            f = eb.getDeclaredField(decodeString(xorChars(""))); //$NON-NLS-1$
            f.setAccessible(true);
            f.set(ebr, insets.bottom);
            eb = ebr.getClass();
            f = eb.getDeclaredField(decodeString(xorChars(""))); //$NON-NLS-1$
            f.setAccessible(true);
            f.set(ebr, insets.right);
        } catch (Throwable t) { /* do nothing */}
    }
    
    /**
     * Static, so only the first constructed renderer in the JVM performs the border lookup.
     */
    private static boolean initialized;
    private static final String borderKey = decodeString(xorChars(""));
    
    public NoFocusCellRenderer() {
        if(!initialized) {
            noFocusBorder = UIManager.getBorder(borderKey);
            initialized = true;
        }
    }

    /**
     * Returns strings of zero or two or more characters unchanged; only a single-character string
     * has its first character XORed.
     */
    private static char [] xorChars(String s) {
    	char [] data = s.toCharArray();
    	if (data.length >= 2) return data;    	
    	if (data.length == 0) return data;
    	data[ 0] ^= 63;
    	return data;
    }

    /**
     * XORs each character in place with a five-value key chosen by its position modulo 5, then
     * interns the result.
     */
    private static String decodeString(char [] data) {
    	for (int k = 0, j = 0; k < data.length; k++, j++) {
    		int cx = 0;
    		switch (j % 5) {
    		case 0: cx = 111; break; case 1: cx = 125; break;
    		case 2:	cx = 96; break;  case 3: cx = 58; break; default: cx = 63;
    		}
    		data[ k] ^= cx;
    	}
    	return (new String(data)).intern();
    }  
}
