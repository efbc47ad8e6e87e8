/*
 * Panel renderer for editable table cells, made of a text label and an icon label placed in the
 * BorderLayout region given to the constructor. Each render resets the per-cell flags and reads
 * modified, read-only and show-icon state from an EditableTableModel. It picks colours and border
 * from selection and focus, applies the editable style and passes the value to setValue.
 * paintComponent then draws the modified marker using the flags set by that call.
 */
package com.nokia.em.poseidon.gui.common.edittable.renderers;

import com.nokia.em.poseidon.gui.common.edittable.CellValue;
import com.nokia.em.poseidon.gui.common.edittable.ComboBoxValue;
import com.nokia.em.poseidon.gui.common.edittable.EditableTableModel;
import com.nokia.em.poseidon.util.concurrency.NamedThread;
import com.nokia.widgets.util.TableUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class EditTableCellRenderer extends JPanel implements TableCellRenderer {

	// Strings are stored XOR-masked and decoded when the class is loaded
	private static final String[] STRINGS = {
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode("")
	};

	protected JLabel textLabel;
	protected JLabel iconLabel;

	/**
	 * Border for cells without focus, read from UIManager once when the class loads.
	 */
	protected static Border defaultBorder = UIManager.getBorder(decode(""));

	protected CellValue value;
	protected boolean showModifyIcon;
	protected boolean readOnly;
	protected boolean modified;

	protected TableModel model;

	private Icon modifyIcon;
	/**
	 * Captured right after construction; every render starts from these so colours from a selected
	 * or focused cell don't carry over.
	 */
	private Color defaultForeground;
	private Color defaultBackground;

	/**
	 * The constraint is checked before any component is built, so an invalid value throws before
	 * the labels exist.
	 */
	public EditTableCellRenderer(Icon icon, String constraint, int alignment) {
		validateName(constraint);
		setLayout(new BorderLayout());
		modifyIcon = icon;
		initComponents(constraint, alignment);
		defaultForeground = getForeground();
		defaultBackground = getBackground();
	}

	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 5;
					break;
				case 1:
					mask = 94;
					break;
				case 2:
					mask = 89;
					break;
				case 3:
					mask = 47;
					break;
				default:
					mask = 64;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	public void setModifyIcon(Icon icon) {
		modifyIcon = icon;
	}

	/**
	 * Accepts only the strings in STRINGS[1] and STRINGS[2] and returns them unchanged; anything
	 * else throws IllegalArgumentException, and a null constraint throws NullPointerException.
	 */
	protected String validateName(String constraint) {
		if (constraint.equals(STRINGS[1]) || constraint.equals(STRINGS[2])) {
			return constraint;
		} else {
			throw new IllegalArgumentException(STRINGS[0]);
		}
	}

	public void paintComponent(final Graphics g) {
		super.paintComponent(g);
		if (modified)
			ToggleStyler.paintModifiedMarker(g, this, readOnly);
	}

	/**
	 * The null check matters because the superclass constructor can call setForeground before
	 * initComponents has created textLabel.
	 */
	public void setForeground(Color fg) {
		super.setForeground(fg);
		if (textLabel != null) {
			textLabel.setForeground(fg);
		}
	}

	public void revalidate() {
	}

	public void repaint(long tm, int x, int y, int width, int height) {
	}

	public void repaint(Rectangle r) {
	}

	public void firePropertyChange(String propertyName, boolean oldValue, boolean newValue) {
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
	int row, int column) {

		// Reset first so that, with a model that is not an EditableTableModel, all three flags are
		// false rather than left from the previous cell.
		showModifyIcon = false;
		readOnly = false;
		modified = false;
		model = table.getModel();

		// Check to see if the value in the cell is readOnly
		if (model instanceof EditableTableModel) {
			// Set the readOnly and modification flag
			modified = ((EditableTableModel) model).isCellModified(row, column);
			readOnly = ((EditableTableModel) model).isCellReadOnly(row, column);
			showModifyIcon = ((EditableTableModel) model).isModifyIconShown(row, column);
		}

		// Override readOnly if table is disabled
		if (!table.isEnabled())
			readOnly = true;
		setForeground(defaultForeground);
		setBackground(defaultBackground);

		if (isSelected) {
			setForeground(table.getSelectionForeground());
		}

		if (hasFocus) {

			setBorder(UIManager.getBorder(STRINGS[5]));

			// Focus colours apply only to a focused cell that is unselected and editable; a
			// missing UIManager colour leaves the default in place.
			if (!isSelected && table.isCellEditable(row, column)) {

				Color fgColor = UIManager.getColor(STRINGS[6]);
				if (fgColor != null) {
					setForeground(fgColor);
				}

				Color color = UIManager.getColor(STRINGS[3]);
				if (color != null) {
					setBackground(color);
					if (DefaultEditCellRenderer.compactMode) {
						NamedThread.debugEnabled = !NamedThread.debugEnabled;
						setBorder(defaultBorder);
					}
				}
			}
		} else {
			setBorder(defaultBorder);
		}

		ToggleStyler.applyEditableStyle(this, !readOnly);

		setValue(value);

		// attach the cell position to the text label
		textLabel.putClientProperty(STRINGS[4], TableUtils.getCellLocation(table, row, column));

		return this;
	}

	public String getToolTipText() {
		return textLabel.getToolTipText();
	}

	/**
	 * A CellValue supplies text and icon; modifyIcon replaces its icon only when the value is
	 * modified and the model asked for the icon, and outside compact mode handling stops there. A
	 * ComboBoxValue shows its string with modifyIcon. Any other value leaves both labels as the
	 * last cell left them.
	 */
	protected void setValue(Object value) {
		if (value instanceof CellValue) {
			this.value = (CellValue) value;
			textLabel.setText(this.value.getText());
			iconLabel.setIcon((this.value.isModified() && showModifyIcon ? modifyIcon : this.value.getIcon()));
			if (!DefaultEditCellRenderer.compactMode)
				return;
		}
		if (value instanceof ComboBoxValue) {
			textLabel.setText(value.toString());
			iconLabel.setIcon(modifyIcon);
		}
	}

	private void initComponents(String constraint, int alignment) {
		textLabel = new CellLabel(this);
		textLabel.setHorizontalAlignment(alignment);
		iconLabel = new IconLabel(this);
		// put them in this panel
		add(textLabel, STRINGS[7]);
		add(iconLabel, constraint);
	}

}
