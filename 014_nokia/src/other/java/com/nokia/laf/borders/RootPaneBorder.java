/*
 * Paints the frame of a window's root pane. A gradient shadow is drawn first, clipped to the
 * window bounds, then a filled top strip, a header and a filled bottom strip, all with
 * antialiasing. Colours come from UIManager entries and from a colour string decoded with
 * Color.decode, all keyed by decodedStrings. Corner rounding uses the scheme's corner radius, read
 * once when the class loads. The component passed in must be a JRootPane inside a window.
 */
package com.nokia.laf.borders;

import com.nokia.laf.ColorScheme;
import com.nokia.laf.util.LookAndFeelUtil;
import com.nokia.widgets.FlowFlags;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;
import java.awt.Window;

import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Border painted around the root pane of a window.
 */

public class RootPaneBorder extends BaseBorder {

    private static final String decodedStrings[];

    /**
     * Because this is read once in the static block, later changes to the scheme's corner radius
     * do not reach this class.
     */
    private static final int arcSize;

    // Strings are stored XOR-encoded with a repeating five-value key
    static {
        String as[] = new String[] {"", "", ""};
        for (int n = 0; n < as.length; n++) {
            char ac[] = as[n].toCharArray();
            for (int index = 0; index < ac.length; index++) {
                int key;
                switch (index % 5) {
                    case 0:
                        key = 86;
                        break;
                    case 1:
                        key = 103;
                        break;
                    case 2:
                        key = 79;
                        break;
                    case 3:
                        key = 14;
                        break;
                    default:
                        key = 84;
                        break;
                }
                ac[index] = (char) (ac[index] ^ key);
            }
            as[n] = new String(ac).intern();
        }
        decodedStrings = as;
        arcSize = ColorScheme.getCornerRadius();
    }

    public RootPaneBorder()
    {
        super(11, 7, 16, 7);
    }

    @Override
    public void paintBorder(Component comp, Graphics g, int x, int y, int w, int h) {
        int flowFlag = BaseBorder.flowFlag;
        Window window = SwingUtilities.getWindowAncestor(comp);
        JRootPane rootPane = (JRootPane) comp;
        // The shadow is clipped to the window bounds and drawn with an arc two pixels larger than
        // the one the strips use.
        LookAndFeelUtil.clipToBounds(g, window.getBounds());
        LookAndFeelUtil.paintGradientBorder((Graphics2D) g, (Color[]) UIManager.get(decodedStrings[0]),
                new Insets(5, 7, 10, 7), 0, 0, w, h, arcSize + 2);
        Insets insets = getBorderInsets(comp);
        Object hints = LookAndFeelUtil.enableAntialiasing(g);
        // Color.decode needs a numeric colour string such as "#RRGGBB"; a malformed value throws
        // NumberFormatException.
        g.setColor(Color.decode(decodedStrings[1]));
        // The top strip starts one pixel past the left inset and is one pixel narrower than the
        // inner width. With side insets summing to 14 and w of 400, it is 385 wide, 7 tall, at y
        // 6.
        Shape topShape = LookAndFeelUtil.createRoundRect(rootPane, insets.left + 1, 6,
                w - (insets.left + insets.right) - 1, 7, arcSize, 5);
        ((Graphics2D) g).fill(topShape);
        // The header is sized from rootPane.getWidth() rather than w, and is one pixel wider than
        // the inner width.
        LookAndFeelUtil.paintHeader((Graphics2D) g, rootPane, insets.left, 5,
                rootPane.getWidth() - (insets.left + insets.right) + 1, arcSize + 1);
        // The bottom strip starts where the bottom inset begins. It is filled with the second
        // colour of the array keyed by decodedStrings[2], which needs at least two entries.
        Shape bottomShape = LookAndFeelUtil.createRoundRect(rootPane, insets.left, h - insets.bottom,
                w - (insets.left + insets.right) + 1, 7, arcSize, 1);
        g.setColor(((Color[]) UIManager.get(decodedStrings[2]))[1]);
        ((Graphics2D) g).fill(bottomShape);
        LookAndFeelUtil.restoreAntialiasing(g, hints);
        // When flowFlag is nonzero, each paint flips the shared FlowFlags.inverted, so its value
        // alternates between successive paints.
        if (flowFlag != 0) {
            FlowFlags.inverted = !FlowFlags.inverted;
        }
    }
}
