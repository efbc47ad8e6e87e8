/*
 * Shows a hierarchical data model as a table whose tree column is drawn by a JTree-based renderer,
 * extending a filterable table. The constructor builds that renderer tree, then wraps the tree
 * data in a table model and registers the renderer and an editor for the TreeDataModel column
 * class. The tree's selection model shares its list selection with the table, so selecting a table
 * row also selects that tree row. Rows may be remapped by a grouping model, so code that links
 * table rows and tree rows goes through toModelRow and toViewRow. Key bindings expand or collapse
 * nodes and start a search.
 */
package com.nokia.widgets.treetable;

import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.NokiaTableUI;
import com.nokia.laf.util.LookAndFeelUtil;
import com.nokia.widgets.table.FilterTable;
import com.nokia.widgets.table.GroupedTableModel;
import com.nokia.widgets.util.DefaultColors;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

/**
 * Tree Table
 */
public class TreeTable extends FilterTable {
    /**
     * Tree Table Cell Renderer
     */
    TreeTableCellRenderer tree;
    /**
     * Tree Table Model
     */
    private TreeTableModel treeModel;

    /**
     * @param treeModel The tree data model
     */
    public TreeTable(TreeDataModel treeModel) {
        super();
        putClientProperty(strings[2], Boolean.FALSE);
        // The tree must exist before setModel, because the TreeTableModel built below is given
        // this tree.
        tree = createTree(treeModel);
        // The tree takes the table's row height so each tree row lines up with one table row.
        tree.setRowHeight(getRowHeight());
        tree.setCellRenderer(new TreeTableCellRenderer2(this));
        tree.setSelectionModel(new SyncSelectionModel());
        this.treeModel = new TreeTableModel(treeModel, tree);
        setModel(this.treeModel);
        setDefaultRenderer(TreeDataModel.class, tree);
        setDefaultEditor(TreeDataModel.class, new TreeTableCellEditor(tree, this));
        tree.putClientProperty(strings[0], strings[1]);
        installKeyBindings();
    }

    /**
     * Install key bindings
     */
    protected void installKeyBindings() {
        getInputMap().put(KeyStroke.getKeyStroke(strings[7]), strings[11]);
        getActionMap().put(strings[10], new ExpandCollapseAction(true));
        getInputMap().put(KeyStroke.getKeyStroke(strings[6]), strings[9]);
        getActionMap().put(strings[5], new ExpandCollapseAction(false));
        getInputMap().put(KeyStroke.getKeyStroke(strings[3]), strings[8]);
        getActionMap().put(strings[4], new SearchAction(this));
    }

    /**
     * Expands or collapses the tree node on the selected row, then restores the table selection
     * that the change in tree rows would otherwise disturb.
     */
    private final class ExpandCollapseAction extends AbstractAction {
        private boolean expand = false;

        public ExpandCollapseAction(boolean expand) {
            this.expand = expand;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Selected rows and columns are captured first because expanding or collapsing adds or
            // removes rows and can reset the selection.
            int[] selrows = getSelectedRows();
            int[] selcols = getSelectedColumns();
            // The selected table row is mapped back through toViewRow to find the matching tree
            // row; a row of -1 is passed through unchanged.
            TreePath path = tree.getPathForRow(toViewRow(getSelectedRow()));
            if (expand) {
                tree.expandPath(path);
            } else {
                tree.collapsePath(path);
            }
            for (int row : selrows) {
                addRowSelectionInterval(row, row);
            }
            for (int col : selcols) {
                addColumnSelectionInterval(col, col);
            }
        }

        /**
         * Enabled only when the selected column is view column 0.
         */
        @Override
        public boolean isEnabled() {
            return getSelectedColumn() == 0;
        }
    }

    /**
     * Creates the tree table cell renderer
     * 
     * @param treeModel the tree data model
     * @return the tree
     */
    protected TreeTableCellRenderer createTree(TreeDataModel treeModel) {
        TreeTableCellRenderer _tree = new TreeTableCellRenderer(treeModel, this);
        return _tree;
    }

    @Override
    public void updateUI() {
        super.updateUI();
        // Replaces the UI installed by the superclass with the tree-aware UI on every
        // look-and-feel change.
        setUI(new TreeTableUI());
    }

    protected class TreeTableUI extends NokiaTableUI {
        private static final String[] strings;

