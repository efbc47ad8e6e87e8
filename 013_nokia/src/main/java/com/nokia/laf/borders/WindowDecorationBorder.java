/*
 * Paints the frame and title decoration of a JRootPane's window. paintBorder first draws a
 * nested-line frame whose colors depend on whether the window is active. It then paints the title
 * area: a top line and strip, a gradient fill and small accent lines, taking its color arrays from
 * UIManager keys chosen by the decoration style (plain, warning or error). A local isDirty flag
 * records whether the white title rows were drawn, and the corner accent is added only in that
 * case, on an active, non-maximized window.
 */
package com.nokia.laf.borders;

import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.laf.util.PaintHelper;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * This border paints the decoration around the window of a root pane.
 */
public class WindowDecorationBorder
    extends BaseBorder
{
    /**
     * Indices 0–2 hold title color arrays for the plain, warning and error styles, and 3–5 hold
     * border color arrays for the same styles. Index 6 is the warning color, 7 the active
     * bottom-line color, and 8 the corner accent colors.
     */
    private static final String[] uiKeys;

    static
    {
        String[] encoded = {"", "", "", "", "", "", "", "", ""};
        char[] chars;
        int pos;
        int mask;

        uiKeys = new String[encoded.length];
        for(int n = 0; n < encoded.length; ++n)
        {
            chars = encoded[n].toCharArray();
            pos = 0;
            // Keys are stored XOR-masked with a repeating five value mask.
            do
            {
                switch(pos % 5)
                {
                    case 0:
                        mask = 41;
                        break;
                    case 1:
                        mask = 3;
                        break;
                    case 2:
                        mask = 87;
                        break;
                    case 3:
                        mask = 97;
                        break;
                    default:
                        mask = 30;
                        break;
                }
                chars[pos] = (char)(chars[pos] ^ mask);
                pos++;
            }
            while(pos < chars.length);
            uiKeys[n] = new String(chars).intern();
        }
    }

    /**
     * Constructor that creates window decoration border.
     */
    public WindowDecorationBorder()
    {
        // The four inset values reserve room for the 4 px line frame; getBorderInsets later
        // supplies the top value used in paintBorder.
        super(4, 4, 5, 4);
    }

    private void paintWindowDecorationLines(Graphics graphics, int x, int y, int width, JRootPane rootPane)
    {
        // Create border colors according to current theme.
        Color[] border = (Color[]) UIManager.get(getBorderKey(rootPane));

        // This draws a 4 px line in border[0] at y+10 on the left, a 4 px line in border[1] at
        // y+31 on the right, and one white pixel just below the right-hand end.
        graphics.setColor(border[0]);
        graphics.drawLine(x + 1, y + 10, x + 4, y + 10);
        graphics.setColor(border[1]);
        graphics.drawLine(x + width - 5, y + 31, x + width - 2, y + 31);
        graphics.setColor(NokiaLookAndFeel.getWhite());
        graphics.drawLine(x + width - 4, y + 32, x + width - 4, y + 32);
    }

    private void paintWindowFrame(Component component, Graphics graphics, int x, int y, int width, int height, Window window)
    {
        Border border;

        if(window != null && window.isActive())
        {
            // A 1 px line is drawn on the bottom row, and height is then reduced so the line
            // borders stay above it.
            graphics.setColor(UIManager.getColor(uiKeys[7]));
            graphics.drawLine(0, height - 1, width - 1, height - 1);
            height--;
            // Each thinner border overpaints the outer pixels of the previous one. The result,
            // from the edge inward, is 1 px of focus color, 2 px of white and 1 px of
            // (250,250,250).
            border = BorderFactory.createLineBorder(new Color(250, 250, 250), 4);
            border.paintBorder(component, graphics, x, y, width, height);

            border = BorderFactory.createLineBorder(new Color(255, 255, 255), 3);
            border.paintBorder(component, graphics, x, y, width, height);

            border = BorderFactory.createLineBorder(NokiaLookAndFeel.getFocusColor(), 1);
            border.paintBorder(component, graphics, x, y, width, height);
            // When abortFlag is 0 the active frame is final. Otherwise the inactive frame below is
            // painted over it.
            if(NokiaLookAndFeel.abortFlag == 0)
            {
                return;
            }            
        }

        // Inactive window frame
        border = BorderFactory.createLineBorder(new Color(255, 255, 255), 4);
        // Using the same overpainting from the edge inward, this gives 1 px of (180,180,180), 2 px
        // of (235,235,235) and 1 px of white.
        border.paintBorder(component, graphics, x, y, width, height);

        border = BorderFactory.createLineBorder(new Color(235, 235, 235), 3);
        border.paintBorder(component, graphics, x, y, width, height);

        border = BorderFactory.createLineBorder(new Color(180, 180, 180), 1);
        border.paintBorder(component, graphics, x, y, width, height);
    }

    @Override
    public void paintBorder(Component component, Graphics graphics, int x, int y, int width, int height)
    {
        JRootPane rootPane;
        int topIns;
        Insets border;
        boolean isDirty;
        Window window;
        int dialogWindow;
        Color[] colors;

        // The flag is read once, so every branch below sees the same value.
        dialogWindow = NokiaLookAndFeel.abortFlag;
        window = SwingUtilities.getWindowAncestor(component);
        rootPane = (JRootPane) component;
        paintWindowFrame(component, graphics, x, y, width, height, window);

        // Main fill
        colors = (Color[]) UIManager.get(getColorsKey(rootPane));
        isDirty = false;
        // A labeled block lets the warning case with a zero flag skip the white strip and keep
        // isDirty false. The line after the block is still drawn, in the warning color.
        decoration:
        {
            if(rootPane.getWindowDecorationStyle() == JRootPane.WARNING_DIALOG)
            {
                graphics.setColor(GraphicsUtil.getColor(uiKeys[6]));
                if(dialogWindow == 0)
                {
                    break decoration;
                }
            }
            if(rootPane.getWindowDecorationStyle() == JRootPane.ERROR_DIALOG)
            {
                graphics.setColor(colors[1]);
                // The error style draws the white strip and marks the title as dirty only when the
                // flag is non-zero.
                isDirty = dialogWindow != 0;
                if(isDirty)
                {
                    // --- Frame under title. ---
                    graphics.setColor(NokiaLookAndFeel.getWhite());
                    graphics.fillRect(x + 1, y + 2, width - 2, 1);
                }
            }else
            {
                // --- Frame under title. ---
                graphics.setColor(NokiaLookAndFeel.getWhite());
                graphics.fillRect(x + 1, y + 2, width - 2, 1);
                isDirty = true;
            }
        }
        // This is drawn in whatever color the branch above left set: the warning color, colors[1]
        // or white.
        graphics.drawLine(x + 1, y + 1, width - 2, y + 1);

        border = getBorderInsets(component);
        // A maximized frame uses a 2 px top offset. For example, with a top inset of 4 the
        // gradient is 28 px high, and when maximized it is 30 px high.
        topIns = GraphicsUtil.isFrameMaximized(rootPane) ? 2 : border.top;

        // Title area fill.
        PaintHelper.paintGradient(rootPane, graphics, colors, x + 4 + 1, y + topIns, width - 4 - 2, 32 - topIns);

        graphics.setColor(colors[0]);
        graphics.fillRect(x + 1, y + 2, 4, 9);

        if(isDirty)
        {
            // --- Area under title. ---
            graphics.setColor(NokiaLookAndFeel.getWhite());
            // These rows use absolute y values 2 and 3, not offsets from y.
            graphics.drawLine(x + 1, 2, x + width - 2, 2);
            graphics.drawLine(x + 1, 3, x + width - 2, 3);
        }
        paintWindowDecorationLines(graphics, x, y, width, rootPane);
        if(isDirty && window != null && window.isActive() && !GraphicsUtil.isFrameMaximized(rootPane))
        {
            paintCornerAccent(graphics, rootPane);
        }
    }

    /**
     * All coordinates are absolute. A white 3×3 block is covered row by row with the accent color,
     * at full alpha on row 10, alpha 90 or 130 on row 9, and alpha 9 or 14 on row 8. The lower
     * alpha of each pair is used for dark frames, so the accent fades upward.
     */
    private void paintCornerAccent(Graphics graphics, JRootPane rootPane)
    {
        graphics.setColor(NokiaLookAndFeel.getWhite());
        graphics.fillRect(1, 8, 3, 3);
        Color cornerColor = ((Color[]) UIManager.get(uiKeys[8]))[0];
        graphics.setColor(GraphicsUtil.withAlpha(cornerColor, 255));
        graphics.drawLine(1, 10, 3, 10);
        graphics.setColor(GraphicsUtil.withAlpha(cornerColor, GraphicsUtil.isDarkFrame(rootPane) ? 90 : 130));
        graphics.drawLine(1, 9, 3, 9);
        graphics.setColor(GraphicsUtil.withAlpha(cornerColor, GraphicsUtil.isDarkFrame(rootPane) ? 9 : 14));
        graphics.drawLine(1, 8, 3, 8);
    }

    /**
     * Warning and error styles map to their own keys; every other style, including plain frames,
     * uses uiKeys[5].
     */
    private String getBorderKey(JRootPane rootPane)
    {
        int style;

        style = rootPane.getWindowDecorationStyle();
        if(style == JRootPane.WARNING_DIALOG)
        {
            return uiKeys[3];
        }
        if(style == JRootPane.ERROR_DIALOG)
        {
            return uiKeys[4];
        }
        return uiKeys[5];
    }

    /**
     * The mapping parallels getBorderKey, with uiKeys[0] as the fallback for styles other than
     * warning and error.
     */
    private String getColorsKey(JRootPane rootPane)
    {
        int style;

        style = rootPane.getWindowDecorationStyle();
        if(style == JRootPane.WARNING_DIALOG)
        {
            return uiKeys[1];
        }
        if(style == JRootPane.ERROR_DIALOG)
        {
            return uiKeys[2];
        }
        return uiKeys[0];
    }


}
