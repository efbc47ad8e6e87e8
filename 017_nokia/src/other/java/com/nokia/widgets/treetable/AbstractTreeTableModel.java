package com.nokia.widgets.treetable;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * The default implementation of TreeTableModel.
 */
public abstract class AbstractTreeTableModel implements TreeTableModel
{
	protected Object myRoot;
    protected List<TreeModelListener> myListeners = new ArrayList<TreeModelListener>();
    
    /**
     * Defines the root of the tree. This class provides no other support, and is intended as a superclass for implemenations of
     * the StandardTreeModel
     * @param root Object to use as the root of the TreeModel.
     */
    public AbstractTreeTableModel( Object root )
    {
        myRoot = root;
    }
    
    /**
     * Returns the index of child in parent. If either the parent or the child is null, returns -1.
     * @param parent Parent of the node to find the index of.
     * @param child Child of the node to find the index of.
     */
    @Override
    public int getIndexOfChild( Object parent, Object child )
    {
        if ( parent == null || child == null )
        {
        	return -1;
        }
        
        // getChildCount is called again on every pass, so each child costs one count call and one
        // getChild call; the scan is linear in the number of children.
        for ( int ii = 0; ii < getChildCount( parent ); ++ii )
        {
            // equals is called on the child returned by the model, so getChild must not return
            // null for an index below getChildCount.
            if ( getChild( parent, ii ).equals( child ) )
            {
            	return ii;
            }
        }
        return -1;
    }
    
    /**
     * Returns the root of the tree.
     */
    @Override
    public Object getRoot()
    {
        return myRoot;
    }
    
    /**
     * Returns true if node is a leaf, that is if it has no children.
     * @param node The node to check for leafhood.
     */
    @Override
    public boolean isLeaf( Object node )
    {
        return getChildCount( node ) == 0;
    }
    
    @SuppressWarnings( "unchecked" )
	@Override
    public Class getColumnClass( int column )
    {
        return Object.class;
    }
    
    /**
     * Adds a listener for the TreeModelEvent posted after the tree changes.
     * @param listener the listener to add
     * @see #removeTreeModelListener
     */
    @Override
    public void addTreeModelListener( TreeModelListener listener )
    {
        // Duplicates and nulls are ignored, so each listener gets every event once however often
        // it is added.
        if ( listener != null && ! myListeners.contains( listener ) )
        {
            myListeners.add( listener );
        }
    }
    
    /**
     * Removes a listener previously added with addTreeModelListener().
     * @see #addTreeModelListener
     * @param listener the listener to remove
     */
    @Override
    public void removeTreeModelListener( TreeModelListener listener )
    {
        myListeners.remove( listener );
    }
    
    /**
     * Does Nothing. NOT SUPPORTED.
     * @param path Unused.
     * @param value Unused.
     */
    @Override
    public void valueForPathChanged( TreePath path, Object value )
    {
        // Nothing.
    }
    
    @Override
    public boolean isCellEditable( Object node, int column )
    {
        // Only the column that reports TreeTableModel.class, the tree column, is editable here;
        // every other column is read-only unless a subclass overrides this.
        return getColumnClass( column ) == TreeTableModel.class;
    }
    
