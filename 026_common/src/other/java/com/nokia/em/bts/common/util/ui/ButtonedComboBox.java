/*
 * Provides a combo box meant to act as a table cell editor. The constructor finds the box's child
 * JButton and attaches listeners that end editing on the given column and open the popup. It also
 * derives three borders from that button's original insets: the original, an empty padded one with
 * the same insets, and a compound focus border. Callers switch between them with showPaddedBorder,
 * showFocusBorder and restoreBorder. The column must have a cell editor set, since the listeners
 * call stopCellEditing on it.
 */
package com.nokia.em.bts.common.util.ui;

import java.awt.Component;
import java.awt.Font;
import java.awt.IllegalComponentStateException;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

public class ButtonedComboBox extends JComboBox {
	private static class ComboMouseListener extends MouseAdapter {

		public void mousePressed(MouseEvent event) {
			try {
				// On a press while the popup is closed, editing stops first; the matching release
				// below then opens the popup.
				if (!combo.isPopupVisible())
					column.getCellEditor().stopCellEditing();
			} catch (IllegalComponentStateException illegalcomponentstateexception) {

				throw illegalcomponentstateexception;
			}
		}

		public void mouseReleased(MouseEvent event) {
			if (!combo.isPopupVisible())
				try {
					// showPopup can throw IllegalComponentStateException when the box is not on
					// screen. The exception is logged at error level with its trace at debug
					// level, so the release event itself does not fail.
					combo.showPopup();
				} catch (IllegalComponentStateException i) {
					 
					 Logger.getLogger(getClass()).error(strings
					 + i.getMessage());
					 Logger.getLogger(getClass()).debug("", i);
				}
		}

		private JComboBox combo;
		private TableColumn column;
		private static final String strings;

		static {
			strings = decode("");
		}

		// the string is stored XOR-encoded with a five-value key
		private static String decode(String s) {
			char ac[] = s.toCharArray();
			for (int i = 0; i < ac.length; i++) {
				switch (i % 5) {
				case 0: ac[i] ^= 21; break;
				case 1: ac[i] ^= 12; break;
				case 2: ac[i] ^= 115; break;
				case 3: ac[i] ^= 106; break;
				default: ac[i] ^= 111; break;
				}
			}
			return new String(ac).intern();
		}

		ComboMouseListener(ButtonedComboBox combo1, TableColumn column1) {
			combo = combo1;
			column = column1;
		}
	}

	private static class ComboFocusListener extends FocusAdapter {

		public void focusLost(FocusEvent event) {
			// Any loss of focus by the arrow button ends editing on the column;
			// TableColumn.getCellEditor returns null if no editor was set.
			column.getCellEditor().stopCellEditing();
		}

		private TableColumn column;

		ComboFocusListener(TableColumn column1) {
			column = column1;
		}
	}

	public final void showPaddedBorder() {
		arrowButton.setBorder(paddedBorder);
		// Once set, the flag stays true, so every later restoreBorder uses the padded border.
		borderShown = true;
	}

	public final void restoreBorder() {
		// This returns to the padded border if showPaddedBorder was ever called, and otherwise to
		// the button's original border.
		arrowButton.setBorder(borderShown ? paddedBorder : originalBorder);
	}

	public final void showFocusBorder() {
		arrowButton.setBorder(focusBorder);
	}

	public ButtonedComboBox(TableColumn column) {
		this(column, 1.0F);
	}

	public ButtonedComboBox(TableColumn column, float f) {
		// The flag is read once; when true, the loop below stops after the first child and
		// increments DialogView.flag.
		boolean trap = com.nokia.em.bts.common.util.ui.NumericTextField.trapFlag;
		arrowButton = null;
		// deriveFont with an int sets the style, and 0 is Font.PLAIN, so the box starts from a
		// plain version of its current font.
		Font font = getFont().deriveFont(0);
		setFont(font);
		// Comparing the bit patterns skips resizing only when the factor is exactly 1.0. For
		// example, with f = 1.5 a 12-point font becomes 18 points.
		if (Float.floatToIntBits(f) != Float.floatToIntBits(1.0F))
			setFont(getFont().deriveFont(getFont().getSize() * f));
		Component components[] = getComponents();
		for (int i = 0; i < components.length; i++) {
			// Every JButton child gets both listeners, and the last one found is kept as
			// arrowButton.
			if (components[i] instanceof JButton) {
				arrowButton = (JButton) components[i];
				arrowButton.addMouseListener(new ComboMouseListener(this, column));
				arrowButton.addFocusListener(new ComboFocusListener(column));
			}
			if (trap) {
				int count = com.nokia.em.bts.common.util.ui.DialogView.flag;
				count++;
				com.nokia.em.bts.common.util.ui.DialogView.flag = count;
				break;
			}
		}

		// A JButton child must have been found; the borders below are all built from its current
		// border.
		originalBorder = arrowButton.getBorder();
		Insets insets = originalBorder.getBorderInsets(arrowButton);
		// EmptyBorder copies the four inset values, so the decrements below affect only the focus
		// border's padding.
		paddedBorder = new EmptyBorder(insets);
		// The inner padding is one pixel narrower on the left and right than the original. For
		// example, a left inset of 3 becomes 2.
		insets.left--;
		insets.right--;
		// The outer border is looked up in UIManager under the key held in strings.
		focusBorder = BorderFactory.createCompoundBorder(UIManager
				.getBorder(strings), new EmptyBorder(
				insets));
	}

	private JButton arrowButton;
	private EmptyBorder paddedBorder;
	private Border focusBorder;
	private Border originalBorder;
	private boolean borderShown;
	private static final String strings;

	static {
		strings = decode("");
	}

	// the string is stored XOR-encoded with a five-value key
	private static String decode(String s) {
		// Each char is XORed with one of five key values picked by its position modulo 5, and the
		// result is interned.
		char ac[] = s.toCharArray();
		for (int i = 0; i < ac.length; i++) {
			switch (i % 5) {
			case 0: ac[i] ^= 31; break;
			case 1: ac[i] ^= 46; break;
			case 2: ac[i] ^= 112; break;
			case 3: ac[i] ^= 110; break;
			default: ac[i] ^= 101; break;
			}
		}
		return new String(ac).intern();
	}
}
