package com.nokia.em.bts.gui.nora.facility;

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

/**
 * Special combobox for GUI Table cell editing capability. <br>
 * <em><b>Scope</b></em> <br>
 */
public class TableCellComboBox extends JComboBox {

	/** The JButton */
	private JButton arrowButton = null;

	/** The empty Border instance */
	private EmptyBorder emptyBorder;

	/** The Border instance used for focus */
	private Border focusBorder;

	/** The default Border instance */
	private Border defaultBorder;

	/** The Border mode */
	private boolean isBorderless;

	/**
	 * Extra-CTOR - sets up necessary GUI components for table cell editing
	 * ComboBox features.
	 *
	 * @param column
	 *            the column of the table
	 */
	public TableCellComboBox(TableColumn column) {
      this(column, 1.0f);
	}

	/**
	 * Extra-CTOR - sets up necessary GUI components for table cell editing
	 * ComboBox features.
	 *
	 * @param column
	 *            the column of the table
	 * @param fontScaleFactor
	 *            the font scale factor
	 */
	public TableCellComboBox(TableColumn column, float fontScaleFactor) {
      // Makes the font plain before any scaling, so the scale applies to the plain font.
      setFont(getFont().deriveFont(Font.PLAIN));
      if (fontScaleFactor != 1.0F) {
         // Scales the point size, e.g. 12pt with a factor of 1.25 gives 15pt.
         setFont(getFont().deriveFont(getFont().getSize() * fontScaleFactor));
      }
		// The arrow button is found among the combo's child components; if the look and feel
		// supplies none, arrowButton stays null and the next line throws.
		Component[] comps = getComponents();
		for (int i = 0; i < comps.length; i++) {
			if (comps[i] instanceof JButton) {
				arrowButton = (JButton) comps[i];
				arrowButton.addMouseListener(new ComboMouseListener(this, column));
				arrowButton.addFocusListener(new ComboFocusListener(column));
			}
		}
		defaultBorder = arrowButton.getBorder();
		Insets insets = defaultBorder.getBorderInsets(arrowButton);
		emptyBorder = new EmptyBorder(insets);
		// move border one pixel inside
		insets.left--;
		insets.right--;
		focusBorder = BorderFactory.createCompoundBorder(UIManager.getBorder("Table.focusCellHighlightBorder"), new EmptyBorder(insets));
	}

	/**
	 * Returns button width
	 * @return the width of the button
	 */
	public int getButtonWidth() {
		return arrowButton.getPreferredSize().width;
	}

	/**
	 * Clear the Border
	 */
	public final void clearBorder() {
		arrowButton.setBorder(emptyBorder);
		isBorderless = true;
	}

	/**
	 * Resets the border back to default
	 */
	public final void normalizeBorder() {
		// Goes back to the empty border if clearBorder was ever called, otherwise to the button's
		// original border.
		arrowButton.setBorder(isBorderless ? emptyBorder : defaultBorder);
	}

	/**
	 * Shows the focus border
	 */
	public final void showFocusBorder() {
		arrowButton.setBorder(focusBorder);
	}

	/**
	 * Stops cell editing on press and opens the popup on release of the arrow
	 * button.
	 *
	 */
	private class ComboMouseListener extends MouseAdapter {

		private JComboBox hostCombo;
		private TableColumn hostColumn;

		ComboMouseListener(TableCellComboBox cellCombo, TableColumn column) {
			hostCombo = cellCombo;
			hostColumn = column;
		}

     @Override
	public void mousePressed(MouseEvent e) {
			// Pressing the arrow button while the popup is closed ends the column's current edit
			// first; the column must have a cell editor.
			if (!hostCombo.isPopupVisible()) {
				hostColumn.getCellEditor().stopCellEditing();
			}
		}

        @Override
		public void mouseReleased(MouseEvent e) {
			// The popup opens on release; showPopup can throw IllegalComponentStateException when
			// the combo is not on screen, which is only logged.
			if (!hostCombo.isPopupVisible()) {
				try {
					hostCombo.showPopup();
				} catch (IllegalComponentStateException ex) {
					Logger.getLogger(this.getClass()).error("Failed when handling combobox event : " + ex.getMessage());
					Logger.getLogger(this.getClass()).debug("", ex);
				}
			}
		}

	}

	/**
	 * Class to terminate cell editing when the JComboBox loses focus.
	 *
	 */
	private class ComboFocusListener extends FocusAdapter {

		private TableColumn hostColumn;

		ComboFocusListener(TableColumn column) {
			hostColumn = column;
		}

     @Override
	public void focusLost(FocusEvent e) {
			// Losing focus on the arrow button always ends editing in the column, with no check
			// that an edit is in progress.
			hostColumn.getCellEditor().stopCellEditing();
		}

	}
}
