package com.jalsalor.widgets.treetable;

import com.jalsalor.widgets.tree.TreeNodeRenderer;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JTree;

public class TreeTableTreeCellRenderer extends TreeNodeRenderer
{

  private TreeTable treeTable;

  public TreeTableTreeCellRenderer(TreeTable treeTable)
  {
    this.treeTable = treeTable;
  }

  public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
  {
    super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

    // no background of its own
    setBackground(null);
    return this;
  }

  /**
   * Get the preferred size of this component
   *
   * @return the preferred size of this component
   */
  public Dimension getPreferredSize()
  {
    Dimension retVal;

    Dimension d = super.getPreferredSize();

    retVal = new Dimension(treeTable.getWidth(), d.height);

    return retVal;
  }

}
