package com.nokia.em.poseidon.gui.raml.edit;

import com.nokia.widgets.checkboxtree.CheckBoxTreeSelectionModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * MVC Model for RAMLCopyDataToView
 *
 */
public class RAMLCopyDataToModel {
	
	/**
	  * The initial capacity of the nodeList.
	  */
	protected static final int INIT_CAPACITY = 100;
	
	/**
	 * Panel that supplies the nodes and performs the copy.
	 */
	private final RAMLEditPanel myRamlEditPanel;
	
	/**
	 * Both copy flags start true, matching the dialog's check boxes, which start selected.
	 */
	private boolean myIsCopyChildMOs = true;
	private boolean myIsCopyChildLists = true;
	
	/**
	  * Constructor.
	  * 
	  * @param ramlEditPanel raml edit panel
	  */
	public RAMLCopyDataToModel(RAMLEditPanel ramlEditPanel) {
		myRamlEditPanel = ramlEditPanel;

	}
	
	/**
	  * Gets the sorted names of the same nodes except the selected one in myRamlEditPanel.
	  * 
	  * @return the list of node names
	  */
	public List<String> getNodeList() {
		// The returned names are sorted by their numeric suffix, so they appear in id order in the
		// tree.
		List<RAMLNode> nodeList = getSameNodesExceptSelected();
		List<String> names = new ArrayList<String>(INIT_CAPACITY);
		for (final RAMLNode node : nodeList) {
			names.add(node.getName());
		}
		sort(names);
		return names;
	}
	/**
	  * Gets the selected node in myRamlEditPanel.
	  * 
	  * @return seleted node
	  */
	public final RAMLNode getSelectedNode() {
		return myRamlEditPanel.getSelectedNode();
	}
 
	/**
	  * Gets all the same nodes (same type of nodes as selected node) except selected node in myRamlEditPanel.
	  * 
	  * @return the list of same nodes in myRamlEditPanel without seleted node
	  */
	protected final List<RAMLNode> getSameNodesExceptSelected() {
		return myRamlEditPanel.getSameNodesExceptSelected();
	}

	/**
	 * Action after press 'Copy' button, calling different RAML edit panels for different RAMLNode.
	 * @param model Data of selected elements in destination
	 */
	public final void copyTo(final CheckBoxTreeSelectionModel model) {
		// Destinations are sorted the same way as the tree, so nodes are copied in ascending id
		// order.
		List<String> selectedElements = getSelectedElements(model);
		sort(selectedElements);
		myRamlEditPanel.copySelectedNodeTo(selectedElements, myIsCopyChildMOs, myIsCopyChildLists);
	}
	
	/**
	 * Get selected elements.
	 * @param model CheckBoxTree data model
	 * @return Selected elements
	 */
	public final List<String> getSelectedElements(final CheckBoxTreeSelectionModel model) {
		TreePath[] selectedPaths = model.getSelectionPaths();
		List<String> selectedElementList = new ArrayList<String>();
		for (int i = 0; i < selectedPaths.length; i++) {
			// Only leaves other than the root are taken, so checking the root itself adds no name;
			// its checked children are still returned.
			DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) selectedPaths[i].getLastPathComponent();
			if (treeNode.isLeaf() && !treeNode.isRoot()) {
				selectedElementList.add((String) treeNode.getUserObject());
			}
		}
		return selectedElementList;
	}

	/**
	 * Set IsCopyChildMOs's value.
	 * @param isCopyChildMOs copy child MOs or not
	 */
	public void setIsCopyChildMOs(final boolean isCopyChildMOs) {
		myIsCopyChildMOs = isCopyChildMOs;
		
	}
	
	/**
	 * Set IsCopyChildLists's value.
	 * @param isCopyChildLists copy child lists or not
	 */
	public void setIsCopyChildLists(final boolean isCopyChildLists) {
		myIsCopyChildLists = isCopyChildLists;
		
	}
	
	/**
	 * Each element must have the form name-number; with no '-' the split yields one part and
	 * indexing it fails, and a non-numeric id makes parseInt throw. For example "CELL-12" sorts
	 * before "CELL-3" only if 12 < 3, so "CELL-3" comes first. Subtraction can overflow for ids of
	 * opposite sign near the int limits.
	 */
	private void sort(List<String> list) {
		// Sort by the numeric id after the '-' in each element.
		Collections.sort(list, new Comparator<String>() {
		    @Override
		    public int compare(String elementOne, String elementTwo) {
		    	String[] elementOneMoNameAndId = elementOne.split("-");
		    	String[] elementTwoMoNameAndId = elementTwo.split("-");
		        
		        return Integer.parseInt(elementOneMoNameAndId[1]) - Integer.parseInt(elementTwoMoNameAndId[1]);
		    }
		});
	}
}
