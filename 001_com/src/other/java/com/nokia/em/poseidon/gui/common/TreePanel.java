/*
 * Shows labelled groups of key/value pairs as a two-level tree under a hidden root. addGroup
 * appends a group node with one child per map entry, and each child holds the Map.Entry itself as
 * its user object. EntryRenderer draws those entries with their keys padded to the widest key
 * among their siblings. Every structural change goes through the shared DefaultTreeModel, or
 * reloads it, so the JTree sees it; expandAll and collapseAll walk the same root recursively.
 */
package com.nokia.em.poseidon.gui.common;

import com.nokia.em.poseidon.frameworks.mvc.BaseController;
import com.nokia.widgets.BasePanel;
import com.nokia.widgets.WidgetConstants;
import com.nokia.widgets.icons.BlankIcon;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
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

public class TreePanel extends BasePanel
{
  private JTree tree;
  private DefaultMutableTreeNode root;
  private DefaultTreeModel model;
  private static final String TREE_CONSTRAINT = decode("");

  // Strings are stored XOR-encoded with a five-value repeating key.
  private static String decode(String encoded)
  {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      switch (i % 5)
      {
      case 0:
        key = 61;
        break;
      case 1:
        key = 17;
        break;
      case 2:
        key = 30;
        break;
      case 3:
        key = 4;
        break;
      default:
        key = 84;
        break;
      }
      chars[i] = (char)(chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  public TreePanel()
  {
    int i = NotificationDialogs.loopFlag;
    setPanelType(WidgetConstants.CONTENT_PANEL);
    setLayout(new BorderLayout());
    this.root = new DefaultMutableTreeNode();
    this.model = new DefaultTreeModel(this.root);
    this.tree = new JTree(this.model);
    // With the root hidden, each group shows as a top-level row.
    this.tree.setRootVisible(false);
    this.tree.setCellRenderer(new EntryRenderer());
    add(this.tree, TREE_CONSTRAINT);
    if (BaseController.trackingEnabled)
      NotificationDialogs.loopFlag = (i + 1);
  }

  public void expandAll()
  {
    setExpanded(new TreePath(this.root), true);
  }

  public void collapseAll()
  {
    setExpanded(new TreePath(this.root), false);
  }

  public void addGroup(String paramString, LinkedHashMap<String, String> paramLinkedHashMap)
  {
    int i = NotificationDialogs.loopFlag;
    DefaultMutableTreeNode localTreeNode = new DefaultMutableTreeNode(paramString);
    // Unlike adding to the node directly, insertNodeInto fires model events, so the tree updates.
    // The group always goes after the existing groups.
    this.model.insertNodeInto(localTreeNode, this.root, this.root.getChildCount());
    Iterator localIterator = paramLinkedHashMap.entrySet().iterator();
    int j = 0;
    while (localIterator.hasNext())
    {
      Object localEntry = localIterator.next();
      // Children are inserted at 0, 1, 2 and so on, in the map's iteration order, which for a
      // LinkedHashMap is insertion order.
      this.model.insertNodeInto(new DefaultMutableTreeNode(localEntry), localTreeNode, j++);
      if (i != 0)
        break;
    }
    // Expanding the hidden root makes the new group row visible.
    this.tree.expandPath(new TreePath(this.root));
  }

  public void clear()
  {
    // removeAllChildren fires no events, so reload is needed or the tree would keep showing stale
    // rows.
    this.root.removeAllChildren();
    this.model.reload(this.root);
  }

  public void setExpanded(TreePath paramTreePath, boolean paramBoolean)
  {
    int i = NotificationDialogs.loopFlag;
    TreeNode localTreeNode = (TreeNode)paramTreePath.getLastPathComponent();
    // Children are handled before the node itself, so a collapse closes the deepest paths first
    // and the whole subtree ends up closed, not just its top.
    if (localTreeNode.getChildCount() >= 0)
    {
      Enumeration localEnumeration = localTreeNode.children();
      while (localEnumeration.hasMoreElements())
      {
        TreeNode localTreeNode2 = (TreeNode)localEnumeration.nextElement();
        TreePath localTreePath = paramTreePath.pathByAddingChild(localTreeNode2);
        setExpanded(localTreePath, paramBoolean);
        if (i != 0)
          break;
      }
    }
    if (paramBoolean)
    {
      this.tree.expandPath(paramTreePath);
      if (i == 0)
        return;
    }
    this.tree.collapsePath(paramTreePath);
  }

  private static class EntryRenderer extends DefaultTreeCellRenderer
  {
    @Override
    public Component getTreeCellRendererComponent(JTree paramJTree, Object paramObject, boolean paramBoolean1, boolean paramBoolean2, boolean paramBoolean3, int paramInt, boolean paramBoolean4)
    {
      super.getTreeCellRendererComponent(paramJTree, paramObject, paramBoolean1, paramBoolean2, paramBoolean3, paramInt, paramBoolean4);
      // The default folder and leaf icon is replaced by a 1x1 blank icon, so rows show text only.
      setIcon(new BlankIcon(1, 1));
      JPanel localJPanel;
      if ((paramObject instanceof DefaultMutableTreeNode))
      {
        DefaultMutableTreeNode localDefaultMutableTreeNode = (DefaultMutableTreeNode)paramObject;
        if ((localDefaultMutableTreeNode.getUserObject() instanceof Map.Entry))
        {
          Map.Entry localEntry = (Map.Entry)localDefaultMutableTreeNode.getUserObject();
          int i = maxKeyWidth(localDefaultMutableTreeNode.getParent());
          localJPanel = new JPanel(new GridBagLayout());
          localJPanel.setOpaque(false);
          GridBagConstraints localGridBagConstraints = new GridBagConstraints();
          // 23 is GridBagConstraints.FIRST_LINE_START, which pins the key to the top-left of its
          // cell.
          localGridBagConstraints.anchor = 23;
          localGridBagConstraints.gridx = 0;
          localGridBagConstraints.gridy = 0;
          localJPanel.add(new JLabel(localEntry.getKey().toString()), localGridBagConstraints);
          // The strut shares cell (0,0) with the key, so that cell is as wide as the widest
          // sibling key plus 20 pixels. For example, keys 40 and 65 pixels wide give an 85-pixel
          // cell for every entry in the group, which lines up their values.
          localJPanel.add(Box.createHorizontalStrut(i + 20), localGridBagConstraints);
          localGridBagConstraints.gridy += 1;
          localJPanel.add(new JLabel(localEntry.getValue().toString()));
          return localJPanel;
        }
      }
      // Non-entry nodes, such as group names, use the label set up by the superclass call.
      return this;
    }

    // Widest rendered key among the node's entry children, so values line up.
    private int maxKeyWidth(TreeNode paramTreeNode)
    {
      int i = NotificationDialogs.loopFlag;
      int j = 0;
      int k = 0;
      // A null parent gives 0, so the strut is just 20 pixels.
      while ((paramTreeNode != null) && (k < paramTreeNode.getChildCount()))
      {
        TreeNode localTreeNode = paramTreeNode.getChildAt(k);
        if ((localTreeNode instanceof DefaultMutableTreeNode))
        {
          DefaultMutableTreeNode localDefaultMutableTreeNode = (DefaultMutableTreeNode)localTreeNode;
          if ((localDefaultMutableTreeNode.getUserObject() instanceof Map.Entry))
          {
            Map.Entry localEntry = (Map.Entry)localDefaultMutableTreeNode.getUserObject();
            // Each key is measured with the renderer's current font metrics.
            int m = (int)getFontMetrics(getFont()).getStringBounds(localEntry.getKey().toString(), getGraphics()).getWidth();
            if (j < m)
              j = m;
          }
        }
        k++;
        if (i != 0)
          break;
      }
      return j;
    }
  }
}
