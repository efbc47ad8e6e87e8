/*
 * Paints a highlight band, and the text over it, for one horizontal span of a label's text. The
 * start and end points are read only for their x values, taken as offsets from the left edge of
 * the bounds. paint fills the band with the highlight color. paintForeground clips to the same
 * band and redraws the label text, so only that span shows the new text color. Both methods put
 * back the Graphics state they change.
 */
package com.nokia.widgets.labels.highlight;

import com.nokia.laf.NetLookAndFeel;
import com.nokia.laf.util.NetUtils;
import com.nokia.widgets.util.NSNColors;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Point2D;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class DefaultLabelHighlightPainter implements LabelHighlightPainter
{
    private Color                   myHighlightColor;

    /**
     * When null, paintForeground picks white text over a purple highlight and black text over any
     * other highlight color.
     */
    private Color                   myForegroundColor = null;

    public DefaultLabelHighlightPainter()
    {
        this(NSNColors.getGreen());
    }

    public DefaultLabelHighlightPainter(Color highlightColor)
    {
        myHighlightColor = highlightColor;
    }

    public void setForegroundColor(Color foreground)
    {
        myForegroundColor = foreground;
    }

    public void paint(Graphics g, JLabel label, Point2D start, Point2D end, Shape bounds)
    {
        Color oldColor = g.getColor();
        Rectangle textRect = bounds.getBounds();
        g.setColor(myHighlightColor);
        // The band starts at bounds x plus start x and is end x minus start x wide, using the full
        // bounds height; for bounds x 5, start 10 and end 40 it covers x 15 to 45.
        g.fillRect(textRect.x + (int)start.getX(), textRect.y, (int)(end.getX() - start.getX()), textRect.height);
        g.setColor(oldColor);
    }

    public void paintForeground(Graphics g, JLabel label, Point2D start, Point2D end, Shape bounds)
    {
        Color oldColor = g.getColor();
        Color foregroundColor = myForegroundColor;
        // If no foreground color has been selected
        if (myForegroundColor == null)
        {
            // if PURPLE then select a WHITE foreground.  Otherwise a BLACK foreground is selected.
            foregroundColor = NSNColors.getPurple().equals(myHighlightColor) ? NetLookAndFeel.getWhite() : NetLookAndFeel.getBlack();
        }
        Rectangle textRect = bounds.getBounds();
        Shape oldClip = g.getClip();
        // clipRect intersects the current clip with the band, so the whole text can be drawn below
        // while only the highlighted span actually changes color.
        g.clipRect(textRect.x + (int) start.getX(), textRect.y, (int) (end.getX() - start.getX()), textRect.height);
        g.setColor(foregroundColor);

        String text = label.getText();
        // This handles multi-lines text painting: only the line the clip rectangle belongs to is drawn.
        if ((text.contains(NetUtils.LINE_SEPARATOR) || text.contains("\n")) && label.getVerticalTextPosition() == SwingConstants.TOP &&
                label.getVerticalAlignment() == SwingConstants.TOP)
        {
            String[] lines = NetUtils.breakupLines(text);
            // The row is found by dividing the bounds y by its height; for y 32 and height 16,
            // line index 2 is drawn.
            int line = textRect.y / textRect.height;
            text = lines[line];
        }

        // The baseline sits one font ascent below the top of the bounds, starting at the bounds'
        // left edge.
        g.drawString(text, textRect.x, textRect.y + label.getFontMetrics(label.getFont()).getAscent());
        // The old clip is restored before the color so that later painting is not limited to the
        // band.
        g.setClip(oldClip);
        g.setColor(oldColor);
    }
}
