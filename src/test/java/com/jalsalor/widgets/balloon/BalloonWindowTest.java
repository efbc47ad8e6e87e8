package com.jalsalor.widgets.balloon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;

public class BalloonWindowTest {

    /**
     * Searches the component tree depth-first and returns the first JTextArea, or null when there
     * is none.
     */
    private static JTextArea findText(Container parent) {
        for (Component c : parent.getComponents()) {
            if (c instanceof JTextArea) {
                return (JTextArea) c;
            }
            if (c instanceof Container) {
                JTextArea found = findText((Container) c);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aBalloonWithoutHeadingShowsItsMessage() {
        // No display is needed here, since the balloon is built but never shown.
        Balloon balloon = new Balloon(new JButton("Apply"), null, "The value is out of range.");
        JTextArea text = findText(balloon.getContentPane());
        assertTrue("the message is shown", text != null);
        assertEquals("The value is out of range.", text.getText());
    }

    @Test
    public void balloonPointsAtItsComponentAndTellsWhenTheUserClosesIt() throws Exception {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                JFrame frame = new JFrame("Balloon");
                JButton button = new JButton("Apply");
                JPanel content = new JPanel(new BorderLayout());
                content.add(button, BorderLayout.SOUTH);
                frame.setContentPane(content);
                frame.setSize(400, 300);
                frame.setVisible(true);
                try {
                    // A one-element array lets the anonymous listener count its calls. Exactly one
                    // call is expected per close.
                    final int[] closed = new int[1];
                    Balloon balloon = new Balloon(button, frame, "The value is out of range.", "Invalid value", 2);
                    balloon.addBalloonWidgetListener(new BalloonListener() {
                        public void userClosedBalloon() {
                            closed[0]++;
                        }
                    });
                    balloon.showBalloon();

                    JLayeredPane layeredPane = frame.getLayeredPane();
                    assertSame(layeredPane, balloon.getParent());
                    // The popup layer keeps the balloon above the frame's content.
                    assertEquals(JLayeredPane.POPUP_LAYER.intValue(), layeredPane.getLayer(balloon));
                    assertTrue(balloon.isVisible());
                    // arrow at the bottom (position 0): the balloon stands above the button
                    Rectangle anchor = SwingUtilities.convertRectangle(content, button.getBounds(), layeredPane);
                    assertTrue(balloon.getY() + balloon.getHeight() <= anchor.y);

                    // Closing must notify listeners once, take the balloon out of the layered pane
                    // and mark it closed.
                    balloon.closeBalloon();
                    assertEquals(1, closed[0]);
                    assertNull(balloon.getParent());
                    assertTrue(balloon.isClosed());
                } finally {
                    frame.dispose();
                }
            }
        });
    }
}
