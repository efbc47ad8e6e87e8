/*
 * Shows a table whose TreeNodeValue columns are drawn and edited by one embedded tree component,
 * while the other columns are ordinary table cells. The constructor links the two: the tree copies
 * the table's row height and shares the table's row selection model. It serves as the default
 * renderer for tree columns and is wrapped by the default editor. The table model is a
 * TreeTableModel, or a wrapper around one such as the sorted model set by setSortable. Row indexes
 * move between view and model through FilteredTableModel when the model is one. Key bindings and a
 * table UI subclass add expand, collapse, edit and the styling of tree cells.
 */
package com.nokia.widgets.treetable;

import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.NokiaTableUI;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.WidgetConfig;
import com.nokia.widgets.table.ExtendedTable;
import com.nokia.widgets.table.FilteredTableModel;
import com.nokia.widgets.util.ColorScheme;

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
 * A table whose columns of type {@link TreeNodeValue} are rendered and edited
 * by an embedded tree, while the other columns are shown as regular table cells.
 */
public class TreeTable extends ExtendedTable {

    /**
     * The tree that renders every TreeNodeValue cell and is handed to the cell editor, so its row
     * height and alternate-row setting are kept in step with the table.
     */
    TreeTableCellRenderer tree;
    /**
     * The unwrapped model; getModel may return a wrapper around it, and setSortable releases and
     * replaces it.
     */
    private TreeTableModel treeModel;

    // encoded string tables, decoded once when the class is loaded
    private static final String[] STRINGS;
    /**
     * Keys used with UIManager and client properties by TreeTableUI.
     */
    private static final String[] UI_STRINGS;

    static {
        // Each table has its own key, and decode cycles through it by character index, so a
        // five-value key repeats every five characters.
        int[] key = {93, 29, 106, 94, 36};
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", ""};
        STRINGS = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            STRINGS[i] = decode(encoded[i], key);
        }

