/*
 * A single reused panel that serves as both renderer and editor for commissioning tree cells. Each
 * render call clears the panel. For an ItemsTreeNode value it rebuilds a grid: optional header
 * labels, then one row per item showing the label and either the value text or a nested grid for
 * table items. Any other node type leaves the panel empty. The editor methods reuse the render
 * path and report every cell as not editable.
 */
package com.nokia.em.elm.gui.commissioning.treeview;

import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.cm.cfgitem.CfgTable;
import com.nokia.em.elm.model.cm.cfgitem.Column;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.PPanel;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.EventObject;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.event.CellEditorListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreeCellRenderer;

@SuppressWarnings("serial")
public class MyRenderer extends PPanel implements TreeCellRenderer, TreeCellEditor {

  /**
   * Holds the tree node passed in the most recent render or edit call; getCellEditorValue reads
   * its user object.
   */
  private Object value;

  private void buildUI(PAbstractNode abstractNode) {
    if ((abstractNode == null) || !(abstractNode instanceof ItemsTreeNode)) {
      return;
    }
    setBackground(I18n.getI18n().getBaseBundle().getColor("TreeViewBackground"));
    ItemsTreeNode itemsTreeNode = (ItemsTreeNode) abstractNode;
    List<String> headers = itemsTreeNode.getHeaders();
    List<CfgItem> cfgItems = itemsTreeNode.getCfgItems();
    setLayout(new GridBagLayout());
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.anchor = GridBagConstraints.NORTH;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;

    // Render table headers
    final String padding = " ";
    // When headers are shown they occupy row 0, and item rows start at row 2 because the loop
    // below advances gridy before each item. Without headers, items start at row 1.
    if (itemsTreeNode.isShowHeaders() && headers != null) {
      for (String s : headers) {
        PLabel headerLabel = new PLabel(padding + s + padding);
        headerLabel.setLabelType(ClientProperties.LABEL_TITLE);
        add(headerLabel, gridBagConstraints);
        gridBagConstraints.gridx++;
      }
      gridBagConstraints.gridy++;
    }

    // Each item places its label in column 0 and its value in column 1, so a table item's nested
    // grid sits inside one cell.
    for (CfgItem item : cfgItems) {
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy++;

      add(new PLabel(padding + item.getLabel() + padding), gridBagConstraints);
      gridBagConstraints.gridx++;

      if (item instanceof CfgTable) {
        JComponent cfgTableCell = createCfgTableCell((CfgTable) item);
        add(cfgTableCell, gridBagConstraints);
      } else {
        add(new PLabel(padding + item.getValueAsText() + padding), gridBagConstraints);
      }
    }
  }

  private JComponent createCfgTableCell(CfgTable table) {
    List<List<Object>> data = table.getData();
    if ((data == null) || (data.size() == 0)) {
      return new PLabel(" (No data) ");
    }
    PPanel panel = new PPanel();
    panel.setOpaque(false);
    panel.setLayout(new GridBagLayout());
    GridBagConstraints c = new GridBagConstraints();
    c.fill = GridBagConstraints.BOTH;
    c.gridx = 0;
    c.gridy = 0;
    List<Column> columns = table.getColumns();
    for (int i = 0; i < columns.size(); i++) {
      // Columns beyond the first row are shown; others only when they hold a CfgItem
      if ((i < data.get(0).size()) && !(data.get(0).get(i) instanceof CfgItem)) {
        continue;
      }
      Column column = columns.get(i);
      PLabel label = new PLabel(" " + column.getName() + " ");
      label.setLabelType(ClientProperties.LABEL_TITLE);
      panel.add(label, c);
      c.gridx++;
    }
    c.gridx = 0;
    c.gridy++;
    // Null and non-CfgItem entries are skipped. Each kept value takes the next column from the
    // left, so its column follows its position among the row's CfgItems, not its index in the row.
    for (List<Object> row : data) {
      for (Object o : row) {
        if ((o == null) || !(o instanceof CfgItem)) {
          continue;
        }
        CfgItem item = (CfgItem) o;
        panel.add(new PLabel(" " + item.getValueAsText() + " "), c);
        c.gridx++;
      }
      c.gridx = 0;
      c.gridy++;
    }
    return panel;
  }

  public Component getTreeCellRendererComponent(
      JTree tree,
      Object value,
      boolean selected,
      boolean expanded,
      boolean leaf,
      int row,
      boolean hasFocus) {
    // The same panel is returned for every cell, so without removeAll the components from earlier
    // cells would pile up.
    removeAll();
    this.value = value;
    // The value must be a DefaultMutableTreeNode whose user object is a PAbstractNode, or these
    // casts throw ClassCastException.
    DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
    PAbstractNode pan = (PAbstractNode) node.getUserObject();
    buildUI(pan);
    return this;
  }

  // Start of TreeCellEditor //

  public Component getTreeCellEditorComponent(
      JTree tree,
      Object value,
      boolean isSelected,
      boolean expanded,
      boolean leaf,
      int row) {
    // Editing shows exactly what rendering shows, with focus passed as true.
    Component comp =
        getTreeCellRendererComponent(tree, value, isSelected, expanded, leaf, row, true);
    return comp;
  }

  public Object getCellEditorValue() {
    if (value != null) {
      return ((DefaultMutableTreeNode) value).getUserObject();
    }
    return null;
  }

  /**
   * Returning false means the tree never starts an edit through this editor, so the stop and
   * cancel methods below have nothing to end.
   */
  public boolean isCellEditable(EventObject event) {
    return false;
  }

  public boolean shouldSelectCell(EventObject anEvent) {
    return true;
  }

  public boolean stopCellEditing() {
    return true;
  }

  public void cancelCellEditing() {}

  /**
   * Listeners are not kept, because this editor never sends edit events.
   */
  public void addCellEditorListener(CellEditorListener l) {}

  public void removeCellEditorListener(CellEditorListener l) {}

  // End of TreeCellEditor //

}
