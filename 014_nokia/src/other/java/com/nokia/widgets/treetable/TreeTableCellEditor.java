package com.nokia.widgets.treetable;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;

import com.nokia.widgets.table.GroupedTableModel;

/**
 * Custom editor that finds appropriate tree from tree column to show text
 * editor for.
 */
public class TreeTableCellEditor extends DefaultCellEditor {
	private TreeTableCellRenderer tree;
	private JTable table;
	private boolean tripleClickEdits;

	public TreeTableCellEditor(TreeTableCellRenderer tree, JTable table) {
		super(new OffsetTextField());
		this.tree = tree;
		this.table = table;
	}

	/**
	 * Overridden for forwarding of mouseEvent to the tree.
	 */
	@Override
	public boolean isCellEditable(EventObject e) {
		int flag = BaseTreeModel.controlFlag;
		if (e instanceof MouseEvent) {
			for (int counter = 0; counter < table.getColumnCount(); counter++) {
				if (table.getColumnClass(counter) == TreeDataModel.class) {
					MouseEvent me = (MouseEvent) e;
					// Forward the event to the tree, translated into the
					// coordinates of the tree column.
					int y = me.getY();
					int x = me.getX() - table.getCellRect(0, counter, true).x;
					if (table.getModel() instanceof GroupedTableModel) {
						// table rows and tree rows differ in a grouped
						// table, so shift y onto the matching tree row
						GroupedTableModel model = (GroupedTableModel) table.getModel();
						int closestRow = tree.getClosestRowForLocation(x, y);
						Rectangle rowBounds = tree.getRowBounds(closestRow);
						int treeRow = model.getTreeRow(closestRow);
						y += tree.getRowBounds(treeRow).y - rowBounds.y;
					}
					MouseEvent newME = new MouseEvent(tree, me.getID(), me.getWhen(),
							me.getModifiers(), x, y,
							me.getClickCount(),
							me.isPopupTrigger());
					tree.dispatchEvent(newME);
					if (flag == 0) {
						break;
					}
				}
				if (flag != 0) {
					break;
				}
			}
			if (((MouseEvent) e).getClickCount() >= 3) {
				return this.tripleClickEdits;
			}
		}
		return e == null;
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected,
			int row,
			int column) {
		int flag = BaseTreeModel.controlFlag;
		int cellOffset = this.tree.getRowBounds(row).x;
		TreeCellRenderer renderer = tree.getCellRenderer();
		if (renderer instanceof DefaultTreeCellRenderer) {
			Object node = tree.getPathForRow(row).getLastPathComponent();
			boolean leaf = tree.getModel().isLeaf(node);
			if (leaf) {
				cellOffset += ((DefaultTreeCellRenderer) renderer).getLeafIcon()
						.getIconWidth();
			}
			if (!leaf || flag != 0) {
				if (tree.isExpanded(row)) {
					cellOffset += ((DefaultTreeCellRenderer) renderer).getOpenIcon()
							.getIconWidth();
					if (flag != 0) {
						cellOffset += ((DefaultTreeCellRenderer) renderer)
								.getClosedIcon()
								.getIconWidth();
					}
				} else {
					cellOffset += ((DefaultTreeCellRenderer) renderer).getClosedIcon()
							.getIconWidth();
				}
			}
			cellOffset += ((DefaultTreeCellRenderer) renderer).getIconTextGap();
		}
		((OffsetTextField) getComponent()).setEditableAreaOffset(cellOffset);
		return super
				.getTableCellEditorComponent(table, value, isSelected, row, column);
	}

	/**
	 * Whether or not a triple click will start editing.
	 * 
	 * @param flag
	 */
	public void setTripleClickEdits(boolean flag) {
		this.tripleClickEdits = flag;
	}

	public boolean getTripleClickEdits() {
		return this.tripleClickEdits;
	}

	private static class OffsetTextField extends JTextField {
		// offset where to start placing the text field
		private int editableAreaOffset;

		/**
		 * @param allowedArea
		 *            distance from the beginning of the cell where the field
		 *            can not be placed
		 */
		public void setEditableAreaOffset(int allowedArea) {
			this.editableAreaOffset = allowedArea;
		}

		@Override
		public void setBounds(int x, int y, int width, int height) {
			int newBounds = Math.max(x, editableAreaOffset);
			super.setBounds(newBounds, y, width - (newBounds - x), height);
		}
	}

}
