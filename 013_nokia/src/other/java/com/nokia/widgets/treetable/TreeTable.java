/*
 * A Swing table that draws a tree in every column whose class is TreeDataModel, using one tree
 * component as that column class's renderer and, through TreeCellEditor, its editor. The
 * constructor builds the tree from the data model, wraps both in a TreeTableModel installed as the
 * table model, and makes the tree and table share one row selection. Row height, alternate shading
 * and editability are forwarded to the tree. Row indices pass through a FilteredTableModel when
 * one is present. A custom UI shades tree-column backgrounds and highlights the cell named by a
 * hit stored as a client property.
 */
package com.nokia.widgets.treetable;

import com.nokia.laf.LafTableUI;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.LafUtils;
import com.nokia.widgets.table.FilterTable;
import com.nokia.widgets.table.FilteredTableModel;
import com.nokia.widgets.util.ColorDefaults;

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
 * Tree is rendered in a column that is of type TreeDataModel.
 */
public class TreeTable extends FilterTable {

  /** tree renderer that shows the tree */
  TreeTableCellRenderer tree;
  /**
   * The unsorted wrapper of data model and tree; setSortable disposes and rebuilds it, and it may
   * sit beneath a SortedTreeTableModel instead of being the table model itself.
   */
  private TreeTableModel treeModel;

  /**
   * Creates a TreeTable with the provided TreeDataModel.
   */
  public TreeTable(TreeDataModel dataModel) {
    super();

    putClientProperty(strings[10], Boolean.FALSE);

    tree = createTree(dataModel);
    // Copies the table's row height so each tree row lines up with a table row.
    tree.setRowHeight(getRowHeight());
    tree.setCellRenderer(new TreeCellRenderer2(this));
    // The tree's selection model is built around the table's selection (see
    // ListSyncSelectionModel), so selecting a table row and a tree row is one shared state.
    tree.setSelectionModel(new ListSyncSelectionModel());
    treeModel = new TreeTableModel(dataModel, tree);
    setModel(treeModel);
    // Any column reporting TreeDataModel as its class is painted by the tree itself and edited
    // through TreeCellEditor.
    setDefaultRenderer(TreeDataModel.class, tree);
    setDefaultEditor(TreeDataModel.class, new TreeCellEditor(tree, this));
    tree.putClientProperty(strings[9], strings[11]);

    // Runs after the tree exists, because the actions installed here read the tree field.
    initKeyBindings();
    if (activeCount != 0) {
      LafUtils.activeCount++;
    }
  }

  /**
   * A keystroke reaches an action only when the name stored for it in the input map equals a key
   * in the action map; the three pairs here bind expand, collapse and toggle-editing actions.
   */
  protected void initKeyBindings() {
    getInputMap().put(KeyStroke.getKeyStroke(strings[7]),
                        strings[3]);
    getActionMap().put(strings[0],
             new ExpandCollapseAction(true));
    getInputMap().put(KeyStroke.getKeyStroke(strings[8]),
                        strings[5]);
    getActionMap().put(strings[6],
             new ExpandCollapseAction(false));

    getInputMap().put(KeyStroke.getKeyStroke(strings[2]),
                        strings[1]);
    getActionMap().put(strings[4],
        new ToggleEditingAction(this));
  }

  /**
   * Called once from the constructor before the tree field is assigned, so an override must build
   * its renderer without reading that field.
   */
  protected TreeTableCellRenderer createTree(TreeDataModel dataModel) {
    return new TreeTableCellRenderer(dataModel, this);
  }

  public void updateUI() {
    super.updateUI();
    // Installed after the superclass update so the tree-column shading survives each look-and-feel
    // change.
    setUI(new TreeTableUI());
  }
  
  protected class TreeTableUI extends LafTableUI{
    
