/*
 * Label-style table cell renderer that marks cells an EditableTableModel reports as modified or
 * read-only. Each getTableCellRendererComponent call stores the cell location as a client property
 * and reloads both flags from the model. It then applies the editable style. paintComponent draws
 * the modified marker from those flags, so it relies on the preceding call for the same cell.
 */
package com.nokia.em.poseidon.gui.common.edittable.renderers;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import com.nokia.em.poseidon.gui.common.edittable.EditableTableModel;
import com.nokia.widgets.util.TableUtils;

public class DefaultEditCellRenderer extends DefaultTableCellRenderer {
	
	// Strings are stored XOR-masked and decoded when the class is loaded
	private static final String[]	STRINGS			= {
		decode(""),
		decode(""),
		decode("")
	};
	
	/**
	 * Shared across this package: EditTableCellRenderer and HeaderCellRenderer read it to decide
	 * whether a handled value returns early or falls through to further checks.
	 */
	public static boolean	compactMode		= false;
	
	protected boolean		modified		= false;
	protected boolean		readOnly		= false;
	
	public DefaultEditCellRenderer() {
		this(SwingConstants.LEADING);
	}
	
	public DefaultEditCellRenderer(int alignment) {
		super();
		setHorizontalAlignment(alignment);
		putClientProperty(STRINGS[1], STRINGS[0]);
	}
	
	/**
	 * Uses the same position-based XOR as the other renderers, with its own five masks; index 4
	 * takes the default mask 102.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 49;
					break;
				case 1:
					mask = 26;
					break;
				case 2:
					mask = 83;
					break;
				case 3:
					mask = 60;
					break;
				default:
					mask = 102;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
	
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (modified)
			ToggleStyler.paintModifiedMarker(g, this, readOnly);
	}
	
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
	boolean hasFocus, int row, int column) {
		// store the cell position
		putClientProperty(STRINGS[2], TableUtils.getCellLocation(table, row, column));
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		
		// Check to see if the value in the cell is readOnly
		if (table.getModel() instanceof EditableTableModel) {
			modified = ((EditableTableModel) table.getModel()).isCellModified(row, column);
			readOnly = ((EditableTableModel) table.getModel()).isCellReadOnly(row, column);
		}
		
		ToggleStyler.applyEditableStyle(this, !readOnly);
		
		return this;
	}
}
