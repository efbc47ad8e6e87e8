/*
 * Mirrors the whole model as a Swing tree: a root node, one node per model group, and beneath each
 * group the full object hierarchy. Two maps link model items to their nodes so that single create
 * and delete events can be applied in place; the group map is filled once in the constructor, and
 * the object map grows as subtrees are added. refresh() rebuilds every group, while
 * refresh(ModelChangeEvent) falls back to a group rebuild when the event has no object, has the
 * hierarchy type, or names a parent that is neither an object nor a group. All work runs inside
 * try/catch blocks that print errors instead of throwing.
 */
package com.nokia.em.bts.trs.gui.modeldebugger;

import com.nokia.em.bts.trs.model.ModelChangeEvent;
import com.nokia.em.bts.trs.model.ModelGroup;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelRoot;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.tree.DefaultTreeModel;

/**
 * DefaultTreeModel for Model Data
 */
public class CurrentDataTreeModel extends DefaultTreeModel {

    private ModelRoot myModelRoot;

    /**
     * Keyed by group; the root is stored here too, which compiles because a ModelRoot is a
     * ModelGroup. No entries are added after construction.
     */
    private Map<ModelGroup, ModelNode> myTopLevelObjectToNodeMap = new HashMap<>();

    /**
     * Filled by addModelObjectHierarchy and pruned per group by updateWholeGroup; single-object
     * add and remove find their nodes here.
     */
    private Map<ModelObject, ModelObjectNode> myObjectToNodeMap = new HashMap<>();

    public CurrentDataTreeModel(ModelRoot rootObject) {
        super(new ModelRootNode(rootObject));

        myModelRoot = rootObject;

        try {
            ModelRootNode rootNode = new ModelRootNode(myModelRoot);
            myTopLevelObjectToNodeMap.put(myModelRoot, rootNode);
            this.setRoot(rootNode);
            for (ModelGroup modelGroup : myModelRoot.getModelGroups()) {
                ModelGroupNode modelGroupNode = new ModelGroupNode(modelGroup);
                myTopLevelObjectToNodeMap.put(modelGroup, modelGroupNode);
                rootNode.add(modelGroupNode);
            }

            refresh();
        }
        catch (Throwable e) {
            System.err.println("Error in CurrentDataTreeModel.<init>:" + e);
            e.printStackTrace();
        }

    }

    /**
     * Refreshes the tree. Slow but reliable. Use refresh( ModelChangeEvent ) whenever
     * possible.
     */
    public void refresh() {
        try {
            for (ModelGroup modelGroup : myModelRoot.getModelGroups()) {
                // Groups that got no node at construction are skipped.
                ModelGroupNode groupNode = (ModelGroupNode) myTopLevelObjectToNodeMap.get(modelGroup);
                if (groupNode != null) {
                    updateWholeGroup(groupNode, modelGroup);
                }
            }
        }
        catch (Throwable e) {
            System.err.println("Error in CurrentDataTreeModel.refresh():" + e);
            e.printStackTrace();
        }
    }

