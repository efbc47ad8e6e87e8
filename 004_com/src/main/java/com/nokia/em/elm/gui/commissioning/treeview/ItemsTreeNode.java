/*
 * A tree leaf that holds an ordered list of configuration items, shown as a two-column Parameter /
 * Configured Value table. The list passed in becomes the node's own list. merge appends another
 * node's items to it, and clone builds a new node over a shallow copy. getAsText renders the items
 * as indented text lines and expands table items into an aligned grid whose column widths come
 * from the widest header or value.
 */
package com.nokia.em.elm.gui.commissioning.treeview;

import com.nokia.em.elm.ElmUtils;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.cm.cfgitem.CfgTable;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.frameworks.treeview.PTableLeafNode;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("serial")
public class ItemsTreeNode extends PTableLeafNode implements MergeableNode {

  private java.util.List<CfgItem> items;

  public ItemsTreeNode(List<CfgItem> items) {
    super(true, true);
    this.items = items;

    setHeaders(new String[] { "Parameter", "Configured Value" });
  }

  public void addCfgItem(CfgItem cfgItem) {
    if (items == null) {
      items = new ArrayList<CfgItem>();
    }
    items.add(cfgItem);
  }

  public void removeCfgItemAtIndex(int index) {
    items.remove(index);
  }

  public List<CfgItem> getCfgItems() {
    return items;
  }

  public boolean shouldMerge(PAbstractNode node) {
    return (node instanceof ItemsTreeNode);
  }

  public void merge(PAbstractNode node) throws ClassCastException {
    ItemsTreeNode itemsNode = (ItemsTreeNode) node;
    // The other node's CfgItem objects are shared, not copied, so afterwards both nodes refer to
    // the same items.
    items.addAll(itemsNode.getCfgItems());
  }

  public PAbstractNode clone() {
    List<CfgItem> itemsCopy = new ArrayList<CfgItem>();
    itemsCopy.addAll(items);

    return new ItemsTreeNode(itemsCopy);
  }

  public String getAsText(String indentation) {
    String ret = "";
    String lineSeparator = ElmUtils.getSystemLineSeparator();
    for (int i = 0; i < items.size(); i++) {
      CfgItem item = items.get(i);
      // Each item produces a "label: value" line. A table item instead ends its line after the
      // colon and is followed by its grid, indented four more spaces.
      ret += indentation + item.getLabel() + ": ";
      if (item instanceof CfgTable) {
        ret += lineSeparator + getTableAsText((CfgTable) item, indentation + "    ");
      } else {
        ret += item.getValueAsText();
      }
      if (i < (items.size() - 1)) {
        ret += lineSeparator;
      }
    }
    return ret;
  }

  private String getTableAsText(CfgTable table, String indentation) {
    String lineSeparator = ElmUtils.getSystemLineSeparator();
    List<List<Object>> data = table.getData();
    if ((data == null) || (data.isEmpty())) {
      return indentation + "(No data)";
    }

    // Only columns whose first-row cell is a CfgItem are printed. Every later row must hold a
    // CfgItem at those same positions, or the cast below fails.
    List<Integer> itemColumns = new ArrayList<Integer>();
    for (int i = 0; i < data.get(0).size(); i++) {
      Object o = data.get(0).get(i);
      if (o instanceof CfgItem) {
        itemColumns.add(i);
      }
    }

    // Widths start at the header name length and grow to the longest value. For headers Id and
    // Name with one row 1 and eth0, the widths are 2 and 4, giving "Id | Name   ", "---+-----" and
    // "1  | eth0   ".
    int[] columnMaxWidths = new int[itemColumns.size()];
    for (int i = 0; i < columnMaxWidths.length; i++) {
      columnMaxWidths[i] = table.getColumn(itemColumns.get(i)).getName().length();
    }

    for (List<Object> row : data) {
      for (int i = 0; i < itemColumns.size(); i++) {
        String s = ((CfgItem) row.get(itemColumns.get(i))).getValueAsText();
        if (s.length() > columnMaxWidths[i]) {
          columnMaxWidths[i] = s.length();
        }
      }
    }

    String s = indentation;
    for (int i = 0; i < itemColumns.size(); i++) {
      String name = table.getColumn(itemColumns.get(i)).getName();
      if (i < (itemColumns.size() - 1)) {
        s += name + createPadding(' ', columnMaxWidths[i] - name.length()) + " | ";
      } else {
        s += name + createPadding(' ', columnMaxWidths[i] - name.length()) + "   ";
      }
    }

    s += lineSeparator + indentation;
    for (int i = 0; i < itemColumns.size(); i++) {
      if (i < (itemColumns.size() - 1)) {
        s += createPadding('-', columnMaxWidths[i]) + "-+-";
      } else {
        s += createPadding('-', columnMaxWidths[i]);
      }
    }

    for (List<Object> row : data) {
      s += lineSeparator + indentation;
      for (int i = 0; i < itemColumns.size(); i++) {
        String value = ((CfgItem) row.get(itemColumns.get(i))).getValueAsText();
        int width = columnMaxWidths[i];
        if (i < (itemColumns.size() - 1)) {
          s += value + createPadding(' ', width - value.length()) + " | ";
        } else {
          s += value + createPadding(' ', width - value.length()) + "   ";
        }
      }
    }

    return s;
  }

  /**
   * Returns an empty string when count is zero or negative.
   */
  private static String createPadding(char c, int count) {
    String s = "";
    for (int i = 0; i < count; i++) {
      s += c;
    }
    return s;
  }

}
