package com.nokia.em.poseidon.gui.raml.edit;

import com.nokia.em.poseidon.frameworks.i18n.I18n;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Adapts RAMLNode trees to Swing's TreeModel and tracks the selected node, notifying RAML
 * listeners on selection and child changes.
 */
public class RAMLTreeModel implements TreeModel, TreeSelectionListener {
  private List<TreeModelListener> myListeners;

  private List<RAMLTreeListener> myRamlListeners;

  private RAMLNode myRoot;

  private RAMLNode mySelectedNode;

  /**
   * Creates a TreeModel with an emtpy root node
   */
  public RAMLTreeModel() {
    // Placeholder root whose name is localized, so an empty tree still shows a label.
    myRoot = new RAMLNodeAdapter() {
      public String getName() {
        return I18n.getI18n().getBundle(getClass()).getString("RAMLEdit.Empty.Root");
      }
    };
    myListeners = new ArrayList<TreeModelListener>();
    myRamlListeners = new ArrayList<RAMLTreeListener>();
    mySelectedNode = myRoot;
  }

  /**
   * Creates a TreeModel witht the given root node
   * 
   * @param root The root node to be set
   */
  public RAMLTreeModel(RAMLNode root) {
    myRoot = root;
    myListeners = new ArrayList<TreeModelListener>();
    myRamlListeners = new ArrayList<RAMLTreeListener>();
    mySelectedNode = root;
  }

  /**
   * Sets a new root node in this model
   * 
   * @param root The new root node
   */
  public void setRoot(RAMLNode root) {
    // A null root resets to the placeholder root instead of being stored.
    if (root == null) {
      clearModel();
    }
    else {
      myRoot = root;
      mySelectedNode = myRoot;
      fireTreeStructureChanged(mySelectedNode);
    }
  }

  /**
   * Removes all content of the tree
   */
  public void clearModel() {
    myRoot = new RAMLNodeAdapter() {
      public String getName() {
        return I18n.getI18n().getBundle(getClass()).getString("RAMLEdit.Empty.Root");
      }
    };
    mySelectedNode = myRoot;
    fireTreeStructureChanged(mySelectedNode);
    fireSelectionChanged(mySelectedNode);
  }

  /**
   * Adds a new child RAMLNode to the currently selected node
   * 
   * @param ramlIdentifier The identifier containing the type of the ramlNode to create and its
   *          instance identifier
   */
  public void addChildToSelectedNode(String ramlIdentifier) {
    if (mySelectedNode != null) {
      // The new child becomes the selection; addChildToSelectedNode expects createChild to return
      // non-null, as the adapter's null would be passed on to listeners.
      RAMLNode newChild = mySelectedNode.createChild(ramlIdentifier, true);
      mySelectedNode = newChild;
      fireTreeStructureChanged(mySelectedNode);
      fireChildAdded(newChild);
    }
  }

  /**
   * This method is called, if something has been done to the tree, such that an observer could
   * notice the change, e.g. if the parameters of a node changed. This method updates all views of
   * the tree.
   * 
   * @param selectedNode The new selected node
   */
  public void informChildNodeAddition(RAMLNode selectedNode) {
    mySelectedNode = selectedNode;
    fireTreeStructureChanged(mySelectedNode);
    fireChildAdded(selectedNode);
  }

  /**
   * This method is called, if a child has been removed. The model itself does not have a method to
   * remove a child node. The child node is removed directly by the corresponding parent-node,
   * because this is the only way to know which one to remove.
   * 
   * @param newSelectedNode The new selected node
   */
  public void informChildNodeRemoval(RAMLNode newSelectedNode) {
    mySelectedNode = newSelectedNode;
    fireTreeStructureChanged(mySelectedNode);
    fireChildRemoved(newSelectedNode);
  }

  /**
   * Removes the currently selected node of the tree
   */
  public void removeSelectedNode() {
    // The root can never be removed; removeSelectedNode expects a non-root selection to have a
    // non-null parent.
    if (mySelectedNode != null && !myRoot.equals(mySelectedNode)) {
      RAMLNode parent = mySelectedNode.<RAMLNode> getParent();
      // Index of the previous sibling, taken before removal; e.g. removing the child at position 2
      // leaves position 1 selected.
      int indexBeforeAfterRemove = parent.getChilds().indexOf(mySelectedNode) - 1;
      // Keeps the removed node so listeners receive it after the selection has moved.
      RAMLNode clone = mySelectedNode;
      parent.removeChild(mySelectedNode);
      List<RAMLNode> childs = parent.getChilds();
      // Removing the first child selects the new first child, or the parent when none are left.
      if (indexBeforeAfterRemove < 0 && childs.size() > 0) {
        mySelectedNode = childs.get(0);
      }
      else if (indexBeforeAfterRemove > -1 && indexBeforeAfterRemove < childs.size()) {
        mySelectedNode = childs.get(indexBeforeAfterRemove);
      }
      else {
        mySelectedNode = parent;
      }
      fireTreeStructureChanged(parent);
      fireChildRemoved(clone);
    }
  }

  /**
   * Fires that a node within the tree structure has been changed
   * 
   * @param node The new structure
   */
  protected void fireTreeStructureChanged(RAMLNode node) {
    // The event path holds only the node itself, not the full path from the root.
    TreeModelEvent event = new TreeModelEvent(this, new Object[] { node });
    for (TreeModelListener list : myListeners) {
      list.treeStructureChanged(event);
    }
  }

  /**
   * Notifies all observers, that the selection has changed
   * 
   * @param newSelection The new selected node
   */
  protected void fireSelectionChanged(RAMLNode newSelection) {
    for (RAMLTreeListener list : myRamlListeners) {
      list.selectionChanged(newSelection);
    }
  }

