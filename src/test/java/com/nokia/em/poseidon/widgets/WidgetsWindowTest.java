package com.nokia.em.poseidon.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import com.nokia.em.poseidon.widgets.uicl.PComboBox;
import com.nokia.em.poseidon.widgets.uicl.layout.RowAlignLayout;
import com.nokia.em.poseidon.widgets.util.PComboBoxAutoSelector;

import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * A window with a row of an auto-completing address combo box and a button,
 * laid out as the launcher's confirmation panel lays out its rows.
 */
public class WidgetsWindowTest {

    @Test
    public void rowOfAutoCompletingComboAndButtonInAWindow() throws Exception {
        // The test needs a display and is skipped on headless machines.
        assumeFalse(GraphicsEnvironment.isHeadless());
        // Results leave the event thread through this array. The assertions run after
        // invokeAndWait returns, outside the event thread.
        final Object[] result = new Object[5];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                JFrame frame = new JFrame("widgets");
                try {
                    PComboBox combo = new PComboBox(new Object[] {"10.0.0.1", "192.168.0.1", "192.168.0.2"});
                    combo.setEditable(true);
                    // The selector is not kept. Creating it on the combo box is enough for the
                    // completion checked below.
                    new PComboBoxAutoSelector(combo, true);
                    JButton connect = new JButton("Connect");
                    // These values match the checks below: 6 between the components, x of at least
                    // 10, and y of 8.
                    JPanel row = new JPanel(new RowAlignLayout(6, 10, 8));
                    row.add(combo);
                    row.add(connect);
                    frame.setContentPane(row);
                    frame.pack();
                    frame.setVisible(true);
                    row.doLayout();
                    result[0] = combo.getBounds();
                    result[1] = connect.getBounds();

                    JTextField editor = (JTextField) combo.getEditor().getEditorComponent();
                    editor.setText("192");
                    editor.setCaretPosition(3);
                    // Only a key release is dispatched. The completion is checked after it.
                    editor.dispatchEvent(new KeyEvent(editor, KeyEvent.KEY_RELEASED, System.currentTimeMillis(),
                        0, KeyEvent.VK_2, '2'));
                    result[2] = editor.getText();
                    result[3] = combo.getSelectedItem();
                    result[4] = editor.getSelectedText();
                } finally {
                    // Disposed in finally, so a failure leaves no window open.
                    frame.dispose();
                }
            }
        });
        Rectangle combo = (Rectangle) result[0];
        Rectangle button = (Rectangle) result[1];
        assertEquals(8, combo.y);
        assertEquals(8, button.y);
        assertEquals(combo.x + combo.width + 6, button.x);
        assertTrue(combo.x >= 10);
        // "192" completes to the first matching item, which is also selected. The added ".168.0.1"
        // stays selected, so further typing replaces it.
        assertEquals("192.168.0.1", result[2]);
        assertEquals("192.168.0.1", result[3]);
        assertEquals(".168.0.1", result[4]);
    }
}
