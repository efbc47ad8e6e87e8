package com.nokia.laf.painters;

import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JComponent;

/**
 * Paints a container's background inside a clip: a {@link BackgroundPainter} background paints
 * itself, any other colour fills the area. A positive arc rounds the corners of the area.
 */
public class BackgroundPainter2 {

    private BackgroundPainter2() {
    }

    public static void paint(Container c, Graphics2D g, Shape clip, int arc) {
        Shape area = clip;
        // Only the clip's bounding box gets rounded, so a clip that is not a rectangle becomes a
        // rounded rectangle of its bounds.
        if (arc > 0) {
            Rectangle b = clip.getBounds();
            area = new RoundRectangle2D.Float(b.x, b.y, b.width, b.height, arc, arc);
        }
        // The clip and painter hints go on a copy so they never reach the caller's graphics. The
        // copy is disposed even when painting throws.
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.clip(area);
            // A painter set as the background of a component that is not a JComponent falls
            // through to the plain fill, using the painter's first colour.
            if (c.getBackground() instanceof BackgroundPainter && c instanceof JComponent) {
                BackgroundPainter painter = (BackgroundPainter) c.getBackground();
                painter.prepare(g2, (JComponent) c);
                painter.paint(g2, (JComponent) c);
            } else {
                g2.setColor(c.getBackground());
                g2.fill(area);
            }
        } finally {
            g2.dispose();
        }
    }
}