  /**
   * Notifies listeners, that the given child node has been added
   * 
   * @param newNode The new node in the tree model
   */
  protected void fireChildAdded(RAMLNode newNode) {
    for (RAMLTreeListener list : myRamlListeners) {
      list.childAdded(newNode);
    }
  }

  /**
   * Notifies listeners, that the given child has been removed
   * 
   * @param deletable The deleted node
   */
  protected void fireChildRemoved(RAMLNode deletable) {
    for (RAMLTreeListener listener : myRamlListeners) {
      listener.childRemoved(deletable);
    }
  }

  /**
   * Returns a path from the given node to the root node, if the ramlNode is in the RAML tree. The
   * first entry of the list is the endpoint of the tree, second entry is the parent of the first,
   * etc.
   * 
   * @param ramlNode The node to get the path from
   * @return the List with the elements in the described order
   */
  public List<RAMLNode> getPathToRoot(RAMLNode ramlNode) {
    // Recursion follows getParent until null; a cyclic parent chain would never end.
    List<RAMLNode> result = new ArrayList<RAMLNode>();
    result.add(ramlNode);
    if (ramlNode.getParent() != null) {
      result.addAll(getPathToRoot((RAMLNode)ramlNode.getParent()));
    }
    return result;
  }

  /**
   * Gets the RAMLNodes, which are the path elements and the given node. The result is the TreePath
   * to the given RAMLNODE
   * 
   * @param node the RAMLNode to get the TreePath of
   * @return The TreePath to the root node
   */
  public TreePath getTreePathToRoot(RAMLNode node) {
    List<RAMLNode> pathToRoot = getPathToRoot(node);
    // Reversed so the TreePath runs from root to node, as Swing expects.
    Collections.reverse(pathToRoot);
    return new TreePath(pathToRoot.toArray());
  }

  /**
   * Gets the RAMLNodes, which are the path elements and the selected node. The result is the
   * TreePath to the given from the selected node
   * 
   * @return The TreePath to the root node
   */
  public TreePath getTreePathToRoot() {
    List<RAMLNode> pathToRoot = getPathToRoot(getSelectedRAMLNode());
    Collections.reverse(pathToRoot);
    // Copies into a RAMLNode array so the path components have that runtime type.
    RAMLNode[] nodes = new RAMLNode[pathToRoot.size()];
    for (int index = 0; index < pathToRoot.size(); index++) {
      nodes[index] = pathToRoot.get(index);
    }
    return new TreePath(nodes);
  }

  /**
   * Sets the selected node of the RAMLTree
   * 
   * @param selected The node to select
   */
  public void setSelectedNode(RAMLNode selected) {
    mySelectedNode = selected;
    fireSelectionChanged(mySelectedNode);
  }

  /**
   * Gets the selected node
   * 
   * @return The RAMLNode, which is selected
   */
  public RAMLNode getSelectedRAMLNode() {
    return mySelectedNode;
  }

  /**
   * Adds a modellistener which gets notified on structural changes of the tree
   * 
   * @param listener The TreeModelListener listening on changes
   */
  public void addTreeModelListener(TreeModelListener listener) {
    myListeners.add(listener);

  }

  /**
   * Adds a listener, which will be notified on changes within the ramlTree
   * 
   * @param listener The listener to be notified
   */
  public void addRAMLTreeListener(RAMLTreeListener listener) {
    myRamlListeners.add(listener);
  }

  public Object getChild(Object parent, int index) {
    RAMLNode node = (RAMLNode)parent;
    List<RAMLNode> childs = node.getChilds();
    // An out-of-range index returns null instead of throwing; negative indexes still throw.
    if (index >= childs.size()) {
      return null;
    }
    return childs.get(index);
  }

  public int getChildCount(Object parent) {
    RAMLNode node = (RAMLNode)parent;
    return node.getChilds().size();
  }

  public int getIndexOfChild(Object parent, Object child) {
    RAMLNode parentNode = (RAMLNode)parent;
    RAMLNode childNode = (RAMLNode)child;
    for (int position = 0; position < parentNode.getChilds().size(); position++) {
      RAMLNode node = parentNode.getChilds().get(position);
      // Children are matched by name, so siblings sharing a name resolve to the first of them.
      if (childNode.getName().equals(node.getName())) {
        return position;
      }
    }
    // Returns 0, not -1, when no child matches, so a missing child is reported as the first one.
    return 0;
  }

  public Object getRoot() {
    return myRoot;
  }

  public boolean isLeaf(Object node) {
    RAMLNode ramlNode = (RAMLNode)node;
    return ramlNode.getChilds().size() == 0;
  }

  public void removeTreeModelListener(TreeModelListener l) {
    myListeners.remove(l);

  }

  /**
   * Removes the given listener, which gets notified on changes within the ramlTree
   * 
   * @param listener The listener not to be notified
   */
  public void removeRAMLTreeListener(RAMLTreeListener listener) {
    myRamlListeners.remove(listener);
  }

  public void valueForPathChanged(TreePath path, Object newValue) {
    // Not implemented
  }

  public void valueChanged(TreeSelectionEvent event) {
    TreePath[] paths = event.getPaths();
    for (int index = 0; index < paths.length; index++) {
      if (event.isAddedPath(index)) {
        // Only added paths update the selection; with several added paths the last one wins.
        mySelectedNode = (RAMLNode)paths[index].getLastPathComponent();
        fireSelectionChanged(mySelectedNode);
      }
    }
  }

}
