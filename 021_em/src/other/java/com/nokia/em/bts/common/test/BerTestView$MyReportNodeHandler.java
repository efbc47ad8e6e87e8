package com.nokia.em.bts.common.test;

import com.nokia.em.poseidon.gui.treeview.PTreeViewPanelView;
import com.nokia.em.poseidon.gui.treeview.PTreeViewTree;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/** 
 * Provides access to the report nodes of the tree view.
 * <p>
 * This class needs to wrap functioning of following view elements:<br />
 * <li>
 * refresh report nodes of a single cell
 * <li>
 * visibility of report for a particular report node
 * <li>
 * collapse a particular cell report
 */

final class BerTestView$MyReportNodeHandler {
    final BerTestView owner;

  /**
   * The tree model of the report view.
   */
  private final DefaultTreeModel treeModel;

  /**
   * The tree of the report view. 
   */
  private final PTreeViewTree treeView;

  /**
   * The root node of the tree model.
   */
  private final DefaultMutableTreeNode rootNode;

  /**
   * Constructs a handler for the tree of <code>view</code>.
   *
   * @param owner the view that uses this handler.
   * @param view  the tree view panel holding the report nodes.
   */
  BerTestView$MyReportNodeHandler(BerTestView owner,
                                  PTreeViewPanelView view)
  {
    this.owner = owner;
    treeView = view.getTreeViewTree();
    treeModel = (DefaultTreeModel)(treeView.getModel());
    rootNode = (DefaultMutableTreeNode)(treeModel.getRoot());
  }

  /**
   * For updating the node contents.
   *
   * @param row  the row to be updated.
   */
  public final void fireNodeChanged(int row)
  {
    DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)
        (treeModel.getChild(rootNode, row));

    // the child node of the parent is changed, not the parent node itself
    DefaultMutableTreeNode childNode = (DefaultMutableTreeNode)
        treeModel.getChild(parentNode, 0);

    treeModel.nodeChanged(childNode);
  }
  
  /**
   * Tells if the report for <code>row</code> is visible.
   *
   * @param row  the row to be checked for visibility.
   */
  public final boolean isCellReportVisible(int row)
  {
    // get report node, not parent node
    DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)
        treeModel.getChild(rootNode, row);
    DefaultMutableTreeNode reportNode = (DefaultMutableTreeNode)
        treeModel.getChild(parentNode, 0);
    return treeView.isVisible(new TreePath(reportNode.getPath()));
  }

  /**
   * Expands the node defined by <code>row</code> and optionally scrolls
   * to its report node.
   *
   * @param row   the row to be shown.
   * @param force whether to scroll to the report node
   */
  final void expandAndScrollTo(int row, boolean force)
  {
    // expand the parent node which is immediate child
    DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)
        treeModel.getChild(rootNode, row);

    TreePath parentPath = new TreePath(parentNode.getPath());
    treeView.expandPath(parentPath);

    // scroll the contents node - now it is the first child
    if(force) {
      DefaultMutableTreeNode reportNode = (DefaultMutableTreeNode)
          treeModel.getChild(parentNode, 0);
      treeView.scrollPathToVisible(new TreePath(reportNode.getPath()));
      treeView.scrollPathToVisible(parentPath);
    }
  }

  /**
   * Collapses a report node defined by <code>row</code>.
   *
   * @param row  the row to be collapsed.
   */
  final void collapseNode(int row)
  {
    // collapse the parent node which is immediate child
    DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)
        treeModel.getChild(rootNode, row);

    treeView.collapsePath(new TreePath(parentNode.getPath()));
  }
}