    /**
     * Refreshes the tree based on the given event.
     * @param event the model change to apply to the tree
     */
    public void refresh(ModelChangeEvent event) {
        try {
            ModelGroup modelGroup = event.getModelGroup();
            // With no group the scope of the change is unknown, so every group is rebuilt.
            if (modelGroup == null) {
                refresh();
                return;
            }

            ModelObject object = event.getModelObject();
            ModelGroupNode groupNode = (ModelGroupNode) myTopLevelObjectToNodeMap.get(modelGroup);

            // With a group but no object, only that group is rebuilt.
            if (object == null) {
                if (groupNode != null) {
                    updateWholeGroup(groupNode, modelGroup);
                }

                return;
            }

            // Change type 1 adds the object's subtree under its parent's node, 2 removes the
            // object's node, 3 leaves the tree as it is, and 4 rebuilds the group.
            switch (event.getChangeType()) {
                case 1: // create
                    Object parent = object.getParent();
                    // ModelObject is tested first, so a parent that implements both types is
                    // treated as an object.
                    if (parent instanceof ModelObject) {
                        addSingleObject((ModelObject) parent, object);
                    }
                    else if (parent instanceof ModelGroup) {
                        addSingleObject((ModelGroup) parent, object);
                    }
                    else {
                        // A null parent, or one of another type, falls back to rebuilding the
                        // whole group.
                        if (groupNode != null) {
                            updateWholeGroup(groupNode, modelGroup);
                        }
                    }
                    break;
                case 2: // delete
                    parent = object.getParent();
                    if (parent instanceof ModelObject) {
                        removeSingleObject((ModelObject) parent, object);
                    }
                    else if (parent instanceof ModelGroup) {
                        removeSingleObject((ModelGroup) parent, object);
                    }
                    else {
                        if (groupNode != null) {
                            updateWholeGroup(groupNode, modelGroup);
                        }
                    }
                    break;
                case 3: // modify
                    break;
                case 4: // hierarchy
                    if (groupNode != null) {
                        updateWholeGroup(groupNode, modelGroup);
                    }
                    break;
                default:
                    break;
            }
        }
        catch (Throwable e) {
            System.err.println("Error in CurrentDataTreeModel.refresh( ModelChangeEvent ):" + e);
            e.printStackTrace();
        }
    }

    /**
     * Looks up the parent object's node and attaches the new object's subtree under it.
     */
    private void addSingleObject(ModelObject parent, ModelObject object) {
        if (parent == null) {
            System.err.println("Parent was null for object " + object);
            return;
        }

        try {
            ModelObjectNode modelObjectNode = myObjectToNodeMap.get(parent);
            // Adding a subtree already fires an insert for each node. If the parent has no node,
            // nothing is added.
            addModelObjectHierarchy(modelObjectNode, object);
        }
        catch (Throwable e) {
            System.err.println("Error in CurrentDataTreeModel.addSingleObject( ModelObject, ModelObject ):" + e);
            e.printStackTrace();
        }
    }

    /**
     * Same as the object-parent variant, but the parent node is the group node from the top-level
     * map; a group without a node makes addModelObjectHierarchy log and return.
     */
    private void addSingleObject(ModelGroup parent, ModelObject object) {
        if (parent == null) {
            System.err.println("Parent was null for object " + object);
            return;
        }

        try {
            ModelGroupNode modelGroupNode = (ModelGroupNode) myTopLevelObjectToNodeMap.get(parent);
            addModelObjectHierarchy(modelGroupNode, object);
        }
        catch (Throwable e) {
            System.err.println("Error in CurrentDataTreeModel.addSingleObject( ModelGroup, ModelObject ):" + e);
            e.printStackTrace();
        }
    }

    /**
     * Detaches the object's node from its parent object's node and fires a removal; logs and
     * returns without changing anything if the parent, its node or the object's node is missing.
     */
    private void removeSingleObject(ModelObject parent, ModelObject object) {
        if (parent == null) {
            System.err.println("CurrentDataTreeModel.removeSingleObject(): Parent was null for object " + object);
            return;
        }

        try {
            int[] index = new int[1];
            Object[] children = new Object[1];
            ModelObjectNode parentNode = myObjectToNodeMap.get(parent);

            if (parentNode == null) {
                System.err.println("CurrentDataTreeModel.removeSingleObject(): No parent node was found in the tree for object " + object);
                return;
            }

            ModelObjectNode removedObjectNode = myObjectToNodeMap.get(object);

            if (removedObjectNode == null) {
                System.err.println("CurrentDataTreeModel.removeSingleObject(): No corresponding node was found " + "in the tree for object " + object);
                return;
            }

            // The index has to be read before remove(), since afterwards getIndex returns -1 and
            // listeners would be told the wrong slot.
            index[0] = parentNode.getIndex(removedObjectNode);
            children[0] = removedObjectNode;

            parentNode.remove(removedObjectNode);

            fireTreeNodesRemoved(parentNode, parentNode.getPath(), index, children);
        }
        catch (Throwable e) {
            System.err.println("Error in CurrentDataTreeModel.removeSingleObject( ModelObject, ModelObject ):" + e);
            e.printStackTrace();
        }
    }

