/*
 * Renders boolean-like table cells as one reused check box or radio button. The constructor builds
 * the button with layout, repaint and boolean property events switched off, and
 * getTableCellRendererComponent resets its state for each cell from the table model, focus and
 * UIManager before setValue sets the selection. paintCell draws a focus line over the normal
 * painting when the model reports the cell as editable. Several branches read the static
 * HighlightCellRenderer.compactMode flag, which this renderer also flips when
 * BaseController.trackingEnabled is set.
 */
package com.nokia.em.poseidon.gui.common.edittable.renderers;

import com.nokia.em.poseidon.frameworks.mvc.BaseController;
import com.nokia.em.poseidon.gui.common.edittable.EditableTableModel;
import com.nokia.em.poseidon.gui.common.edittable.FlagValue;
import com.nokia.widgets.util.RolloverUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * One instance paints every cell of its columns, so all per-cell state lives in fields that each
 * render call resets.
 */
public class ToggleCellRenderer implements TableCellRenderer {
	
	/**
	 * Indexes 0 and 2 are looked up as UIManager colors and index 1 as a UIManager border; the
	 * others name the button and set a client property on it.
	 */
	private static final String[] STRINGS = {
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode("")
	};

	/**
	 * Shared by all instances; gives 1 pixel of padding top and bottom and 4 pixels left and
	 * right, and is used for cells without focus.
	 */
	protected static Border emptyBorder = new EmptyBorder(1, 4, 1, 4);
	
	public static final int CHECKBOX_TYPE = 1;
	public static final int RADIO_TYPE = 2;

	protected JToggleButton toggle;

	/**
	 * Set from isEditableAt for the cell being rendered and read by paintCell during painting.
	 */
	private boolean highlighted = false;

	private boolean readOnly = false;

	private TableModel tableModel;

	private Color defaultForeground;

	private Color defaultBackground;

	/**
	 * aType must be CHECKBOX_TYPE or RADIO_TYPE; any other value reaches the default case and
	 * throws IllegalArgumentException.
	 */
	public ToggleCellRenderer(int aType) {
		boolean aValue = HighlightCellRenderer.compactMode;
		
		switch (aType) {
		case CHECKBOX_TYPE:
			toggle = new JCheckBox() {
				public void paintComponent(Graphics g) {
					super.paintComponent(g);
					paintCell(g);
				}
				// These no-op overrides stop a stamped renderer from triggering layout, repaints
				// or property events each time its state is changed.
				public void validate() {}
				public void revalidate() {}
				public void repaint(long tm, int x, int y, int width, int height) {}
				public void repaint(Rectangle r) {}
				public void firePropertyChange(String propertyName, boolean oldValue, boolean newValue) {}				
			};
			toggle.setName(STRINGS[6]);
			toggle.putClientProperty(STRINGS[8],STRINGS[4]);			
			// With compactMode false the check box is kept; otherwise control continues into the
			// next case.
			if (!aValue)
				break;
		case RADIO_TYPE:
			toggle = new JRadioButton() {
				public void paintComponent(Graphics g) {
					super.paintComponent(g);
					paintCell(g);
				}
				public void validate() {}
				public void revalidate() {}
				public void repaint(long tm, int x, int y, int width, int height) {}
				public void repaint(Rectangle r) {}
				public void firePropertyChange(String propertyName, boolean oldValue, boolean newValue) {}				
			};
			toggle.setName(STRINGS[7]);
			toggle.putClientProperty(STRINGS[5],STRINGS[3]);
			if (!aValue)
				break;
		default:
			throw new IllegalArgumentException();
		}
		toggle.setOpaque(true);
		toggle.setBorderPainted(true);
		toggle.setHorizontalAlignment(SwingConstants.CENTER);		
		// Captured after setup so each render can restore colors that an earlier focused cell
		// changed.
		defaultForeground = toggle.getForeground();
		defaultBackground = toggle.getBackground();
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
	 */
	public Component getTableCellRendererComponent(
		JTable table,
		Object value,
		boolean isSelected,
		boolean hasFocus,
		int row,
		int column) {		

		boolean aValue = HighlightCellRenderer.compactMode;
		// Reset on every call because the previous cell's values would otherwise carry over.
		readOnly = false;
		highlighted = false;
		tableModel = table.getModel();

		if (tableModel instanceof EditableTableModel) {

			highlighted = ((EditableTableModel)tableModel).isEditableAt(row, column);
			readOnly    = ((EditableTableModel)tableModel).isReadOnlyAt(row, column);

			// Only an EditableTableModel can make a cell read-only; for other models readOnly
			// stays false and the button is enabled below.
			toggle.getModel().setEnabled(!readOnly);
		}

		toggle.getModel().setRollover(RolloverUtils.isRollover(table, row, column));
		toggle.setForeground(defaultForeground);
		toggle.setBackground(defaultBackground);
		if (hasFocus) {
			toggle.setBorder(
				UIManager.getBorder(
					STRINGS[1]));
			// Focus colors apply only to an unselected editable cell, and each is applied only if
			// UIManager defines it.
			if (!isSelected && table.isCellEditable(row, column)) {
				Color c = UIManager.getColor(STRINGS[0]);
				if (c != null)
					toggle.setForeground(c);
				c = UIManager.getColor(STRINGS[2]);
				if (c != null)
					toggle.setBackground(c);
				if (aValue)
					toggle.setBorder(emptyBorder);
			}
		} else 
			toggle.setBorder(emptyBorder);
		setValue(value);
		RendererUtils.setEnabledRecursive(toggle, !readOnly);

		// Flips the shared flag, which changes later reads in this and other renderers.
		if (BaseController.trackingEnabled)
			HighlightCellRenderer.compactMode = !aValue;		
		return toggle;
	}

	/**
	 * Called from the button's paintComponent after the normal painting, so the focus line is
	 * drawn on top.
	 */
	protected void paintCell(Graphics g) {
		if (highlighted) {
			RendererUtils.drawFocusLine(g,toggle,readOnly);
		}
	}

	/**
	 * Only Boolean and FlagValue values change the selection; any other value, including null,
	 * leaves the state from the previous cell.
	 */
	protected void setValue(Object value) {
		boolean aValue = HighlightCellRenderer.compactMode;
		if (value instanceof Boolean) {
			toggle.setSelected(((Boolean)value).booleanValue());
			if (!aValue)
				return;
		}
		if (value instanceof FlagValue)
			toggle.setSelected(((FlagValue)value).getValue());
	}

	// XOR-decodes an encoded string literal with a five-value repeating key
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		int i = 0;
		do {
			int key;
			switch (i % 5) {
			case 0:
				key = 99;
				break;
			case 1:
				key = 29;
				break;
			case 2:
				key = 77;
				break;
			case 3:
				key = 6;
				break;
			default:
				key = 122;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		// Interning lets equal results share one String instance.
		return new String(chars).intern();
	}
}
