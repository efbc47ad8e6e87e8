package com.nokia.em.poseidon.gui.treeview;

import com.nokia.em.poseidon.core.Poseidon;
import com.nokia.em.poseidon.frameworks.hmvc.Controller;
import com.nokia.em.poseidon.frameworks.treeview.PAbstractNode;
import com.nokia.em.poseidon.frameworks.treeview.PTitleNode;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.plaf.TreeUI;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
* A tree extended 
* from the {@link javax.swing.JTree}.
*
*/

public class PTreeViewTree 
	extends JTree 
	implements PropertyChangeListener
	{
	private static final String[] strings;
	PTreeViewTreeRenderer renderer;
	private TreeCellEditor cellEditor = null;
	private TreeCellRenderer cellRenderer = null;
	private Poseidon poseidon;

	// Decode the obfuscated strings.
	static
	{
		String[] values = new String[5];

		char[] chars = "".toCharArray();
		int i = 0;
		do
		{
			int key;
			switch (i % 5)
			{
			case 0:
				key = 7; break;
			case 1:
				key = 70; break;
			case 2:
				key = 16; break;
			case 3:
				key = 66; break;
			default:
				key = 62;
			}

			chars[i] = (char)(chars[i] ^ key);
			i++;
		}
		while (i < chars.length);

		values[0] = new String(chars).intern();

		chars = "".toCharArray();
		i = 0;
		do
		{
			int key;
			switch (i % 5)
			{
			case 0:
				key = 7; break;
			case 1:
				key = 70; break;
			case 2:
				key = 16; break;
			case 3:
				key = 66; break;
			default:
				key = 62;
			}

			chars[i] = (char)(chars[i] ^ key);
			i++;
		}
		while (i < chars.length);

		values[1] = new String(chars).intern();

		chars = "".toCharArray();
		i = 0;
		do
		{
			int key;
			switch (i % 5)
			{
			case 0:
				key = 7; break;
			case 1:
				key = 70; break;
			case 2:
				key = 16; break;
			case 3:
				key = 66; break;
			default:
				key = 62;
			}

			chars[i] = (char)(chars[i] ^ key);
			i++;
		}
		while (i < chars.length);

		values[2] = new String(chars).intern();

		chars = "".toCharArray();
		i = 0;
		do
		{
			int key;
			switch (i % 5)
			{
			case 0:
				key = 7; break;
			case 1:
				key = 70; break;
			case 2:
				key = 16; break;
			case 3:
				key = 66; break;
			default:
				key = 62;
			}

			chars[i] = (char)(chars[i] ^ key);
			i++;
		}
		while (i < chars.length);

		values[3] = new String(chars).intern();

		chars = "".toCharArray();
		i = 0;
		do
		{
			int key;
			switch (i % 5)
			{
			case 0:
				key = 7; break;
			case 1:
				key = 70; break;
			case 2:
				key = 16; break;
			case 3:
				key = 66; break;
			default:
				key = 62;
			}

			chars[i] = (char)(chars[i] ^ key);
			i++;
		}
		while (i < chars.length);

		values[4] = new String(chars).intern();

		strings = values;
	}

	//**********************************************************************
	//CONSTRUCTOR
	//**********************************************************************

	public PTreeViewTree(Poseidon poseidon, Controller controller, TreeModel treeModel, String name)
	{
		super(treeModel);
		this.poseidon = poseidon;
		this.renderer = new PTreeViewTreeRenderer(this.poseidon, controller, this, treeModel, name);
		this.cellEditor = this.renderer;
		this.cellRenderer = this.renderer;

		// Configure the tree UI properties.
		configureTree();

		// Get the root of tree.
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)this.getModel().getRoot();

		// Register listeners on all title nodes.
		addListenersRecursive(node);

		// Expand tree.
		expandSelectedNodes(node);
	}

	//**********************************************************************
	//METHOD
	//**********************************************************************

    public void clear()
	{
		// Clear local members.
		cellEditor = null;
		cellRenderer = null;
		poseidon = null;
		renderer.clear();
		renderer = null;
	}

    public void expandAll()
	{
		DefaultMutableTreeNode node = 
			(DefaultMutableTreeNode)getModel().getRoot();

		expandSubtree(node);
	}

    public void collapseAll()
	{
		DefaultMutableTreeNode node = 
			(DefaultMutableTreeNode)getModel().getRoot();

		collapseSubtree(node);
	}

	//**********************************************************************
	//METHOD
	//**********************************************************************

	public void propertyChange(PropertyChangeEvent event)
	{
		if (!SwingUtilities.isEventDispatchThread())
		{
			final PropertyChangeEvent swingEvent = event;
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					propertyChange(swingEvent);
				}
			});
			return;
		}

		// Get the source of the event.
		Object source = event.getSource();

		// Get the property that changed.
		String property = event.getPropertyName();

		// Get the root node of the tree.
		DefaultMutableTreeNode rootNode = 
			(DefaultMutableTreeNode)getModel().getRoot();

		// Find the mutable tree node that matches the source object.
		DefaultMutableTreeNode node = 
			searchNode(rootNode,(PAbstractNode)source);

		// Matching node cannot be found
		if (node == null) return;

		// Refresh the display of the node.
		if (property.equals(strings[1]))
		{
			TreeCellEditor editor = 
				renderer
					.getCellEditor(node);

			if (editor instanceof PTreeViewCellHandler)
			{
				editor.cancelCellEditing();
			}

			DefaultTreeModel treeModel = 
				(DefaultTreeModel)getModel();

			treeModel.nodeChanged(node);

			return;
		}

		// Insert the new children into the node.
		if (property.equals(strings[0]))
		{
			// Cancel cell editing.

			Enumeration e = node.children();

			while (e.hasMoreElements())
			{
				// Get the mutable tree node.
				DefaultMutableTreeNode childNode = 
					(DefaultMutableTreeNode)e.nextElement();

				// Get the cell editor.
				TreeCellEditor editor = 
					renderer.getCellEditor(childNode);
				
				// Cancel the editing.
				if (editor instanceof PTreeViewCellHandler)
				{
					editor.cancelCellEditing();
				}
			}

			PAbstractNode[] newChildren = (PAbstractNode[])event
				.getNewValue();
			
			if (newChildren != null)
			{
				// Update the tree node with the new values.
				for (int i = 0; i < newChildren.length; i++)
				{
					// Insert children recursively to the node.
					insertChildNode(node,newChildren[i]);
				}
			}

			DefaultTreeModel model = 
				(DefaultTreeModel)getModel();

			// Notify listeners about the structure change.
			model.reload(node);		
			
			PTitleNode pNode = 
				(PTitleNode)node.getUserObject();
			
			if (pNode == null) return;
			
			PTitleNode nodeChanged = (PTitleNode)node.getUserObject();
			
			if (nodeChanged.isSelected() == true)
			{
				// Expand the node.
				expandSelectedNodes(node);
			}

			return;
		}

		// Remove the listed children from the node.
		if (property.equals(strings[2]))
		{
			// Tree has been cleared.
			if (renderer == null) return;
		
			PAbstractNode[] oldChildren = 
				(PAbstractNode[])event
					.getNewValue();
			
			if (oldChildren == null)
			{

				DefaultTreeModel model = 
					(DefaultTreeModel)getModel();

				// Notify listeners about node removal.
				model.reload(node);
				return;

			}

			// Remove all children from the node
			for (int i = 0; i < oldChildren.length; i++)
			{
				// Search for the corresponding node.
				DefaultMutableTreeNode childNode = searchNode(node,oldChildren[i]);
				
				if (childNode == null) continue;
	
				// Get the cell editor.
				TreeCellEditor editor = 
					renderer.getCellEditor(childNode);

				// Cancel cell editing.
				if (editor instanceof PTreeViewCellHandler)
					editor.cancelCellEditing();

				renderer.removeCellEditorListeners(childNode);

	
				node.remove(childNode);
				renderer.removeNodeModifiers(childNode);
			}

			DefaultTreeModel model = 
				(DefaultTreeModel)getModel();

			// Notify listeners about node removal.
			model.reload(node);
		}

	}

	public DefaultMutableTreeNode searchNode(DefaultMutableTreeNode node,
		PAbstractNode pNode)
	{
		// Get the user object of the node.
		Object userObject = node.getUserObject();

		if (userObject.equals(pNode))
		{
			return node;
		}

		Enumeration e = node.children();

		while (e.hasMoreElements())
		{
			// Get the next mutable tree node.
			DefaultMutableTreeNode nextNode = (DefaultMutableTreeNode)e.nextElement();

			// Search it recursively.
			DefaultMutableTreeNode matchingNode = searchNode(nextNode,pNode);

			// Return the matching node.
			if (matchingNode != null) return matchingNode;
		}

		return null;
	}

	private void insertChildNode(DefaultMutableTreeNode parent,
		PAbstractNode pNode)
	{
		if (pNode instanceof PTitleNode)
		{
			((PTitleNode)pNode).addPropertyChangeListener(this);
		}

		int index = 0;

		try
		{
			index = 
				((PTitleNode)parent
					.getUserObject())
					.getChildIndex(pNode);
		}
		catch (UnsupportedOperationException e)
		{
		}

		// Create new mutable tree node out of this object.
		DefaultMutableTreeNode node = 
			new DefaultMutableTreeNode(pNode);

		// Add it to the parent.
		parent.insert(node,index);

		// Store the modifiers.
		renderer.storeNodeModifiers(node);

		// Add the listeners.
		renderer.addCellEditorListeners(node);

		// Insert the children recursively.
		PAbstractNode[] children = 
			(PAbstractNode[])pNode.getChildren();

		if (children == null) return;

		// Update the tree node with the new values.
		for (int i = 0; i < children.length; i++)
		{
			// Insert children recursively to the node.
			insertChildNode(node,children[i]);
		}
	}

	//**********************************************************************
	//METHOD
	//**********************************************************************

    private void configureTree()
	{
		// Get the UI.
		TreeUI ui = getUI();

		// Adjust the basic tree UI.
		if (ui instanceof BasicTreeUI)
		{
			// Set icons and indent.
			((BasicTreeUI)ui).setCollapsedIcon(null);
			((BasicTreeUI)ui).setExpandedIcon(null);
			((BasicTreeUI)ui).setLeftChildIndent(5);
		}
		
		// Set the client property.
		putClientProperty(strings[3], strings[4]);

		// Turn off fixed height.
		setRowHeight(0);
		
		// Turn on path expansion.
		setExpandsSelectedPaths(true);

		// Turn on scrolls on expand.
		setScrollsOnExpand(true);

		// Turn on editor.
		setEditable(true);

		// Turn on enabled.
		setEnabled(true);

		// Hide the root.
		setRootVisible(false);

		// Turn off root handles.
		setShowsRootHandles(false);

		// Turn on invokes stop cell editing.
		setInvokesStopCellEditing(true);

		// Set the cell renderer.
		setCellRenderer(cellRenderer);

		// Set the cell editor
		setCellEditor(cellEditor);
	}

	//**********************************************************************
	//METHOD
	//**********************************************************************

	private void addListenersRecursive(DefaultMutableTreeNode node)
	{
		// Get the user object.
		Object userObject = node.getUserObject();

		// Object is valid.
		if (userObject != null)
		{
			if (userObject instanceof PTitleNode) 
			{ 
				// Add listener if node is a title node.
				((PTitleNode)userObject).addPropertyChangeListener(this);
			}
		}

		// Get the children of the node.
		Enumeration e = node.children();

		// Add listeners to the children.
		while (e.hasMoreElements()) 
		{
			// Get the child node.
			DefaultMutableTreeNode child = 
				(DefaultMutableTreeNode)e.nextElement();

			// Add listeners recursively.
			addListenersRecursive(child);
		}
	}

	//**********************************************************************
	//METHOD
	//**********************************************************************

    private void expandSelectedNodes(DefaultMutableTreeNode node)
	{
		// Get the user object of the node.
		PAbstractNode userObject = 
			(PAbstractNode)node.getUserObject();

		// Selected nodes and level zero nodes are expanded.
		if ( (userObject.isSelected()) || (userObject.getLevel() == 0))
		{
			// Expand the path that contains this node.
			expandPath(new TreePath(node.getPath()));
		}

		// Get the children of the node.
		Enumeration e = node.children();

		// Check which of the nodes are to be expanded.
		while (e.hasMoreElements()) 
		{
			// Get the child node.
			DefaultMutableTreeNode child = 
				(DefaultMutableTreeNode)e.nextElement();

			// Expand nodes recursively.
			expandSelectedNodes(child);
		}
	}

	//**********************************************************************
	//METHOD
	//**********************************************************************

    private void expandSubtree(DefaultMutableTreeNode node)
	{
		// Expand the path that contains this node.
		expandPath(new TreePath(node.getPath()));

		// Get the children of the node.
		Enumeration e = node.children();

		// Expand all the children.
		while (e.hasMoreElements()) 
		{
			// Get the child node.
			DefaultMutableTreeNode child = 
				(DefaultMutableTreeNode)e.nextElement();

			// Expand nodes recursively.
			expandSubtree(child);
		}
	}

	//**********************************************************************
	//METHOD
	//**********************************************************************

    private void collapseSubtree(
		DefaultMutableTreeNode node)
	{
		// Get the children of the node.
		Enumeration e = node.children();

		// Collapse the children first.
		while (e.hasMoreElements()) 
		{
			// Get the child node.
			DefaultMutableTreeNode child = 
				(DefaultMutableTreeNode)e.nextElement();

			// Collapse nodes recursively.
			collapseSubtree(child);
		}

		// Collapse the path that contains this node.
		if (!node.isRoot()) collapsePath(new TreePath(node.getPath()));
	}

}
