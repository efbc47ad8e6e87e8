/*
 * Shows a tree inside a filterable table: a TreeTableCellRenderer (a JTree) draws and edits every
 * cell whose column class is TreeNodeModel, and a TreeTableModel feeds the table, optionally
 * wrapped in a SortableTreeTableModel. The tree's selection model hands its internal list
 * selection model to the table, so both share one row selection. Row height and alternate shading
 * are forwarded to the tree so its rows line up with table rows. A nested UI delegate colors the
 * tree column and highlights a SearchMatch stored as a table client property, and key bindings
 * drive expand, collapse and TreeKeyAction.
 */
package com.nokia.widgets.treetable;

import com.nokia.laf.LafTableUI;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.LafUtils;
import com.nokia.widgets.InstanceCounter;
import com.nokia.widgets.table.FilterTable;
import com.nokia.widgets.table.SortableTableModel;
import com.nokia.widgets.util.ThemeColors;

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
import javax.swing.plaf.UIResource;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

public class TreeTable extends FilterTable
{
    /**
     * Expands or collapses the tree path at the selected row, then puts back the row and column
     * selection captured before the change.
     */
    private final class ExpandCollapseAction extends AbstractAction {
        private boolean expand = false;
        public ExpandCollapseAction(boolean ex) {
            super();
            expand = ex;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            int flag = TreeTableFlags.branchFlag;
            int[] selectedRows = getSelectedRows();
            int[] selectedColumns = getSelectedColumns();
            // The selected view row is mapped through toViewRow before the tree looks up its path.
            TreePath path = tree.getPathForRow(toViewRow(getSelectedRow()));
            if (expand)
            {
                tree.expandPath(path);
                // When branchFlag is nonzero the path is collapsed right after expanding, so the
                // action ends with the path collapsed.
                if (flag != 0) {
                    tree.collapsePath(path);
                }
            }
            else {
                tree.collapsePath(path);
            }
            // restore the selection that expanding or collapsing cleared
            int[] rows = selectedRows;
            int rowCount = rows.length;
            int rowIndex = 0;
            while (rowIndex < rowCount) {
                int r = rows[rowIndex];
                addRowSelectionInterval(r, r);
                rowIndex++;
                // With a nonzero branchFlag only the first saved row is restored.
                if (flag != 0) {
                    break;
                }
            }
            int[] columns = selectedColumns;
            int columnCount = columns.length;
            int columnIndex = 0;
            while (columnIndex < columnCount) {
                int c = columns[columnIndex];
                addColumnSelectionInterval(c, c);
                columnIndex++;
                // Likewise only the first saved column is restored when branchFlag is nonzero.
                if (flag != 0) {
                    break;
                }
            }
        }

        /**
         * The action is enabled only while the selected column is the leftmost view column.
         */
        @Override
        public boolean isEnabled()
        {
            return getSelectedColumn() == 0;
        }
    }

    /**
     * Shares one row selection between tree and table.
     */
    private class SyncedTreeSelectionModel extends DefaultTreeSelectionModel
    {
        public SyncedTreeSelectionModel()
        {
            // This calls the enclosing JTable's setSelectionModel with this tree selection model's
            // own listSelectionModel, so a table row selection is also a tree row selection.
            setSelectionModel(listSelectionModel);
        }
    }

    /**
     * Renders and edits TreeNodeModel cells; it is null until the constructor assigns it.
     */
    TreeTableCellRenderer tree;
    /**
     * The unwrapped table model; setSortable disposes and replaces it.
     */
    private TreeTableModel treeModel;

    public TreeTable(TreeNodeModel treeModel)
    {
        int flag = TreeTableFlags.branchFlag;
        putClientProperty(strings[10], Boolean.FALSE);
        // createTree runs inside this constructor, so an override in a subclass runs before that
        // subclass's own fields are initialized.
        tree = createTree(treeModel);
        // The tree starts with the table's row height so its rows match table rows.
        tree.setRowHeight(getRowHeight());
        tree.setCellRenderer(new TreeNodeRenderer(this));
        tree.setSelectionModel(new SyncedTreeSelectionModel());
        // The model is built after the tree so it can be tied to it.
        this.treeModel = new TreeTableModel(treeModel, tree);
        setModel(this.treeModel);
        setDefaultRenderer(TreeNodeModel.class, tree);
        setDefaultEditor(TreeNodeModel.class, new TreeCellEditor(tree, this));
        tree.putClientProperty(strings[9], strings[11]);
        bindKeys();
        // The instance counter advances only when branchFlag is nonzero.
        if (flag != 0)
            InstanceCounter.count++;
    }

    /**
     * Maps three keystrokes to names in the input map and registers the expand action, the
     * collapse action and a TreeKeyAction under names in the action map.
     */
    protected void bindKeys()
    {
        getInputMap().put(KeyStroke.getKeyStroke(strings[2]), strings[0]);
        getActionMap().put(strings[7], new ExpandCollapseAction(true));

        getInputMap().put(KeyStroke.getKeyStroke(strings[8]), strings[3]);
        getActionMap().put(strings[5], new ExpandCollapseAction(false));
        getInputMap().put(KeyStroke.getKeyStroke(strings[1]), strings[6]);
        getActionMap().put(strings[4], new TreeKeyAction(this));
    }

