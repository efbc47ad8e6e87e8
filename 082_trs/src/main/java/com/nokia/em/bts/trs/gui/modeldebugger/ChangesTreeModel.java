/*
 * Builds a Swing tree of pending changes: a root node, one node per model group, and beneath each
 * group the changed objects whose isCopy() is true, nested as in the model. The constructor
 * creates the group nodes once, then refresh() walks the root's groups, looks up each group's node
 * and rebuilds its children through updateGroup(), which recurses through
 * addChangedObjectsHierarchy(). refresh() skips any group for which no node is found. Every step
 * catches Throwable and prints it, so a failure leaves the tree partly built rather than
 * propagating.
 */
package com.nokia.em.bts.trs.gui.modeldebugger;

import com.nokia.em.bts.trs.model.ModelGroup;
import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelRoot;

import java.util.Collection;
import java.util.Iterator;

import javax.swing.tree.DefaultTreeModel;

/**
 * DefaultTreeModel for Model Data
 */
public class ChangesTreeModel extends DefaultTreeModel {

    private ModelRoot myModelRoot;

    public ChangesTreeModel(ModelRoot rootObject) {
        super(new ModelRootNode(rootObject));
        myModelRoot = rootObject;
        try {
            ModelRootNode root = new ModelRootNode(myModelRoot);
            this.setRoot(root);
            Iterator itr = myModelRoot.getModelGroups().iterator();
            while (itr.hasNext()) {
                ModelGroup group = (ModelGroup) itr.next();
                ModelGroupNode node = new ModelGroupNode(group);
                root.add(node);
            }

            refresh();
        }
        catch (Throwable e) {
            System.err.println("Error in ChangesTreeModel.<init>( ModelRoot ):" + e);
            e.printStackTrace();
        }
    }

    public void refresh() {
        try {
            Iterator itr = myModelRoot.getModelGroups().iterator();
            while (itr.hasNext()) {
                ModelGroup group = (ModelGroup) itr.next();
                ModelGroupNode node = ((ModelRootNode) getRoot()).findModelGroupNode(group);
                if (node != null) {
                    updateGroup(node, group);
                }
            }
        }
        catch (Throwable e) {
            System.err.println("Error in ChangesTreeModel.refresh():" + e);
            e.printStackTrace();
        }
    }

    private void updateGroup(ModelGroupNode group, ModelGroup modelGroup) {
        try {
            // Clearing the group and then firing a structure change from the root makes views drop
            // the old subtree before the new nodes are inserted one by one.
            group.removeAllChildren();

            ModelNode r = (ModelNode) getRoot();
            fireTreeStructureChanged(r, r.getPath(), null, null);

            // Only objects whose isCopy() is true are shown; the cast requires a ModelGroupImpl,
            // otherwise the catch below logs the error and the group stays empty.
            Iterator itr = ((ModelGroupImpl) modelGroup).getChanges().iterator();
            while (itr.hasNext()) {
                ModelObject object = (ModelObject) itr.next();
                if (object.isCopy()) {
                    addChangedObjectsHierarchy(group, object);
                }
            }
        }
        catch (Throwable e) {
            System.err.println("Error in ChangesTreeModel.updateGroup( ModelGroupNode, ModelGroup ):" + e);
            e.printStackTrace();
        }
    }

    /**
     * Appends one node at the end of parentNode and fires an insert for its index (a parent that
     * already has two children gives index 2), then recurses only into children that are copies.
     */
    private void addChangedObjectsHierarchy(ModelNode parentNode, ModelObject object) {
        try {
            ModelObjectNode objectNode = new ModelObjectNode(object);

            parentNode.add(objectNode);
            int[] index = new int[1];
            index[0] = parentNode.getIndex(objectNode);
            Object[] children = new Object[1];
            children[0] = objectNode;

            fireTreeNodesInserted(parentNode, parentNode.getPath(), index, children);

            // A null object still gets a node, but there are no children to walk.
            if (object == null) {
                return;
            }

            Collection col = object.getChildren();
            if (col != null && col.size() > 0) {
                Iterator itr = col.iterator();

                while (itr.hasNext()) {
                    ModelObject child = (ModelObject) itr.next();
                    if (child.isCopy()) {
                        addChangedObjectsHierarchy(objectNode, child);
                    }
                }
            }
        }
        catch (Throwable e) {
            System.err.println("Error in ChangesTreeModel.addChangedObjectsHierarchy( ModelGroupNode, ModelGroup ):" + e);
            e.printStackTrace();
        }
    }

}