    @Override
    protected Component prepareCellComponent(TableCellRenderer renderer, int row, int column, boolean isSelected) {
      Component ret = super.prepareCellComponent(renderer, row, column, isSelected);
      
      // override the default background for all cells in a tree column
      Color c = ret.getBackground();
      // Only null or UIResource backgrounds, which come from look-and-feel defaults, are replaced;
      // a colour a renderer set explicitly is kept.
      if(c == null || c instanceof UIResource) {
        if(table.getColumnClass(column) == TreeDataModel.class) {
          if((isCellEditableAt(table, row, column) || !isGridVisible()) && activeCount == 0) {
            ret.setBackground(NokiaLookAndFeel.getWhite());
          } else {
            // Rows alternate by parity: with activeCount at 0, row 4 takes the colour under
            // uiStrings[3] and row 5 the one under uiStrings[1].
            ret.setBackground(row % 2 == 0 && activeCount == 0 ? UIManager.getColor(uiStrings[3])
                : UIManager.getColor(uiStrings[1]));
          }
        }
      }

      // The bounds check keeps column + 1 inside the table before asking for its class; the flag
      // marks a cell sitting just left of a tree column.
      if(ret instanceof JComponent && (column + 1) < table.getColumnCount()) {
        if(table.getColumnClass(column + 1) == TreeDataModel.class) {
          ((JComponent)ret).putClientProperty(uiStrings[2], Boolean.TRUE);
        }
      }
      
      return ret;
    }

    @Override
    protected boolean isCellEditableAt(JTable table, int row, int column) {
      if (table.getColumnClass(column) == TreeDataModel.class) {
        // Tree-column editability comes from the tree editor's flag, not from the table model.
        return isTreeEditable();
      }
      return super.isCellEditableAt(table, row, column);
    }

    @Override
    protected void decorateLabel(JLabel renderer, int row, int column) {
      TreeHit h = (TreeHit) table.getClientProperty(uiStrings[0]);
      // No stored hit means nothing to highlight.
      if(h == null){
        return;
      }
      // The hit holds a tree path, so its tree row is mapped to the filtered row, and its column
      // from model to view, before comparing with the painted cell.
      int hitRow = ((TreeTable)table).getTree().getRowForPath(h.path());
      if(table.getModel() instanceof FilteredTableModel){
        hitRow = ((FilteredTableModel)table.getModel()).toFilteredRow(hitRow);
      }
      if(row == hitRow && column == table.convertColumnIndexToView(h.column())){
        //do highlight
        int startIndex = h.start();
        String text = h.text();
        // The highlight spans start to start plus text length; start 3 with text "abc" covers
        // characters 3 to 6.
        LafUtils.applyHighlight(renderer, startIndex, h.start() + text.length(), ColorDefaults.getColor());
      }
    }
  }

  public void scrollToPath(TreePath path) {
    // getRowForPath returns -1 for a path that is not visible; toModelRow passes negatives through
    // unchanged.
    final int dataRow = getTree().getRowForPath(path);
    final int visibleRow = toModelRow(dataRow);
    // Scrolls to whichever view column currently shows model column 0.
    final int visibleColumn = this.convertColumnIndexToView(0);
    final Rectangle rect = getCellRect(visibleRow, visibleColumn, false);
    scrollRectToVisible(rect);
  }

  public void setAlternate(boolean alternate) {
    super.setAlternate(alternate);
    tree.setAlternate(alternate);
  }

  /**
   * Sets row height for both tree table and tree cell renderer.
   */
  public void setRowHeight(int height) {
    super.setRowHeight(height);
    // The superclass constructor may call this before the tree field is assigned, hence the null
    // check.
    if (tree != null) {
      tree.setRowHeight(height);
    }
  }

  public int getEditingRow() {
    // While a tree cell is edited this reports -1, since the tree editor rather than the table
    // owns that edit.
    if (getColumnClass(editingColumn) == TreeDataModel.class) {
      return -1;
    }
    return editingRow;
  }

