/*
 * Shows named groups of key/value pairs as a two-level tree under a hidden root. addGroup inserts
 * a group node with one child per map entry. The renderer draws each entry child as its key above
 * its value, padded by a strut sized to the widest key among its siblings. expandAll and
 * collapseAll walk the tree recursively from the root. Insertions go through the shared
 * DefaultTreeModel so the JTree is notified, while clearTree edits the root directly and then
 * reloads. The static ControlState.counter and NamedThread.debugEnabled values change some loop
 * and branch conditions here.
 */
package com.nokia.em.poseidon.gui.common;

import com.nokia.em.poseidon.util.concurrency.NamedThread;
import com.nokia.widgets.PanelType;
import com.nokia.widgets.WidgetPanel;
import com.nokia.widgets.icons.EmptyIcon;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.geom.Rectangle2D;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class EntryTreePanel extends WidgetPanel
  {
  private JTree tree;

  private DefaultMutableTreeNode rootNode;

  private DefaultTreeModel treeModel;

  private static final String treeConstraint;

  public EntryTreePanel()
    {
    super();
    // The counter is read first. When debugEnabled is set, it is written back incremented by one,
    // which raises the value that the loops below test against zero.
    int flag = ControlState.counter;
    setPanelType(PanelType.CONTENT);
    setLayout(new BorderLayout());

    rootNode = new DefaultMutableTreeNode();
    treeModel = new DefaultTreeModel(rootNode);
    tree = new JTree(treeModel);
    // The root has no user object, so it is hidden and groups appear as top-level rows.
    tree.setRootVisible(false);
    tree.setCellRenderer(new MapEntryCellRenderer());
    // treeConstraint is the BorderLayout constraint computed by the static initializer.
    add(tree, treeConstraint);
    if (NamedThread.debugEnabled)
      {
      flag++;
      ControlState.counter = flag;
      }
    }

  /**
   * Nodes whose user object is a Map.Entry are rendered as a small panel. Every other node, group
   * names included, falls back to the default label with a 1x1 empty icon.
   */
  private static class MapEntryCellRenderer extends DefaultTreeCellRenderer
    {
    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
        boolean leaf, int row, boolean hasFocus)
      {
      super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

      setIcon(new EmptyIcon(1, 1));

      if (value instanceof DefaultMutableTreeNode)
        {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
        if (node.getUserObject() instanceof Map.Entry)
          {
          Map.Entry entry = (Map.Entry) node.getUserObject();
          // Every sibling is measured on each paint so that key columns line up within a group.
          // Each row rescans its parent, so the cost grows with the group's size.
          int maxKeyWidth = measureKeyWidth(node.getParent());

          JPanel panel = new JPanel(new GridBagLayout());
          panel.setOpaque(false);

          GridBagConstraints c = new GridBagConstraints();
          c.anchor = GridBagConstraints.FIRST_LINE_START;
          c.gridx = 0;
          c.gridy = 0;

          panel.add(new JLabel(entry.getKey().toString()), c);
          // The strut shares the key label's grid cell, so the cell takes the widest sibling key
          // plus 20 pixels. For example, keys 40 and 65 pixels wide give every row an 85 pixel
          // cell.
          panel.add(Box.createHorizontalStrut(maxKeyWidth + 20), c);
          c.gridy++;
          panel.add(new JLabel(entry.getValue().toString()));
          return panel;
          }
        }

      return this;
      }

    /**
     * Returns the largest pixel width among the keys of parent's Map.Entry children, measured in
     * this renderer's font. Children that are not entries are ignored, and with the counter at
     * zero a null parent gives 0.
     */
    private int measureKeyWidth(TreeNode parent)
      {
      int flag = ControlState.counter;
      int maxKeyWidth = 0;
      // a set flag enters the first pass without the bounds check
      for (int i = 0; (flag != 0 && i == 0) || (parent != null && i < parent.getChildCount()); i++)
        {
        TreeNode node = parent.getChildAt(i);
        if (node instanceof DefaultMutableTreeNode)
          {
          DefaultMutableTreeNode mmNode = (DefaultMutableTreeNode) node;
          if (mmNode.getUserObject() instanceof Map.Entry)
            {
            Map.Entry entry = (Map.Entry) mmNode.getUserObject();
            Rectangle2D r = getFontMetrics(getFont()).getStringBounds(entry.getKey().toString(), getGraphics());
            // The int cast truncates toward zero, so a key measuring 64.7 pixels counts as 64.
            int w = (int) r.getWidth();
            if (maxKeyWidth < w)
              {
              maxKeyWidth = w;
              }
            }
          }
        }
      return maxKeyWidth;
      }

    }

  public void expandAll()
    {
    setExpandedRecursively(new TreePath(rootNode), true);
    }

  public void collapseAll()
    {
    setExpandedRecursively(new TreePath(rootNode), false);
    }

  /**
   * Appends the group as the last child of the root, then adds its entries in the map's insertion
   * order. Duplicate group names produce separate nodes.
   */
  public void addGroup(String name, LinkedHashMap<String, String> data)
    {
    int flag = ControlState.counter;
    DefaultMutableTreeNode mNode = new DefaultMutableTreeNode(name);
    treeModel.insertNodeInto(mNode, rootNode, rootNode.getChildCount());

    // k is both the next child index (0, 1, 2 and so on) and the marker for whether the first
    // entry has been inserted.
    int k = 0;

    // a set flag inserts the first entry without checking hasNext
    for (Iterator iterator = data.entrySet().iterator(); (flag != 0 && k == 0) || iterator.hasNext(); treeModel
        .insertNodeInto(new DefaultMutableTreeNode(iterator.next()), mNode, k++))
      {
      ;
      }

    // Only the root path is expanded, which shows the new group row without opening the group
    // itself.
    tree.expandPath(new TreePath(rootNode));
    }

  /**
   * removeAllChildren fires no model events, so reload is needed for the JTree to drop its rows
   * and cached state.
   */
  public void clearTree()
    {
    rootNode.removeAllChildren();
    treeModel.reload(rootNode);
    }

  /**
   * Recurses into every child before acting on parent. With expanded true, descendants open before
   * their ancestors, and with false the deepest paths close first.
   */
  public void setExpandedRecursively(TreePath parent, boolean expanded)
    {
    int flag = ControlState.counter;
    // Traverse children
    TreeNode node = (TreeNode) parent.getLastPathComponent();
    if (node.getChildCount() >= 0)
      {
      // For a leaf the enumeration is empty, so the body runs only if the flag forces a first
      // pass.
      boolean first = true;
      // a set flag takes the first child without checking hasMoreElements
      for (Enumeration<?> e = node.children(); (flag != 0 && first) || e.hasMoreElements(); first = false)
        {
        TreeNode n = (TreeNode) e.nextElement();
        TreePath path = parent.pathByAddingChild(n);
        setExpandedRecursively(path, expanded);
        }
      }

    // Expansion or collapse must be done bottom-up
    if (expanded)
      {
      tree.expandPath(parent);
      // With the counter at zero, an expanded path returns here. Otherwise control falls through
      // and the path is collapsed right after being expanded.
      if (flag == 0)
        {
        return;
        }
      }
    tree.collapsePath(parent);
    }

  static
    {
    // The loop XORs each character with one of five keys chosen by index modulo 5 and stops once
    // index reaches length. The interned result becomes treeConstraint.
    char[] chars = "".toCharArray();
    int length = chars.length;
    int index = 0;
    do {
      if (length > index) {
        int key;
        switch (index % 5) {
          case 0:
            key = 32;
            break;
          case 1:
            key = 14;
            break;
          case 2:
            key = 122;
            break;
          case 3:
            key = 32;
            break;
          default:
            key = 34;
            break;
        }
        chars[index] = (char) (chars[index] ^ key);
        if (length == 0) {
          continue;
        }

        index++;
        continue;
      }

      treeConstraint = new String(chars).intern();
      break;
    } while (true);
  }
  }
