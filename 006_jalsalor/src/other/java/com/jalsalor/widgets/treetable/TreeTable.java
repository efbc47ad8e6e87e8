package com.jalsalor.widgets.treetable;

import com.jalsalor.laf.AppLookAndFeel;
import com.jalsalor.laf.CustomTableUI;
import com.jalsalor.laf.util.ColorUtil;
import com.jalsalor.widgets.WidgetConfig;
import com.jalsalor.widgets.table.EnhancedTable;
import com.jalsalor.widgets.table.SortableTableModel;
import com.jalsalor.widgets.util.ColorPalette;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

/**
 * Provides a <code>JTable</code> style table with an expanding and collapsing
 * tree control in one column.
 */
public class TreeTable extends EnhancedTable {
	private TreeComponent				tree;
	private TreeTableModel			model;
	
	public static boolean debugEnabled = false;
	
	private static final String[]	strings;
	static {
		String[] obfstr = new String[3];
		obfstr[0] = "";
		obfstr[1] = "";
		obfstr[2] = "";
		strings = obfstr;
		for (int i = 0; i < strings.length; i++) {
			char[] chars = strings[i].toCharArray();
			for (int j = 0; j < chars.length; j++) {
				switch (j % 5) {
					case 0 :
						chars[j] ^= 0x64;
						break;
					case 1 :
						chars[j] ^= 0x6d;
						break;
					case 2 :
						chars[j] ^= 0x2e;
						break;
					case 3 :
						chars[j] ^= 0x5d;
						break;
					default :
						chars[j] ^= 0x65;
				}
			}
			strings[i] = new String(chars).intern();
		}
	}
	
	public TreeTable(TreeNodeValue root) {
		super();
		putClientProperty(strings[2], Boolean.FALSE);
		tree = createTree(root);
		tree.setRowHeight(getRowHeight());
		TreeCellRenderer treeRenderer = new TreeCellRenderer(this);
		tree.setCellRenderer(treeRenderer);
		tree.setSelectionModel(new TreeTableSelectionModel());
		model = new TreeTableModel(root, tree);
		this.setModel(model);
		setDefaultRenderer(TreeNodeValue.class, tree);
		setDefaultEditor(TreeNodeValue.class, new TreeCellEditor(tree, this));
		addKeyListener(new TreeKeyAdapter());
		tree.putClientProperty(strings[1], strings[0]);
		if (debugEnabled)
			WidgetConfig.counter++;
	}
	
	protected TreeComponent createTree(TreeNodeValue root) {
		return new TreeComponent(root, this);
	}
	
	public void updateUI() {
		super.updateUI();
		TreeTableUI ui = new TreeTableUI();
		this.setUI(ui);
	}
	
	public void scrollToPath(TreePath treePath) {
		Rectangle visibleRect = this.getCellRect(toModelRow(getTree().getRowForPath(treePath)),
		    convertColumnIndexToView(0), false);
		scrollRectToVisible(visibleRect);
	}
	
	public void setAlternate(boolean alternate) {
		super.setAlternate(alternate);
		this.tree.setAlternate(alternate);
	}
	
	public void setRowHeight(int rowHeight) {
		super.setRowHeight(rowHeight);
		if (this.tree != null)
			this.tree.setRowHeight(rowHeight);
	}
	
	// Pretends that this component is not being edited while it is actually
	// editing a column whose class is TreeNodeValue.
	public int getEditingRow() {
		return (getColumnClass(editingColumn) == TreeNodeValue.class) ? -1 : editingRow;
	}
	
	public void doLayout() {
		super.doLayout();
		if (this.getEditingColumn() == -1 || getColumnClass(editingColumn) != TreeNodeValue.class)
			return;
		// Resize the editor component to fit the edited cell.
		Rectangle bounds = getCellRect(editingRow, getEditingColumn(), false);
		Component cellEditor = getEditorComponent();
		cellEditor.setBounds(bounds);
		cellEditor.validate();
	}
	