        int[] uiKey = {71, 76, 30, 26, 2};
        String[] uiEncoded = {"", "", "", ""};
        UI_STRINGS = new String[uiEncoded.length];
        for (int i = 0; i < uiEncoded.length; i++) {
            UI_STRINGS[i] = decode(uiEncoded[i], uiKey);
        }
    }

    /**
     * XORs every character with the cycling key; the first character is always processed.
     */
    private static String decode(String encoded, int[] key) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            // For example, the character at index 7 uses key[7 % 5], which is key[2].
            chars[index] = (char) (chars[index] ^ key[index % key.length]);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }
    
    public TreeTable(TreeNodeValue nodeValue) {
                
        super();
        putClientProperty( STRINGS[1], Boolean.FALSE );
        // createTree is an overridable hook; an override runs before the subclass's own fields are
        // initialised, and before treeModel is set here.
        tree = createTree(nodeValue);
        tree.setRowHeight(getRowHeight());
        tree.setCellRenderer(new WidthTreeCellRenderer(this));
        
        // the tree shares its row selection model with the table
        tree.setSelectionModel(new SyncSelectionModel());
        // The model is built over the same root value and given the tree, after the tree's
        // selection model is in place.
        treeModel = new TreeTableModel(nodeValue, tree);
        setModel(treeModel);
        setDefaultRenderer(TreeNodeValue.class, tree);
        setDefaultEditor(TreeNodeValue.class, new TreeTableCellEditor(tree, this));
        tree.putClientProperty(STRINGS[0], STRINGS[2]);
        installKeyBindings();
        if (AbstractTreeTableModel.breakAfterFirst) {
            WidgetConfig.counter++;
        }
    }

    /**
     * Input map entries and action map keys come from different STRINGS entries, so a keystroke
     * only reaches its action when the two entries hold the same name.
     */
    protected void installKeyBindings() {
        KeyStroke right = KeyStroke.getKeyStroke(STRINGS[8]);
        getInputMap().put(right, STRINGS[7]);        
        getActionMap().put(STRINGS[9], new ExpandCollapseAction(true));
        
        KeyStroke left = KeyStroke.getKeyStroke(STRINGS[11]);
        getInputMap().put(left, STRINGS[6]);        
        getActionMap().put(STRINGS[3], new ExpandCollapseAction(false));
        
        KeyStroke enter = KeyStroke.getKeyStroke(STRINGS[5]);
        getInputMap().put(enter, STRINGS[10]);        
        getActionMap().put(STRINGS[4], new EditCellAction(this));
    }

    protected TreeTableCellRenderer createTree(TreeNodeValue nodeValue) {
        return new TreeTableCellRenderer(nodeValue, this);
    }
    
    /**
     * Table UI that adds background, editability and highlight handling for the tree columns.
     */
    protected class TreeTableUI extends NokiaTableUI {
        
        @Override
        protected Component prepareCellRenderer(TableCellRenderer renderer, int row, int column,
                boolean isSelected) {

            // A TreeNodeValue cell whose background is null or a UIResource, meaning the renderer
            // set none of its own, gets a computed one. A read-only cell with the grid suppressed
            // alternates, so row 4 uses UI_STRINGS[0] and row 5 uses UI_STRINGS[1]. Any other tree
            // cell is white.
            Component component = super.prepareCellRenderer(renderer, row, column, isSelected);
            Color bgcolor = component.getBackground();
            if ((bgcolor == null || bgcolor instanceof UIResource)
                    && table.getColumnClass(column) == TreeNodeValue.class) {
                if (!isEditableCell(table, row, column) && isGridSuppressed()) {
                    bgcolor = (row % 2 == (0)) ? UIManager.getColor(UI_STRINGS[0]) : UIManager.getColor(UI_STRINGS[1]);
                } else {
                    bgcolor = NokiaLookAndFeel.getWhite();
                }
                component.setBackground(bgcolor);
            }
            
            if(component instanceof JComponent){
            	// A tree column followed by another tree column is marked, so with tree columns 0
            	// and 1 only column 0 gets the property. The last column never does, because
            	// column+1 must be below the column count.
            	if(column+1<table.getColumnCount() && table.getColumnClass(column +1) == TreeNodeValue.class  )
            		((JComponent)component).putClientProperty(UI_STRINGS[2], Boolean.TRUE);                    	            		
            }

            return component;
        }
        
        @Override
        protected boolean isEditableCell(JTable table, int row, int column) {
            // For tree columns editability depends on the whole tree, not on the row.
            if (table.getColumnClass(column) == TreeNodeValue.class) {
                return isTreeEditable();
            }
            return super.isEditableCell(table, row, column);
        }        
        
        @Override
        protected void decorateLabel(JLabel label, int row, int column) {
            // The highlight comes from a table client property; without one nothing is decorated.
            // The path's tree row is converted through the filtered model before it is compared.
            // The highlighted range runs from start to start plus the text length, so start 3 with
            // "abc" covers 3 to 6.
            CellHighlight ch = (CellHighlight) table.getClientProperty(UI_STRINGS[3]);
            if (ch == null) {
                return;
            }
            int treePathRow = (((TreeTable) table).getTree()).getRowForPath(ch.getPath());
            if (table.getModel() instanceof FilteredTableModel) {
                treePathRow = ((FilteredTableModel) table.getModel()).convertToModelRow(treePathRow);
            }
            if (row == treePathRow && column == table.convertColumnIndexToView(ch.getColumn())) {
                int startIndex = ch.getStart();
                String text = ch.getText();
                GraphicsUtil.highlightText(label, startIndex, ch.getStart() + text.length(),
                        ColorScheme.getHighlightColor());
            }
        }
        
    }

    @Override
    public void updateUI() {
        super.updateUI();
        // The UI is replaced on every look-and-feel change, so the tree-column handling survives
        // switching themes.
        setUI(new TreeTableUI());
    }
    
    /**
     * Scrolls the table so that the row of the given path is visible.
     */
    public void scrollToPath(final TreePath path) {     
        // The cell rectangle uses the path's tree row and the view position of model column 0.
        final Rectangle bounds = getCellRect(toModelRow(getTree().getRowForPath(path)),
                convertColumnIndexToView(0), false);
        scrollRectToVisible(bounds);
    }

    
    @Override
    public void setAlternate(boolean alternate) {
        super.setAlternate(alternate);
        tree.setAlternate(alternate);
    }

    @Override
    public void setRowHeight(int rowHeight) {
        super.setRowHeight(rowHeight);
        // JTable's constructor sets a row height before the tree field is assigned, hence the null
        // check.
        if (tree != null) {
            tree.setRowHeight(rowHeight);
        }
    }

    @Override
    public int getEditingRow() {        
        // While a tree column is being edited, -1 is reported, so callers do not treat the tree
        // editor as editing a table row.
        return (getColumnClass(editingColumn) == TreeNodeValue.class) ? -1 : editingRow;
    }
    
    @Override
    public int toModelRow(int row) {
        // Negative rows such as -1 for no selection pass through without conversion.
        if (row < 0) {
            return row;
        }
        // convert through the wrapping model
        if (getModel() instanceof FilteredTableModel) {
            return ((FilteredTableModel) getModel()).convertToModelRow(row);
        }        
        return row;
    }

    @Override
    public int toViewRow(int row) {
        if (row < 0) {
            return row;
        }
        // convert through the wrapping model
        if (getModel() instanceof FilteredTableModel) {
            return ((FilteredTableModel) getModel()).convertToViewRow(row);
        } 
        return row;
    }    

    @Override
    public void doLayout() {
        super.doLayout();
        // After layout, the tree editor component is resized to its cell's current rectangle and
        // validated, so it stays over the cell.
        if (getEditingColumn() != -1 && getColumnClass(editingColumn) == TreeNodeValue.class) {
            Rectangle r = getCellRect(editingRow, getEditingColumn(), false);
            Component c = getEditorComponent();
            c.setBounds(r);
            c.validate();
        }
    }
    
    public TreeNodeValue getTreeNodeModel() {
        return treeOf(getModel());
    }
    
    static TreeNodeValue treeOf(final TableModel model) {
        // The model must be a TreeTableModel or a FilteredTableModel whose source is one; any
        // other model fails the cast with a ClassCastException.
        if (model instanceof FilteredTableModel) {
            TreeTableModel ttModel = (TreeTableModel) ((FilteredTableModel) model)
                    .getSourceModel();
            return ttModel.getNodeValue();
        }
        TreeTableModel ttModel = (TreeTableModel) model;
        return ttModel.getNodeValue();
    }
    
    public void expandAll() {
        tree.expandAll();
    }
    
    public void collapseAll() {
        tree.collapseAll();
    }
        
    public void setTreeEditable(boolean editable) {
        // This only changes the default TreeTableCellEditor. With another editor installed it does
        // nothing, while isTreeEditable falls back to the tree's own flag.
        TableCellEditor editor = getDefaultEditor(TreeNodeValue.class);
        if (editor instanceof TreeTableCellEditor) {
            ((TreeTableCellEditor) editor).setEditOnTripleClick(editable);
        }
    }
    
    public boolean  isTreeEditable() {
        TableCellEditor editor = getDefaultEditor(TreeNodeValue.class);
        if (editor instanceof TreeTableCellEditor) {
            return ((TreeTableCellEditor) editor).isEditOnTripleClick();
        }
        return tree.isEditable();
    }

    public JTree getTree() {
        return tree;
    }
    
    /**
     * Sets the cell renderer used by the tree.
     */
    public void setTreeCellRenderer(WidthTreeCellRenderer renderer) {
        tree.setCellRenderer(renderer);
    }
    
    public void setSortable(boolean sortable) {
        // The new model reads the root from the model still installed, before setModel replaces
        // it. With sortable set, the new model is wrapped in a SortedTreeModel.
        treeModel.release();
        // create a new TreeTableModel
        treeModel = new TreeTableModel(getTreeNodeModel(), tree);
              
        if (sortable) {
            setModel(new SortedTreeModel(treeModel, tree));
            if (!AbstractTreeTableModel.breakAfterFirst)
                return;
        }
        setModel(treeModel);
    }
    
    /**
     * Returns the display text of a tree node for the given column. Tree columns use the
     * tree's text conversion, other columns the cell value of the node.
     */
    public String valueToText(Object value, boolean selected, boolean expanded, boolean leaf, int row, int column, boolean hasFocus){
    	  // Tree columns use the tree's text conversion and ignore the column. Other columns ask
    	  // the root value for the node's cell value, and null gives an empty string.
    	  if(getModel().getColumnClass(column) == TreeNodeValue.class)
    		  return tree.convertValueToText(value, selected, expanded, leaf, row, hasFocus);
    	  Object tableObject = getTreeNodeModel().getCellValue(value, column);    		
  		  if (tableObject != null) {
              String str = tableObject.toString();
              if (str != null) {
                  return str;
              }
          }
          return "";    	  
    }
    
    /**
     * Expands or collapses the tree path of the selected row. Afterwards it adds the previously
     * selected rows and columns back to the selection, which is read before the expansion changes.
     */
    private final class ExpandCollapseAction extends AbstractAction {

        private boolean expand = false;

        public ExpandCollapseAction(final boolean expand) {
            this.expand = expand;
        }

        @SuppressWarnings("synthetic-access")
        @Override
        public void actionPerformed(final ActionEvent e) {
          boolean force=AbstractTreeTableModel.breakAfterFirst;
            int[] selectedRows = getSelectedRows();
            int[] selectedColumns = getSelectedColumns();
            TreePath path = tree.getPathForRow(toViewRow(TreeTable.this.getSelectedRow()));
            if (expand) {
                tree.expandPath(path);
                if (force)
                    tree.collapsePath(path);
            }
            else {
                tree.collapsePath(path);
            }

            for (int row : selectedRows) {
                addRowSelectionInterval(row, row);
                if (force)
                    break;
            }
            for (int column : selectedColumns) {
                addColumnSelectionInterval(column, column);
                if (force)
                    break;
            }
        }

        @SuppressWarnings("synthetic-access")
        @Override
        public boolean isEnabled() {
            // Enabled only when the lead selected column is view column 0, whichever column holds
            // the tree.
            return getSelectedColumn() == 0;
        }
    }
    
    /**
     * Gives the table the row selection model of the tree so that both selections stay in sync.
     */
    private class SyncSelectionModel extends DefaultTreeSelectionModel  {  
       
        public SyncSelectionModel() {
            super();
            // Inside this constructor the call resolves to the outer table's setSelectionModel.
            // The table is given this tree model's own list selection model, so table and tree
            // rows select together.
            setSelectionModel(listSelectionModel);
        }
    }
}
