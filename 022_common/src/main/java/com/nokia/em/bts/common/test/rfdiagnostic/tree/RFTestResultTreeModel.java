package com.nokia.em.bts.common.test.rfdiagnostic.tree;

import com.nokia.em.bts.common.test.rfdiagnostic.RFDiagnosticModel;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTreeViewModel;

/**
 * Tree view model of the RF diagnostic test results: one main level node per cell, with the cell's
 * latest test result, as the RF diagnostic model builds them.
 */
public class RFTestResultTreeModel implements PTreeViewModel {

    private final RFDiagnosticModel myRFDiagnosticModel;

    /**
     * Never null: empty before initialise and after clearModel.
     */
    private PAbstractNode[] myMainLevelNodes = new PAbstractNode[0];

    public RFTestResultTreeModel(RFDiagnosticModel model) {
        myRFDiagnosticModel = model;
    }

    /**
     * Builds the result nodes from the model's current results; the parameters are not used.
     */
    public void initialise(Object[] parameters) {
        // Replaces the nodes with the model's current ones; getMainLevelNodes returns this array
        // itself, not a copy.
        myMainLevelNodes = myRFDiagnosticModel.getTestResultNodes();
    }

    public PAbstractNode[] getMainLevelNodes() {
        return myMainLevelNodes;
    }

    public void clearModel() {
        myMainLevelNodes = new PAbstractNode[0];
    }
}