    /**
     * Builds the parents of node up to and including the root node. The retuned array will start with the root node and end with
     * the node passed in. If the node is null and depth is 0, returns null.
     * @param aNode, the node to get th epath of.
     * @param depth, internal value used for recursion, external callers should pass in 0.
     */
    protected TreeNode[] getPathToRoot( TreeNode aNode, int depth )
    {
        // Walks from aNode up to the root, counting depth on the way up and filling the array on
        // the way back down. For root R, child C and grandchild G, getPathToRoot(G, 0) reaches R
        // at depth 3, allocates three slots and stores R at 0, C at 1 and G at 2 as the recursion
        // unwinds.
        TreeNode[] retNodes;
        /* Check for null, in case someone passed in a null node, or they passed in an element that isn't rooted at root. */
        if ( aNode == null )
        {
            if ( depth == 0 )
            {
            	return null;
            }
            // A null parent reached after at least one step means the node's chain ended without
            // meeting myRoot. The array still gets depth slots, and every real node fills its slot
            // while unwinding, so slot 0 stays null.
            retNodes = new TreeNode[depth];
        }
        else
        {
            depth++;
            // Identity comparison: the recursion stops only at the exact myRoot instance, not at
            // an equal node.
            if (aNode == this.myRoot )
            	retNodes = new TreeNode[depth];
            else
            	retNodes = getPathToRoot( aNode.getParent(), depth );
            // depth is the count of nodes from this one down to the original node, so length -
            // depth is this node's distance from the top of the path.
            retNodes[retNodes.length - depth] = aNode;
        }
        return retNodes;
    }
    
    /* Notify all registered listeners of this event type.
     * A new event instance is created for each listener using the parameters passed into the fire method. */
    protected void fireTreeNodesChanged( Object loc, Object[] path, int[] childIndices, Object[] children )
    {
        for (  TreeModelListener l : myListeners )
        {
            // Each listener gets its own event object, as the method comment states.
            TreeModelEvent e = new TreeModelEvent( loc, path, childIndices, children );
            l.treeNodesChanged( e );
        }
    }
    
    protected void fireTreeNodesInserted( Object loc, Object[] path, int[] childIndices, Object[] children )
    {
        for ( TreeModelListener l : myListeners )
        {
            TreeModelEvent e = new TreeModelEvent( loc, path, childIndices, children );
            l.treeNodesInserted( e );
        }
    }
    
    protected void fireTreeNodesRemoved( Object loc, Object[] path, int[] childIndices, Object[] children )
    {
        for ( TreeModelListener l : myListeners )
        {
            TreeModelEvent e = new TreeModelEvent( loc, path, childIndices, children );
            l.treeNodesRemoved( e );
        }
    }
    
    protected void fireTreeStructureChanged( Object loc, Object[] path, int[] childIndices, Object[] children )
    {
        for ( TreeModelListener l : myListeners )
        {
            TreeModelEvent e = new TreeModelEvent( loc, path, childIndices, children );
            l.treeStructureChanged( e );
        }
    }
    
    /**
     * Notifies all listeners that changes have occured to the TreeNodes specified by childIndices, and contained by parent. This
     * will cause a nodesChanged event to be posted to the listeners.
     * @param parent The node which contains the children that were changed.
     * @param childIndices The indice of the children of parent that were changed.
     */
    protected void treeNodesChanged( TreeNode parent, int[] childIndices )
    {
        if ( parent != null && childIndices != null )
        {
            List<Object> cChildren = new ArrayList<Object>();
            // Each index is boxed and passed to getChildAt, so every index must be within the
            // parent's child count or the lookup fails before any event is sent.
            for ( Integer i : childIndices )
            {
            	cChildren.add( parent.getChildAt( i ) );
            }
            fireTreeNodesChanged( parent, getPathToRoot( parent, 0 ), childIndices, cChildren.toArray() );
        }
        else if ( parent == this.getRoot() ) // Special case, if they pass null as indexes we just generate a structureChanged
        {
        	fireTreeStructureChanged( this, getPathToRoot( parent, 0 ), null, null );
        }
    }
    
    /**
     * Notifies all listeners that the given node has changed. This will cause a nodesChanged event to be posted to the listeners.
     * @param node The node that was changed.
     */
    protected void treeNodeChanged( TreeNode node )
    {
        if ( node != null )
        {
            TreeNode parent = node.getParent();
            if ( parent != null )
            {
                // getIndex returns -1 when the node is not among its parent's children; no event
                // is sent in that case.
                if ( parent.getIndex( node ) != -1 )
                {
                    int[] cIndexs = {parent.getIndex( node )};
                    treeNodesChanged( parent, cIndexs );
                }
            }
            else if ( node == this.getRoot() )
            {
            	// The root has no parent to index from, so a null index array is passed to reach
            	// the structure-changed branch of treeNodesChanged.
            	treeNodesChanged( node, null );
            }
        }
    }
    