        // Decodes the XOR-obfuscated string constants
        static {
            String[] encoded = { "", "", "", "" };
            strings = new String[encoded.length];
            for (int i = 0; i < encoded.length; i++) {
                char[] chars = encoded[i].toCharArray();
                for (int j = 0; j < chars.length; j++) {
                    int key;
                    switch (j % 5) {
                        case 0:
                            key = 4;
                            break;
                        case 1:
                            key = 117;
                            break;
                        case 2:
                            key = 39;
                            break;
                        case 3:
                            key = 10;
                            break;
                        default:
                            key = 81;
                            break;
                    }
                    chars[j] = (char) (chars[j] ^ key);
                }
                strings[i] = new String(chars).intern();
            }
        }

        @Override
        protected Component prepareCellComponent(TableCellRenderer renderer, int row, int column, boolean isSelected) {
            Component comp = super.prepareCellComponent(renderer, row, column, isSelected);
            Color color = comp.getBackground();
            if ((color == null || color instanceof javax.swing.plaf.UIResource)
                    && table.getColumnClass(column) == TreeDataModel.class) {
                if (isCellEditableAt(table, row, column) || !isGridSuppressed()) {
                    color = NokiaLookAndFeel.getWhite();
                } else {
                    if (row % 2 == 0) {
                        color = UIManager.getColor(strings[3]);
                    } else {
                        color = UIManager.getColor(strings[1]);
                    }
                }
                comp.setBackground(color);
            }
            // A cell whose right-hand neighbour is also a tree column is flagged through a client
            // property so its renderer can treat the border between them.
            if (comp instanceof JComponent && column + 1 < table.getColumnCount()
                    && table.getColumnClass(column + 1) == TreeDataModel.class) {
                ((JComponent) comp).putClientProperty(strings[2], true);
            }
            return comp;
        }

        @Override
        protected boolean isCellEditableAt(JTable table, int row, int column) {
            // Editability of the tree column follows isTreeEditable rather than the model.
            if (table.getColumnClass(column) == TreeDataModel.class) {
                return isTreeEditable();
            }
            return super.isCellEditableAt(table, row, column);
        }

        @Override
        protected void applyCellLabel(JLabel label, int row, int column) {
            // The current search match is kept as a table client property; with none set, no label
            // is highlighted.
            SearchMatch match = (SearchMatch) table.getClientProperty(strings[0]);
            if (match == null) {
                return;
            }
            TreeTable treeTable = ((TreeTable) table);

            // The match's tree path is turned into a tree row and, under a grouping model,
            // converted again so it can be compared with the painted row.
            int r = treeTable.getTree().getRowForPath(match.getPath());
            if (table.getModel() instanceof GroupedTableModel) {
                r = ((GroupedTableModel) table.getModel()).convertRowFromSource(r);
            }

            if (row == r && column == table.convertColumnIndexToView(match.getColumn())) {
                int offset = match.getOffset();
                String text = match.getText();
                // Highlights from the match offset over the text length; for example offset 3 and
                // text "abc" highlight characters 3 up to 6.
                LookAndFeelUtil.highlightText(label, offset, match.getOffset() + text.length(), DefaultColors.getHighlightColor());
            }
        }
    }

    /**
     * Scroll the tree table to a given path
     * 
     * @param path The tree table path
     */
    public void scrollToPath(TreePath path) {
        int row = getTree().getRowForPath(path);
        // Scrolls to the cell in the tree row of the path, in the view column that shows model
        // column 0.
        scrollRectToVisible(getCellRect(toModelRow(row), convertColumnIndexToView(0), false));
    }

    /**
     * Set alternate setting
     * 
     * @param alternate true if the tree is to allow alternate mode
     */
    @Override
    public void setAlternate(boolean alternate) {
        super.setAlternate(alternate);
        tree.setAlternate(alternate);
    }

    /**
     * Set the row height
     * 
     * @param rowHeight The row height
     */
    @Override
    public void setRowHeight(int rowHeight) {
        super.setRowHeight(rowHeight);
        // The tree is still null while the superclass constructor runs and sets a row height, so
        // it is only updated once it exists.
        if (tree != null) {
            tree.setRowHeight(rowHeight);
        }
    }

    /**
     * Correct row for editing column
     */
    @Override
    public int getEditingRow() {
        // While the tree column is being edited, -1 is reported so the table treats no row as
        // editing; the editingRow field still holds the real row.
        return (getColumnClass(editingColumn) == TreeDataModel.class) ? -1 : editingRow;
    }

    /**
     * Retrieves the model row from the tree table row
     * 
     * @param row the row
     * @return the row
     */
    @Override
    public int toModelRow(int row) {
        // Negative rows such as -1 for no selection pass through unchanged.
        if (row < 0)
            return row;
        if (getModel() instanceof GroupedTableModel) {
            return ((GroupedTableModel) getModel()).convertRowFromSource(row);
        }
        return row;
    }

