/*
 * Renders a table cell's Boolean value as a centred radio button, reusing this single component
 * for every cell the table paints. Each call to getTableCellRendererComponent resets enabled
 * state, colours, selection, rollover and border from the table and the cell before returning this
 * same instance, so nothing left over from the previous cell can be relied on. The
 * TableFlags.legacyMode flag changes how selected and focused cells are coloured and bordered.
 */
package com.jalsalor.widgets.table;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

import com.jalsalor.widgets.util.ComponentUtil;

/** The RadioButtonCellRenderer class renders cells containing values of type Boolean as radio buttons. */
public class RadioButtonCellRenderer extends JRadioButton implements TableCellRenderer {
	/**
	 * One shared instance for all renderers; used for cells without focus, and also for focused
	 * cells when legacy mode is on.
	 */
	private final static Border emptyBorder = new EmptyBorder(1, 1, 1, 1);
	/**
	 * Filled once by the static block below; the constructor reads slots 0 and 1, and the renderer
	 * reads slot 2 as a UIManager border key.
	 */
	private static final String[] STRINGS;

	static {
		String[] decoded = new String[3];
		String[] target = decoded;
		int index = 0;
		String encoded = "";
		int next = -1;
		outer: while (true) {
			int current = next;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			int limit = length;
			char[] buffer = chars;
			int state;
			if (length <= 1) {
				state = 0;
			} else {
				state = 1;
			}
			while (true) {
				if (state == 0) {
					char[] work = buffer;
					int at = pos;
					while (true) {
						char ch = work[at];
						int key;
						switch (pos % 5) {
							case 0:
								key = 82;
								break;
							case 1:
								key = 24;
								break;
							case 2:
								key = 127;
								break;
							case 3:
								key = 115;
								break;
							default:
								key = 115;
								break;
						}
						work[at] = (char) (ch ^ key);
						pos++;
						if ((limit = limit) != 0) {
							break;
						}
						work = buffer;
						at = limit;
					}
					state = 1;
					continue;
				}
				if ((limit = limit) <= pos) {
					String value = new String(buffer).intern();
					int end = limit;
					switch (current) {
						case 0:
							target[index] = value;
							target = decoded;
							index = 2;
							encoded = "";
							next = 1;
							continue outer;
						case 1:
							target[index] = value;
							STRINGS = decoded;
							break outer;
						default:
							target[index] = value;
							target = decoded;
							index = 1;
							encoded = "";
							next = 0;
							continue outer;
					}
				}
				state = 0;
			}
		}
	}

	public RadioButtonCellRenderer() {
		setHorizontalAlignment(JLabel.CENTER);
		// Both the client property key and its value come from STRINGS, which the static
		// initializer has filled before any constructor runs.
		putClientProperty(STRINGS[0], STRINGS[1]);
		setBorderPainted(true);
		setFocusPainted(false);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		boolean legacy = TableFlags.legacyMode;
		// A cell looks enabled only when the whole table is enabled and that cell is editable, so
		// read-only cells render greyed out.
		setEnabled(table.isCellEditable(row, column) && table.isEnabled());

		if (isSelected) {
			setForeground(table.getSelectionForeground());
			// The selection colour goes through super.setBackground; in legacy mode the next two
			// lines overwrite both colours with the table's normal ones, so selected cells look
			// unselected.
			super.setBackground(table.getSelectionBackground());
			if (legacy) {
				setForeground(table.getForeground());
				setBackground(table.getBackground());
			}
		} else {
			setForeground(table.getForeground());
			setBackground(table.getBackground());
		}

		// A null value counts as unselected; any other non-Boolean value throws ClassCastException
		// at this cast.
		setSelected((value != null && ((Boolean)value).booleanValue()));

		getModel().setRollover(ComponentUtil.isRolloverCell(table, row, column));

		if (hasFocus) {
			// Focused cells take the look-and-feel border named by STRINGS[2]; in legacy mode
			// control falls through and the empty border replaces it, so focus is not shown.
			setBorder(UIManager.getBorder(STRINGS[2]));
			if (!legacy) {
				return this;
			}
		}
		setBorder(emptyBorder);

		return this;
	}
}