    /**
     * Notifies all listeners that the children specified by childIndices have been removed from parent, at the specified
     * childIndecis. This will cause a nodesWereRemoved event to be posted to the listeners.
     * @param parent The node which will contain the nodes that were removed.
     * @param childIndices The indices the nodes that were remove would get, or were at.
     */
    protected void treeNodesRemoved( TreeNode parent, int[] childIndices )
    {
        if ( parent != null && childIndices != null )
        {
            List<Object> cChildren = new ArrayList<Object>();
            // The children are looked up by index, so call this before detaching them; once they
            // are removed, the indices point at the wrong nodes or past the end.
            for ( Integer i : childIndices )
            {
            	cChildren.add( parent.getChildAt( i ) );
            }
            fireTreeNodesRemoved( parent, getPathToRoot( parent, 0 ), childIndices, cChildren.toArray() );
        }
    }
    
    protected void treeNodeRemoved( TreeNode node )
    {
        // node must not be null. The index comes from the parent, so call this before the node is
        // detached; after removal getIndex gives -1.
        if ( node.getParent() != null )
        {
        	TreeNode parent = node.getParent();
        	int[] childIndices = {parent.getIndex( node )};
        	Object[] children = {node};
        	fireTreeNodesRemoved( parent, getPathToRoot( parent, 0 ), childIndices, children );
        }
    }
    
    /**
     * Use this form when the node is already detached: the caller supplies the former parent and
     * index.
     */
    protected void treeNodeRemoved( TreeNode node, TreeNode parent_in, int index )
    {
        if ( parent_in != null )
        {
        	int[] childIndices = {index};
        	Object[] children = {node};
        	fireTreeNodesRemoved( parent_in, getPathToRoot( parent_in, 0 ), childIndices, children );
        }
    }
    
    /**
     * Notifies all listeners that the children specified by childIndices have been inserted into parent. This will cause a
     * nodesWereInserted event to be posted to the listeners.
     * @param parent The note which new children have been inserted in.
     * @param childIndices The indices of the inserted nodes.
     */
    protected void treeNodesInserted( TreeNode parent, int[] childIndices )
    {
        if ( parent != null && childIndices != null )
        {
            List<Object> cChildren = new ArrayList<Object>();
            for ( Integer i : childIndices )
            {
            	cChildren.add( parent.getChildAt( i ) );
            }
            this.fireTreeNodesInserted( parent, getPathToRoot( parent, 0 ), childIndices, cChildren.toArray() );
        }
    }
    
    /**
     * Notifies all listeners that the child has been inserted into parent. This will cause a
     * nodesWereInserted event to be posted to the listeners.
     * @param parent The node which new children have been inserted in.
     * @param child The new node that was inserted as a child.
     */
    protected void treeNodeInserted( TreeNode parent, TreeNode child )
    {
        if ( parent != null && child != null )
        {
            // The index is read from the parent, so call this after the child has been added to
            // it.
            this.fireTreeNodesInserted( parent, getPathToRoot( parent, 0 ), new int[]{parent.getIndex( child )}, new Object[]{child} );
        }
    }
    
    /**
     * Notifies all listeners that the structure of th tree has changed significantly from the structure referenced by the specified
     * node. This will cause a structureChanged event to be posted to the listeners.
     * @param node the node whose structure changed
     */
    protected void treeNodeStructureChanged( TreeNode node )
    {
    	// The source is the model itself. A null node makes the path null.
    	fireTreeStructureChanged( this, getPathToRoot( node, 0 ), null, null );
    }
}