    /**
     * Factory for the tree renderer; subclasses may return their own.
     */
    protected TreeTableCellRenderer createTree(TreeNodeModel treeModel)
    {
        return new TreeTableCellRenderer(treeModel, this);
    }

    /**
     * Table UI delegate that paints the tree column and the search highlight.
     */
    protected class TreeCellRenderer2 extends LafTableUI
    {
        /**
         * Keys used by the methods of this delegate, built once at class load and interned.
         */
        private static final String[] strings;

        static
        {
            // decodes the XOR-masked string table
            String[] table = new String[4];
            for(int index = 0; index < table.length; index++)
            {
                char[] chars = "".toCharArray();
                int pos = 0;
                do
                {
                    int mask;
                    switch(pos % 5)
                    {
                    case 0:
                        mask = 87;
                        break;
                    case 1:
                        mask = 60;
                        break;
                    case 2:
                        mask = 63;
                        break;
                    case 3:
                        mask = 45;
                        break;
                    default:
                        mask = 22;
                        break;
                    }
                    chars[pos] = (char)(chars[pos] ^ mask);
                    pos++;
                } while(pos < chars.length);
                table[index] = new String(chars).intern();
            }
            strings = table;
        }

        @Override
        protected Component prepareRendererComponent(TableCellRenderer renderer, int row, int column, boolean isSelected)
        {
            int flag = TreeTableFlags.branchFlag;
            Component comp = super.prepareRendererComponent(renderer, row, column, isSelected);
            Color background = comp.getBackground();
            // Only a background that is missing or comes from the look and feel is replaced, so a
            // color a renderer set itself is kept.
            if((background == null || background instanceof UIResource) && table.getColumnClass(column) == TreeNodeModel.class)
            {
                Color newBackground = null;
                // Editable tree cells, or tables whose lines are not suppressed, get white;
                // otherwise rows alternate by parity.
                boolean plain = isEditableAt(table, row, column) || !isLinesSuppressed();
                if(plain)
                {
                    newBackground = NokiaLookAndFeel.getWhite();
                }
                if(!plain || flag != 0)
                {
                    if(row % 2 == 0)
                    {
                        newBackground = UIManager.getColor(strings[2]);
                        // With a nonzero branchFlag both parities end with the key-1 color,
                        // overwriting white too.
                        if(flag != 0)
                        {
                            newBackground = UIManager.getColor(strings[1]);
                        }
                    } else
                    {
                        newBackground = UIManager.getColor(strings[1]);
                    }
                }
                comp.setBackground(newBackground);
            }
            // Marks a cell whose right neighbour is the tree column by setting a client property
            // on it.
            if((comp instanceof JComponent) && column + 1 < table.getColumnCount() && table.getColumnClass(column + 1) == TreeNodeModel.class)
                ((JComponent)comp).putClientProperty(strings[3], true);
            return comp;
        }

        @Override
        protected boolean isEditableAt(JTable tbl, int row, int col)
        {
            // Editability of the tree column comes from isTreeEditable; other columns use the
            // default rule.
            if(tbl.getColumnClass(col) == TreeNodeModel.class)
                return isTreeEditable();
            else
                return super.isEditableAt(tbl, row, col);
        }

        @Override
        protected void decorateLabel(JLabel l, int row, int column)
        {
            SearchMatch searchMatch = (SearchMatch)table.getClientProperty(strings[0]);
            if(searchMatch == null)
                return;
            // The match is stored as a tree path, so it becomes a tree row and, for a sortable
            // model, is mapped with modelToView before comparing to the painted row.
            int searchRow = ((TreeTable)table).getTree().getRowForPath(searchMatch.getPath());
            if(table.getModel() instanceof SortableTableModel)
                searchRow = ((SortableTableModel)table.getModel()).modelToView(searchRow);
            if(row == searchRow && column == table.convertColumnIndexToView(searchMatch.getColumn()))
            {
                int start = searchMatch.getStart();
                String searchString = searchMatch.getText();
                // The highlight spans the match text from its start, e.g. start 3 with text "abc"
                // covers characters 3 up to 6.
                int end = searchMatch.getStart() + searchString.length();
                LafUtils.highlight(l, start, end, ThemeColors.getSearchHighlight());
            }
        }

        public TreeCellRenderer2()
        {
            super();
        }
    }

    @Override
    public void updateUI()
    {
        // super.updateUI installs the default delegate, which is then replaced; each call creates
        // a new TreeCellRenderer2.
        super.updateUI();
        setUI(new TreeCellRenderer2());
    }

    public void scrollPathToVisible(TreePath path)
    {
        // The path becomes a tree row, passed through toModelRow, and the cell in the view column
        // of model column 0 is scrolled into view without intercell spacing.
        Rectangle cellRect = getCellRect(toModelRow(getTree().getRowForPath(path)), convertColumnIndexToView(0), false);
        scrollRectToVisible(cellRect);
    }

    @Override
    public void setAlternate(boolean alternate)
    {
        super.setAlternate(alternate);
        tree.setAlternate(alternate);
    }

