package com.nokia.em.poseidon.trs.gui.modeldebugger;

import com.nokia.em.poseidon.trs.model.ModelGroup;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObject;
import com.nokia.em.poseidon.trs.model.ModelRoot;

import java.util.Collection;
import java.util.Iterator;

import javax.swing.tree.DefaultTreeModel;

import org.apache.log4j.Logger;

/**
 * Tree model based upon the changes in a model root that the model debugger controls.
 *
 */

public class ChangesTreeModel extends DefaultTreeModel
{
    /*-----------------------------------*
         * member variables
         *-----------------------------------*/
    private ModelRoot myModelRoot;

    /*-----------------------------------*
         * constructors
         *-----------------------------------*/
    /**
     * Constructor.
     */
    public ChangesTreeModel( ModelRoot modelRoot )
    {
        // The node passed to super is thrown away at once; setRoot below replaces it, so only the
        // second node is ever seen.
        super( new ModelRootNode( modelRoot ) );
        myModelRoot = modelRoot;
        try
        {
            ModelRootNode root = new ModelRootNode( myModelRoot );
            setRoot( root );

            // Group nodes are created once here, in the order getModelGroups returns them; refresh
            // only refills existing group nodes and never adds a group that appears later.
            Iterator itGroups = myModelRoot.getModelGroups().iterator();
            while ( itGroups.hasNext() )
            {
                ModelGroup group = (ModelGroup) itGroups.next();
                root.add( new ModelGroupNode( group ) );
            }
            // Fills each group node with its changed objects, so the tree is complete before the
            // constructor returns.
            refresh();
        }
        catch ( Throwable e )
        {
            // Any failure is only logged, leaving the model with whatever root and group nodes
            // were built so far.
            Logger.getLogger( getClass() ).error( "Error in ChangesTreeModel.<init>( ModelRoot )", e );
        }
    }

    /*-----------------------------------*
         * methods
         *-----------------------------------*/
    /**
     * Repopulate the entire model.
     */
    public void refresh()
    {
        try
        {
            Iterator itGroups = myModelRoot.getModelGroups().iterator();
            while ( itGroups.hasNext() )
            {
                ModelGroup group = (ModelGroup) itGroups.next();
                // A group without a node here, added after construction, is skipped silently.
                ModelGroupNode node = ((ModelRootNode) getRoot()).findModelGroupNode( group );
                if ( node != null )
                {
                    updateGroup( node, group );
                }
            }
        }
        catch ( Throwable e )
        {
            Logger.getLogger( getClass() ).error( "Error in ChangesTreeModel.refresh()", e );
        }
    }

    /**
     * Updates the model objects of the node of the tree view that corresponds the given model group.
     *
     * @param groupNode the tree node to update
     * @param group the model group to add to the given tree node
     */
    private void updateGroup( ModelGroupNode groupNode, ModelGroup group )
    {
        try
        {
            // Clearing first makes repeated refreshes replace, not duplicate, the change nodes.
            groupNode.removeAllChildren();
            ModelNode rootNode = (ModelNode) getRoot();
            // Announced from the root rather than the group node, so views rebuild the whole tree.
            fireTreeStructureChanged( rootNode, rootNode.getPath(), null, null );

            // Assumes every group is a ModelGroupImpl; any other implementation throws here and is
            // only logged.
            Collection groupChanges = ((ModelGroupImpl) group).getChanges();
            Iterator itObject = groupChanges.iterator();
            while ( itObject.hasNext() )
            {
                ModelObject object = (ModelObject) itObject.next();
                // Only copies are shown, as this tree lists changes and not current data.
                if ( object.isCopy() )
                {
                    // Add the object and children if any.
                    addChangedObjectsHierarchy( groupNode, object );
                }
            }
        }
        catch ( Throwable e )
        {
            Logger.getLogger( getClass() ).error(
                "Error in ChangesTreeModel.updateGroup( ModelGroupNode, ModelGroup )", e );
        }
    }

    /**
     * Adds the given parent node, the given model object and all the object's children in to the changes tree view.
     *
     * @param parent the parent node in to which the object is added
     * @param object the object to add
     */
    private void addChangedObjectsHierarchy( ModelNode parent, ModelObject object )
    {
        try
        {
            ModelObjectNode objectNode = new ModelObjectNode( object );
            parent.add( objectNode );
            // The index is looked up after add, so it is the child's actual position, the last
            // one.
            int[] indexes = { parent.getIndex( objectNode ) };
            Object[] nodes = { objectNode };
            fireTreeNodesInserted( parent, parent.getPath(), indexes, nodes );

            // A null object still gets a node, added and announced before this check; only the
            // child walk is skipped.
            if ( object == null )
            {
                return;
            }

            Collection children = object.getChildren();
            if ( children != null && children.size() > 0 )
            {
                Iterator itChild = children.iterator();
                while ( itChild.hasNext() )
                {
                    ModelObject child = (ModelObject) itChild.next();
                    // Children that are not copies are left out together with their whole subtree.
                    if ( child.isCopy() )
                    {
                        // Add the object and children if any.
                        addChangedObjectsHierarchy( objectNode, child );
                    }
                }
            }
        }
        catch ( Throwable e )
        {
            // A failure part way down keeps the nodes already added, so a subtree may be partly
            // shown.
            Logger.getLogger( getClass() ).error(
                "Error in ChangesTreeModel.addChangedObjectsHierarchy( ModelGroupNode, ModelGroup )", e );
        }
    }
}
