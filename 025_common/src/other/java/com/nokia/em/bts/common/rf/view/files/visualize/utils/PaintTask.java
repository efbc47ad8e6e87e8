/*
 * Paints a set of components one under another into an image that ImageRenderer.render sized and
 * queued it for. Each component is sized to its preferred size and laid out before painting, and
 * the graphics is released at the end.
 */
package com.nokia.em.bts.common.rf.view.files.visualize.utils;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

final class PaintTask implements Runnable {

    final BufferedImage image;
    final JComponent[] components;
    final boolean doublePaint;

    PaintTask(final BufferedImage image, final JComponent[] components, final boolean doublePaint) {

        this.image = image;
        this.components = components;
        this.doublePaint = doublePaint;
    }

    @Override
    public void run() {

        // translation is cumulative, so y holds only the previous component's height
        int y = 0;

        final Graphics2D graphics = image.createGraphics();

        for (final JComponent component : components) {
            component.getSize();
            final Dimension preferredSize = component.getPreferredSize();
            // Setting the size and laying out places the children even when the component was
            // never shown on screen.
            component.setSize(preferredSize);
            component.doLayout();

            // Heights 20, 30 and 10 give offsets 0, 20 and 50.
            graphics.translate(0, y);
            component.paint(graphics);
            // The second paint draws over the first at the same offset.
            if (doublePaint) {
                component.paint(graphics);
            }

            y = preferredSize.height;

        }
        graphics.dispose();
    }
}