  @Override
  public int toModelRow(int row) {
    // Negative indices such as -1 for no row are returned unchanged.
    if (row < 0) {
      return row;
    }
    if (getModel() instanceof FilteredTableModel) {
      // With a filtered model, the row is mapped through toFilteredRow; otherwise it is returned
      // as is.
      return ((FilteredTableModel) getModel()).toFilteredRow(row);
    }
    return row;
  }

  @Override
  public int toViewRow(int row) {
    if (row < 0) {
      return row;
    }
    if (getModel() instanceof FilteredTableModel) {
      return ((FilteredTableModel) getModel()).toSourceRow(row);
    }
    return row;
  }

  public void doLayout() {
    super.doLayout();

    // The editing column is checked for -1 before its class is read; a tree-column editor is then
    // resized to its cell so it follows column and row layout changes.
    if (getEditingColumn() != -1 && getColumnClass(editingColumn) == TreeDataModel.class) {

      Rectangle r = getCellRect(editingRow, getEditingColumn(), false);
      Component c = getEditorComponent();

      c.setBounds(r);
      c.validate();
    }
  }

  /**
   * Returns the underlying tree data model.
   */
  public TreeDataModel getTreeDataModel() {
    return findTreeDataModel(getModel());
  }

  static TreeDataModel findTreeDataModel(TableModel m) {
    // Unwraps one filter layer; the remaining model must be a TreeTableModel or the cast throws
    // ClassCastException.
    if(m instanceof FilteredTableModel) {
      m = ((FilteredTableModel)m).getSourceModel();
    }
    return ((TreeTableModel) m).getDataModel();
  }
  
  /**
   * Expands all tree nodes.
   */
  public void expandAll() {
    tree.expandAll();
  }

  /**
   * Collapse all tree nodes.
   */

  public void collapseAll() {
    tree.collapseAll();
  }

  /**
   * Sets whether the tree in this table is editable.
   */
  public void setTreeEditable(boolean editable) {
    TableCellEditor editor = getDefaultEditor(TreeDataModel.class);
    // Has an effect only while the default tree editor is a TreeCellEditor; otherwise the call
    // does nothing.
    if (editor instanceof TreeCellEditor) {
      ((TreeCellEditor) editor).setEditable(editable);
    }
  }

  /**
   * Returns whether the tree in the table is editable.
   */
  public boolean isTreeEditable() {
    TableCellEditor editor = getDefaultEditor(TreeDataModel.class);
    if (editor instanceof TreeCellEditor) {
      return ((TreeCellEditor) editor).isEditable();
    }
    // Fallback when the editor was replaced: the tree's own editable flag.
    return tree.isEditable();
  }

  /**
   * Return the tree instance used to render nodes in the tree column.
   */
  public JTree getTree() {
    return tree;
  }

  public void setTreeCellRenderer(TreeCellRenderer2 renderer) {
    tree.setCellRenderer(renderer);
  }

  /**
   * Enables or disables sorting in the underlying
   * {@link com.nokia.widgets.treetable.SortedTreeTableModel} of this table. By
   * default sorting is disabled.
   */
  public void setSortable(boolean enabled) {
    treeModel.dispose();
    // getTreeDataModel reads the current table model, which still holds the old wrapper here, so
    // the same data model carries over.
    treeModel = new TreeTableModel(getTreeDataModel(), tree);
    if(enabled) {
      setModel(new SortedTreeTableModel(treeModel, tree));
      if(activeCount != 0) {
        setModel(treeModel);
      }
    } else {
      setModel(treeModel);
    }
  }
  
