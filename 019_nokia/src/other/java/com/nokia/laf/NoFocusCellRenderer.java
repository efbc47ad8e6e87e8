package com.nokia.laf;

import java.awt.Insets;
import java.lang.reflect.Field;

import javax.swing.DefaultListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.UIResource;

/**
 * NoFocusCellRenderer
 */
public class NoFocusCellRenderer extends DefaultListCellRenderer {

    /** Indicates if the class has been already initialized */
    private static boolean initialized;

    static {
        rendererBorder = decodeString(decodeChars(""));
        final String decodedRendererBorder = decodeString(decodeChars(""));
        // copies the insets of a UI border into the renderer's shared empty border
        try {
            final Insets insets = UIManager.getBorder(decodedRendererBorder).getBorderInsets(null);
            final Class<?> rendererClass = DefaultListCellRenderer.class;

            final String emptyBorderStr = decodeString(decodeChars(""));
            final Field emptyBorderField = rendererClass.getDeclaredField(emptyBorderStr);
            emptyBorderField.setAccessible(true);
            final EmptyBorder emptyBorder = (EmptyBorder)emptyBorderField.get(null);

            final String topBorderStr = decodeString(decodeChars(""));
            final Field topField = emptyBorder.getClass().getDeclaredField(topBorderStr);
            topField.setAccessible(true);
            topField.set(emptyBorder, insets.top);

            final String leftBorderStr = decodeString(decodeChars(""));
            final Field leftField = emptyBorder.getClass().getDeclaredField(leftBorderStr);
            leftField.setAccessible(true);
            leftField.set(emptyBorder, insets.left);

            final String bottomBorderStr = decodeString(decodeChars(""));
            final Field bottomField = emptyBorder.getClass().getDeclaredField(bottomBorderStr);
            bottomField.setAccessible(true);
            bottomField.set(emptyBorder, insets.bottom);

            final String rightBorderStr = decodeString(decodeChars(""));
            final Field rightField = emptyBorder.getClass().getDeclaredField(rightBorderStr);
            rightField.setAccessible(true);
            rightField.set(emptyBorder, insets.right);
        } catch (final Throwable e) {
            // the border is left as it is when it cannot be adjusted
        }
        initialized = false;
    }

    /**
     * Instantiates a new No focus cell renderer.
     */
    public NoFocusCellRenderer() {
        if (!initialized) {
            noFocusBorder = UIManager.getBorder(rendererBorder);
            initialized = true;
        }
    }

    /**
     * decodeChars
     *
     * @param encryptedString the encrypted string whose characters are returned
     * @return the characters, with a single character decoded
     */
    private static char[] decodeChars(final String encryptedString) {
        final char[] finalChars = encryptedString.toCharArray();
        final int len = finalChars.length;
        if (len < 2) {
            if (len != 0) {
                finalChars[0] = (char)(finalChars[0] ^ 0x58);
            }
        }
        return finalChars;
    }

    /**
     * decodeString
     *
     * @param encryptedChars the encrypted chars that will be decoded into a string
     * @return encrypted chars, decoded
     */
    private static String decodeString(final char[] encryptedChars) {
        final char[] strTab = encryptedChars;
        final int strLength = strTab.length;
        int recoveredChar = 0;
        do {
            final int key;
            switch (recoveredChar % 5) {
                case 0:
                    key = 0x4B;
                    break;
                case 1:
                    key = 0x4A;
                    break;
                case 2:
                    key = 0x6B;
                    break;
                case 3:
                    key = 0x71;
                    break;
                default:
                    key = 0x58;
                    break;
            }
            final char nextChar = strTab[recoveredChar];
            strTab[recoveredChar] = (char)(nextChar ^ key);
            recoveredChar++;
        } while (recoveredChar < strLength);
        return new String(strTab).intern();
    }

    /**
     * The UIResource version of {@link NoFocusCellRenderer}.
     */
    static public class NoFocusCellRendererUIResource extends NoFocusCellRenderer implements javax.swing.plaf.UIResource {
    }

    /** Name of the border that will be used. */
    private static final String rendererBorder;

}
