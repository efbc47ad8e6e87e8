package com.nokia.laf.combobox;

import com.nokia.widgets.text.PTextField;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.basic.BasicComboPopup;

/**
 * The one listener of a searchable combo box popup ({@link ComboBoxBase}, {@link ComboBoxPanel},
 * {@link ComboBoxUI}, {@link ComboBoxFlags}): edits of the search field filter the list, a click on
 * the list or Enter takes the item into the combo box, Up/Down move the list selection, Escape closes
 * the popup, and keys typed in the combo box while the popup shows go on into the search field.
 */
public class PopupEventHandler extends MouseAdapter implements DocumentListener, FocusListener, KeyListener {

    private final BasicComboPopup popup;

    public PopupEventHandler(BasicComboPopup popup) {
        this.popup = popup;
    }

    private JComboBox comboBox() {
        // The popup must have been invoked by a JComboBox, or this cast throws.
        return (JComboBox) popup.getInvoker();
    }

    private PTextField searchField() {
        if (popup instanceof ComboBoxBase) {
            return ((ComboBoxBase) popup).searchField;
        }
        if (popup instanceof ComboBoxPanel) {
            return ((ComboBoxPanel) popup).searchField;
        }
        if (popup instanceof ComboBoxUI) {
            return ((ComboBoxUI) popup).searchField;
        }
        // Any popup other than the three above is cast to ComboBoxFlags, and that cast throws if
        // it is not one.
        return ((ComboBoxFlags) popup).searchField;
    }

    private void filter(DocumentEvent e) {
        if (popup instanceof ComboBoxBase) {
            ((ComboBoxBase) popup).filterItems(e);
        } else if (popup instanceof ComboBoxPanel) {
            ((ComboBoxPanel) popup).filterItems(e);
        } else if (popup instanceof ComboBoxUI) {
            ((ComboBoxUI) popup).filterItems(e);
        } else {
            ((ComboBoxFlags) popup).filterItems(e);
        }
    }

    /** Takes the list's selected item into the combo box and closes the popup. */
    private void commit() {
        Object item = popup.getList().getSelectedValue();
        JComboBox combo = comboBox();
        // The item is taken only if it equals one of the combo's items. Otherwise, or with no
        // selection, the popup just closes.
        for (int i = 0; item != null && i < combo.getItemCount(); i++) {
            if (item.equals(combo.getItemAt(i))) {
                combo.setSelectedItem(item);
                break;
            }
        }
        combo.setPopupVisible(false);
    }

    private void moveSelection(int delta) {
        JList list = popup.getList();
        int size = list.getModel().getSize();
        if (size == 0) {
            return;
        }
        // The index is clamped to 0..size-1. With no selection (-1), Down gives 0 and Up also
        // stays at 0. At the last row, Down stays put.
        int index = Math.max(0, Math.min(size - 1, list.getSelectedIndex() + delta));
        list.setSelectedIndex(index);
        list.ensureIndexIsVisible(index);
    }

    public void insertUpdate(DocumentEvent e) {
        filter(e);
    }

    public void removeUpdate(DocumentEvent e) {
        filter(e);
    }

    public void changedUpdate(DocumentEvent e) {
        filter(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        // Only a left-button release over a row commits. locationToIndex gives -1 for an empty
        // list.
        if (e.getSource() == popup.getList() && SwingUtilities.isLeftMouseButton(e)
                && popup.getList().locationToIndex(e.getPoint()) >= 0) {
            commit();
        }
    }

    public void focusGained(FocusEvent e) {
    }

    public void focusLost(FocusEvent e) {
        // The popup closes when the search field loses focus for good to anything but the combo
        // box itself.
        if (e.getSource() == searchField() && e.getOppositeComponent() != comboBox() && !e.isTemporary()) {
            comboBox().setPopupVisible(false);
        }
    }

    public void keyPressed(KeyEvent e) {
        // When the popup is hidden, keys pass through untouched.
        if (!popup.isVisible()) {
            return;
        }
        switch (e.getKeyCode()) {
        case KeyEvent.VK_DOWN:
            moveSelection(1);
            // The key is consumed so the combo box does not act on it as well.
            e.consume();
            break;
        case KeyEvent.VK_UP:
            moveSelection(-1);
            e.consume();
            break;
        case KeyEvent.VK_ENTER:
            commit();
            e.consume();
            break;
        case KeyEvent.VK_ESCAPE:
            comboBox().setPopupVisible(false);
            e.consume();
            break;
        default:
            break;
        }
    }

    public void keyTyped(KeyEvent e) {
        PTextField field = searchField();
        if (e.getSource() == comboBox() && popup.isVisible() && field != null && field.isShowing()
                && !Character.isISOControl(e.getKeyChar())) {
            // Focus moves to the field so that further typing goes there directly.
            field.requestFocusInWindow();
            field.replaceSelection(String.valueOf(e.getKeyChar()));
            e.consume();
        }
    }

    public void keyReleased(KeyEvent e) {
    }
}
