/*
 * A titled tree node that groups one ItemsTreeNode and can be merged with other category nodes of
 * the same title. addChild accepts a single ItemsTreeNode, and only while the node has no
 * children; the indexed and bulk add methods always throw. merge, clone and getAsText cast each
 * child to MergeableNode, so every child must implement that interface.
 */
package com.nokia.em.elm.gui.commissioning.treeview;

import com.nokia.em.elm.ElmUtils;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.frameworks.treeview.PTitleNode;

@SuppressWarnings("serial")
public class CategoryTreeNode extends PTitleNode implements MergeableNode {

  public CategoryTreeNode(String title) {
    super(title, true, 1, null);
  }
 
  public void addChild(PAbstractNode child) throws UnsupportedOperationException {
    // Only a single ItemsTreeNode child is allowed.
    if ((child instanceof ItemsTreeNode) && getChildren() == null) {
      super.addChild(child);
    } else {
      throw new UnsupportedOperationException();
    }
  }

  public void addChild(PAbstractNode child, int index) throws UnsupportedOperationException {
    throw new UnsupportedOperationException();
  }

  public void addChildren(PAbstractNode[] children) throws UnsupportedOperationException {
    throw new UnsupportedOperationException();
  }

  public boolean shouldMerge(PAbstractNode node) {
    if (node instanceof CategoryTreeNode) {
      // Matching uses title equality alone, so two categories titled "Installation" merge even
      // when their items differ.
      return ((CategoryTreeNode) node).getTitle().equals(getTitle());
    }
    return false;
  }

  public void merge(PAbstractNode node) throws ClassCastException {
    CategoryTreeNode otherCategoryNode = (CategoryTreeNode) node;
    // Each child of the other node is merged into the first own child whose shouldMerge accepts
    // it. A child that no own child accepts is cloned and added.
    for (PAbstractNode otherChild : otherCategoryNode.getChildren()) {
      boolean mergeInto = false;
      for (PAbstractNode myChild : getChildren()) {
        if (((MergeableNode) myChild).shouldMerge(otherChild)) {
          ((MergeableNode) myChild).merge(otherChild);
          mergeInto = true;
          break;
        }
      }
      if (!mergeInto) {
        addChild(((MergeableNode) otherChild).clone());
      }
    }
  }

  public PAbstractNode clone() {
    CategoryTreeNode clonedNode = new CategoryTreeNode(super.myTitle);
    for (PAbstractNode child : getChildren()) {
      clonedNode.addChild(((MergeableNode) child).clone());
    }
    return clonedNode;
  }

  public String getAsText(String indentation) {
    String lineSeparator = ElmUtils.getSystemLineSeparator();

    // Output starts with a line separator, then the title on its own line. Children are indented
    // four more spaces and separated by line separators, with none after the last child.
    String content = lineSeparator + indentation + getTitle() + lineSeparator;
    PAbstractNode[] children = getChildren();
    for (int i = 0; i < children.length; i++) {
      PAbstractNode child = children[i];
      content += ((MergeableNode) child).getAsText(indentation + "    ");
      if (i < (children.length - 1)) {
        content += lineSeparator;
      }
    }
    return content;
  }

}
