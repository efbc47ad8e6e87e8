/*
 * Renders boolean-like table cells as a check box or radio button, using one toggle component per
 * renderer that is reconfigured and returned for every cell. For each cell,
 * getTableCellRendererComponent reads enabled and selected state from an EditableTableModel when
 * the table has one. It then sets rollover, colours and border from the focus and editability of
 * the cell, applies the cell value as the toggle's selection, and returns the shared toggle. The
 * fields enabledCell and selectedCell are written there and read by paintFocusLine while the
 * toggle paints, so painting always reflects the cell configured last.
 */
package com.nokia.em.poseidon.gui.common.edittable.renderers;

import com.nokia.em.poseidon.gui.common.edittable.EditableTableModel;
import com.nokia.em.poseidon.gui.common.edittable.SelectableItem;
import com.nokia.em.poseidon.util.concurrency.NamedThread;
import com.jalsalor.widgets.util.RolloverUtils;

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
 * Cell renderer that paints cell with checkboxes or radio buttons.
 */
public class ToggleCellRenderer implements TableCellRenderer {
	/**
	 * The single component handed back for every cell; its state is overwritten on each render
	 * call.
	 */
	protected JToggleButton toggle;

	/**
	 * Reset to false on every render and only set true by an EditableTableModel; paintFocusLine
	 * draws nothing while it is false.
	 */
	private boolean enabledCell;
	/**
	 * When true the toggle is shown disabled, and the flag is also passed to drawFocusLine.
	 */
	private boolean selectedCell;
	private TableModel tableModel;
	/**
	 * Captured once in the constructor and restored on every render, so colours set for a focused
	 * cell do not carry over to the next cell.
	 */
	private Color defaultForeground;
	private Color defaultBackground;

	public static final int KIND_CHECKBOX = 1;
	public static final int KIND_RADIO = 2;

	/**
	 * Shared by all instances: 1 pixel top and bottom, 4 pixels left and right, used for cells
	 * without focus.
	 */
	protected static Border emptyBorder = new EmptyBorder(1, 4, 1, 4);

	/**
	 * Constructs renderer with fixed type. If kind types not match any static
	 * type then IllegalArgumentException is thrown.
	 * 
	 * @param kind
	 *            Static type of cell.
	 * @throws IllegalArgumentException
	 */
	public ToggleCellRenderer(int kind) {
		int count = RenderCounter.renderCount;
		switch(kind) {
		case ToggleCellRenderer.KIND_CHECKBOX:
			// The no-op validate, revalidate, repaint and boolean firePropertyChange overrides
			// mean that setting properties for each rendered cell starts no layout, repaint or
			// boolean property events.
			toggle = new JCheckBox() {
				@Override
				public void paintComponent(Graphics g) {
					super.paintComponent(g);
					// The focus line is drawn after the normal painting so it appears on top of
					// the button.
					paintFocusLine(g);
				}

				@Override
				public void validate() {
				}

				@Override
				public void revalidate() {
				}

				@Override
				public void repaint(long tm, int x, int y, int width, int height) {
				}

				@Override
				public void repaint(Rectangle r) {
				}

				@Override
				public void firePropertyChange(String propertyName, boolean oldValue, boolean newValue) {
				}
			};
			toggle.setName(strings[5]);
			toggle.putClientProperty(strings[6], strings[4]);
			if(count == 0) break;
		case ToggleCellRenderer.KIND_RADIO:
			toggle = new JRadioButton() {
				@Override
				public void paintComponent(Graphics g) {
					super.paintComponent(g);
					paintFocusLine(g);
				}

				@Override
				public void validate() {
				}

				@Override
				public void revalidate() {
				}

				@Override
				public void repaint(long tm, int x, int y, int width, int height) {
				}

				@Override
				public void repaint(Rectangle r) {
				}

				@Override
				public void firePropertyChange(String propertyName, boolean oldValue, boolean newValue) {
				}
			};
			toggle.setName(strings[3]);
			toggle.putClientProperty(strings[6], strings[4]);
			if(count == 0) break;
		default:
			throw new IllegalArgumentException();
		}
		// Opaque so the per-cell background colour is actually filled; border painting is enabled
		// so the focus or empty border set per cell is visible.
		toggle.setOpaque(true);
		toggle.setBorderPainted(true);
		toggle.setHorizontalAlignment(SwingConstants.CENTER);
		defaultForeground = toggle.getForeground();
		defaultBackground = toggle.getBackground();
	}

