package com.nokia.em.elm.gui.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Font;
import java.awt.Window;
import java.awt.font.FontRenderContext;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * MultiLineLabel's main under Xvfb: a frame showing "Hello World, tell me how you do!" wrapped to
 * 58 pixels; and the wrap's rules (a word wider than the limit is cut by characters, no limit at
 * all is refused).
 */
public class MultiLineLabelTest {

    @Test
    public void mainShowsTheTextWrappedToTheWidthLimit() throws Exception {
        // main builds its frame on the event thread; invokeAndWait returns only once it has run,
        // so the window search below finds the frame.
        SwingUtilities.invokeAndWait(() -> MultiLineLabel.main(new String[0]));
        AtomicReference<MultiLineLabel> shown = new AtomicReference<MultiLineLabel>();
        SwingUtilities.invokeAndWait(() -> {
            // getWindows also lists windows made by other tests, so only a showing JFrame counts,
            // and the last label found in it wins.
            for (Window w : Window.getWindows()) {
                if (w instanceof JFrame && w.isShowing()) {
                    for (Component c : ((JFrame) w).getContentPane().getComponents()) {
                        if (c instanceof MultiLineLabel) {
                            shown.set((MultiLineLabel) c);
                        }
                    }
                }
            }
        });
        MultiLineLabel label = shown.get();
        assertNotNull("main showed no label", label);
        // The finally disposes the frame even when an assertion fails, so a later window search
        // never picks this one up.
        try {
            List<String> lines = lines(label);
            assertTrue(lines.toString(), lines.size() > 1);
            assertEquals("Hello World, tell me how you do!", String.join(" ", lines));
            for (String line : lines) {
                // A line must fit the limit when measured the way the label paints it; see width
                // for the rounding.
                assertTrue(line, width(label, line) <= 58);
            }
            assertEquals(58, label.getPreferredSize().width);
            // the lines' step times their number, and the bottom margin of 2
            assertEquals(0, (label.getPreferredSize().height - 2) % lines.size());
            // painted: dark text on the white the frame's label has
            BufferedImage image = new BufferedImage(label.getWidth(), label.getHeight(), BufferedImage.TYPE_INT_RGB);
            // Painting into an image needs no screen. The image takes the size the frame's layout
            // gave the label.
            SwingUtilities.invokeAndWait(() -> label.paint(image.getGraphics()));
            assertTrue("no text painted", darkPixels(image) > 0);
        } finally {
            SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(label).dispose());
        }
    }

    @Test
    public void aWordWiderThanTheLimitIsCutByCharactersAndNoLimitIsRefused() throws Exception {
        // -1 leaves a limit unspecified. The width limit of 40 alone is enough here; both at -1 is
        // refused below.
        MultiLineLabel label = new MultiLineLabel("ABCDEFGHIJKLMNOPQRSTUVWXYZ", 40, -1);
        List<String> lines = lines(label);
        assertTrue(lines.toString(), lines.size() > 1);
        // The pieces are joined with no separator, because cutting a word by characters drops
        // nothing.
        assertEquals("ABCDEFGHIJKLMNOPQRSTUVWXYZ", String.join("", lines));
        for (String line : lines) {
            assertTrue(line, width(label, line) <= 40);
        }
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> new MultiLineLabel("x", -1, -1));
        assertEquals("One or both limits must be specified", e.getMessage());
    }

    @SuppressWarnings("unchecked")
    private static List<String> lines(MultiLineLabel label) throws Exception {
        // The private field is read by name, so renaming it breaks this test when it runs, not
        // when it compiles.
        Field lines = MultiLineLabel.class.getDeclaredField("lines");
        lines.setAccessible(true);
        return (List<String>) lines.get(label);
    }

    /** The width the label measures a line with (its PLabel's font, antialiased as it paints). */
    private static int width(MultiLineLabel label, String line) throws Exception {
        Field inner = MultiLineLabel.class.getDeclaredField("label");
        inner.setAccessible(true);
        Font font = ((Component) inner.get(label)).getFont();
        java.awt.Graphics2D g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics();
        g.addRenderingHints(com.nokia.em.elm.ElmUtils.getAntiAliasing());
        FontRenderContext frc = g.getFontRenderContext();
        return (int) font.getStringBounds(line, frc).getWidth();
    }

    private static int darkPixels(BufferedImage image) {
        int n = 0;
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                // Only the low byte, blue, is tested. On the white background it is 0xff, so
                // anything under 0x80 counts as text.
                if ((image.getRGB(x, y) & 0xff) < 0x80) {
                    n++;
                }
            }
        }
        return n;
    }
}