	/**
	 * Gets the tree model.
	 * 
	 * @return TreeNodeValue
	 */
	public TreeNodeValue getTreeModel() {
		return extractTreeModel(getModel());
	}
	
	static TreeNodeValue extractTreeModel(TableModel model) {
		if (model instanceof SortableTableModel)
			return ((TreeTableModel)((SortableTableModel)model).getSourceModel()).getRootValue();
		return ((TreeTableModel)model).getRootValue();
	}
	
	/**
	 * Expands all the nodes of the tree.
	 */
	public void expandAll() {
		tree.expandAll();
	}
	
	/**
	 * Collapses all the nodes of the tree.
	 */
	public void collapseAll() {
		tree.collapseAll();
	}
	
	/**
	 * Sets whether or not the tree is editable.
	 * 
	 * @param editable
	 */
	public void setTreeEditable(boolean editable) {
		TableCellEditor obj = getDefaultEditor(TreeNodeValue.class);
		if (obj instanceof TreeCellEditor)
			((TreeCellEditor)obj).setEditable(editable);
	}
	
	/**
	 * Returns true if the tree is editable.
	 * 
	 * @return Returns the treeEditable.
	 */
	public boolean isTreeEditable() {
		TableCellEditor obj = getDefaultEditor(TreeNodeValue.class);
		if (obj instanceof TreeCellEditor)
			return ((TreeCellEditor)obj).isEditable();
		return tree.isEditable();
	}
	
	/**
	 * Gets the table's underlying tree.
	 * 
	 * @return The tree in this TreeTable.
	 */
	public JTree getTree() {
		return tree;
	}
	
	public void setTreeCellRenderer(TreeCellRenderer treeRenderer) {
		tree.setCellRenderer(treeRenderer);
	}
	
	/**
	 * Tree selection model that shares its list selection model with the table.
	 */
	private class TreeTableSelectionModel extends DefaultTreeSelectionModel {
		/**
		 * Creates a new TreeTableSelectionModel.
		 */
		public TreeTableSelectionModel() {
			super();
			setSelectionModel(listSelectionModel);
		}
	}
	
	private class TreeKeyAdapter extends KeyAdapter {
		private boolean	handled	= false;
		
		public TreeKeyAdapter() {
			super();
		}
		
		/**
		 * Allow the selected node, the text of which is selected, to be edited
		 * with the F2 key.
		 */
		public void keyPressed(KeyEvent e) {
			super.keyPressed(e);
			if (getSelectedColumn() != 0)
				return;
			int selectedRow = getSelectedRow();
			int[] selectedRows = getSelectedRows();
			switch (e.getKeyCode()) {
				case KeyEvent.VK_F2 :
					if (isTreeEditable()) {
						tree.dispatchEvent(e);
						editCellAt(selectedRow, 0);
						handled = true;
					}
					break;
				case KeyEvent.VK_LEFT :
					tree.collapsePath(tree.getPathForRow(getSelectedRow()));
					handled = true;
					break;
				case KeyEvent.VK_RIGHT :
					tree.expandPath(tree.getPathForRow(getSelectedRow()));
					handled = true;
					break;
				default :
					handled = false;
			}
			if (handled)
				tree.setSelectionRows(selectedRows);
		}
	}
	
	public void setSortable(boolean sortable) {
		// Dispose of the existing model.
		model.release();
		model = new TreeTableModel(getTreeModel(), tree);
		if (sortable) {
			this.setModel(new SortableTreeTableModel(model, tree));
		} else {
			this.setModel(model);
		}
	}
	
