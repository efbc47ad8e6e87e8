package com.nokia.em.elm.model.licence.xc.r22;

import com.nokia.em.elm.model.licence.xc.LMOperationFactoryXCImpl;
import com.nokia.em.elm.model.licence.xc.LoadedPLicence;
import com.nokia.em.poseidon.services.licence.PLicence;
import com.nokia.em.poseidon.trs.model.ModelGroupOperationImpl;
import com.nokia.em.poseidon.trs.model.ModelOperation;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;

import java.util.ArrayList;
import java.util.List;

public class LMOperationFactoryXC_22 extends LMOperationFactoryXCImpl {

    public LMOperationFactoryXC_22() {
        super();
    }

    /**
     * Method which can add supplementary operations at the end of the generated save operation.
     * 
     * @param operations the current operations which will be executed
     */
    @Override
    public void saveChangesEndNotify(List<ModelOperationImpl> operations) {

        final String snapshotRaml = getChangesRaml();

        if (snapshotRaml != null) {
            operations.add(new NE3SModifyXLICOperation(modelGroup, snapshotRaml));
        }
    }

    /**
     * Runs provisioning of the single licence and then a refresh, so the model shows the
     * downloaded licence once both finish.
     */
    public ModelOperationImpl createFHPLicenceDownloadOperation(LoadedPLicence licence, String businessLineIdentifier) {

        List<ModelOperation> operations = new ArrayList<ModelOperation>();
        
        List<LoadedPLicence> authLicences = new ArrayList<LoadedPLicence>();
        authLicences.add(licence);
        
        // first add the license provision operation that will download the given licence
        operations.add(new NE3SLicenceProvisionOperation(modelGroup, authLicences, businessLineIdentifier));
        
        // finally refresh the model
        operations.add(getRefreshOperation(null));
        
        return new ModelGroupOperationImpl( modelGroup, null, operations) {};
    }

    /** 
     * First go through the list provided and create authorization files,
     * then download them with NE3S and then finally refresh the FHXC licences 
     */
    public ModelOperationImpl createFHXCLicenceDownloadAndRefreshOperation(List<LoadedPLicence> licences, String businessLineIdentifier) {

        // Provisioning is given a null business line, so the descriptor falls back to FHXC-1.
        final List<ModelOperation> operations = new ArrayList<ModelOperation>(); 

        // add a NE3S provisioning operation for the given licences
        operations.add(new NE3SLicenceProvisionOperation(modelGroup, licences, null));
        
        // add the model group OPERATION composing a sequence of refresh operations
        operations.add(getRefreshOperation(null));

        // return the grouped sequence composed of the above two operations (sequentially)
        return new ModelGroupOperationImpl( modelGroup, null, operations) {};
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
        if (ongoingOperation != null) {
            return ongoingOperation;
        }

        return new NE3SRefreshGroupOperation(modelGroup);
    }

    @Override
    public ModelOperationImpl getOngoingRefreshOperation() {

        return (NE3SRefreshGroupOperation) modelGroup.getModelRootImpl().findOngoingOperation(NE3SRefreshGroupOperation.class);
    }

    /**
     * The single-licence overload without a business line is not supported here and returns null.
     */
    @Override
    public ModelOperationImpl createFHPLicenceDownloadOperation(PLicence licence) {
        return null;
    }
}
