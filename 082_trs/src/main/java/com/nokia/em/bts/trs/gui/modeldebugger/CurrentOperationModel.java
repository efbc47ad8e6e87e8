/*
 * Combo box model that lists the model root's ongoing operations by the short name of each
 * operation's class, and keeps a map from each operation to its list item so that a single
 * operation can be removed.
 */
package com.nokia.em.bts.trs.gui.modeldebugger;

import com.nokia.em.bts.trs.model.ModelOperation;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.ModelRootImpl;

import java.util.HashMap;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;

/**
 * Combobox model for Model Operations
 */
public class CurrentOperationModel extends DefaultComboBoxModel {

    private ModelRoot myModelRoot;
    private Map<ModelOperation, OperationListItem> myOperationToNodeMap = new HashMap<>();

    public CurrentOperationModel(ModelRoot root) {
        myModelRoot = root;
    }

    public void refresh() {
        // Clearing first makes refresh() a full rebuild; the ModelRootImpl cast means any other
        // root type ends in the catch with an empty list.
        super.removeAllElements();

        try {
            if (myModelRoot.hasOngoingOperations()) {
                for (ModelOperation operation : ((ModelRootImpl) myModelRoot).getOngoingOperations()) {
                    addOperation(operation);
                }
            }
        }
        catch (Throwable e) {
            System.err.println("Error in CurrentOperationModel.refresh():" + e);
            e.printStackTrace();
        }

    }

    public void addOperation(ModelOperation operation) {

        String name = "null";
        if (operation != null) {
            String oplongname = operation.getClass().getName();
            // Keeps the text after the last dot, so a.b.FooOp gives FooOp; a class without a
            // package keeps its whole name because lastIndexOf returns -1.
            name = oplongname.substring(oplongname.lastIndexOf('.') + 1, oplongname.length());
        }
        OperationListItem item = new OperationListItem(operation, name);
        addElement(item);
        myOperationToNodeMap.put(operation, item);
    }

    public void removeOperation(ModelOperation operation) {
        // An operation that was never added maps to null, and nothing is removed.
        removeElement(myOperationToNodeMap.get(operation));
    }
}
