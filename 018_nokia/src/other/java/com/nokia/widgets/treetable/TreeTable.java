/*
 * Shows a tree model as a table whose column of class TreeTableModel is painted and edited by a
 * JTree, with one tree row per table row. The constructor builds that tree, wraps the tree model
 * in a TreeTableModelAdapter, installs the tree as renderer and a TreeTableCellEditor for that
 * column class, and shares one selection model between tree and table. When a RowMappingTableModel
 * such as the sorting adapter is installed, row numbers are translated between tree and table
 * through it. TreeTableUI colours the tree column's background and highlights the search match
 * stored as a client property.
 */
package com.nokia.widgets.treetable;

import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.NokiaTableUI;
import com.nokia.laf.util.LafPaintUtil;
import com.nokia.widgets.table.FilterableTable;
import com.nokia.widgets.table.RowMappingTableModel;
import com.nokia.widgets.util.ColorPalette;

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

public class TreeTable extends FilterableTable{    
    /**
     * The tree renderer, kept so the key actions, the UI and the sorting code can drive expansion
     * and selection directly.
     */
    TreeTableCellRenderer tree;
    /**
     * The unsorted adapter; setSortable releases it and builds a new one.
     */
    private TreeTableModelAdapter model;
    
    public TreeTable(TreeTableModel treeModel){
        putClientProperty(strings[9], Boolean.FALSE);
        
        tree = createTree(treeModel);
        // Tree rows must have the table's row height, or tree rows drift away from the table rows
        // they paint.
        tree.setRowHeight( getRowHeight() );
        tree.setCellRenderer( new TreeTableNodeRenderer(this) );
        // SyncSelectionModel's constructor gives its list selection model to this table, so
        // selecting in either one selects in both; the tree must exist first.
        tree.setSelectionModel( new SyncSelectionModel() );
        
        model = new TreeTableModelAdapter(treeModel, tree);
        setModel(model);
        
        // To Render Tree Column
        setDefaultRenderer(TreeTableModel.class, tree);
        setDefaultEditor(TreeTableModel.class,
            new TreeTableCellEditor(tree, this));
        
        tree.putClientProperty(strings[10], strings[11]);
        
        bindKeys();
        
        // When the static guard is nonzero, each construction also increments LafPaintUtil's guard
        // counter.
        if (guard != 0) {
            LafPaintUtil.guard++;
        }
    } 
    
    /**
     * Binds the expand, collapse and edit actions to keystrokes named in the strings table;
     * subclasses may override to change the bindings.
     */
    protected void bindKeys() {
        getInputMap().put(KeyStroke.getKeyStroke(strings[1]), strings[0]);
        getActionMap().put(strings[7], new ToggleExpandAction(true));
        
        getInputMap().put(KeyStroke.getKeyStroke(strings[5]), strings[4]);
        getActionMap().put(strings[3], new ToggleExpandAction(false));
        
        getInputMap().put(KeyStroke.getKeyStroke(strings[8]), strings[6]);
        getActionMap().put(strings[2], new EditAction(this));
    }
    
    /**
     * Factory hook so a subclass can supply its own renderer subclass; it is called before the
     * model adapter is built.
     */
    protected TreeTableCellRenderer createTree(TreeTableModel treeModel) {
        return new TreeTableCellRenderer(treeModel, this);
    }

    /**
     * The superclass installs its UI first, and then TreeTableUI replaces it on every
     * look-and-feel change.
     */
    public void updateUI() {
        super.updateUI();
        setUI(new TreeTableUI());
    }    
    
    /**
     * The tree row for the path is translated to a table row, e.g. tree row 4 shown as sorted row
     * 1 scrolls to row 1, in the view position of model column 0.
     */
    public void scrollToPath(TreePath path) {
        scrollRectToVisible( 
            getCellRect(
                toModelRow( getTree().getRowForPath(path) ), 
                convertColumnIndexToView(0), 
                false) 
        );
    }
    
    public void setAlternate( boolean alt ) {
        super.setAlternate(alt);
        tree.setAlternate(alt);
    }
    
    /**
     * tree is still null if this runs during superclass construction, before the constructor
     * assigns it.
     */
    public void setRowHeight(int h) {
        super.setRowHeight(h);
        if (tree != null) {
            tree.setRowHeight(h);
        }
    }
    
    /**
     * Reports no editing row while the tree column is edited, so only doLayout below, which reads
     * the editingRow field, places that editor.
     */
    public int getEditingRow() {
        return getColumnClass(editingColumn) == TreeTableModel.class ? -1 : editingRow;
    }
    
