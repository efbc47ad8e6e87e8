package com.nokia.widgets.treetable;

import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.TableUI;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.table.FilteringTable;
import com.nokia.widgets.table.RowMappingModel;
import com.nokia.widgets.util.HighlightDefaults;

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
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

/**
 * <p>
 * Table that renders a {@link TreeColumn} through an underlying
 * {@link JTree} and keeps the tree and the table rows in sync.
 * <p>
 * 
 */
public class TreeTable extends FilteringTable
{

    /** Decoded string constants. */
    private static final String[] strings;

    static
    {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "" };
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++)
        {
            strings[i] = decode(encoded[i]);
        }
    }

    /** Represents the tree. */
    TreeTableCellRenderer tree;

    /** Represents the tree model. */
    private TreeTableModel treeModel;
    
    /**
     * Creates the table for the given tree column.
     * 
     * @param treeColumn the treeColumn to use for the treetable
     */
    public TreeTable(TreeColumn treeColumn)
    {
        super();
        putClientProperty(strings[0], Boolean.FALSE);

        // Create JTree
        tree = createTree(treeColumn);
        tree.setRowHeight(getRowHeight());
        tree.setCellRenderer(new TreeCellRenderer(this));
        tree.setSelectionModel(new SyncSelectionModel());

        // Install a TableModel representing the visible rows in the tree
        treeModel = new TreeTableModel(treeColumn, tree);
        setModel(treeModel);

        // Install the tree editor renderer and editor

        setDefaultRenderer(TreeColumn.class, tree);
        setDefaultEditor(TreeColumn.class, new TreeCellEditor(tree, this));
        tree.putClientProperty(strings[1], strings[2]);
        installKeyBindings();
    }

    /**
     * XORs every character with the repeating five-value key.
     */
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 24;
                    break;
                case 1:
                    key = 6;
                    break;
                case 2:
                    key = 110;
                    break;
                case 3:
                    key = 43;
                    break;
                default:
                    key = 30;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Sets the key bindings to navigate among rows within the {@link TreeColumn}.
     */
    protected void installKeyBindings()
    {
        getInputMap().put(KeyStroke.getKeyStroke(strings[5]), strings[10]);
        getActionMap().put(strings[11], new ExpandCollapseAction(true));

        getInputMap().put(KeyStroke.getKeyStroke(strings[4]), strings[9]);
        getActionMap().put(strings[8], new ExpandCollapseAction(false));

        getInputMap().put(KeyStroke.getKeyStroke(strings[6]), strings[3]);
        getActionMap().put(strings[7], new TreeKeyAction(this));
    }

    /**
     * Creates the renderer for a TreeColumn.
     * 
     * @param treeColumn the treeColumn to use in the renderer.
     * @return the renderer for a TreeColumn
     */
    protected TreeTableCellRenderer createTree(TreeColumn treeColumn)
    {
        return new TreeTableCellRenderer(treeColumn, this);
    }

    @Override
    public void updateUI()
    {
        super.updateUI();
        setUI(new TreeTableUI());
    }

    /**
     * Scrolls to make the specified treePath visible.
     * 
     * @param treePath the path to scroll to.
     */
    public void scrollToPath(TreePath treePath)
    {
        Rectangle rect = getCellRect(convertRowToModel(getTree().getRowForPath(treePath)),
                convertColumnIndexToView(0), false);
        scrollRectToVisible(rect);
    }

    @Override
    public void setAlternate(boolean b)
    {
        super.setAlternate(b);
        // update the tree renderer
        tree.setAlternate(b);
    }

    @Override
    public void setRowHeight(int simdatasize)
    {
        super.setRowHeight(simdatasize);
        if (tree != null)
        {
            tree.setRowHeight(simdatasize);
        }
    }

    @Override
    public int getEditingRow()
    {
        return (getColumnClass(editingColumn) == TreeColumn.class) ? -1 : editingRow;
    }

    @Override
    public int convertRowToModel(int row)
    {
        if (row < 0)
        {
            return row;
        }
        if (getModel() instanceof RowMappingModel)
        {
            RowMappingModel rm = (RowMappingModel) getModel();
            return rm.toViewRow(row);
        }
        return row;
    }

    @Override
    public int convertColumnToModel(int column)
    {
        if (column < 0)
        {
            return column;
        }
        if (getModel() instanceof RowMappingModel)
        {
            RowMappingModel rm = (RowMappingModel) getModel();
            return rm.toModelRow(column);
        }
        return column;
    }

    @Override
    /**
     *  @see JComponent#doLayout()
     */
    public void doLayout()
    {
        super.doLayout();

        if (getEditingColumn() != -1 && getColumnClass(editingColumn) == TreeColumn.class)
        {
            Rectangle cellRect = getCellRect(editingRow, getEditingColumn(), false);
            Component component = getEditorComponent();
            component.setBounds(cellRect);
            component.validate();
        }

    }

    /**
     * Retrieves the treeColumn container for which this {@link TreeTable} was
     * constructed.
     * 
     * @return the TreeColumn
     */
    public TreeColumn getTreeColumn()
    {
        return findTreeColumn(getModel());
    }// end getTreeColumn

    /**
     * Searches the <code>TreeTable</code>'s model and returns the
     * {@link TreeColumn} instance stored within.
     * 
     * @param model the model to use to find the tree column.
     * @return the found <code>TreeColumn</code> instance.
     */
    static TreeColumn findTreeColumn(TableModel model)
    {
        if (model instanceof RowMappingModel)
        {
            RowMappingModel rm = (RowMappingModel) model;
            return ((TreeTableModel) rm.getSourceModel()).getTreeColumn();
        }
        return ((TreeTableModel) model).getTreeColumn();
    }// end findTreeColumn

    /**
     * Invokes the <code>expandAll</code> method on the underlying
     * {@link JTree} instance.
     */
    public void expandAll()
    {
        tree.expandAll();
    }// end expandAll

    /**
     * Invokes the <code>collapseAll</code> method on the underlying
     * {@link JTree} instance.
     */
    public void collapseAll()
    {
        tree.collapseAll();
    }// end collapseAll

    /**
     * Passes along <code>trueFalse</code> value to the default
     * {@link TreeCellEditor} of the {@link TreeColumn}.
     * 
     * @param trueFalse the boolean to use for the editable criteria.
     */
    public void setTreeEditable(boolean trueFalse)
    {
        TableCellEditor editor = getDefaultEditor(TreeColumn.class);
        if (editor instanceof TreeCellEditor)
        {
            ((TreeCellEditor) editor).setTreeEditable(trueFalse);
        }
    }

    /**
     * Determines if the underlying {@link JTree} is currently in an editable
     * state.
     * 
     * @return true if editable, else false
     */
    public boolean isTreeEditable()
    {
        TableCellEditor editor = getDefaultEditor(TreeColumn.class);
        if (editor instanceof TreeCellEditor)
        {
            return ((TreeCellEditor) editor).isTreeEditable();
        }
        return tree.isEditable();
    }

    /**
     * Retrieves a reference to the internal {@link JTree} instance.
     * 
     * @return the underlying component
     */
    public JTree getTree()
    {
        return tree;
    }

    /**
     * Sets the {@link TreeCellRenderer}.
     * 
     * @param renderer
     *            the <code>TreeCellRenderer</code> to use with this table
     */
    public void setTreeCellRenderer(TreeCellRenderer renderer)
    {
        tree.setCellRenderer(renderer);
    }

    /**
     * Decorates this <code>TreeTable</code> with the {@link SortedTreeModel}
     * instance.
     * 
     * @param enable
     *            when true, a SortedTreeModel is added, otherwise removed.
     */
    public void setSortable(boolean enable)
    {
        treeModel.dispose();
        treeModel = new TreeTableModel(getTreeColumn(), tree);
        if (enable)
        {
            setModel(new SortedTreeModel(treeModel, tree));
        }
        else
        {
            setModel(treeModel);
        }
    }

    /**
     * Helper function to get the text from a value.  It uses the tree renderer
     * if the cell renderer is for an TreeColumn.
     * 
     * @param value the value to get the text from.
     * @param isSelected if the value is selected
     * @param hasFocus if the value has focus.
     * @param expanded if the value is expanded.
     * @param row the row to read from
     * @param column the column to read from
     * @param leaf is value a leaf node.
     * 
     * @return the text associated with the input parameters.  The
     * TreeTable's tree cell renderer is invoked to generate the text for
     * tree column cells.
     */
    public String getValueText(Object value, boolean isSelected,
            boolean hasFocus, boolean expanded, int row, int column, boolean leaf)
    {
        if (getModel().getColumnClass(column) == TreeColumn.class)
        {
            String val = tree.convertValueToText(value, isSelected, hasFocus, expanded, row, leaf);
            return val;
        }
        else
        {
            TreeColumn tc = getTreeColumn();
            Object obj = tc.getValueAt(value, column);
            if (obj != null)
            {
                String text = obj.toString();
                if (text != null)
                {
                    return text;
                }
            }
            return "";
        }
    }

    /**
     * <p>
     * Basic implementation of {@link UIResource} agnostic elements used in
     * this component.
     */
    protected class TreeTableUI extends TableUI
    {
        /** Decoded string constants of the UI. */
        private static final String[] uiStrings;

        static
        {
            String[] encoded = { "", "", "", "" };
            uiStrings = new String[encoded.length];
            for (int i = 0; i < encoded.length; i++)
            {
                uiStrings[i] = decodeUi(encoded[i]);
            }
        }

        /**
         * XORs every character with the repeating five-value key of the UI.
         */
        private static String decodeUi(String encoded)
        {
            char[] chars = encoded.toCharArray();
            for (int i = 0; i < chars.length; i++)
            {
                int key;
                switch (i % 5)
                {
                    case 0:
                        key = 38;
                        break;
                    case 1:
                        key = 125;
                        break;
                    case 2:
                        key = 47;
                        break;
                    case 3:
                        key = 77;
                        break;
                    default:
                        key = 117;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            return new String(chars).intern();
        }

        @Override
        protected Component prepareRendererComponent(TableCellRenderer renderer,
                int row, int column, boolean isSeleted)
        {
            Component comp = super.prepareRendererComponent(renderer, row, column, isSeleted);
            Color color = comp.getBackground();
            if ((color == null) || (color instanceof UIResource))
            {
                Class<?> clazz = table.getColumnClass(column);
                if (clazz == TreeColumn.class)
                {
                    if (isEditableCell(table, row, column) || !usesBanding())
                    {
                        color = NokiaLookAndFeel.getWhite();
                    }
                    else
                    {
                        color = ((row % 2) == 0) ?
                                UIManager.getColor(uiStrings[3]) : 
                                    UIManager.getColor(uiStrings[2]);
                    }
                    comp.setBackground(color);
                }
            }

            // marks a cell whose right neighbour is the tree column
            if (comp instanceof JComponent)
            {
                int nextCol = column + 1;
                if (nextCol < table.getColumnCount())
                {
                    Class<?> clazz = table.getColumnClass(nextCol);
                    if (clazz == TreeColumn.class)
                    {
                        ((JComponent)comp).putClientProperty(uiStrings[1], Boolean.TRUE);
                    }
                }
            }
            return comp;
        }

        @Override
        protected boolean isEditableCell(JTable table, int row, int column)
        {
            boolean retValue;

            if (table.getColumnClass(column) == TreeColumn.class)
            {
                retValue = isTreeEditable();
            }
            else
            {
                retValue = super.isEditableCell(table, row, column);
            }
            return retValue;
        }

        @Override
        protected void decorateLabelCell(JLabel component, int row, int column)
        {
            RowHighlight highlight = (RowHighlight) table.getClientProperty(uiStrings[0]);
            if (highlight == null)
            {
                return;
            }

            // Update the treePath with tree's row - this is View row indexed.
            // Table row is indexed using model, so we need tree to model index
            int realRow = ((TreeTable) table).getTree().getRowForPath(
                    highlight.getPath());
            if (table.getModel() instanceof RowMappingModel)
            {
                RowMappingModel rm = (RowMappingModel) table.getModel();
                realRow = rm.toViewRow(realRow);
            }

            if (row == realRow &&
                    column == table.convertColumnIndexToView(highlight.getColumn()))
            {
                int beginIndex = highlight.getStartIndex();
                int endIndex = beginIndex + highlight.getText().length();

                GraphicsUtil.highlightText(component, beginIndex,// startIndex
                        endIndex, // endIndex
                        HighlightDefaults.getHighlightColor());
            }
        }
    }

    /**
     * Tree selection model that hands its row selection model to the JTable,
     * so the JTable and the JTree share their row selection.
     * 
     */
    private class SyncSelectionModel extends DefaultTreeSelectionModel
    {
        /**
         * CTOR - sets the synchronized selection model.
         */
        public SyncSelectionModel()
        {
            setSelectionModel(listSelectionModel);
        }
    }

    /**
     * Expands or collapses the tree node of the selected row and restores
     * the previous selection.
     * 
     */
    private final class ExpandCollapseAction extends AbstractAction
    {
        
        /**
         * If the user wants to expand or collapse the TreeColumn.
         */
        private boolean expand = false;

        public ExpandCollapseAction(boolean expand)
        {
            this.expand = expand;
        }
        
        @SuppressWarnings("boxing")
        @Override
        public void actionPerformed(ActionEvent e)
        {
            //Multiselection
            final int [] selectedRows = getSelectedRows();
            final int [] selectedColumns = getSelectedColumns();
            
            TreePath treePath = tree.getPathForRow(convertColumnToModel(getSelectedRow()));
            if (expand)
            {
                tree.expandPath(treePath);
            }
            else
            {
                tree.collapsePath(treePath);
            }
 
            // Restoring multi-selection after expand/collapse
            for (int row : selectedRows)
            {
                addRowSelectionInterval(row, row);   
            }
            for (int col : selectedColumns)
            {
                addColumnSelectionInterval(col, col);
            }
            
        }

        @Override
        public boolean isEnabled()
        {
            if (getSelectedColumn() == 0)
            {
                return true;
            }
            return false;
        }

    };
    
}// end class TreeTable
