/*
 * Supplies a list cell renderer that takes its unfocused-cell border from the look-and-feel
 * defaults. The static initializer runs first and uses reflection to copy a UIManager border's
 * insets into an EmptyBorder held in a static field of DefaultListCellRenderer. After that, the
 * first constructor call replaces the inherited static noFocusBorder, and the initialized flag
 * stops later constructions from repeating that lookup.
 */
package com.jalsalor.laf;

import java.awt.Insets;
import java.lang.reflect.Field;

import javax.swing.DefaultListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.UIResource;

public class NoFocusCellRenderer extends javax.swing.DefaultListCellRenderer
{
    public NoFocusCellRenderer()
    {
        // noFocusBorder is static, so one lookup serves every instance.
        if (!initialized)
        {
            noFocusBorder = UIManager.getBorder(encodedString);
            initialized = true;
        }
    }
    
    private static boolean initialized = false;
    
    /**
     * Implementing UIResource lets Swing UI delegates treat this renderer as a look-and-feel
     * default, which they may replace when the look and feel changes.
     */
    public static class NoFocusCellRendererResource extends NoFocusCellRenderer implements javax.swing.plaf.UIResource
    {
    }

    private static final String encodedString = decodeChars(xorChars(""));

    // Copies the insets of a look and feel border into the static border field of DefaultListCellRenderer
    static
    {
        try
        {
            // Insets are computed with no component; if UIManager has no border for the key,
            // getBorder returns null and the resulting exception is swallowed below.
            Insets insets = UIManager.getBorder(decodeChars(xorChars(""))).getBorderInsets(null);

            Field padding = DefaultListCellRenderer.class.getDeclaredField(decodeChars(xorChars("")));
            padding.setAccessible(true);
            // get(null) reads a static field, so changing this border alters the padding of every
            // renderer that shares it.
            EmptyBorder border = (EmptyBorder)padding.get(null);
            
            Field field = border.getClass().getDeclaredField(decodeChars(xorChars("")));
            field.setAccessible(true);
            field.set(border, insets.top);
            
            field = border.getClass().getDeclaredField(decodeChars(xorChars("")));
            field.setAccessible(true);
            field.set(border, insets.left);
            
            field = border.getClass().getDeclaredField(decodeChars(xorChars("")));
            field.setAccessible(true);
            field.set(border, insets.bottom);
            
            field = border.getClass().getDeclaredField(decodeChars(xorChars("")));
            field.setAccessible(true);
            field.set(border, insets.right);
        }
        catch (Throwable e)
        {
        }
        finally
        {
            // Runs whether or not the copy succeeded, so the first constructor still performs its
            // lookup.
            initialized = false;
        }
    }
    //--------------------------------------------------------------------------------------------------------------
    // First decoding step: only strings shorter than two characters are changed
    private static char[] xorChars(String encodedString)
    {
        char[]  encodedChars    = encodedString.toCharArray();
        
        if (encodedChars.length < 2)
            encodedChars[0] ^= 'v';
        
        return encodedChars; 
    }       
    //--------------------------------------------------------------------------------------------------------------
    private static String decodeChars(char[] encodedChars)
    {
        char[] result = encodedChars;
        char translateKey = 0;
        int i = 0;
        for (translateKey = 0, i = 0; i < result.length; i++)
        {
            // Each char is XORed with a key chosen by its position modulo 5, overwriting the array
            // in place; for example, index 7 gives 7 % 5 = 2 and key 15.
            translateKey = (char)(result[i] ^ (i % 5 == 0 ? 23 : (i % 5 == 1 ? 74 : (i % 5 == 2 ? 15 : (i % 5 == 3 ? 111 : 118)))));
            result[i] = translateKey;
        }
        return new String(result).intern();
    }
    //--------------------------------------------------------------------------------------------------------------   
}