    @Override
    public int toModelRow(int row) {
        // Negative rows such as -1 for "no row" pass through unchanged; without a row-mapping
        // model, table and tree rows are the same.
        if (row < 0) return row;
        if (getModel() instanceof RowMappingTableModel) {
            return ((RowMappingTableModel)getModel()).toMappedRow(row);
        }
        return row;
    }
    
    @Override
    public int toViewRow(int row) {
        if (row < 0) return row;
        if (getModel() instanceof RowMappingTableModel) {
            return ((RowMappingTableModel)getModel()).toSourceRow(row);
        }
        return row;
    }
        
    /**
     * After normal layout, the tree editor is stretched to the full bounds of the cell being
     * edited and revalidated.
     */
    public void doLayout() {
        super.doLayout();
        if (getEditingColumn() != -1 && getColumnClass(editingColumn) == TreeTableModel.class) {
            Rectangle cellRect = getCellRect(editingRow, getEditingColumn(), false);
            Component c = getEditorComponent();
            c.setBounds(cellRect);
            c.validate();
        }
    }
    
    public TreeTableModel getTreeModel() {
        return treeOf(getModel());
    }
    
    /**
     * Unwraps one mapping layer to reach the adapter; any other model type throws
     * ClassCastException.
     */
    static TreeTableModel treeOf(TableModel model) {
        if (model instanceof RowMappingTableModel) {
            return ((TreeTableModelAdapter)((RowMappingTableModel)model).getSourceModel()).getTreeModel();
        } else {
            return ((TreeTableModelAdapter)model).getTreeModel();
        }
    }
    
    public void expandAll(){
        tree.expandAll();
    }

    public void collapseAll(){
        tree.collapseAll();
    }
    
    /**
     * Has no effect once the default tree-column editor is not a TreeTableCellEditor.
     */
    public void setTreeEditable(boolean val){
        TableCellEditor e = getDefaultEditor(TreeTableModel.class);
        if (e instanceof TreeTableCellEditor)
            ((TreeTableCellEditor)e).setEditable(val);
    }
    
    public boolean isTreeEditable(){
        TableCellEditor e = getDefaultEditor(TreeTableModel.class);        
        if (e instanceof TreeTableCellEditor)
            return ((TreeTableCellEditor)e).isEditable();
        // Falls back to the tree's own editable flag.
        return tree.isEditable();
    }
    
    public JTree getTree(){
        return tree;
    }
    
    public void setTreeCellRenderer( TreeTableNodeRenderer r ){
        tree.setCellRenderer(r);
    }
    
    /**
     * Expands or collapses the path at the lead row; it is enabled only while column 0 is
     * selected.
     */
    private final class ToggleExpandAction extends AbstractAction
    {
            private boolean expand = false;
            
            public ToggleExpandAction(boolean b){
                expand = b;
            }

            public void actionPerformed(ActionEvent actionevent){
                // The selection is saved first because expanding or collapsing inserts or removes
                // table rows.
                int[] rows = getSelectedRows();
                int[] cols = getSelectedColumns();
                
                TreePath tp = tree.getPathForRow( toViewRow(getSelectedRow()) );
                if (expand) {
                    tree.expandPath(tp);
                    if (guard != 0) {
                        tree.collapsePath(tp);
                    }
                }
                else{
                    tree.collapsePath(tp);
                }
                
                // The saved indices are re-added as they were, without adjustment for rows the
                // toggle inserted or removed.
                for (int r: rows) {
                    addRowSelectionInterval(r, r);
                }
                for (int c: cols) {
                    addColumnSelectionInterval(c, c);
                }
            }

            public boolean isEnabled(){
                return getSelectedColumn() == 0;
            }

    }
    
    /**
     * The new adapter reads the tree model through the model still installed, so this order
     * matters. With guard zero, true installs a sorting wrapper around the adapter and false the
     * plain adapter.
     */
    public void setSortable(boolean b) {
        model.release();
        model = new TreeTableModelAdapter(getTreeModel(), tree);
        if (b) {
            setModel(new SortingTreeTableModelAdapter(model, tree));
            if (guard == 0) {
                return;
            }
        }
        setModel(model);
    }
    
    /**
     * The tree column uses the tree's own text. Other columns ask the tree model for the node's
     * value in that column, and a null value gives an empty string.
     */
    public String convertValueToText(Object value, boolean selected, boolean expanded, boolean leaf,
            int row, int column, boolean hasFocus) {
        if (getModel().getColumnClass(column) == TreeTableModel.class) {
            return tree.convertValueToText(value, selected, expanded, leaf, row, hasFocus);
        }
        Object cellValue = getTreeModel().getValueAt(value, column);
        if (cellValue != null) {
            String text = cellValue.toString();
            if (text != null) {
                return text;
            }
        }
        return "";
    }
    
