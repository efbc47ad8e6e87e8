/*
 * Helpers for picture output: labelOf chooses a label for a desensitization entry, and render
 * sizes an image to stack components vertically and queues a PaintTask on the Swing event thread
 * to draw them.
 */
package com.nokia.em.bts.common.rf.view.files.visualize.utils;

import com.nokia.em.bts.common.rf.service.util.SampleSet;
import com.nokia.em.bts.common.rf.service.visualizer.dataobject.DesensitizationEntry;
import com.nokia.em.bts.common.rf.view.test.dataobject.TestPoint;
import com.nokia.widgets.util.ImageUtils;
import com.nokia.widgets.util.MathUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public final class ImageRenderer {

    private ImageRenderer() {
        //Helper class
    }

    /**
     * Without params the entry's own label is used; otherwise the first test point whose detail,
     * parsed as a number, matches the entry's minimum within 0.01 gives its index as the label,
     * and with no match the entry's label is returned.
     */
    public static String labelOf(final DesensitizationEntry de, final SampleSet params) {

        if (params == null) {
            return de.getLabel();
        }

        for (final TestPoint point: params.getPoints()) {

            Double val = -1.0d;

            try {
                val = Double.valueOf(point.getDetail());
            }
            catch(NumberFormatException e) {
                e.printStackTrace();
            }

            if (MathUtils.approximatelyEquals(val, de.getMinimum(), 0.01d)) {
                return String.valueOf(point.getIndex());
            }
        }

        return de.getLabel();
    }

    /**
     * Width is the widest preferred width and height the sum of preferred heights: 100x20 and
     * 80x30 give 100x50. The image is returned before the queued task paints it.
     */
    public static BufferedImage render(final boolean textFixDoublePaint, final JComponent... components) {

        int w = 0;
        int h = 0;

        for (final Component component: components) {
            component.getSize();
            final Dimension preferredSize = component.getPreferredSize();
            h += preferredSize.height;
            w = Math.max(w, preferredSize.width);
        }

        final BufferedImage image = ImageUtils.createImage(w, h);

        SwingUtilities.invokeLater(new PaintTask(image, components, textFixDoublePaint));

        return image;
    }
}
