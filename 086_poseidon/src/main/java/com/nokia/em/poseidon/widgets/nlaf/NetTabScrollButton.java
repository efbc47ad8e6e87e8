/*
 * Builds a small arrow button for scrolling tabs that does not take focus when clicked. The class
 * loads a normal and a disabled arrow image once. Each instance rotates both images by the
 * direction passed in and installs them as its icons, then takes its border from UIManager and
 * fixes its size. Margin and vertical alignment depend on the direction and on
 * BaseBorder.countingEnabled. Implementing UIResource marks the button as one supplied by the look
 * and feel.
 */
package com.nokia.em.poseidon.widgets.nlaf;

import com.nokia.laf.borders.BaseBorder;


import com.nokia.em.poseidon.widgets.nlaf.util.ImageUtils;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;

public class NetTabScrollButton
    extends JButton
    implements UIResource {
    /**
     * All instances share these source images; the constructor passes them to
     * ImageUtils.createRotatedImage instead of using them directly as icons.
     */
    public static final BufferedImage SCROLL_ARROW;
    public static final BufferedImage DISABLED_SCROLL_ARROW;
    static {
        SCROLL_ARROW = ImageUtils.readImage(decodeString(decodeChars("")));
        DISABLED_SCROLL_ARROW = ImageUtils.readImage(decodeString(decodeChars("")));
    }

    /**
     * Index 0 is the UIManager key for the border and index 1 is the client property name that
     * every button sets to true.
     */
    private static final String[] lookupStrings = { decodeString(decodeChars("")), decodeString(decodeChars("")) };
    public NetTabScrollButton(final int direction) {
        super();

        final BufferedImage image = ImageUtils.createRotatedImage(SCROLL_ARROW, direction);
        final Icon icon = new ImageIcon(image);
        setIcon(icon);

        final BufferedImage disabledImage = ImageUtils.createRotatedImage(DISABLED_SCROLL_ARROW, direction);
        final Icon disabledIcon = new ImageIcon(disabledImage);
        setDisabledIcon(disabledIcon);

        putClientProperty(lookupStrings[1], true);

        // Mouse clicks on the button do not pull focus away from the component that holds it.
        setRequestFocusEnabled(false);

        setBorder(UIManager.getBorder(lookupStrings[0]));

        // The preferred size is fixed at 15 by 14 pixels. Without the counting flag it is also the
        // minimum size, so a layout cannot shrink the button below it.
        setPreferredSize(new Dimension(15, 14));

        if (!BaseBorder.countingEnabled) {
            setMinimumSize(getPreferredSize());
        }

        // Without the flag, direction 3 gets Insets(0, 2, 0, 0) with top alignment and direction 7
        // gets zero insets with top alignment. Any other direction falls through to Insets(1, 0,
        // 0, 0) with centering. With the flag set, this block runs but the lines after it
        // overwrite its settings.
        if (BaseBorder.countingEnabled || (direction == 3) || (direction == 7)) {
            setMargin(new Insets(0, (direction == 3) ? 2 : 0, 0, 0));
            setVerticalAlignment(SwingConstants.TOP);
            if (!BaseBorder.countingEnabled) {
                return;
            }
        }

        setMargin(new Insets(1, 0, 0, 0));
        setVerticalAlignment(SwingConstants.CENTER);
    }

    // Second step of decoding a masked string constant: XOR with a key that cycles by position.
    private static String decodeString(final char[] chars) {
        int i = 0;
        do {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 125;
                    break;
                case 1:
                    key = 106;
                    break;
                case 2:
                    key = 48;
                    break;
                case 3:
                    key = 40;
                    break;
                default:
                    key = 2;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return (new String(chars)).intern();
    }

    // First step of decoding: single-character constants get an extra XOR.
    private static char[] decodeChars(String s) {
        char[] cs = s.toCharArray();
        if (cs.length < 2) {
            cs[0] ^= 2;
        }
        return cs;
    }
}
