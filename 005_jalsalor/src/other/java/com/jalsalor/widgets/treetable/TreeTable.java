/*
 * Shows a ColumnTreeModel as a table whose tree column is drawn by a JTree-based
 * TreeTableCellRenderer, with the tree and table sharing one row selection and one row height. The
 * constructor builds the tree through the overridable createTree and wraps the tree model in a
 * TreeTableModel. It then registers the tree as the renderer and a TreeCellEditor as the editor
 * for the ColumnTreeModel column class. TreeTableUI paints the tree column's background and
 * highlights a search match kept in a client property. setSortable switches between the plain
 * TreeTableModel and a TreeTableSortModel wrapper, and getTreeOf unwraps either one back to the
 * ColumnTreeModel.
 */
package com.jalsalor.widgets.treetable;

import com.jalsalor.laf.AlternatingRowTableUI;
import com.jalsalor.laf.CustomMetalLookAndFeel;
import com.jalsalor.laf.util.GraphicsUtil;
import com.jalsalor.widgets.WidgetFlags;
import com.jalsalor.widgets.table.SortableTableModel;
import com.jalsalor.widgets.table.WidgetTable;
import com.jalsalor.widgets.util.ColorDefaults;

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
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

public class TreeTable extends WidgetTable
{
    /**
     * The renderer tree; its row indexes map onto table rows, so its row height and selection must
     * stay in step with the table.
     */
    private TreeTableCellRenderer tree;
    /**
     * The unsorted model, kept even while a sort wrapper is installed so that setSortable can
     * dispose of it.
     */
    private TreeTableModel treeModel;
    /**
     * Shared static switch read by the constructor, the UI, the key handler and setSortable; when
     * true the key switch falls through into later cases and setSortable installs the plain model
     * after the sort model.
     */
    public static boolean flag;

    /**
     * Decoded once at class load; entries 0 to 2 are used as client property keys and values in
     * the constructor.
     */
    private static final String[] strings;

