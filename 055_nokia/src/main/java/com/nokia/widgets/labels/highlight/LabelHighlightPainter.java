package com.nokia.widgets.labels.highlight;

import java.awt.Graphics;
import java.awt.Shape;
import java.awt.geom.Point2D;

import javax.swing.JLabel;

/*
 *  The painter for highlighting pieces of text in a label.
 */
public interface LabelHighlightPainter
{
    /**
     * start and end are offsets of the range relative to the bounds origin; bounds is the text
     * area.
     */
    void paint(Graphics g, JLabel label, Point2D start, Point2D end, Shape bounds);
    /**
     * Called after paint so the recolored text is drawn on top of the band.
     */
    void paintForeground(Graphics g, JLabel label, Point2D start, Point2D end, Shape bounds);
}
