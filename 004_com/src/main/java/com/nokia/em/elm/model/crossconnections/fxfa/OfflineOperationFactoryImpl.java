/*
 * Turns model edits into offline operations, each holding the model group, an operation code and a
 * one-element list with a copy of the edited object. Create uses code 2 and accepts only
 * CrossConnectionImpl, delete uses code 4 for any CrossConnection, and modify uses code 3 for a
 * Channel, bank or cross-connection. Any other object gives an empty collection. setModelGroup
 * must run first, because every OfflineOperation is built with the stored group. Refresh requests
 * return null, and the save notifications do nothing.
 */
package com.nokia.em.elm.model.crossconnections.fxfa;

import com.nokia.em.elm.model.crossconnections.Channel;
import com.nokia.em.elm.model.crossconnections.CrossConnection;
import com.nokia.em.elm.model.crossconnections.CrossConnectionBank;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;
import com.nokia.em.poseidon.trs.model.ModelOperationFactory;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;
import com.nokia.em.poseidon.trs.model.OfflineOperation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class OfflineOperationFactoryImpl implements ModelOperationFactory {

    /**
     * Set only through setModelGroup, whose cast throws ClassCastException for any other group
     * type; it is handed to every OfflineOperation built here.
     */
    private CrossConnectionModelGroupImpl modelGroup;
    private CrossConnectionBankImpl editedBank;
    private CrossConnectionBankImpl otherBank;
    private boolean containsCrossConnectionChanges;
    private boolean containsBankActivation;
    private boolean editedBankActive;

    private List<String> deletedCrossConnectionSdns = new ArrayList<String>();

    public void setModelGroup(ModelGroupImpl modelGroup) {
        this.modelGroup = (CrossConnectionModelGroupImpl) modelGroup;
    }

    public void saveChangesBeginNotify(List saveOperations) {
    }

    public void saveChangesEndNotify(List saveOperations) {
    }

    @Override
    public Collection getCreateOperations(ModelObjectImpl newObject) {
        Collection operations = new ArrayList();

        if (newObject instanceof CrossConnectionImpl) {
            List objects = new ArrayList();
            // The operation receives the result of getCopy, not the object passed in.
            objects.add(newObject.getCopy());
            // offline create action
            operations = getOfflineOperations(objects, 2);
        }
        return operations;
    }

    @Override
    public Collection getDeleteOperations(ModelObjectImpl object) {

        Collection operations = new ArrayList();
        // This test is against the CrossConnection interface, while create tests for
        // CrossConnectionImpl.
        if (object instanceof CrossConnection) {
            List objects = new ArrayList();
            objects.add(object.getCopy());
            // offline delete action
            operations = getOfflineOperations(objects, 4);
        }
        return operations;

    }

    @Override
    public Collection getModifyOperations(ModelObjectImpl source, ModelObjectImpl targetCopy) {
        Collection operations = new ArrayList();

        // Only targetCopy is carried into the operation; the source argument does not affect the
        // result.
        if (targetCopy instanceof Channel || targetCopy instanceof CrossConnectionBank || targetCopy instanceof CrossConnection) {
            List objects = new ArrayList();
            objects.add(targetCopy.getCopy());
            // offline modify action
            operations = getOfflineOperations(objects, 3);
        }

        return operations;
    }

    public ModelOperationImpl getRefreshOperation(Object modelObjectId) {
        // Offline there is nothing to refresh from, so callers get null rather than an operation.
        return null;
    }

    public ModelOperationImpl getOngoingRefreshOperation() {
        return null;
    }

    private Collection<OfflineOperation> getOfflineOperations(Collection modelObjects, int operation) {
        // The result always holds exactly one operation that covers every object in modelObjects.
        List offlineOperations = new ArrayList(1);
        OfflineOperation offlineOperation = new OfflineOperation(modelGroup, operation, modelObjects);
        offlineOperations.add(offlineOperation);
        return offlineOperations;
    }

}
