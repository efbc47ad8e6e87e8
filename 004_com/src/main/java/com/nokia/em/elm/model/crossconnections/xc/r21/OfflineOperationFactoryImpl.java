package com.nokia.em.elm.model.crossconnections.xc.r21;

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

public class OfflineOperationFactoryImpl implements ModelOperationFactory{

    /**
     * The modelGroup field is set only through setModelGroup and must be set before any operation
     * is built.
     */
    private CrossConnectionModelGroupImpl modelGroup;
    private boolean containsCrossConnectionChanges;
    private boolean containsBankActivation;
    private CrossConnectionBankImpl editedBank;
    private CrossConnectionBankImpl otherBank;
    private boolean editedBankActive;
    private List<String> deletedCrossConnectionSdns = new ArrayList<String>();

    /**
     * Set the model group
     * 
     * @param aModelGroup
     *            pointer to the model group
     */
    @Override
    public void setModelGroup(ModelGroupImpl aModelGroup) {
        // Any group that is not a CrossConnectionModelGroupImpl fails here with a
        // ClassCastException.
        modelGroup = (CrossConnectionModelGroupImpl)aModelGroup;
    }

    /**
     * Called at the beginning of the save operations to allow for any
     * consistency processing.
     * 
     * @param aSavedObjects
     *            collection of saved objects
     */
    @Override
    public void saveChangesBeginNotify(List aSavedObjects) {
    }

    /**
     * Called at the end of the save operations to allow for any
     * consistency processing.
     * 
     * @param aSavedObjects
     *            collection of saved objects
     */
    @Override
    public void saveChangesEndNotify(List aSavedObjects) {
    }

    /**
     * Returns the offline create operation for a Cross-connection.
     * 
     * @param aModelObject
     *            the created object
     * @return the create operations, empty for other objects
     */
    @Override
    public Collection getCreateOperations(@SuppressWarnings("unused") ModelObjectImpl aModelObject) {
        Collection returnVal = new ArrayList();
        if (aModelObject instanceof CrossConnectionImpl) {
            List createObjectsList = new ArrayList();
            // The operation holds a copy, so later edits to the live object do not change what is
            // queued.
            createObjectsList.add(aModelObject.getCopy());

            // Type 2 is used for create, 3 for modify and 4 for delete.
            returnVal = getOfflineOperations(createObjectsList, 2);
        }
        return returnVal;
    }

    /**
     * Returns the offline delete operation for a Cross-connection.
     * 
     * @param aModelObject
     *            the deleted object
     * @return the delete operations, empty for other objects
     */
    @Override
    public Collection getDeleteOperations(@SuppressWarnings("unused") ModelObjectImpl aModelObject) {
        Collection returnVal = new ArrayList();
        // Delete accepts any CrossConnection, whereas create accepts only CrossConnectionImpl.
        if (aModelObject instanceof CrossConnection) {
            List modifyObjectsList = new ArrayList();
            modifyObjectsList.add(aModelObject.getCopy());

            returnVal = getOfflineOperations(modifyObjectsList, 4);
        }
        return returnVal;
    }

    /**
     * Returns the offline modify operation for a channel, a Cross-connection
     * bank or a Cross-connection.
     * 
     * @param aOldObject
     *            the object before the modification
     * @param aNewObject
     *            the modified object
     * @return the modify operations, empty for other objects
     */
    @Override
    public Collection getModifyOperations(@SuppressWarnings("unused") ModelObjectImpl aOldObject, ModelObjectImpl aNewObject) {
        Collection returnVal = new ArrayList();
        // Only these three kinds of object yield a modify operation; anything else gets an empty
        // collection.
        if (aNewObject instanceof Channel || aNewObject instanceof CrossConnectionBank
                || aNewObject instanceof CrossConnection) {
            List modifyObjectsList = new ArrayList();

            modifyObjectsList.add(aNewObject.getCopy());

            returnVal = getOfflineOperations(modifyObjectsList, 3);
        }
        return returnVal;
    }

    /**
     * This operation is called by a ModelObject when it wants to return an
     * operation to refresh some part of itself.
     * 
     * @param aObject
     *            object for which refresh request is being made.
     * @return null, no refresh operation is provided
     */
    @Override
    public ModelOperationImpl getRefreshOperation(Object aObject) {
        // There is no refresh while offline, so callers must handle null.
        return null;
    }

    /**
     * Returns the ongoing refresh operation.
     * 
     * @return null, no refresh operation is provided
     */
    @Override
    public ModelOperationImpl getOngoingRefreshOperation() {
        return null;
    }

    private Collection<OfflineOperation> getOfflineOperations(Collection aModelObjects, int aOperationType) {
        // Each change becomes exactly one OfflineOperation wrapping all the given objects.
        List<OfflineOperation> wOfflineOperations = new ArrayList<OfflineOperation>(1);

        OfflineOperation wOperation = new OfflineOperation(modelGroup, aOperationType, aModelObjects);

        wOfflineOperations.add(wOperation);
        return wOfflineOperations;
    }
}