    //string constants are stored XOR-encoded
    static
    {
        String[] encoded = {"", "", ""};
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++)
        {
            strings[i] = decode(encoded[i]);
        }
    }

    /**
     * XORs each character with one of five keys chosen by its index mod 5, so the same input
     * always decodes the same way; the result is interned.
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
                    key = 11;
                    break;
                case 1:
                    key = 107;
                    break;
                case 2:
                    key = 123;
                    break;
                case 3:
                    key = 124;
                    break;
                default:
                    key = 42;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * A tree selection model whose internal list selection model is also handed to the table, so
     * selecting a row in either one selects it in both.
     */
    private class TreeSelection extends DefaultTreeSelectionModel
    {
        public TreeSelection()
        {
            // Runs after the DefaultTreeSelectionModel constructor has created listSelectionModel,
            // so the field is already set here.
            TreeTable.this.setSelectionModel(listSelectionModel);
        }
    }

    public TreeTable(ColumnTreeModel treeModel)
    {
        // The static flag is read once here, so the toggle at the end uses the value from before
        // construction.
        boolean flag = TreeTable.flag;
        putClientProperty(strings[2], Boolean.FALSE);
        tree = createTree(treeModel);
        // Rows must be the same height in tree and table, or the tree column would drift out of
        // line with the other columns.
        tree.setRowHeight(getRowHeight());

        tree.setCellRenderer(new TreeNodeRenderer(this));
        //the tree and the table share one row selection
        tree.setSelectionModel(new TreeSelection());

        // The tree must exist before this model is built, because the model is given the tree.
        this.treeModel = new TreeTableModel(treeModel, tree);
        setModel(this.treeModel);

        //TODO: try using interface
        setDefaultRenderer(ColumnTreeModel.class, tree);
        // The editor is given both the tree and this table; setTreeEditable and isTreeEditable
        // look for this instance through getDefaultEditor.
        setDefaultEditor(ColumnTreeModel.class, new TreeCellEditor(tree, this));

        //TODO: implement this in a better way. Can write a converter method (TreeModel.model2table, table2model)
        addKeyListener(new KeyNavigator());

        tree.putClientProperty(strings[0], strings[1]);
        if (flag)
            WidgetFlags.debugFlag = !WidgetFlags.debugFlag;
    }

    /**
     * Allows subclasses to return their own version of the tree cell renderer
     */
    protected TreeTableCellRenderer createTree(ColumnTreeModel treeModel)
    {
        // Called from the constructor, so an override runs before the subclass's own field
        // initializers have run.
        return new TreeTableCellRenderer(treeModel, this);
    }

    @Override
    public void updateUI()
    {
       super.updateUI();
       // Applied after super.updateUI so that the look-and-feel default UI is replaced by
       // TreeTableUI on every UI refresh.
       setUI(new TreeTableUI());
    }

    public void scrollToPath(TreePath path)
    {
        // Maps the path's tree row to a view row; the tree column is taken to be model column 0.
        int rowCol = toViewRow(getTree().getRowForPath(path));
        int colCol = convertColumnIndexToView(0);
        scrollRectToVisible(getCellRect(rowCol, colCol, false));
    }

    @Override
    public void setAlternate(boolean b)
    {
        super.setAlternate(b);
        // Keeps the tree renderer's row striping in step with the table's.
        tree.setAlternate(b);
    }

    @Override
    public void setRowHeight(int rowHeight)
    {
        super.setRowHeight(rowHeight);
        // tree is still null if this runs during superclass construction, before the constructor
        // assigns the field.
        if (tree != null) tree.setRowHeight(rowHeight);
    }

    /**
     * For example, while row 4 of the tree column is being edited this returns -1, while row 4 of
     * any other column returns 4.
     */
    @Override
    public int getEditingRow()
    {
        //do not use the parent implementation since if the editing column is the ColumnTreeModel column, the editor is the renderer
        return (getColumnClass(editingColumn) == ColumnTreeModel.class ? -1 : editingRow);
    }

    /**
     * Overridden to set the size of the editCell correctly in the case of ColumnTreeModel class column
     */
    @Override
    public void doLayout()
    {
        super.doLayout();
        if (getEditingColumn() != -1
            && getColumnClass(editingColumn) == ColumnTreeModel.class)
        {
            // Uses the editingRow field directly because getEditingRow returns -1 for this column.
            Rectangle r = getCellRect(editingRow, getEditingColumn(), false);
            Component c = getEditorComponent();

            c.setBounds(r);
            c.validate();
        }
    }

    /**
     * Paints tree column backgrounds, flags the cell just left of the tree column and highlights
     * the current search match.
     */
    protected class TreeTableUI extends AlternatingRowTableUI
    {
        private static final String[] strings;

        //string constants are stored XOR-encoded
        static
        {
            String[] encoded = {"", "", "", ""};
            strings = new String[encoded.length];
            for (int i = 0; i < encoded.length; i++)
            {
                strings[i] = decode(encoded[i]);
            }
        }

        /**
         * Same scheme as the outer decode, with a different set of five keys.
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
                        key = 22;
                        break;
                    case 1:
                        key = 82;
                        break;
                    case 2:
                        key = 70;
                        break;
                    case 3:
                        key = 106;
                        break;
                    default:
                        key = 125;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            return new String(chars).intern();
        }

        @Override
        protected Component prepareCellRenderer(TableCellRenderer renderer, int r, int c, boolean selected)
        {
            boolean flag = TreeTable.flag;
            Component component = super.prepareCellRenderer(renderer, r, c, selected);

            Color bg = component.getBackground();
            // Only null or UIResource backgrounds are replaced, so a color a renderer set
            // explicitly is left alone.
            if (bg == null ||
                 bg instanceof javax.swing.plaf.UIResource)
            {
                 if (table.getColumnClass(c) == ColumnTreeModel.class)
                 {
                     Color alt = null;
                     // Editable tree cells, or any tree cell when striping is off, get white.
                     boolean white = isEditableCell(table, r, c) ||
                          !isAlternating();
                     if (white)
                     {
                         //white
                         alt = CustomMetalLookAndFeel.getWhite();
                     }
                     // Example without flag, striping on and not editable: row 4 gets the
                     // strings[2] color and row 5 gets strings[1]. With flag on, even rows also
                     // end up with strings[1].
                     if (!white || flag)
                     {
                         if ((r % 2) == 0)
                         {
                             //alternation color
                              alt = UIManager.getColor(strings[2]);
                              alt = (!flag ? alt : UIManager.getColor(strings[1]));
                         }
                         else //row alternation
                         {
                              alt = UIManager.getColor(strings[1]);
                         }
                     }
                     // alt can be null here if UIManager has no color for the key.
                     component.setBackground(alt);
                 }
            }

            //mark the cell if its right neighbor is the tree column
            if (component instanceof JComponent
                    && c + 1 < table.getColumnCount())
            {
                // Sets a boolean client property on the renderer component of the cell whose right
                // neighbor is the tree column.
                if (table.getColumnClass(c + 1) == ColumnTreeModel.class)
                {
                     JComponent jcomp = (JComponent)component;
                     jcomp.putClientProperty(strings[0], true);
                }
            }
            return component;
       }

       @Override
       protected boolean isEditableCell (JTable table, int row, int col)
       {
           // Editability of the tree column comes from the tree editor, not from the table model.
           if (table.getColumnClass(col) == ColumnTreeModel.class)
           {
                return isTreeEditable();
           }
           return super.isEditableCell(table, row, col);
       }

       /**
        * Decorate the cell with a highlighted color for text selection.
        */
       @Override
       protected void decorateCell(JLabel cell, int row, int col)
       {
            // With no match stored on the table, no cell is decorated.
            SearchMatch node = (SearchMatch)table.getClientProperty(strings[3]);
            if (node == null) return;

            JTree tree = ((TreeTable)table).getTree();
            // Converts the match's tree path into a tree row; a path hidden under a collapsed
            // parent gives -1.
            int selectedCell = tree.getRowForPath(node.getPath());

            //JTable model indexing aka row, so convert
            if (table.getModel() instanceof SortableTableModel)
        {
            // Tree rows are in model order, so under sorting they must be mapped to sorted rows
            // before comparing with row.
            selectedCell = ((SortableTableModel)table.getModel()).convertToSortedRow(selectedCell);
        }

            // The match's model column is converted to view order, so the highlight still follows
            // the column after it is reordered.
            if (row == selectedCell
                && col == table.convertColumnIndexToView(node.getColumn()))
            {
               // Highlights from start to start plus the matched length, so start 3 with matched
               // text "abc" covers 3 to 6.
               int start = node.getStartIndex();
               String nodeString = node.getMatchedText();
               int end = node.getStartIndex() + nodeString.length();
               GraphicsUtil.highlight(cell, start, end, ColorDefaults.getHighlightColor());
            }
       }
    }

    /**
     * @return the underlying {@link ColumnTreeModel}
     */
    public ColumnTreeModel getTreeModel()
    {
        // Works whether or not sorting is on.
        return getTreeOf(getModel());
    }

    /**
     * Unwraps at most one SortableTableModel layer; any other model must be a TreeTableModel, or
     * the cast fails.
     */
    static ColumnTreeModel getTreeOf(TableModel model)
    {
        ColumnTreeModel tree;
        if (model instanceof SortableTableModel)
        {
            TableModel sortedModel = ((SortableTableModel)model).getWrappedModel();
            tree = ((TreeTableModel)sortedModel).getTreeModel();
        }
        else
        {
            tree = ((TreeTableModel)model).getTreeModel();
        }
        return tree;
    }

    /**
     * Expand all tree nodes
     */
    public void expandAll()
    {
        tree.expandAll();
    }

    /**
     * Collapse all tree nodes
     */
    public void collapseAll()
    {
        tree.collapseAll();
    }

    /**
     * Set the tree to be editable. Only has an effect if the default editor of the tree column is a TreeCellEditor.
     */
    public void setTreeEditable(boolean isEditable)
    {
        // Has no effect if the tree column uses an editor other than a TreeCellEditor.
        TableCellEditor editor = getDefaultEditor(ColumnTreeModel.class);
        if (editor instanceof TreeCellEditor)
        {
            ((TreeCellEditor)editor).setEditable(isEditable);
        }
    }

    /**
     * Returns the tree's editable status. This method does an "instanceof" check on the TreeCellEditor instance.
     * If it is not an instance of this class, then the tree's editable property is returned, else the value returned by {@see TreeCellEditor#isEditable()}
     * is returned
     * @return the tree's editability
     */
    public boolean isTreeEditable()
    {
        TableCellEditor editor = getDefaultEditor(ColumnTreeModel.class);
        if (editor instanceof TreeCellEditor)
        {
            return ((TreeCellEditor)editor).isEditable();
        }
        // Falls back to the JTree's own editable property when the tree column uses another
        // editor.
        return tree.isEditable();
    }

    public JTree getTree()
    {
        return tree;
    }

    /**
     * Set tree renderer
     */
    public void setTreeCellRenderer( TreeNodeRenderer renderer) {
        tree.setCellRenderer(renderer);
    }

    /**
     * Handles F2, Left and Right only while view column 0 is selected, forwarding them to the tree
     * as edit, collapse and expand.
     */
    private class KeyNavigator extends KeyAdapter
    {
        private boolean handled = false;

        @Override
        public void keyPressed(KeyEvent e) {
            boolean debug = TreeTable.flag;
            super.keyPressed(e);
            if ((getSelectedColumn() == 0))
            {
                int row = getSelectedRow();
                int[] rows = getSelectedRows();
                switch (e.getKeyCode())
                {
                    case KeyEvent.VK_F2:
                        if (!isTreeEditable()) break;
                        // Forward the new Char to the tree for editing
                        tree.dispatchEvent(e);
                        editCellAt(row, 0);
                        handled = true;
                        if (!debug) break;
                    case KeyEvent.VK_LEFT:
            // Collapses the node on the selected row; rows below it move up.
            tree.collapsePath(tree.getPathForRow(getSelectedRow()));
                        handled = true;
                        if (!debug) break;
                    case KeyEvent.VK_RIGHT:
            // Expands the node on the selected row; its children take the rows below it.
            tree.expandPath(tree.getPathForRow(getSelectedRow()));
                        handled = true;
                        if (!debug) break;
                    default:
                        handled = false;
                }

                if (handled)
                {
                    // Re-applies the row indexes captured before the key was handled.
                    tree.setSelectionRows(rows);
                }
            }
        }

    }

    /**
     * Sets the table as sortable, thus enabling sorting via column header clicks, or disable it back.
     * When disabling table sorting, the sort column and order are discarded.
     * @param sortable
     */
    public void setSortable(boolean sortable)
    {
        // getTreeModel on the next line reads the model still installed, so the new model must be
        // built before any setModel call.
        this.treeModel.dispose();
        this.treeModel = new TreeTableModel(getTreeModel(), this.tree);
        if (sortable)
        {
            // The sort wrapper sits over the fresh unsorted model, which stays in treeModel for
            // the next dispose.
            setModel(new TreeTableSortModel(this.treeModel, this.tree));
            if (!flag) return;
        }
        setModel(this.treeModel);
    }

    /**
     * Returns the text for a given cell.
     * @return the text representing the cell
     */
    public String getCellText(Object value,
        boolean isSelected, boolean isExpanded,
        boolean isLeaf, int row, int column, boolean hasFocus)
    {
        // column is used directly as a model index.
        int modelIndex = column;
        if (getModel().getColumnClass(modelIndex) ==  ColumnTreeModel.class)
        {
            // The tree column's text comes from the JTree's own value conversion.
            return tree.convertValueToText(value, isSelected,
                    isExpanded, isLeaf, row, hasFocus);
        }
        else
        {
            ColumnTreeModel tree = getTreeModel();
            // Other columns ask the tree model for that node's value in this column; a null value
            // yields "".
            Object tmpValue = tree.getValueAt(value, modelIndex);
            if (tmpValue != null)
            {
                String text = tmpValue.toString();
                if (text != null)
                {
                    return text;
                }
            }
        }
        return "";
    }
}
