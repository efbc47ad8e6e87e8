/*
 * Keeps an ordered list of character-range highlights, each with its own painter, and draws them
 * onto a label in two passes. paint draws the backgrounds and paintForeground draws the text. Both
 * go through doPaint with a PaintCommand that chooses which painter method to call. Single-line
 * text takes its x positions from a GlyphVector of the label font. Text holding a line break is
 * split into lines, and prefix widths are measured with FontMetrics. Null text paints nothing.
 */
package com.nokia.widgets.labels.highlight;

import com.nokia.laf.util.NetUtils;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.font.GlyphVector;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

public class DefaultLabelHighlighter implements LabelHighlighter
{
    /**
     * Highlights are painted in the order they were added; a range covers characters start through
     * end minus one.
     */
    private List<LabelHighlightInfo> myHighlighPainters = new ArrayList<LabelHighlightInfo>();

    /**
     * Stateless commands shared by all instances; this one selects the painter's background
     * method.
     */
    private static PaintCommand HIGHLIGHT_PAINT = new PaintCommand()
    {
        public void doPaint(Graphics g, JLabel label, LabelHighlightPainter painter, Point2D start, Point2D end, Rectangle textRect)
        {
            painter.paint(g, label, start, end, textRect);
        }
    };

    private static PaintCommand FOREGROUND_PAINT = new PaintCommand()
    {
        public void doPaint(Graphics g, JLabel label, LabelHighlightPainter painter, Point2D start, Point2D end, Rectangle textRect)
        {
            painter.paintForeground(g, label, start, end, textRect);
        }
    };

    public void addHighlight(int start, int end, LabelHighlightPainter painter)
    {
        LabelHighlightInfo info = new LabelHighlightInfo(start, end, painter);
        myHighlighPainters.add(info);
    }

    public List<LabelHighlightInfo> getHighlights()
    {
        // Returns a copy, so callers that change the returned list do not change this
        // highlighter's highlights.
        return new ArrayList<LabelHighlightInfo>(myHighlighPainters);
    }

    public void paint(Graphics g, JLabel label, Rectangle textRect)
    {
        doPaint(g, label, textRect, HIGHLIGHT_PAINT);
    }

    public void paintForeground(Graphics g, JLabel label, Rectangle textRect)
    {
        doPaint(g, label, textRect, FOREGROUND_PAINT);
    }

    protected void doPaint(Graphics g, JLabel label, Rectangle textRect, PaintCommand paintCommand)
    {
        String text = label.getText();
        // There should be multi-lines
        if (text != null && (text.contains(NetUtils.LINE_SEPARATOR) || text.contains("\n")))
        {
            doPaintForMultiLines(g, label, textRect, paintCommand, text);
        }
        else if (text != null)
        {
            doPaintForSingleLine(g, label, textRect, paintCommand, text);
        }
    }

    // This paints highlights when there is no multi-lines text use or no line breaks in the text
    protected void doPaintForSingleLine(Graphics g, JLabel label, Rectangle textRect, PaintCommand paintCommand, String text)
    {
        // The Graphics must be a Graphics2D for the cast to succeed; glyph positions are x offsets
        // from the text origin.
        GlyphVector glyphs = label.getFont().createGlyphVector(((Graphics2D) g).getFontRenderContext(), text);

        for (LabelHighlightInfo highlightInfo : myHighlighPainters)
        {
            LabelHighlightPainter painter = highlightInfo.getPainter();
            int start = highlightInfo.getStart();
            int end = highlightInfo.getEnd();

            int glyphCount = glyphs.getNumGlyphs();

            // Out-of-range highlights are skipped without notice; for the 3-glyph text "abc",
            // (1,3) paints, while (1,4) and (3,3) do not, since start must be below the glyph
            // count but end may equal it.
            if (start >= 0 && end >= 0 && start <= end && (glyphCount > start) && end <= glyphCount)
            {
                Point2D startPoint = glyphs.getGlyphPosition(start);
                Point2D endPoint = glyphs.getGlyphPosition(end);

                paintCommand.doPaint(g, label, painter, startPoint, endPoint, textRect);
            }
        }

    }

    // This works for multi-lines text
    protected void doPaintForMultiLines(Graphics g, JLabel label, Rectangle textRect, PaintCommand paintCommand, String text)
    {
        String[] lines = NetUtils.breakupLines(text);
        // Widths are measured with the Graphics' current font, not the label font.
        FontMetrics fm = g.getFontMetrics();
        int numLines = lines.length;
        // A copy, so the caller's rectangle is not moved while textR.y is rewritten for each line;
        // yPonintFortextR keeps the original top.
        Rectangle textR = new Rectangle(textRect.x, textRect.y, textRect.width, textRect.height);
        int yPonintFortextR = textR.y;
        for (LabelHighlightInfo highlightInfo : myHighlighPainters)
        {
            LabelHighlightPainter painter = highlightInfo.getPainter();
            int start = highlightInfo.getStart();
            int end = highlightInfo.getEnd();
            for (int line = 0; line < numLines; ++line)
            {
                int lineLength = lines[line].length();
                if (start >= lineLength)
                {
                    // The highlight start and end is greater than the length of this line so we don't care.
                    start -= lineLength;
                    end -= lineLength;
                }
                else if (end < lineLength)
                {
                    // The highlight is in this current line
                    Point2D startPoint = new Point(SwingUtilities.computeStringWidth(fm, lines[line].substring(0, start)), line * textR.height);
                    Point2D endPoint = new Point(SwingUtilities.computeStringWidth(fm, lines[line].substring(0, end)), line * textR.height);
                    // Each line is taken to be textRect.height tall, so the row is placed at the
                    // original top plus line times that height.
                    textR.y = line * textR.height + yPonintFortextR;
                    paintCommand.doPaint(g, label, painter, startPoint, endPoint, textR);
                    // The highlight ends on this line, so no later line needs checking.
                    break;
                }
                else
                {
                    // The highlight start is in the current line but this highlight spans more than one line so go all the way to the end of this line
                    Point2D startPoint = new Point(SwingUtilities.computeStringWidth(fm, lines[line].substring(0, start)), line * textR.height);
                    Point2D endPoint = new Point(SwingUtilities.computeStringWidth(fm, lines[line].substring(0, lineLength)), line * textR.height);
                    textR.y = line * textR.height + yPonintFortextR;
                    paintCommand.doPaint(g, label, painter, startPoint, endPoint, textR);

                    // The next line starts at position 0.
                    start = 0;
                    end -= lineLength;
                }
            }
        }
    }

    public void removeAllHighlights()
    {
        myHighlighPainters.clear();
    }

    /**
     * Lets one traversal drive either the background or the foreground painter call.
     */
    private interface PaintCommand
    {
        void doPaint(Graphics g, JLabel label, LabelHighlightPainter painter, Point2D start, Point2D end, Rectangle textRect);
    }
}