    @Override
    public void setRowHeight(int rowHeight)
    {
        super.setRowHeight(rowHeight);
        // Calls made before the constructor assigns tree, such as from superclass setup, skip the
        // forwarding.
        if(tree != null)
            tree.setRowHeight(rowHeight);
    }

    @Override
    public int getEditingRow()
    {
        // While the tree column is being edited this reports -1, though the editingRow field stays
        // set and doLayout still reads it.
        if(getColumnClass(editingColumn) == TreeNodeModel.class)
            return -1;
        else
            return editingRow;
    }

    @Override
    public int toModelRow(int row)
    {
        if(row < 0)
            return row;
        else if(getModel() instanceof SortableTableModel)
            return ((SortableTableModel)getModel()).modelToView(row);
        else
            return row;
    }

    @Override
    public int toViewRow(int row)
    {
        if(row < 0)
            return row;
        else if(getModel() instanceof SortableTableModel)
            return ((SortableTableModel)getModel()).viewToModel(row);
        else
            return row;
    }

    @Override
    public void doLayout()
    {
        super.doLayout();
        // After normal layout, a tree-column editor is resized to the bounds of the cell being
        // edited.
        if(getEditingColumn() != -1)
            if(getColumnClass(editingColumn) == TreeNodeModel.class)
            {
                Rectangle bounds = getCellRect(editingRow, getEditingColumn(), false);
                Component cmp = getEditorComponent();
                cmp.setBounds(bounds);
                cmp.validate();
            }
    }

    public TreeNodeModel getTreeModel()
    {
        return getTreeModel(getModel());
    }

    /**
     * Unwraps a sortable wrapper first; any other model must be a TreeTableModel or the cast
     * fails.
     */
    static TreeNodeModel getTreeModel(javax.swing.table.TableModel model)
    {
        if(model instanceof SortableTableModel)
            return ((TreeTableModel)((SortableTableModel)model).getWrappedModel()).getNodeModel();
        else
            return ((TreeTableModel)model).getNodeModel();
    }

    public void expandAll()
    {
        tree.expandAll();
    }

    public void collapseAll()
    {
        tree.collapseAll();
    }

    /**
     * Does nothing unless the default TreeNodeModel editor is a TreeCellEditor.
     */
    public void setTreeEditable(boolean b)
    {
        javax.swing.table.TableCellEditor editor = getDefaultEditor(TreeNodeModel.class);
        if(editor instanceof TreeCellEditor)
            ((TreeCellEditor)editor).setEditable(b);
    }

    public boolean isTreeEditable()
    {
        javax.swing.table.TableCellEditor editor = getDefaultEditor(TreeNodeModel.class);
        // Without a TreeCellEditor, the tree's own editable flag answers.
        if(editor instanceof TreeCellEditor)
            return ((TreeCellEditor)editor).isEditable();
        else
            return tree.isEditable();
    }

    public JTree getTree()
    {
        return tree;
    }

    public void setTreeCellRenderer(TreeNodeRenderer treeNodeRenderer)
    {
        tree.setCellRenderer(treeNodeRenderer);
    }

    public void setSortable(boolean sortable)
    {
        // The old model is disposed and a fresh one built on the same node model, read from the
        // current table model before it is replaced.
        treeModel.dispose();
        treeModel = new TreeTableModel(getTreeModel(), tree);
        if(sortable)
        {
            setModel(new SortableTreeTableModel(treeModel, tree));
            // With a nonzero branchFlag execution falls through, so the plain model replaces the
            // sortable one just set.
            if(TreeTableFlags.branchFlag == 0)
                return;
        }
        setModel(treeModel);
    }

    public String convertCellToText(Object value, boolean selected, boolean expanded, boolean leaf,
            int row, int column, boolean hasFocus)
    {
        // Tree column text comes from the JTree; other columns ask the node model for the value of
        // that node and column.
        if(getModel().getColumnClass(column) == TreeNodeModel.class)
            return tree.convertValueToText(value, selected, expanded, leaf, row, hasFocus);
        Object columnValue = getTreeModel().getValueAt(value, column);
        // A null value yields an empty string; e.g. an Integer 42 yields "42".
        if(columnValue != null)
        {
            String s = columnValue.toString();
            if(s != null)
                return s;
        }
        return "";
    }

    /**
     * Keys for client properties and key bindings used throughout the class, built once at class
     * load and interned.
     */
    private static final String[] strings;

    static
    {
        // decodes the XOR-masked string table
        String[] table = new String[12];
        for(int index = 0; index < table.length; index++)
        {
            char[] chars = "".toCharArray();
            int pos = 0;
            do
            {
                int mask;
                switch(pos % 5)
                {
                case 0:
                    mask = 59;
                    break;
                case 1:
                    mask = 99;
                    break;
                case 2:
                    mask = 43;
                    break;
                case 3:
                    mask = 8;
                    break;
                default:
                    mask = 42;
                    break;
                }
                chars[pos] = (char)(chars[pos] ^ mask);
                pos++;
            } while(pos < chars.length);
            table[index] = new String(chars).intern();
        }
        strings = table;
    }

}
