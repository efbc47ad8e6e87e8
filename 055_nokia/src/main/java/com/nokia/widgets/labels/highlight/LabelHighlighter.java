package com.nokia.widgets.labels.highlight;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.List;

import javax.swing.JLabel;

/*
 *  This is the interface for highlighting pieces of text in a label.
 */
public interface LabelHighlighter
{
    /**
     * paint draws the bands; paintForeground draws text over them, so it is meant to run later.
     */
    void paint(Graphics g, JLabel label, Rectangle textRect);
    void paintForeground(Graphics g, JLabel label, Rectangle textRect);
    /**
     * Range values are character offsets in the label text; invalid ranges are ignored when
     * painting.
     */
    void addHighlight(int start, int end, LabelHighlightPainter painter);
    void removeAllHighlights();
    List<LabelHighlightInfo> getHighlights();
}
