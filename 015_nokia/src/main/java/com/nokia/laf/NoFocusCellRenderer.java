/*
 * A list cell renderer whose no-focus border comes from the look and feel's UIManager defaults.
 * Class loading runs a two-pass loop. The first pass stores a decoded UIManager key in borderKey.
 * The second pass copies the insets of another UIManager border into DefaultListCellRenderer's
 * shared EmptyBorder by reflection. The first constructor call then looks up borderKey and
 * installs that border, guarded by a static flag. decodeChars and decodeString turn the literals
 * into keys and field names.
 */
package com.nokia.laf;

import java.awt.Insets;
import java.lang.reflect.Field;

import javax.swing.DefaultListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.UIResource;

/**
 * List cell renderer that takes its no-focus border from the look and feel.
 */
public class NoFocusCellRenderer  extends DefaultListCellRenderer
{
	/**
	 * Becomes true after the first constructor call, so later renderers skip the lookup; the
	 * static initializer sets it false explicitly.
	 */
	private static boolean initialized;
    
    /**
     * Replaces the no-focus border with the look and feel's border the first time
     * a renderer is created.
     */
    public NoFocusCellRenderer() {
		if (!initialized) {
    	    // noFocusBorder is a static field of DefaultListCellRenderer, so this replaces the
    	    // border for every renderer of that class, not just this instance.
    	    noFocusBorder = UIManager.getBorder(borderKey);
    	    initialized = true;
    	}
    }
    
    
	private static final String borderKey;
	static {
		
		String str = "";
		int ch = -1;
		String var = null;
		
		decoding:
		while (true) {
			
			String str2 = decodeString(decodeChars(str));
			
			// The first pass (ch -1, default) stores the decoded string as borderKey. The second
			// pass (case 0) performs the insets copy and then leaves the loop.
			switch (ch) {
				default:
					var = str2;
					str = "";
					ch = 0;
					continue;

				case 0:
					// Copies the look and feel border's insets into the shared default no-focus border
					try {
						// Takes the insets of the named UIManager border. It then reaches a static
						// EmptyBorder field of DefaultListCellRenderer and overwrites its four
						// inset fields in the order top, left, bottom, right.
						Insets ins = UIManager.getBorder(str2).getBorderInsets(null);

						Class cl = DefaultListCellRenderer.class;
						String clName = decodeString(decodeChars(""));
						Field f = cl.getDeclaredField(clName);
						
						f.setAccessible(true);
						
						// Passing null to get works because the field read is static.
						EmptyBorder border = (EmptyBorder) f.get(null);
						cl = border.getClass();
						
						String name = decodeString(decodeChars(""));
						Field field = cl.getDeclaredField(name);
						field.setAccessible(true);
						field.set(border, ins.top);
						
						cl = border.getClass();
						
						name = decodeString(decodeChars(""));
						field = cl.getDeclaredField(name);
						field.setAccessible(true);
						field.set(border, ins.left);
						
						cl = border.getClass();
						
						name = decodeString(decodeChars(""));
						field = cl.getDeclaredField(name);
						field.setAccessible(true);
						field.set(border, ins.bottom);
						
						cl = border.getClass();
						
						name = decodeString(decodeChars(""));
						field = cl.getDeclaredField(name);
						field.setAccessible(true);
						field.set(border, ins.right);
					} catch (Throwable t) {}
					
					// Any Throwable from the reflective steps is swallowed by the catch above.
					// Class loading goes on with whichever inset fields were already written.
					initialized = false;
					
					break decoding;
					
			}
		}
		borderKey = var;
	}
	
	/**
	 * An impl classed used by the <code>UIDefaults</code> to instantiate a UIResource
	 * <code>ListCellRenderer</code>.
	 */
	public static class UIResourceRenderer extends NoFocusCellRenderer implements javax.swing.plaf.UIResource {}

	
    
    // Decoded strings
    private static char[] decodeChars(String str) {
        char[] ch1 = str.toCharArray();
        char[] ch2 = ch1;
        
        // Only inputs shorter than two characters are altered here, by XORing the first character
        // with 'n'. Longer arrays come back unchanged; the array is the one made by toCharArray.
        if (!(ch2.length >= 2)) {
        	ch1 = ch2;
        	ch2[0] ^= 'n';
        }
        
        return ch1;
    }
    
    private static String decodeString(char[] ch) {

        int len = ch.length;
        boolean read_ch = len > 1;
        char[] ch2 = ch;
        
        while (true) {
        	
            // For one-character input read_ch starts false, so index 0 runs without a test. After
            // that read_ch is true and i < len ends the loop.
            for (int i = 0; read_ch ? i < len : true; ) {
                char ch1;
                int rotationOffset;
                
                read_ch = false;
                ch1 = ch2[i];
                // The position mod 5 selects the XOR key, e.g. index 5 gives 5 % 5 = 0 and so ']'.
                switch (i % 5) {
                default:
                    rotationOffset = 'n';
                    break;

                case 0:
                	rotationOffset = ']';
                    break;

                case 1:
                	rotationOffset = '\'';
                    break;

                case 2:
                	rotationOffset = '}';
                    break;

                case 3:
                	rotationOffset = '3';
                    break;
                }
                
                ch2[i] = (char) (ch1 ^ rotationOffset);
                
                i++;
                if (len != 0)
                    read_ch = true;

                continue;
            }

            // The outer while runs once, since it returns right after the single pass of the for
            // loop.
            return new String(ch2).intern();
        }
    }
 
}