	@Override
	public Component getTableCellRendererComponent(final JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		int count = RenderCounter.renderCount;
		// Both flags are cleared first, so with a plain TableModel the toggle stays enabled and no
		// focus line is painted.
		selectedCell = false;
		enabledCell = false;

		tableModel = table.getModel();
		if(tableModel instanceof EditableTableModel) {
			enabledCell = ((EditableTableModel) tableModel).isCellEnabled(row, column);
			selectedCell = ((EditableTableModel) tableModel).isCellSelected(row, column);
			// A selected cell is rendered with a disabled button model.
			toggle.getModel().setEnabled(!selectedCell);
		}

		toggle.getModel().setRollover(RolloverUtils.isRollover(table, row, column));
		// Defaults are restored before the focus branch can override them.
		toggle.setForeground(defaultForeground);
		toggle.setBackground(defaultBackground);

		if(hasFocus) {
			toggle.setBorder(UIManager.getBorder(strings[0]));

			// Focus colours apply only to an unselected, editable cell, and each colour is used
			// only when the look and feel defines it.
			if(!isSelected && table.isCellEditable(row, column)) {
				Color c = UIManager.getColor(strings[2]);
				if(c != null)
					toggle.setForeground(c);

				c = UIManager.getColor(strings[1]);
				if(c != null) {
					toggle.setBackground(c);
					if(count != 0)
						toggle.setBorder(emptyBorder);
				}
			}
		} else {
			toggle.setBorder(emptyBorder);
		}

		// Only Boolean and SelectableItem values change the selection; any other value, including
		// null, keeps the state left by the previous cell.
		applySelection(value);

		// Enabled state follows selectedCell again, applied to the toggle and its children.
		CellRendererUtils.setEnabledRecursive(toggle, !selectedCell);

		if(NamedThread.trackThreads) {
			count++;
			RenderCounter.renderCount = count;
		}

		return toggle;
	}

	/**
	 * Paints the focus line on current cell if it is enabled
	 * 
	 * @param g
	 *            cells graphics
	 */
	protected void paintFocusLine(Graphics g) {
		// Disabled cells, and every cell of a table whose model is not an EditableTableModel, get
		// no focus line.
		if(!enabledCell)
			return;

		CellRendererUtils.drawFocusLine(g, toggle, selectedCell);
	}

	/**
	 * Select toggles if object is Boolean. If object is SelectableItem then
	 * applies selectablity to the toggle.
	 * 
	 * @param object
	 *            Selection target.
	 */
	protected void applySelection(Object object) {
		if(object instanceof Boolean)
			toggle.setSelected((Boolean) object);
		else if(object instanceof SelectableItem)
			toggle.setSelected(((SelectableItem) object).isSelected());
	}

	private static final String[] strings;

	static {
		String[] decoded = new String[7];
		decoded[0] = decode("");
		decoded[1] = decode("");
		decoded[2] = decode("");
		decoded[3] = decode("");
		decoded[4] = decode("");
		decoded[5] = decode("");
		decoded[6] = decode("");
		strings = decoded;
	}

	// XOR-decodes a literal with a repeating five-value key
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		int i = 0;
		do {
			int key;
			// The key cycles with the character index, so indexes 0, 5, 10 share one key, 1, 6, 11
			// the next, and so on; the result is interned.
			switch(i % 5) {
			case 0:
				key = 81;
				break;
			case 1:
				key = 61;
				break;
			case 2:
				key = 1;
				break;
			case 3:
				key = 99;
				break;
			default:
				key = 91;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while(i < chars.length);
		return new String(chars).intern();
	}
}
