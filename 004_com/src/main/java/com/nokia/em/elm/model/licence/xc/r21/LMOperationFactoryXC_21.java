package com.nokia.em.elm.model.licence.xc.r21;

import com.nokia.em.elm.model.licence.xc.LMOperationFactoryXCImpl;
import com.nokia.em.elm.model.licence.xc.LoadedPLicence;
import com.nokia.em.poseidon.services.licence.PLicence;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;

import java.util.List;

public class LMOperationFactoryXC_21 extends LMOperationFactoryXCImpl {

    public LMOperationFactoryXC_21() {
        super();
    }

    /**
     * Method which can add supplementary operations at the end of the generated save operation.
     * 
     * @param operations the current operations which will be executed
     */
    @Override
    public void saveChangesEndNotify(List<ModelOperationImpl> operations) {

        // A null snapshot means nothing changed, so no modify operation is added.
        final String snapshotRaml = getChangesRaml();

        if (snapshotRaml != null) {
            operations.add(new MWRModifyXLICOperation(modelGroup, snapshotRaml));
        }
    }

    /**
     * Retrieves a refresh operation that will update this model(group).
     * 
     * @param targetMo the target MO
     * @return a refresh operation for a given MO
     */
    @Override
    public ModelOperationImpl getRefreshOperation(Object targetMo) {

        // check if there are any ongoing refresh operations
        // only one ongoing refresh operation is kept
        ModelOperationImpl ongoingOperation = getOngoingRefreshOperation();
        // Reusing the ongoing refresh keeps at most one refresh of this kind running per model
        // root.
        if (ongoingOperation != null) {
            return ongoingOperation;
        }

        return new MWRRefreshGroupOperation(modelGroup);
    }

    @Override
    public ModelOperationImpl getOngoingRefreshOperation() {

        return (MWRRefreshGroupOperation) modelGroup.getModelRootImpl().findOngoingOperation(MWRRefreshGroupOperation.class);
    }

    /**
     * Licence download is not offered for this release; callers receive null and must check for
     * it.
     */
    @Override
    public ModelOperationImpl createFHPLicenceDownloadOperation(PLicence licence) {

        return null;
    }

    @Override
    public ModelOperationImpl createFHXCLicenceDownloadAndRefreshOperation(List<LoadedPLicence> licences) {

        return null;
    }

}