    /**
     * Retrieves the row for a given tree table model row
     * 
     * @param row the row
     * @return the row
     */
    @Override
    public int toViewRow(int row) {
        if (row < 0)
            return row;
        if (getModel() instanceof GroupedTableModel) {
            return ((GroupedTableModel) getModel()).convertRowToSource(row);
        }
        return row;
    }

    @Override
    public void doLayout() {
        super.doLayout();
        // A tree-column editor is resized to its cell on each layout; editingRow is read directly
        // because getEditingRow returns -1 for that column.
        if (getEditingColumn() != -1 && getColumnClass(editingColumn) == TreeDataModel.class) {
            Rectangle bounds = getCellRect(editingRow, getEditingColumn(), false);
            Component component = getEditorComponent();
            component.setBounds(bounds);
            component.validate();
        }
    }

    /**
     * Finds the TreeDataModel behind a plain TreeTableModel or one wrapped by a GroupedTableModel;
     * any other model type causes a ClassCastException.
     */
    static TreeDataModel unwrapTreeModel(TableModel model) {
        if (model instanceof GroupedTableModel) {
            return ((TreeTableModel) ((GroupedTableModel) model).getSourceModel()).getTreeModel();
        }
        return ((TreeTableModel) model).getTreeModel();
    }

    /**
     * Tree data model accessor
     * 
     * @return the tree data model
     */
    public TreeDataModel getTreeModel() {
        return unwrapTreeModel(getModel());
    }

    public void expandAll() {
        tree.expandAll();
    }

    public void collapseAll() {
        tree.collapseAll();
    }

    public void setTreeEditable(boolean isEditable) {
        // Edit-on-triple-click is toggled on the editor registered for the tree column, if it is a
        // TreeTableCellEditor.
        TableCellEditor editor = getDefaultEditor(TreeDataModel.class);
        if (editor instanceof TreeTableCellEditor) {
            ((TreeTableCellEditor) editor).setTripleClickEdits(isEditable);
        }
    }

    public boolean isTreeEditable() {
        TableCellEditor editor = getDefaultEditor(TreeDataModel.class);
        if (editor instanceof TreeTableCellEditor) {
            return ((TreeTableCellEditor) editor).getTripleClickEdits();
        }
        // With any other editor, editability falls back to the tree's own setting.
        return tree.isEditable();
    }

    /**
     * Returns the tree component that does the rendering for the tree column. This is useful for directly accessing the underlying tree component and manipulating
     * its properties.
     * 
     * @return tree component
     */
    public JTree getTree() {
        return tree;
    }

    public void setTreeCellRenderer(TreeTableCellRenderer2 rend) {
        this.tree.setCellRenderer(rend);
    }

    public void setSortable(boolean sortable) {
        // The current model is disposed and a new one is built from the same tree data, wrapped in
        // a SortedTreeTableModel when sorting is requested. getTreeModel still reads the old model
        // here.
        treeModel.dispose();
        treeModel = new TreeTableModel(getTreeModel(), tree);
        if (sortable) {
            setModel(new SortedTreeTableModel(treeModel, tree));
        } else {
            setModel(treeModel);
        }
    }

    /**
     * Makes the tree selection model's own list selection model the enclosing table's selection
     * model, so the table and the tree share one row selection.
     */
    private class SyncSelectionModel extends DefaultTreeSelectionModel {
        public SyncSelectionModel() {
            setSelectionModel(listSelectionModel);
        }
    }

    public String textForValue(Object value, boolean selected, boolean expanded, boolean leaf, int row, int column, boolean hasFocus) {
        // The tree column takes its text from the tree's conversion of the node; other columns ask
        // the tree data model for that node's value in the column.
        if (getModel().getColumnClass(column) == TreeDataModel.class) {
            return tree.convertValueToText(value, selected, expanded, leaf, row, hasFocus);
        } else {
            Object cellValue = getTreeModel().getValueAt(value, column);
            if (cellValue != null) {
                String label = cellValue.toString();
                if (label != null) {
                    return label;
                }
            }
        }
        // A null cell value, or a null result from its toString, gives an empty string.
        return "";
    }

    private static final String[] strings;

    // Decodes the XOR-obfuscated string constants
    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "" };
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int key;
                switch (j % 5) {
                    case 0:
                        key = 1;
                        break;
                    case 1:
                        key = 106;
                        break;
                    case 2:
                        key = 116;
                        break;
                    case 3:
                        key = 53;
                        break;
                    default:
                        key = 68;
                        break;
                }
                chars[j] = (char) (chars[j] ^ key);
            }
            // Each built string is interned, so equal entries share one instance.
            strings[i] = new String(chars).intern();
        }
    }
}