  public String convertValueToText(Object value, boolean selected,
      boolean expanded, boolean leaf, int row, int column, boolean hasFocus) {
    // Non-tree columns take their text from the data model's column value, with null mapped to the
    // empty string; the tree column defers to the tree's own conversion.
    if(getModel().getColumnClass(column) != TreeDataModel.class) {
      // take the column value from the tree data model
      Object dataval = getTreeDataModel().getColumnValue(value, column);
      if (dataval != null) {
        String ret = dataval.toString();
        return (ret != null ? ret : "");
      }
      return "";
    }    
    return tree.convertValueToText(value, selected, expanded, leaf, row,
          hasFocus);
  }
  
  private final class ExpandCollapseAction extends AbstractAction {
    private boolean expand = false;

    public ExpandCollapseAction(boolean expand) {
      this.expand = expand;
    }

    public void actionPerformed(ActionEvent e) {
      boolean isLibrary = TreeTable.activeCount != 0;
      // Selected rows and columns are captured first because expanding or collapsing changes the
      // tree's rows and can disturb the selection; they are re-added afterwards.
      int[] selectedRows = getSelectedRows();
      int[] selectedColumns = getSelectedColumns();
      // The lead selected row is mapped through toViewRow before the tree is asked for its path.
      TreePath treePath = tree
          .getPathForRow(toViewRow(getSelectedRow()));
      if (expand) {
        tree.expandPath(treePath);
        if(isLibrary) {
          tree.collapsePath(treePath);
        }
      } else {
        tree.collapsePath(treePath);
      }

      for (int i : selectedRows) {
        addRowSelectionInterval(i, i);
      }
      for (int i : selectedColumns) {
        addColumnSelectionInterval(i, i);
      }
    }

    public boolean isEnabled() {
      // Enabled only while the lead selected column is view column 0.
      if (getSelectedColumn() == 0) {
        return true;
      }
      return false;
    }
  }

  /**
   * Selection is delegated to associated list.
   */
  private class ListSyncSelectionModel extends DefaultTreeSelectionModel {
    public ListSyncSelectionModel() {
      // This resolves to the enclosing table's setSelectionModel, handing it the tree selection
      // model's own list selection model, so table and tree rows share one selection.
      setSelectionModel(listSelectionModel);
    }
  }
  