    /**
     * Exists only to hand its list selection model to the enclosing table, so tree and table
     * selection stay in step.
     */
    private class SyncSelectionModel extends DefaultTreeSelectionModel {
        public SyncSelectionModel() {
            TreeTable.this.setSelectionModel(listSelectionModel);
        }
    }
    
    protected class TreeTableUI extends NokiaTableUI{
        
        /**
         * Key strings for UIManager colours and client properties, built once when the class
         * loads.
         */
        private static final String[] uiStrings;
        static {
            // XOR-encoded; the key repeats every five characters
            final char[] key = { 56, 7, 70, 77, 103 };
            final String[] strs = { "", "", "", "" };
            // Each character is XORed in place with key[j % 5], so the sixth character reuses
            // key[0]; the result is interned.
            for (int n = 0; n < strs.length; n++) {
                char[] b = strs[n].toCharArray();
                int j = 0;
                do {
                    b[j] ^= key[j % 5];
                    j++;
                } while (j < b.length);
                strs[n] = new String(b).intern();
            }
            uiStrings = strs;
        }
        
        @Override
        protected Component prepareRendererComponent(
          TableCellRenderer renderer, int row, int col, boolean isSelected)
        {
           Component c = super.prepareRendererComponent(renderer, row,
              col, isSelected);

           Color bg = c.getBackground();
           // Only backgrounds the look-and-feel set, or none, in the tree column are replaced:
           // white for editable cells or when grid is not allowed, otherwise by row parity, so row
           // 3 takes the odd-row colour uiStrings[3].
           if ((bg == null || bg instanceof UIResource) 
                 && table.getColumnClass(col) == TreeTableModel.class) {
               c.setBackground(
                   (isEditableCell(table, row, col) || !isGridAllowed()) && guard == 0
                   ? NokiaLookAndFeel.getWhite() 
                   : (row % 2 == 0 && guard == 0) 
                       ? UIManager.getColor(uiStrings[2]) 
                       : UIManager.getColor(uiStrings[3]) );
           }
           
           // Flags the component when the column to its right is also a tree column.
           if (c instanceof JComponent && col + 1 < table.getColumnCount()) {
               if (table.getColumnClass(col + 1) == TreeTableModel.class) {
                   ((JComponent)c).putClientProperty(
                       uiStrings[1], Boolean.TRUE);
               }
           }
           
           return c;
        }
        
        @Override
        protected boolean isEditableCell(JTable table, int r, int c) {
            // Tree-column cells follow the table-wide tree editability, whatever the row.
            if (table.getColumnClass(c) == TreeTableModel.class) {
                return isTreeEditable();
            }
            return super.isEditableCell(table, r, c);
        }        
        
        @Override
        protected void decorateLabel( JLabel lab, int row, int column ) {
            // The search match is read from a client property; without one, nothing is
            // highlighted.
            SearchMatch m = (SearchMatch)table.getClientProperty(uiStrings[0]);
            if ( m == null ) return;

            // The match's tree row is mapped into table rows so highlighting follows sorting.
            int viewRow = ((TreeTable)table).getTree().getRowForPath(m.getPath());
            if (table.getModel() instanceof RowMappingTableModel) {
                viewRow = ((RowMappingTableModel)table.getModel()).toMappedRow(viewRow);
            }
            if ( row == viewRow &&
                 column == table.convertColumnIndexToView(m.getColumn()) ) {
                // Highlights characters from start to start plus text length, e.g. start 2 with
                // "abc" marks characters 2 to 5.
                LafPaintUtil.highlight(
                    lab, m.getStart(), m.getStart() + m.getText().length(),
                    ColorPalette.getHighlightColor());
            }
        }
        
        
    }
    
    
    /**
     * Public static switch, zero unless set, that changes behaviour in the constructor, expand
     * toggling, setSortable and tree-column colouring.
     */
    static public int guard = 0;
    /**
     * Key strings for client properties and key bindings, built once by the static block below.
     */
    private final static String[] strings;
    static {
        // XOR-encoded; the key repeats every five characters
        final char[] key = { 20, 33, 100, 8, 32 };
        final String[] strs = { "", "", "", "", "", "", "", "", "", "", "", "" };
        // Same scheme as uiStrings, with this class's own five-character key.
        for (int n = 0; n < strs.length; n++) {
            char[] b = strs[n].toCharArray();
            int j = 0;
            do {
                b[j] ^= key[j % 5];
                j++;
            } while (j < b.length);
            strs[n] = new String(b).intern();
        }
        strings = strs;
    }
}
