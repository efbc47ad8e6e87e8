package com.jalsalor.laf.combobox;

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
import javax.swing.text.JTextComponent;

/**
 * The one listener of a searchable combo box pop-up ({@link ThemedComboBox}, {@link ComboBoxPanel}):
 * edits of the search field filter the list, a click on the list or Enter takes the item into the
 * combo box, Up/Down move the list selection, Escape closes the pop-up, and keys typed in the
 * combo box while the pop-up shows go on into the search field.
 */
class PopupHandler extends MouseAdapter implements DocumentListener, FocusListener, KeyListener {

	private final BasicComboPopup popup;

	PopupHandler(BasicComboPopup popup) {
		this.popup = popup;
	}

	/**
	 * The popup must be a ThemedComboBox or a ComboBoxPanel; any other type fails here with a
	 * ClassCastException.
	 */
	private JComboBox comboBox() {
		if (popup instanceof ThemedComboBox) {
			return ((ThemedComboBox) popup).getComboBox();
		}
		return ((ComboBoxPanel) popup).ownerComboBox();
	}

	private JTextComponent searchField() {
		if (popup instanceof ThemedComboBox) {
			return ((ThemedComboBox) popup).searchField;
		}
		return ((ComboBoxPanel) popup).searchField;
	}

	private void filter(DocumentEvent e) {
		if (popup instanceof ThemedComboBox) {
			((ThemedComboBox) popup).filterItems(e);
		} else {
			((ComboBoxPanel) popup).filterItems(e);
		}
	}

	/** Takes the list's selected item into the combo box and closes the pop-up. */
	private void commit() {
		JList list = popup.getList();
		Object item = list.getSelectedValue();
		JComboBox combo = comboBox();
		// With no selection, or an item the combo box does not hold, the combo box keeps its
		// selection; the pop-up closes either way.
		if (indexInCombo(item) >= 0) {
			combo.setSelectedItem(item);
		}
		combo.setPopupVisible(false);
	}

	private int indexInCombo(Object item) {
		JComboBox combo = comboBox();
		// Matches by equals, so an equal but different object counts; a null item is never found.
		for (int i = 0; item != null && i < combo.getItemCount(); i++) {
			if (item.equals(combo.getItemAt(i))) {
				return i;
			}
		}
		return -1;
	}

	private void moveSelection(int delta) {
		JList list = popup.getList();
		int size = list.getModel().getSize();
		if (size == 0) {
			return;
		}
		// Clamped to the list: Up on the first item stays there, and Down with no selection (-1)
		// goes to item 0.
		int index = Math.max(0, Math.min(size - 1, list.getSelectedIndex() + delta));
		list.setSelectedIndex(index);
		list.ensureIndexIsVisible(index);
	}

	/**
	 * Every change to the search field, attribute changes included, filters the list again.
	 */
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
		// locationToIndex gives -1 only for an empty list, so a left click anywhere on a non-empty
		// list commits the list's current selection.
		if (e.getSource() == popup.getList() && SwingUtilities.isLeftMouseButton(e)
				&& popup.getList().locationToIndex(e.getPoint()) >= 0) {
			commit();
		}
	}

	public void focusGained(FocusEvent e) {
	}

	public void focusLost(FocusEvent e) {
		// The pop-up stays open when focus moves to the combo box itself or is lost only
		// temporarily.
		if (e.getSource() == searchField() && e.getOppositeComponent() != comboBox() && !e.isTemporary()) {
			comboBox().setPopupVisible(false);
		}
	}

	public void keyPressed(KeyEvent e) {
		// While the pop-up is hidden the keys are left alone, so the combo box handles them
		// itself.
		if (!popup.isVisible()) {
			return;
		}
		switch (e.getKeyCode()) {
		// Each handled key is consumed, so nothing else handles the same key again.
		case KeyEvent.VK_DOWN:
			moveSelection(1);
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
		JTextComponent field = searchField();
		if (e.getSource() == comboBox() && popup.isVisible() && field != null && field.isShowing()
				&& !Character.isISOControl(e.getKeyChar())) {
			field.requestFocusInWindow();
			field.replaceSelection(String.valueOf(e.getKeyChar()));
			e.consume();
		}
	}

	public void keyReleased(KeyEvent e) {
	}
}
