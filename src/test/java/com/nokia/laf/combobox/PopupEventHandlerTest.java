package com.nokia.laf.combobox;

import static org.junit.Assert.assertEquals;

import java.awt.GraphicsEnvironment;
import java.awt.event.KeyEvent;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;

/**
 * The searchable combo box popup: typing in its search field narrows the list to the items that
 * contain the text, and Enter takes the selected item into the combo box.
 */
public class PopupEventHandlerTest {

    @Test
    public void searchFiltersListAndEnterSelects() throws Exception {
        // The popup must be shown on screen, so the test is skipped when there is no display.
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        final JComboBox combo = new JComboBox(new Object[] {"alpha", "beta", "gamma", "alphabet"});
        final JFrame frame = new JFrame();
        final ComboBoxBase[] popup = new ComboBoxBase[1];
        final ListModel[] filtered = new ListModel[1];
        // All Swing work, including the typed text and the key press, runs on the event thread;
        // invokeAndWait returns only when it has finished.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                frame.getContentPane().add(combo);
                frame.pack();
                frame.setVisible(true);
                popup[0] = new ComboBoxBase(combo);
                popup[0].setSearchField();
                popup[0].show(combo, 0, combo.getHeight());
                // Upper-case text: the filter ignores case and keeps "beta" and "alphabet" but not
                // "alpha".
                popup[0].searchField.setText("BET");
                filtered[0] = popup[0].getList().getModel();
                KeyEvent enter = new KeyEvent(combo, KeyEvent.KEY_PRESSED, 0L, 0, KeyEvent.VK_ENTER, '\n');
                // Enter goes straight to the last key listener on the combo box, so keyboard focus
                // is not needed.
                combo.getKeyListeners()[combo.getKeyListeners().length - 1].keyPressed(enter);
            }
        });
        try {
            assertEquals(2, filtered[0].getSize());
            assertEquals("beta", filtered[0].getElementAt(0));
            assertEquals("alphabet", filtered[0].getElementAt(1));
            assertEquals("beta", combo.getSelectedItem());
        } finally {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    frame.dispose();
                }
            });
        }
    }
}
