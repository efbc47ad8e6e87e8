/*
 * Draws a rounded, framed border around a JPanel, or around a JScrollPane whose view is a JPanel,
 * an AbstractButton or a JTree, and reserves fixed insets of 3, 4, 5, 4. paintBorder always draws
 * the frame first. For panels, and for scroll panes showing a panel, it then adds a white double
 * line near the top. For the wider interactive set it fills a rounded background inside the frame.
 * When the view is a panel or button, it also draws one coloured line near the bottom. The corner
 * size is read from Palette.getDefaultFontSize on every paint.
 */
package com.jalsalor.laf.borders;

import com.jalsalor.laf.CustomMetalLookAndFeel;
import com.jalsalor.laf.Palette;
import com.jalsalor.laf.util.BackgroundPainter;
import com.jalsalor.laf.util.GraphicsUtil;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.geom.RoundRectangle2D;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

/**
 * This class is used for the border of a JPanel and also a JScrollPane whose
 * view is a JPanel, an AbstractButton or a JTree
 */
public class PanelBorder extends AbstractBorder
{
    /**
     * Insets handed to GraphicsUtil.paintFrame (1, 2, 3, 2); they are separate from the 3, 4, 5, 4
     * this border reports to layout.
     */
    private static final Insets contentInsets;
    /**
     * Lookup keys: strings[0] is read with UIManager.getColor for the bottom line, strings[1] goes
     * to BackgroundPainter and strings[2] to paintFrame.
     */
    private static final String[] strings;

    static
    {
        String decoded[] = {"", "", ""};
        for(int index = 0; index < decoded.length; index++)
        {
            char chars[] = decoded[index].toCharArray();
            int pos = 0;
            do
            {
                char key;
                switch(pos % 5)
                {
                case 0:
                    key = 'h';
                    break;

                case 1:
                    key = '\t';
                    break;

                case 2:
                    key = ',';
                    break;

                case 3:
                    key = '\\';
                    break;

                default:
                    key = '\021';
                    break;
                }
                chars[pos] = (char)(chars[pos] ^ key);
                pos++;
            } while(pos < chars.length);
            decoded[index] = (new String(chars)).intern();
        }
        strings = decoded;
        contentInsets = new Insets(1, 2, 3, 2);
    }

    public PanelBorder()
    {
    }

    @Override
    public Insets getBorderInsets(Component component, Insets insets)
    {
        // Fixed values whatever the component; the caller's Insets is overwritten and returned, so
        // one object can be reused across calls.
        insets.top = 3;
        insets.left = 4;
        insets.bottom = 5;
        insets.right = 4;
        return insets;
    }

    @Override
    public Insets getBorderInsets(Component component)
    {
        // A new Insets per call, so callers may modify the result freely.
        return getBorderInsets(component, new Insets(0, 0, 0, 0));
    }

    @Override
    public void paintBorder(Component component, Graphics g, int x, int y, int width, int height)
    {
        // With a font size of 12, the frame arc is 13 and the background arc is 11, so the fill
        // sits inside the frame's curve.
        int cornerRadius = Palette.getDefaultFontSize();
        GraphicsUtil.paintFrame((Graphics2D)g, strings[2], contentInsets, x, y, width, height, cornerRadius + 1);
        drawTopHighlight(component, g, width);
        if(isInteractiveContainer(component))
        {
            // Background painting and the colour change below alter the Graphics, and the saved
            // state is restored before returning.
            Object savedState = GraphicsUtil.saveRenderingState(g);
            // Built from the component's own size at origin (2, 1), not from x and y; a 200x100
            // panel gives a 195x95 area.
            RoundRectangle2D.Double roundRectangle = new RoundRectangle2D.Double(2.0, 1.0, component.getWidth() - 5, component.getHeight() - 5, cornerRadius - 1, cornerRadius - 1);
            BackgroundPainter.paintBackground((JComponent)component, g, strings[1], roundRectangle);
            if(isPanelOrScrollPanel(component))
            {
                // The line spans x+7 to width-9 on row height-5, the first row of the 5-pixel
                // bottom inset.
                g.setColor(UIManager.getColor(strings[0]));
                ((Graphics2D)g).drawLine(x + 7, height - 5, width - 9, height - 5);
            }
            GraphicsUtil.restoreRenderingState(g, savedState);
        }
    }

    /**
     * Same test as isInteractiveContainer but without JTree views; it gates only the bottom line.
     */
    private boolean isPanelOrScrollPanel(Component component)
    {
        if(component instanceof JPanel)
            return true;
        if(component instanceof JScrollPane)
        {
            Component view = ((JScrollPane)component).getViewport().getView();
            return (view instanceof JPanel) || (view instanceof AbstractButton);
        } else
        {
            return false;
        }
    }

    /**
     * A scroll pane with no view gives false, because instanceof is false for null.
     */
    private boolean isInteractiveContainer(Component component)
    {
        if(component instanceof JPanel)
            return true;
        if(component instanceof JScrollPane)
        {
            Component view = ((JScrollPane)component).getViewport().getView();
            return (view instanceof JPanel) || (view instanceof AbstractButton) || (view instanceof JTree);
        } else
        {
            return false;
        }
    }

    /**
     * The second line reaches one pixel further left and two further right than the first, giving
     * a rounded look under the top corners; the coordinates ignore x and y.
     */
    private void drawTopHighlight(Component component, Graphics g, int width)
    {
        if((component instanceof JPanel) || ((component instanceof JScrollPane) && (((JScrollPane)component).getViewport().getView() instanceof JPanel)))
        {
            g.setColor(CustomMetalLookAndFeel.getWhite());
            g.drawLine(9, 1, width - 10, 1);
            g.drawLine(8, 2, width - 8, 2);
        }
    }
}