  /**
   * Twelve names used as keystroke, action and client property keys by the constructor and
   * initKeyBindings.
   */
  private static final String[] strings;
  static {
    // Each entry is built by XOR-ing characters against a repeating five-position key and
    // interned; the switch starts at -1 and falls through every case, filling slots 0 to 11 in
    // order.
    String[] decoded = new String[12];
    int i=-1;
    char[] work;
    int ww,mm;
    ww = (work = "".toCharArray()).length;
    for(mm=0;mm<ww;++mm){
    work[mm]^=(mm%5)==0?'l':(mm%5)==1?'x':(mm%5)==2?'2':(mm%5)==3?'m':28;}
    switch(i){
      case -1:decoded[0]=new String(work).intern();
      ww=(work="".toCharArray()).length;
      for(mm=0;mm<ww;++mm){
      work[mm]^=(mm%5)==0?'l':(mm%5)==1?'x':(mm%5)==2?'2':(mm%5)==3?'m':28;}
      case 0:decoded[1]=new String(work).intern();
      ww=(work="".toCharArray()).length;
      for(mm=0;mm<ww;++mm){
      work[mm]^=(mm%5)==0?'l':(mm%5)==1?'x':(mm%5)==2?'2':(mm%5)==3?'m':28;}
      case 1:decoded[2]=new String(work).intern();
      ww=(work="".toCharArray()).length;
      for(mm=0;mm<ww;++mm){
      work[mm]^=(mm%5)==0?'l':(mm%5)==1?'x':(mm%5)==2?'2':(mm%5)==3?'m':28;}
      case 2:decoded[3]=new String(work).intern();
      ww=(work="".toCharArray()).length;
      for(mm=0;mm<ww;++mm){
      work[mm]^=(mm%5)==0?'l':(mm%5)==1?'x':(mm%5)==2?'2':(mm%5)==3?'m':28;}
      case 3:decoded[4]=new String(work).intern();
      ww=(work="".toCharArray()).length;
      for(mm=0;mm<ww;++mm){
      work[mm]^=(mm%5)==0?'l':(mm%5)==1?'x':(mm%5)==2?'2':(mm%5)==3?'m':28;}
      case 4:decoded[5]=new String(work).intern();
      ww=(work="".toCharArray()).length;
      for(mm=0;mm<ww;++mm){
      work[mm]^=(mm%5)==0?'l':(mm%5)==1?'x':(mm%5)==2?'2':(mm%5)==3?'m':28;}
      case 5:decoded[6]=new String(work).intern();
      ww=(work="".toCharArray()).length;
      for(mm=0;mm<ww;++mm){
      work[mm]^=(mm%5)==0?'l':(mm%5)==1?'x':(mm%5)==2?'2':(mm%5)==3?'m':28;}
      case 6:decoded[7]=new String(work).intern();
      ww=(work="".toCharArray()).length;
      for(mm=0;mm<ww;++mm){
      work[mm]^=(mm%5)==0?'l':(mm%5)==1?'x':(mm%5)==2?'2':(mm%5)==3?'m':28;}
      case 7:decoded[8]=new String(work).intern();
      ww=(work="".toCharArray()).length;
      for(mm=0;mm<ww;++mm){
      work[mm]^=(mm%5)==0?'l':(mm%5)==1?'x':(mm%5)==2?'2':(mm%5)==3?'m':28;}
      case 8:decoded[9]=new String(work).intern();
      ww=(work="".toCharArray()).length;
      for(mm=0;mm<ww;++mm){
      work[mm]^=(mm%5)==0?'l':(mm%5)==1?'x':(mm%5)==2?'2':(mm%5)==3?'m':28;}
      case 9:decoded[10]=new String(work).intern();
      ww=(work="".toCharArray()).length;
      for(mm=0;mm<ww;++mm){
      work[mm]^=(mm%5)==0?'l':(mm%5)==1?'x':(mm%5)==2?'2':(mm%5)==3?'m':28;}
      case 10:decoded[11]=new String(work).intern();
      default:
    }
    // Published only after every slot is filled.
    strings=decoded;
  }

  // strings used by TreeTableUI
  private static final String[] uiStrings;
  static {
    // Four names used by TreeTableUI: index 0 keys the stored hit, 1 and 3 are UIManager colour
    // keys, 2 keys the neighbouring-column flag.
    String[] decoded = new String[4];
    char[] work;
    int ww,mm;
    ww=(work="".toCharArray()).length;
    for(mm=0;mm<ww;++mm){
    work[mm]^=(mm%5)==0?'v':(mm%5)==1?'j':(mm%5)==2?'{':(mm%5)==3?'`':37;}
    decoded[0]=new String(work).intern();
    ww=(work="".toCharArray()).length;
    for(mm=0;mm<ww;++mm){
    work[mm]^=(mm%5)==0?'v':(mm%5)==1?'j':(mm%5)==2?'{':(mm%5)==3?'`':37;}
    decoded[1]=new String(work).intern();
    ww=(work="".toCharArray()).length;
    for(mm=0;mm<ww;++mm){
    work[mm]^=(mm%5)==0?'v':(mm%5)==1?'j':(mm%5)==2?'{':(mm%5)==3?'`':37;}
    decoded[2]=new String(work).intern();
    ww=(work="".toCharArray()).length;
    for(mm=0;mm<ww;++mm){
    work[mm]^=(mm%5)==0?'v':(mm%5)==1?'j':(mm%5)==2?'{':(mm%5)==3?'`':37;}
    decoded[3]=new String(work).intern();
    uiStrings=decoded;
  }

  /**
   * Static and mutable, so one value is shared by every TreeTable; the constructor, cell shading,
   * setSortable and ExpandCollapseAction all branch on whether it is zero.
   */
  public static int activeCount;
}
