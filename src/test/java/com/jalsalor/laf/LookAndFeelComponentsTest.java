package com.jalsalor.laf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.image.BufferedImage;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JScrollBar;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComboBoxUI;
import javax.swing.plaf.TextUI;
import javax.swing.plaf.basic.BasicComboBoxUI;

import org.junit.Assume;
import org.junit.Test;

import com.nokia.laf.borders.NetTextFieldBorder;
import com.nokia.laf.combobox.ComboBoxBase;

/**
 * A text field, a combo box and a scroll bar of each look and feel, shown in a window and painted through the
 * classes that load (both look and feels stop in their own initialisation at hidden strings; the Nokia combo box
 * and scroll bar UIs at hidden strings in LafUpdateListener and GradientUtil): the art that they load at class
 * load ships, and the Net combo box's popup is the type that its border measures.
 */
public class LookAndFeelComponentsTest {

    @Test
    public void componentsOfBothLookAndFeelsArePainted() throws Exception {
        // A real display is needed because the components are shown in a frame.
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        // The parts are a text field, a combo box and a scroll bar with the Net UIs, and a
        // disabled field with the other look and feel's border.
        final JComponent[] parts = new JComponent[4];
        final JFrame frame = new JFrame();
        SwingUtilities.invokeAndWait(() -> {
            JTextField field = new JTextField("text");
            field.setUI((TextUI) NetTextFieldUI.createUI(field));
            JComboBox<String> combo = new JComboBox<String>(new String[] {"one", "two"});
            combo.setUI((ComboBoxUI) NetComboBoxUI.createUI(combo));
            JScrollBar bar = new JScrollBar(JScrollBar.HORIZONTAL, 20, 40, 0, 100);
            bar.setUI(new NetScrollBarUI());
            JTextField nokiaField = new JTextField("text");
            nokiaField.setEnabled(false);
            nokiaField.setBorder(new NetTextFieldBorder());
            parts[0] = field;
            parts[1] = combo;
            parts[2] = bar;
            parts[3] = nokiaField;
            frame.getContentPane().setLayout(new GridLayout(4, 1));
            for (JComponent part : parts) {
                frame.getContentPane().add(part);
            }
            // Showing the frame lays out each part with a non-zero size. BufferedImage rejects a
            // width or height of 0, so painting before layout would throw.
            frame.setSize(200, 120);
            frame.setVisible(true);
        });
        try {
            // Painting is a second event-thread task, so it runs after the frame shown by the
            // first task has been laid out.
            SwingUtilities.invokeAndWait(() -> {
                for (JComponent part : parts) {
                    BufferedImage image = new BufferedImage(part.getWidth(), part.getHeight(),
                            BufferedImage.TYPE_INT_RGB);
                    part.paint(image.getGraphics());
                }
                assertTrue(frame.isShowing());
                // In BasicComboBoxUI, accessible child 0 is the combo box's popup.
                assertTrue(((BasicComboBoxUI) ((JComboBox<?>) parts[1]).getUI()).getAccessibleChild(parts[1], 0)
                        instanceof ComboBoxBase);
            });
            // Icon widths of 10 and 7 show that the images loaded at class load were found.
            assertEquals(10, NetScrollBarUI.HORIZONTAL_THUMB.getIconWidth());
            assertEquals(7, NetComboBoxUI.theNormalArrowIcon.getIconWidth());
        } finally {
            // The frame is disposed even when an assertion fails, so no window is left showing for
            // later tests.
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }
}
