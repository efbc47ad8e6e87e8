package com.nokia.laf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.junit.Assume;
import org.junit.Test;

import com.nokia.laf.borders.TextBorder;
import com.nokia.laf.painters.FillPainter;

/**
 * Opens a window under the look and feel's theme ({@link LafDefaults}, which
 * {@link NokiaLookAndFeel#initialize()} sets), with a panel framed by one of its borders and
 * filled by one of its painting backgrounds.
 */
public class LafThemeWindowTest {

    @Test
    public void windowShowsThemeBorderAndPainter() throws Exception {
        // A JFrame cannot be shown without a display, so the test is skipped there.
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        LookAndFeel old = UIManager.getLookAndFeel();
        // MetalLookAndFeel reads the current theme when it builds its defaults, so the theme must
        // be set before setLookAndFeel.
        MetalLookAndFeel.setCurrentTheme(new LafDefaults());
        UIManager.setLookAndFeel(new MetalLookAndFeel());
        try {
            assertEquals(LafDefaults.backgroundColor, UIManager.getColor("control"));
            assertEquals(LafDefaults.focusColor, UIManager.getColor("Button.focus"));

            final Color fill = new Color(10, 120, 200);
            // One-element arrays carry the frame and panel out of the anonymous Runnables.
            final JFrame[] frame = new JFrame[1];
            final JPanel[] panel = new JPanel[1];
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    frame[0] = new JFrame();
                    panel[0] = new JPanel() {
                        // getBackground() must be the FillPainter set below, or this cast throws
                        // ClassCastException.
                        protected void paintComponent(java.awt.Graphics g) {
                            ((FillPainter) getBackground()).paint(g, this);
                        }
                    };
                    panel[0].setBackground(new FillPainter.Solid(new Color[] {fill}));
                    panel[0].setBorder(new TextBorder());
                    panel[0].setPreferredSize(new Dimension(80, 40));
                    frame[0].getContentPane().add(panel[0], BorderLayout.CENTER);
                    frame[0].pack();
                    frame[0].setVisible(true);
                }
            });
            // The same size as the panel's 80×40 preferred size: (40,20) is the centre and (0,20)
            // lies on the left border.
            final BufferedImage image = new BufferedImage(80, 40, BufferedImage.TYPE_INT_RGB);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    // Paints into the image on the event thread, independent of what the screen
                    // shows.
                    panel[0].paint(image.getGraphics());
                }
            });
            assertTrue(frame[0].isShowing());
            assertEquals(fill.getRGB(), image.getRGB(40, 20));
            // the enabled text border draws its frame in the border colour
            assertEquals(LafDefaults.getBorderColor().getRGB(), image.getRGB(0, 20));
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    frame[0].dispose();
                }
            });
        } finally {
            // The default theme is restored before the old look and feel, so a restored Metal look
            // picks it up instead of LafDefaults.
            MetalLookAndFeel.setCurrentTheme(new javax.swing.plaf.metal.DefaultMetalTheme());
            UIManager.setLookAndFeel(old);
        }
    }
}