	public String getCellText(Object obj, boolean selected, boolean expanded, boolean leaf, int row, int column,
	    boolean hasFocus) {
		if (this.getModel().getColumnClass(column) == TreeNodeValue.class) {
			return tree.convertValueToText(obj, selected, expanded, leaf, row, hasFocus);
		} else {
			Object value = this.getTreeModel().getValue(obj, column);
			String text = "";
			if (value != null) {
				String stringValue = value.toString();
				if (stringValue != null)
					text = stringValue;
			}
			return text;
		}
	}
	
	/**
	 * The shell that defines TreeComponent behavior. Customization of table
	 * cells is also done here.
	 */
	protected class TreeTableUI extends CustomTableUI {
		private static final String[]	strings;
		static {
			String[] obfstr = new String[4];
			obfstr[0] = "";
			obfstr[1] = "";
			obfstr[2] = "";
			obfstr[3] = "";
			strings = obfstr;
			for (int i = 0; i < strings.length; i++) {
				char[] chars = strings[i].toCharArray();
				for (int j = 0; j < chars.length; j++) {
					switch (j % 5) {
						case 0 :
							chars[j] ^= 0x69;
							break;
						case 1 :
							chars[j] ^= 0x8;
							break;
						case 2 :
							chars[j] ^= 0x40;
							break;
						case 3 :
							chars[j] ^= 0x1c;
							break;
						default :
							chars[j] ^= 0xf;
					}
				}
				strings[i] = new String(chars).intern();
			}
		}
		protected TreeTableUI() {
			super();
		}
		
		/**
		 * Performs the standard cell renderer preparation and, if the background
		 * of a tree column cell is still the default value, sets it.
		 */
		protected Component prepareCellRenderer(TableCellRenderer renderer, int row, int column, boolean hasFocus) {
			Component cellRendererComponent = super.prepareCellRenderer(renderer, row, column, hasFocus);
			Color background = cellRendererComponent.getBackground();
			if ((background == null || background instanceof UIResource)
			    && table.getColumnClass(column) == TreeNodeValue.class) {
				Color color;
				if (isCellEditableAt(table, row, column) || !isSimpleRendering()) {
					color = AppLookAndFeel.getWhite();
				} else if (row % 2 == 0) {
					color = UIManager.getColor(strings[2]);
					if (debugEnabled) {
						color = UIManager.getColor(strings[0]);
					}
				} else {
					color = UIManager.getColor(strings[0]);
				}
				cellRendererComponent.setBackground(color);
			}
			if (cellRendererComponent instanceof JComponent && column + 1 < table.getColumnCount()
			    && table.getColumnClass(column + 1) == TreeNodeValue.class) {
				// this cell is directly left of the tree column.
				((JComponent)cellRendererComponent).putClientProperty(strings[1], Boolean.TRUE);
			}
			return cellRendererComponent;
		}
		
		/**
		 * If the column represents the tree, then test that the tree is set to
		 * editable; otherwise use the parent's method.
		 */
		protected boolean isCellEditableAt(JTable table, int row, int column) {
			if (table.getColumnClass(column) == TreeNodeValue.class)
				return isTreeEditable();
			return super.isCellEditableAt(table, row, column);
		}
		
		protected void applyLabelHighlight(JLabel label, int row, int column) {
			SearchMatch currentSearchResult = (SearchMatch)table.getClientProperty(strings[3]);
			if (currentSearchResult == null)
				return;
			TreePath treePath = currentSearchResult.getPath();
			int treeRow = ((TreeTable)table).getTree().getRowForPath(treePath);
			if (table.getModel() instanceof SortableTableModel) {
				treeRow = ((SortableTableModel)table.getModel()).toSourceRow(treeRow);
			}
			if (row == treeRow && column == table.convertColumnIndexToView(currentSearchResult.getColumn())) {
				int beginIndex = currentSearchResult.getStart();
				String filterText = currentSearchResult.getText();
				int endIndex = currentSearchResult.getStart() + filterText.length();
				Color highlight = ColorPalette.getHighlight();
				ColorUtil.applyHighlight(label, beginIndex, endIndex, highlight);
			}
		}
	}
}