    /**
     * Group-level counterpart of the method above: the parent node comes from the top-level map
     * and the removed node from the object map.
     */
    private void removeSingleObject(ModelGroup group, ModelObject object) {
        if (group == null) {
            System.err.println("CurrentDataTreeModel.removeSingleObject(): Model group was null for object " + object);
            return;
        }

        try {
            int[] index = new int[1];
            Object[] children = new Object[1];
            ModelGroupNode groupNode = (ModelGroupNode) myTopLevelObjectToNodeMap.get(group);

            if (groupNode == null) {
                System.err.println("CurrentDataTreeModel.removeSingleObject(): No model group node was found " + "in the tree for model object " + object);
                return;
            }

            ModelObjectNode removedObjectNode = myObjectToNodeMap.get(object);

            if (removedObjectNode == null) {
                System.err.println("CurrentDataTreeModel.removeSingleObject(): No corresponding node was found " + "in the tree for object " + object);
                return;
            }

            index[0] = groupNode.getIndex(removedObjectNode);
            children[0] = removedObjectNode;

            groupNode.remove(removedObjectNode);

            fireTreeNodesRemoved(groupNode, groupNode.getPath(), index, children);
        }
        catch (Throwable e) {
            System.err.println("Error in CurrentDataTreeModel.removeSingleObject( ModelGroup, ModelObject ):" + e);
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds a group's subtree from the model's current children, then tells views that the
     * whole tree has changed.
     */
    private void updateWholeGroup(ModelGroupNode group, ModelGroup modelGroup) {
        try {
            // Only the mappings of nodes under this group are dropped; other groups keep theirs.
            myObjectToNodeMap.values().removeIf(node -> node.isNodeAncestor(group));
            // The pruning above has to run before removeAllChildren, because detached nodes no
            // longer have the group as ancestor and isNodeAncestor would miss them.
            group.removeAllChildren();

            ModelNode r = (ModelNode) getRoot();
            Collection children = modelGroup.getChildren();
            Iterator itr = children.iterator();
            while (itr.hasNext()) {
                ModelObject child = (ModelObject) itr.next();
                addModelObjectHierarchy(group, child);
            }

            // After the inserts fired during the rebuild, a structure change from the root makes
            // views reload everything below the root in one step.
            fireTreeStructureChanged(r, r.getPath(), null, null);
        }
        catch (Throwable e) {
            System.err.println("Error in CurrentDataTreeModel.updateWholeGroup( ModelGroupNode, ModelGroup ):" + e);
            e.printStackTrace();
        }
    }

    /**
     * Creates and maps a node for the object, appends it to parentNode, fires an insert at its
     * index, then recurses depth first through all children with no filtering. For example, under
     * a parent with two children the new node gets index 2, and the object's own children then get
     * indices 0, 1 and so on under the new node. Each recursive call has its own try/catch, so a
     * failure in one child's subtree does not stop its siblings.
     */
    private void addModelObjectHierarchy(ModelNode parentNode, ModelObject object) {
        if (parentNode == null) {
            System.err.println("No parent node was found for object " + object);
            return;
        }

        try {
            ModelObjectNode objectNode = new ModelObjectNode(object);

            myObjectToNodeMap.put(object, objectNode);
            parentNode.add(objectNode);
            int[] index = new int[1];
            index[0] = parentNode.getIndex(objectNode);
            Object[] children = new Object[1];
            children[0] = objectNode;

            fireTreeNodesInserted(parentNode, parentNode.getPath(), index, children);

            // A null object is still given a node, stored under a null key, but it has no children
            // to follow.
            if (object == null) {
                return;
            }

            Collection col = object.getChildren();
            if (col != null && col.size() > 0) {
                Iterator itr = col.iterator();

                while (itr.hasNext()) {
                    ModelObject child = (ModelObject) itr.next();
                    addModelObjectHierarchy(objectNode, child);
                }
            }
        }
        catch (Throwable e) {
            System.err.println("Error in CurrentDataTreeModel.addModelObjectHierarchy( ModelNode, ModelObject ):" + e);
            e.printStackTrace();
        }
    }
}
