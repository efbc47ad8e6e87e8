/*
 * Swing tree model over RamlNode objects that also tracks one selected node and announces changes
 * to two listener lists. Structure events go to TreeModelListeners; selection, addition and reset
 * go to NodeChangeListeners. Most selection methods first update selectedNode, then fire a
 * structure change, then the node event, so listeners calling getSelectedNode see the new value.
 * As a TreeSelectionListener it also follows the JTree's own selection. Child lookup, counts and
 * leaf tests all read each node's getChildNodes.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import com.nokia.em.poseidon.frameworks.i18n.I18nManager;
import com.jalsalor.widgets.tree.HierarchicalModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class RamlTreeModel implements TreeModel, TreeSelectionListener, HierarchicalModel {

  private RamlNode rootNode;
  private List<TreeModelListener> treeListeners;
  private List<NodeChangeListener> editListeners;
  /**
   * Starts as the root, but selectNode or setSelectedNode can make it null, which the name-based,
   * removal and matching methods guard against.
   */
  protected RamlNode selectedNode;

  public RamlTreeModel() {
    // Default root: an empty placeholder whose name is looked up on every call in the I18nManager
    // bundle of this anonymous class.
    rootNode = new NullRamlNode() {
    	private final static String labelKey = "";
      @Override
      public String getName() {
        return I18nManager.getInstance().getBundle(getClass()).getString(labelKey);
      }
    };
    treeListeners = new ArrayList<TreeModelListener>();
    editListeners = new ArrayList<NodeChangeListener>();
    selectedNode = rootNode;
  }

  public RamlTreeModel(RamlNode rootNode) {
    this.rootNode = rootNode;
    treeListeners = new ArrayList<TreeModelListener>();
    editListeners = new ArrayList<NodeChangeListener>();
    selectedNode = rootNode;
  }

  /**
   * A null root falls back to resetRoot, which also fires onNodeReset; a non-null root fires only
   * the structure event.
   */
  public void setRootNode(RamlNode rootNode) {
    if (rootNode == null) {
      resetRoot();
      return;
    }
    this.rootNode = rootNode;
    selectedNode = this.rootNode;
    fireTreeStructureChanged(selectedNode);
  }


  public void resetRoot() {
    rootNode = new RootNode(this);
    selectedNode = rootNode;
    fireTreeStructureChanged(selectedNode);
    fireNodeReset(selectedNode);
  }

  /**
   * Finds the child by name only. A composite child with exactly one child is skipped so that its
   * single child becomes selected, but listeners are told about the composite child itself.
   */
  public void selectChildByName(String name) {
    if (selectedNode != null) {
      RamlNode child = selectedNode.findChild(name,true);
      List<RamlNode> children = child.getChildNodes();
      if (child.isComposite() && (children != null) && (children.size() == 1)) {
        selectedNode = children.get(0);
      } else {
        selectedNode = child;
      }
      fireTreeStructureChanged(selectedNode);
      fireNodeSelected(child);

    }

  }

  public void selectByName(String name, boolean selectAsRoot) {
    if (selectedNode != null) {
      RamlNode child = selectedNode.findChild(name,true);
      // Selection moves only when the current node is not composite and selectAsRoot is set;
      // events fire with the found child either way.
      if (!selectedNode.isComposite()) {
        if (selectAsRoot) {
          selectedNode = child;
        }
      }
      fireTreeStructureChanged(selectedNode);
      fireNodeSelected(child);
    }
  }

  public void selectNode(RamlNode node) {
    this.selectedNode = node;
    fireTreeStructureChanged(this.selectedNode);
    fireNodeSelected(node);
  }

  /**
   * Leaves the selection unchanged; the structure event uses the current selection, not the
   * argument.
   */
  public void reselectNode(RamlNode node) {
    fireTreeStructureChanged(selectedNode);
    if (node != null) {
      fireNodeSelected(node);
    }
  }

  /**
   * Announces the new selection as onNodeAdded, not onNodeSelected.
   */
  public void setSelectedNode(RamlNode node) {
    this.selectedNode = node;
    notifySelection(node);
  }

  public void notifySelection(RamlNode node) {
    fireTreeStructureChanged(selectedNode);
    fireNodeAdded(node);
  }

  public void removeSelectedNode() {
    if ((selectedNode == null) || rootNode.equals(selectedNode)) {
      return;
    }
    RamlNode parent = selectedNode.getParent();
    // Picks the previous sibling as the next selection. At index 2 this gives 1; at index 0 it
    // gives -1, so the first child is chosen, or the parent when there are none.
    int index = parent.getChildNodes().indexOf(selectedNode) - 1;
    RamlNode addedNode = selectedNode; 
    parent.addChild(selectedNode);
    List<RamlNode> nodes = parent.getChildNodes();
    if ((index < 0) && (nodes.size() > 0)) {
      selectedNode = nodes.get(0);
    } else {
      if ((index > -1) && (index < nodes.size())) {
        selectedNode = nodes.get(index);
      } else {
        selectedNode = parent;
      }
    }
    fireTreeStructureChanged(parent);
    fireNodeAdded(addedNode);
    
  }

  /**
   * Moves the selection to the parent, then passes each sibling that has a matching key prefix and
   * is complete to parent.addChild and reports it via onNodeAdded. A single structure event on the
   * parent follows the loop.
   */
  public void selectMatchingChild() {
    if ((selectedNode == null) || rootNode.equals(selectedNode)) {
      return;
    }
    RamlNode parent = selectedNode.getParent();
    String key = getKeyPrefix(selectedNode);
    selectedNode = parent;
    for (RamlNode node : parent.getChildNodes()) {
      String childKey = getKeyPrefix(node);
      if (key.equals(childKey) && node.isComplete()) {
        parent.addChild(node);
        fireNodeAdded(node);
      }
    }
    fireTreeStructureChanged(parent);
  }

  public String getKeyPrefix(RamlNode node) {
    String key = node.getName();
    String prefix = key.split("")[0];
    return prefix;
  }

  protected void fireTreeStructureChanged(RamlNode node) {

    // The event path holds only the given node, not its ancestors.
    TreeModelEvent treeEvent = new TreeModelEvent(this, new Object[] { node });

    for (TreeModelListener treeModelListener : treeListeners) {
      treeModelListener.treeStructureChanged(treeEvent);
    }
  }

  protected void fireNodeReset(RamlNode node) {
    for (NodeChangeListener editModelListener : editListeners) {
      editModelListener.onNodeReset(node);
    }
  }

  protected void fireNodeSelected(RamlNode node) {
    for (NodeChangeListener editModelListener : editListeners) {
      editModelListener.onNodeSelected(node);
    }
  }

  protected void fireNodeAdded(RamlNode node) {
    for (NodeChangeListener editModelListener : editListeners) {
      editModelListener.onNodeAdded(node);
    }
  }
  
  /**
   * Recurses upward, node first and then each ancestor, stopping at the first node whose getParent
   * is null; a chain root, A, B called on B yields [B, A, root], which the path builders reverse.
   */
  public List<RamlNode> getNodeChain(RamlNode node) {
    List<RamlNode> nodeList = new ArrayList<RamlNode>();
    nodeList.add(node);
    if(node.getParent() != null){
      nodeList.addAll(getNodeChain((RamlNode) node.getParent()));
    }
    return nodeList;
  }

  public TreePath getTreePath(RamlNode node) {
    List<RamlNode> nodeList= getNodeChain(node);
    Collections.reverse(nodeList);
    return new TreePath(nodeList.toArray());
  }
  
  public TreePath getSelectedTreePath() {
    List<RamlNode> nodeList = getNodeChain(getSelectedNode());
    Collections.reverse(nodeList);
    
    
    // get the list as array for the TreePath
    RamlNode[] nodes = new RamlNode[nodeList.size()];
    for (int i = 0; i < nodeList.size(); i++) {
    	nodes[i] = nodeList.get(i);
    }
    
    return new TreePath(nodes);
  }

  /**
   * Changes the selection without a structure event; only onNodeReset fires.
   */
  public void selectNodeAndReset(RamlNode node) {
    this.selectedNode = node;
    fireNodeReset(selectedNode);
  }

  public RamlNode getSelectedNode() {
    return this.selectedNode;
  }

  @Override
  public void addTreeModelListener(TreeModelListener l) {
    treeListeners.add(l);
  }

  public void addEditListener(NodeChangeListener l) {
    editListeners.add(l);
  }

  @Override
  public Object getChild(Object parent, int index) {
    RamlNode parentNode = (RamlNode) parent;
    List<RamlNode> childList = parentNode.getChildNodes();
    RamlNode child = null;
    // An index at or past the end yields null instead of throwing.
    if (index < childList.size()) {
      child = childList.get(index);
    }
    return child;
  }

  @Override
  public int getChildCount(Object parent) {
    RamlNode node = (RamlNode) parent;
    return node.getChildNodes().size();
  }

  @Override
  public int getIndexOfChild(Object parent, Object child) {
    RamlNode parentNode = (RamlNode) parent;
    RamlNode childNode = (RamlNode) child;
    // Matches by name, so the first child with an equal name wins even if it is a different
    // object.
    for (int i = 0; i < parentNode.getChildNodes().size(); i++) {
      RamlNode node = parentNode.getChildNodes().get(i);
      if (childNode.getName().equals(node.getName())) {
        return i;
      }
    }

    return 0;
  }

  @Override
  public Object getRoot() {
    return rootNode;
  }

  @Override
  public boolean isLeaf(Object node) {
    RamlNode mdNode = (RamlNode) node;
    if (mdNode.getChildNodes().size() == 0) {
      return true;
    } else {
      return false;
    }
  }

  @Override
  public void removeTreeModelListener(TreeModelListener l) {
    treeListeners.remove(l);
  }

  public void removeEditListener(NodeChangeListener l) {
    editListeners.remove(l);
  }

  @Override
  public void valueForPathChanged(TreePath path, Object newValue) {

  }

  @Override
  public void valueChanged(TreeSelectionEvent arg0) {
    TreePath[] paths = arg0.getPaths();
    // Only added paths count; with several, the last one stays selected and onNodeReset fires once
    // for each.
    for (int i = 0; i < paths.length; i++) {
      if (arg0.isAddedPath(i)) {
        selectedNode = (RamlNode) paths[i].getLastPathComponent();
        fireNodeReset(selectedNode);
      }
    }

  }

  /**
   * Includes the node itself when its own name has the prefix; the parent must be non-null here,
   * unlike in findNamedSiblings.
   */
  public List<RamlNode> findSiblingsByPrefix(RamlNode node, String prefix) {
    List<RamlNode> nodeList = new ArrayList<RamlNode>();
    
    List<RamlNode> children = ((RamlNode) node.getParent()).getChildNodes();
    int listSize = children.size();
    for (int i = 0; i < listSize; i++) {
      if (children.get(i).getName().startsWith(prefix)) {
        nodeList.add(children.get(i));
      }
    }
    return nodeList;
  }

  /**
   * Same prefix filter, but a missing parent yields an empty list and siblings with an empty
   * display name are dropped.
   */
  public List<RamlNode> findNamedSiblings(RamlNode node, String prefix) {
    List<RamlNode> nodeList = new ArrayList<RamlNode>();
    RamlNode parent = node.getParent();
    if(parent != null){
      List<RamlNode> children = parent.getChildNodes();
      int listSize = children.size();
      for (int i = 0; i < listSize; i++) {
        RamlNode sibling = children.get(i);
        if (sibling.getName().startsWith(prefix)) {
          String name = sibling.getDisplayName();
          if(!name.isEmpty()){
            nodeList.add(sibling);
          }
          
        }
      }
    }
    return nodeList;
  }

  public Object getParentOf(Object object) {
    Object parent = null;
    if(object instanceof RamlNode){
      parent = ((RamlNode)object).getParent();
    }
    return parent;
      
  }


}
