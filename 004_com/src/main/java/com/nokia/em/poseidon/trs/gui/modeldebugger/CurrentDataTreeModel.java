package com.nokia.em.poseidon.trs.gui.modeldebugger;

import com.nokia.em.poseidon.trs.model.ModelChangeEvent;
import com.nokia.em.poseidon.trs.model.ModelGroup;
import com.nokia.em.poseidon.trs.model.ModelObject;
import com.nokia.em.poseidon.trs.model.ModelRoot;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.tree.DefaultTreeModel;

import org.apache.log4j.Logger;

/**
 * Tree model based upon the current data in a model root that the model debugger controls.
 */
public class CurrentDataTreeModel extends DefaultTreeModel
{
    /*-----------------------------------*
         * member variables
         *-----------------------------------*/
    private ModelRoot myModelRoot;
    /**
     * Keys are the model root and its groups, as filled in the constructor; values are their tree
     * nodes.
     */
    private Map myTopLevelObjectToNodeMap = new HashMap();
    /**
     * Maps each shown model object to its node; add and remove events find parent nodes through
     * it, so it must match the tree.
     */
    private Map myObjectToNodeMap = new HashMap();

    /*-----------------------------------*
         * constructors
         *-----------------------------------*/
    /**
     * Constructor.
     */
    public CurrentDataTreeModel( ModelRoot modelRoot )
    {
        // This node is discarded at once by setRoot below; the root stored in the map is the
        // second one.
        super( new ModelRootNode( modelRoot ) );
        myModelRoot = modelRoot;
        try
        {
            ModelRootNode root = new ModelRootNode( myModelRoot );
            myTopLevelObjectToNodeMap.put( myModelRoot, root );
            setRoot( root );

            Iterator itGroups = myModelRoot.getModelGroups().iterator();
            while ( itGroups.hasNext() )
            {
                ModelGroup group = (ModelGroup) itGroups.next();
                ModelGroupNode groupNode = new ModelGroupNode( group );
                // Group nodes exist only for groups present now; later groups never get a node and
                // their events are ignored.
                myTopLevelObjectToNodeMap.put( group, groupNode );
                root.add( groupNode );
            }

            refresh();
        }
        catch ( Throwable e )
        {
            Logger.getLogger( getClass() ).error( "Error in CurrentDataTreeModel.<init>", e );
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

                // Looked up by the group object itself, so it relies on ModelGroup equality and
                // hashCode staying stable.
                ModelGroupNode node = (ModelGroupNode) myTopLevelObjectToNodeMap.get( group );
                if ( node != null )
                {
                    updateWholeGroup( node, group );
                }
            }
        }
        catch ( Throwable e )
        {
            Logger.getLogger( getClass() ).error( "Error in CurrentDataTreeModel.refresh()", e );
        }
    }

    /**
     * Refreshes the model from the event passed as parameter.
     * @param event the event delivered as a result of a change performed to the model. If the event has no model
     * group, the refresh is performed for the whole model.
     * If the event notifies that some object has been added or removed, the data tree model is
     * not rebuilt as a whole. Instead, the node of the object and any of its possible children is added to
     * the data tree model or in the case of a removal, removed from the data tree model.
     * If the event notifies that the hierarchy has changed, the parenting group node and any of its possible
     * children is rebuilt completely.
     */
    public void refresh( ModelChangeEvent event )
    {
        try
        {
            ModelGroup modelGroup = event.getModelGroup();
            // An event with no group cannot be narrowed down, so every group is rebuilt.
            if ( modelGroup == null )
            {
                refresh();
            }
            else
            {
                ModelObject modelObject = event.getModelObject();
                ModelGroupNode groupNode = (ModelGroupNode) myTopLevelObjectToNodeMap.get( modelGroup );
                // With a group but no object, the group as a whole is rebuilt.
                if ( modelObject == null )
                {
                    if ( groupNode != null )
                    {
                        updateWholeGroup( groupNode, modelGroup );
                    }
                    return;
                }

                Object parent = null;
                switch ( event.getChangeType() )
                {
                case ModelChangeEvent.TYPE_CREATE: // object created
                    // A parent that is neither a ModelObject nor a ModelGroup, null included,
                    // falls back to rebuilding the whole group.
                    parent = modelObject.getParent();
                    if ( parent instanceof ModelObject )
                    {
                        addSingleObject( (ModelObject) parent, modelObject );
                    }
                    else if ( parent instanceof ModelGroup )
                    {
                        addSingleObject( (ModelGroup) parent, modelObject );
                    }
                    else
                    {
                        // Refresh the model group.
                        if ( groupNode != null )
                        {
                            updateWholeGroup( groupNode, modelGroup );
                        }
                    }
                    break;
                case ModelChangeEvent.TYPE_DELETE: // object deleted
                    // The parent is read from the deleted object, so it must still answer
                    // getParent after deletion.
                    parent = modelObject.getParent();
                    if ( parent instanceof ModelObject )
                    {
                        removeSingleObject( (ModelObject) parent, modelObject );
                    }
                    else if ( parent instanceof ModelGroup )
                    {
                        removeSingleObject( (ModelGroup) parent, modelObject );
                    }
                    else
                    {
                        // Refresh the model group.
                        if ( groupNode != null )
                        {
                            updateWholeGroup( groupNode, modelGroup );
                        }
                    }
                    break;
                // Change type 3 and any other value fall through without updating the tree.
                case ModelChangeEvent.TYPE_HIERARCHY: // hierarchy modified
                    // Refresh the model group.
                    if ( groupNode != null )
                    {
                        updateWholeGroup( groupNode, modelGroup );
                    }
                    break;
                }
            }
        }
        catch ( Throwable e )
        {
            Logger.getLogger( getClass() ).error( "Error in CurrentDataTreeModel.refresh( ModelChangeEvent )", e );
        }
    }

    /**
     * Adds the given model object in to the data tree view, as a child to the given model object
     *
     * @param parent the parent object in to which the given model object is added
     * @param object the model object to add
     */
    private void addSingleObject( ModelObject parent, ModelObject object )
    {
        if ( parent == null )
        {
            Logger.getLogger( getClass() ).error( "Parent was null for object " + object );
        }
        else
        {
            try
            {
                // If the parent was never mapped, parentNode is null; addModelObjectHierarchy logs
                // it and inserts nothing. The insert events are announced inside
                // addModelObjectHierarchy.
                ModelObjectNode parentNode = (ModelObjectNode) myObjectToNodeMap.get( parent );
                addModelObjectHierarchy( parentNode, object );
            }
            catch ( Throwable e )
            {
                Logger.getLogger( getClass() ).error(
                    "Error in CurrentDataTreeModel.addSingleObject( ModelObject, ModelObject )", e );
            }
        }
    }

    /**
     * Adds the given model object in to the data tree view, as a child to the given model group.
     *
     * @param parent the parent object in to which the given model object is added
     * @param object the model object to add
     */
    private void addSingleObject( ModelGroup parent, ModelObject object )
    {
        if ( parent == null )
        {
            Logger.getLogger( getClass() ).error( "Parent was null for object " + object );
        }
        else
        {
            try
            {
                // A group that was not present at construction gives a null node and the add is
                // skipped with a log entry.
                ModelGroupNode groupNode = (ModelGroupNode) myTopLevelObjectToNodeMap.get( parent );
                addModelObjectHierarchy( groupNode, object );
            }
            catch ( Throwable e )
            {
                Logger.getLogger( getClass() ).error(
                    "Error in CurrentDataTreeModel.addSingleObject( ModelGroup, ModelObject )", e );
            }
        }
    }

    /**
     * Removes the tree node that is associated with the given model object from the data tree view. The given parent
     * model object is used to find the parent node of the node to be removed for the removal to be executed directly
     * from the parent node.
     *
     * @param parent the parent object of the model object to remove
     * @param objectToRemove the model object to remove
     */
    private void removeSingleObject( ModelObject parent, ModelObject objectToRemove )
    {
        if ( parent == null )
        {
            Logger.getLogger( getClass() ).error(
                "CurrentDataTreeModel.removeSingleObject(): Parent was null for object " + objectToRemove );
        }
        else
        {
            try
            {
                int[] indexes = new int[1];
                Object[] nodes = new Object[1];

                ModelObjectNode parentNode = (ModelObjectNode) myObjectToNodeMap.get( parent );
                if ( parentNode == null )
                {
                    Logger.getLogger( getClass() ).error(
                        "CurrentDataTreeModel.removeSingleObject(): No parent node was found in the tree for object " +
                        objectToRemove );
                    return;
                }

                // The removed node and its descendants stay in myObjectToNodeMap; only a
                // whole-group rebuild clears them.
                ModelObjectNode objectNodeToRemove = (ModelObjectNode) myObjectToNodeMap.get( objectToRemove );
                if ( objectNodeToRemove == null )
                {
                    Logger.getLogger( getClass() ).error(
                        "CurrentDataTreeModel.removeSingleObject(): No corresponding node was found in the tree for object " +
                        objectToRemove );
                    return;
                }
                // The index must be taken before remove, because afterwards getIndex no longer
                // finds the node.
                indexes[0] = parentNode.getIndex( objectNodeToRemove );
                nodes[0] = objectNodeToRemove;
                parentNode.remove( objectNodeToRemove );
                // The removal event goes out after the structure change, carrying the former
                // index.
                fireTreeNodesRemoved( parentNode, parentNode.getPath(), indexes, nodes );
            }
            catch ( Throwable e )
            {
                Logger.getLogger( getClass() ).error(
                    "Error in CurrentDataTreeModel.removeSingleObject( ModelObject, ModelObject )", e );
            }
        }
    }

    /**
     * Removes the tree node that is associated with the given model object from the data tree view. The given model
     * group is used to find the parent node of the node to be removed for the removal to be executed directly from
     * the parent node.
     *
     * @param modelGroup the model group of the model object to remove
     * @param objectToRemove the model object to remove
     */
    private void removeSingleObject( ModelGroup modelGroup, ModelObject objectToRemove )
    {
        if ( modelGroup == null )
        {
            Logger.getLogger( getClass() ).error(
                "CurrentDataTreeModel.removeSingleObject(): Model group was null for object " + objectToRemove );
        }
        else
        {
            try
            {
                int[] indexes = new int[1];
                Object[] nodes = new Object[1];

                ModelGroupNode groupNode = (ModelGroupNode) myTopLevelObjectToNodeMap.get( modelGroup );
                if ( groupNode == null )
                {
                    Logger.getLogger( getClass() ).error(
                        "CurrentDataTreeModel.removeSingleObject(): No model group node was found in the tree for model object " +
                        objectToRemove );
                    return;
                }

                ModelObjectNode objectNodeToRemove = (ModelObjectNode) myObjectToNodeMap.get( objectToRemove );
                if ( objectNodeToRemove == null )
                {
                    Logger.getLogger( getClass() ).error(
                        "CurrentDataTreeModel.removeSingleObject(): No corresponding node was found in the tree for object " +
                        objectToRemove );
                    return;
                }
                // Read before removal for the same reason as in the object case: the event needs
                // the old position.
                indexes[0] = groupNode.getIndex( objectNodeToRemove );
                nodes[0] = objectNodeToRemove;
                groupNode.remove( objectNodeToRemove );
                fireTreeNodesRemoved( groupNode, groupNode.getPath(), indexes, nodes );
            }
            catch ( Throwable e )
            {
                Logger.getLogger( getClass() ).error(
                    "Error in CurrentDataTreeModel.removeSingleObject( ModelGroup, ModelObject )", e );
            }
        }
    }

    /**
     * Updates the entire model group tree node from the given model group. This method should be used only when
     * there is no information available to update only parts of the children of the given model group tree node.
     */
    private void updateWholeGroup( ModelGroupNode groupNode, ModelGroup group )
    {
        try
        {
            // Only the mappings of nodes under this group are dropped; other groups keep theirs.
            myObjectToNodeMap.values().removeIf( node -> ( (ModelObjectNode) node ).isNodeAncestor( groupNode ) );
            // Clearing the children first means a rebuild never leaves duplicates under this
            // group.
            groupNode.removeAllChildren();
            ModelNode rootNode = (ModelNode) getRoot();

            // Unlike the changes tree, getChildren is used directly and every object is shown,
            // copies or not.
            Collection groupChildren = group.getChildren();
            Iterator itObject = groupChildren.iterator();
            while ( itObject.hasNext() )
            {
                ModelObject object = (ModelObject) itObject.next();
                addModelObjectHierarchy( groupNode, object );
            }
            // One structure change from the root follows the per-node insert events fired during
            // the rebuild.
            fireTreeStructureChanged( rootNode, rootNode.getPath(), null, null );
        }
        catch ( Throwable e )
        {
            Logger.getLogger( getClass() ).error(
                "Error in CurrentDataTreeModel.updateWholeGroup( ModelGroupNode, ModelGroup )", e );
        }
    }

    /**
     * Adds the given parent node, the given model object and all the object's children in to the data tree view.
     *
     * @param parent the parent node in to which the object is added
     * @param object the object to add
     */
    private void addModelObjectHierarchy( ModelNode parent, ModelObject object )
    {
        if ( parent == null )
        {
            Logger.getLogger( getClass() ).error( "No parent node was found for object " + object );
        }
        else
        {
            try
            {
                ModelObjectNode objectNode = new ModelObjectNode( object );
                // Mapped before the children are walked, so nested calls and later events can find
                // this node as a parent.
                myObjectToNodeMap.put( object, objectNode );
                parent.add( objectNode );
                int[] indexes = { parent.getIndex( objectNode ) };
                Object[] nodes = { objectNode };
                // Every node in the subtree sends its own insert event, child by child.
                fireTreeNodesInserted( parent, parent.getPath(), indexes, nodes );

                if ( object != null )
                {

                    Collection children = object.getChildren();
                    if ( children != null && children.size() > 0 )
                    {
                        Iterator itChild = children.iterator();
                        while ( itChild.hasNext() )
                        {
                            ModelObject child = (ModelObject) itChild.next();

                            // Add the object and children if any.
                            addModelObjectHierarchy( objectNode, child );
                        }
                    }
                }
            }
            catch ( Throwable e )
            {
                Logger.getLogger( getClass() ).error(
                    "Error in CurrentDataTreeModel.addModelObjectHierarchy( ModelNode, ModelObject )", e );
            }
        }
    }
}
