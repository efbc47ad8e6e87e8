/*
 * Paints the border around a tabbed pane's content with antialiasing. It fills two rounded strips
 * in the component's background, one near the top and one near the bottom, then draws edges from a
 * Color array looked up in UIManager. The Graphics colour and rendering hints are put back
 * afterwards. When GlobalFlags.active is set, each paint also raises TabOverflowMenu.flag by one,
 * a value TabChangeNotifier reads.
 */
package com.jalsalor.laf.tabbedpane;

import com.jalsalor.laf.ColorPalette;
import com.jalsalor.laf.borders.BaseBorder;
import com.jalsalor.laf.util.PaintUtils;
import com.jalsalor.widgets.GlobalFlags;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.UIManager;

public class TabbedPaneBorder extends BaseBorder {
    private static final String borderColorsKey;

    public TabbedPaneBorder() {
        // Reserves no space at the top and 4 pixels on the left, right and bottom.
        super(new Insets(0, 4, 4, 4));
    }

    @Override
    public void paintBorder(final Component component, final Graphics graphics, final int n, final int n2, final int n3, final int n4) {
        int counter = TabOverflowMenu.flag;
        final Object a = PaintUtils.enableAntialiasing(graphics);
        final int a2 = ColorPalette.getCornerRadius((JComponent)component);
        final JComponent c = (JComponent)component;
        final Graphics2D graphics2D = (Graphics2D)graphics;
        final Color color = graphics2D.getColor();
        graphics2D.setColor(component.getBackground());
        // The top strip starts 4 pixels in and 1 down, is 7 pixels narrower than the border, and
        // is 9 high. The bottom strip starts 15 above the bottom edge and is 12 high, so with a
        // height of 200 it covers y=185 to 197.
        graphics2D.fill(PaintUtils.createRoundShape(c, n + 4, n2 + 1, n3 - 7, 9, a2, 5));
        graphics2D.fill(PaintUtils.createRoundShape(c, n + 4, n2 + n4 - 15, n3 - 7, 12, a2, 1));
        // The UIManager value must be a Color[]; any other type fails this cast. Edge colours use
        // a top inset of 1, unlike the border's own top inset of 0.
        PaintUtils.paintBorderColors(graphics2D, (Color[])UIManager.get(TabbedPaneBorder.borderColorsKey), new Insets(1, 4, 4, 4), n, n2, n3, n4, a2);
        PaintUtils.restoreRenderingHints(graphics, a);
        graphics2D.setColor(color);
        // Writes back the value read at the start plus one, so a change made to the flag during
        // painting is overwritten.
        if (GlobalFlags.active) {
            counter++;
            TabOverflowMenu.flag = counter;
        }
    }

    static {
        // The UI key of the border colours is stored XOR-encoded and decoded on class load.
        final char[] charArray = "".toCharArray();
        for (int n = 0; n < charArray.length; ++n) {
            int key;
            switch (n % 5) {
                case 0:
                    key = 44;
                    break;
                case 1:
                    key = 107;
                    break;
                case 2:
                    key = 98;
                    break;
                case 3:
                    key = 106;
                    break;
                default:
                    key = 127;
                    break;
            }
            charArray[n] ^= (char) key;
        }
        borderColorsKey = new String(charArray).intern();
    }
}
