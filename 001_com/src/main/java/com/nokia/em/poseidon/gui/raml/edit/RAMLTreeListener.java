package com.nokia.em.poseidon.gui.raml.edit;

/**
 * Told by RAMLTreeModel when its selected node changes and when a child node is added or removed.
 */
public interface RAMLTreeListener {

  /**
   * Gets the node that is now selected in the tree model.
   */
  void selectionChanged(RAMLNode selectedNode);

  void childAdded(RAMLNode child);

  void childRemoved(RAMLNode child);

}
