/*
 * Collects the cross-connection changes made during a save and turns them into at most one NE3S
 * write operation, and provides the NE3S read operation used for refresh. The create, delete and
 * modify callbacks only record the affected objects and return empty operation lists.
 * saveChangesEndNotify then appends a single write operation holding everything recorded, and
 * resets the pending state. The helpers build XCCC and XCCS RAML managed objects and item lists in
 * the form that the mapper's parser reads back.
 */
package com.nokia.em.elm.model.crossconnections.xc.r22;

import com.nokia.em.elm.model.crossconnections.CrossConnection;
import com.nokia.em.elm.model.crossconnections.CrossConnectionBank;
import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;
import com.nokia.em.poseidon.trs.model.ModelOperationFactory;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class CCOperationFactory_XC_22 implements ModelOperationFactory, CrossConnectionRamlConstants {

    /**
     * The pending lists and the activated bank persist between calls and are reset only when a
     * write operation is produced at the end of a save.
     */
    private CrossConnectionModelGroupImpl modelGroup;
    private List<CrossConnection> createdConnections = new ArrayList<CrossConnection>();
    private List<CrossConnection> deletedConnections = new ArrayList<CrossConnection>();
    private List<CrossConnection> modifiedConnections = new ArrayList<CrossConnection>();
    /**
     * Holds only the latest bank seen in getModifyOperations; a later bank modification overwrites
     * an earlier one.
     */
    private CrossConnectionBank activatedBank = null;

    /* (non-Javadoc)
     * @see com.nokia.em.poseidon.trs.model.ModelOperationFactory#setModelGroup(com.nokia.em.poseidon.trs.model.ModelGroupImpl)
     */
    public void setModelGroup(ModelGroupImpl modelGroup) {
        this.modelGroup = (CrossConnectionModelGroupImpl) modelGroup;
    }

    /* (non-Javadoc)
     * @see com.nokia.em.poseidon.trs.model.ModelOperationFactory#saveChangesBeginNotify(java.util.List)
     */
    public void saveChangesBeginNotify(List ongoingList) {
    }

    /* (non-Javadoc)
     * @see com.nokia.em.poseidon.trs.model.ModelOperationFactory#saveChangesEndNotify(java.util.List)
     */
    public void saveChangesEndNotify(List targetList) {
        // No write operation is produced when nothing was created, deleted or modified and no bank
        // was activated.
        if (!createdConnections.isEmpty() || !deletedConnections.isEmpty() || !modifiedConnections.isEmpty() || (activatedBank != null)) {
            targetList.add(new NE3SWriteCrossConnectionsOperation(modelGroup, createdConnections, deletedConnections, modifiedConnections,
                    activatedBank));
            // The pending state is cleared right after the write operation is queued, so the next
            // save starts with empty lists and no activated bank.
            createdConnections.clear();
            deletedConnections.clear();
            modifiedConnections.clear();
            activatedBank = null;
        }
    }

    /* (non-Javadoc)
     * @see com.nokia.em.poseidon.trs.model.ModelOperationFactory#getCreateOperations(com.nokia.em.poseidon.trs.model.ModelObjectImpl)
     */
    public Collection<ModelOperationImpl> getCreateOperations(ModelObjectImpl impl) {

        // Only cross-connections are recorded, and there is no duplicate check, so recording the
        // same object twice adds it twice.
        if (impl instanceof CrossConnectionImpl) {
            createdConnections.add((CrossConnection) impl);
        }
        return new ArrayList<ModelOperationImpl>(0);
    }

    /* (non-Javadoc)
     * @see com.nokia.em.poseidon.trs.model.ModelOperationFactory#getDeleteOperations(com.nokia.em.poseidon.trs.model.ModelObjectImpl)
     */
    public Collection<ModelOperationImpl> getDeleteOperations(ModelObjectImpl impl) {
        if (impl instanceof CrossConnectionImpl) {
            deletedConnections.add((CrossConnection) impl);
        }        
        return new ArrayList<ModelOperationImpl>(0);
    }

    /* (non-Javadoc)
     * @see com.nokia.em.poseidon.trs.model.ModelOperationFactory#getModifyOperations(com.nokia.em.poseidon.trs.model.ModelObjectImpl, com.nokia.em.poseidon.trs.model.ModelObjectImpl)
     */
    public Collection<ModelOperationImpl> getModifyOperations(ModelObjectImpl original, ModelObjectImpl modifiedCopy) {
        // A modified bank copy is taken as the activated bank; a modified connection copy is
        // queued, and other types are ignored.
        if (modifiedCopy instanceof CrossConnectionBank) {
            //Active bank was changed.
            activatedBank = (CrossConnectionBank)modifiedCopy;
        } else if (modifiedCopy instanceof CrossConnectionImpl) {
            modifiedConnections.add((CrossConnection) modifiedCopy);

        }
        return new ArrayList<ModelOperationImpl>(0);
    }

    /* (non-Javadoc)
     * @see com.nokia.em.poseidon.trs.model.ModelOperationFactory#getRefreshOperation(java.lang.Object)
     */
    public ModelOperationImpl getRefreshOperation(Object appContext) {
        // Returns any read operation already in progress in the model root, so that only one is
        // created.
        ModelOperationImpl ongoingOperation = getOngoingRefreshOperation();
        if (ongoingOperation != null) {
            return ongoingOperation;
        }

        return new NE3SReadCrossConnectionsOperation(modelGroup);
    }

    /* (non-Javadoc)
     * @see com.nokia.em.poseidon.trs.model.ModelOperationFactory#getOngoingRefreshOperation()
     */
    public ModelOperationImpl getOngoingRefreshOperation() {
        return modelGroup.getModelRootImpl().findOngoingOperation(NE3SReadCrossConnectionsOperation.class);
    }

    /**
     * Removes from the given list the connections of the bank with the given
     * one-based id and returns them.
     * @param bankId one-based bank id
     * @param curCCs connections to filter
     * @return the removed connections
     */
    private List<CrossConnection> removeCCsForBank(int bankId, List<CrossConnection> curCCs) {
        // Works in place: matching connections are removed from curCCs through the iterator and
        // returned. Because the argument is one-based, bankId 2 matches connections whose bank has
        // getBankId() equal to 1.
        List<CrossConnection> retcc = new ArrayList<CrossConnection>();
        Iterator<CrossConnection> it = curCCs.iterator();
        while (it.hasNext()) {
            CrossConnection curCC = it.next();
            if (curCC.getCrossConnectionBank().getBankId() == (bankId - 1)) {
                it.remove();
                retcc.add(curCC);
            }
        }
        return retcc;
    }

    private RAMLFile initializeRamlFile() {
        RAMLFile ramlFile = new RAMLFile();
        // Each RAML file built here uses version 2.0.
        ramlFile.setVersion(2.0);
        return ramlFile;
    }

    private RAMLManagedObject initializeCCRamlMo(RAMLFile ramlFile, int i) {
        RAMLCMData cmData = ramlFile.createCMData();
        // The distName ends in i, for example FHXC-1/XCCC-2 for i = 2, which the mapper's parser
        // reads back as bank id 1 by taking the last character minus one.
        RAMLManagedObject crossconnectionsMo = new RAMLManagedObject("FHXC-1/XCCC-" + i, "XCCC", cmData);
        crossconnectionsMo.setAttribute("version", "1.0");
        crossconnectionsMo.setAttribute("operation", "update");
        return crossconnectionsMo;
    }

    private RAMLManagedObject initializeBankActivityRamlMo(RAMLFile ramlFile) {
        RAMLCMData cmData = ramlFile.createCMData();
        // The bank-activity object has a fixed distName and class XCCS, and is marked as an update
        // like the connection MOs.
        RAMLManagedObject bankActivityMo = new RAMLManagedObject("FHXC-1/XCCS-1", "XCCS", cmData);
        bankActivityMo.setAttribute("version", "1.0");
        bankActivityMo.setAttribute("operation", "update");
        return bankActivityMo;
    }

    /**
     * Adds one item per connection to a new list named itemList and attaches the list to the MO.
     */
    protected void addCCListToRamlMo(RAMLManagedObject crossconnectionsMo, String itemList, List<CrossConnection> list) {
        RAMLItemList itemRamlList = new RAMLItemList();
        itemRamlList.setName(itemList);
        Iterator<CrossConnection> it = list.iterator();
        while (it.hasNext()) {
            CrossConnection connection = it.next();

            RAMLItem item = new RAMLItem();

            List<RAMLParameter> parameters = new ArrayList<RAMLParameter>();
            // A ccId of -1 marks a connection without an id, as set by the parser for an empty
            // ccId, so no ccId parameter is written for it.
            if (connection.getCCId() != -1) {
                parameters.add(new RAMLParameter("ccId", String.valueOf(connection.getCCId())));
            }
            // The crossconnectionsDelete list carries only the ccId; every other list name gets
            // the full parameter set.
            if (!itemList.equals("crossconnectionsDelete")) {
                parameters.add(new RAMLParameter("ccLabel", connection.getLabel()));
                // ccType, priority and bitMask are always sent empty and ccMultiplier is always 1,
                // whatever the connection holds.
                parameters.add(new RAMLParameter("ccType", ""));
                parameters.add(new RAMLParameter("priority", ""));
                parameters.add(new RAMLParameter("ccGranularity", connection.getGranularity()));
                parameters.add(new RAMLParameter("ccMultiplier", "1"));
                parameters.add(new RAMLParameter("firstSDN", connection.getFirstTermPoint().getSdn()));
                parameters.add(new RAMLParameter("first_TS", connection.getFirstTS()));
                parameters.add(new RAMLParameter("first_Bit", connection.getFirstBit()));
                parameters.add(new RAMLParameter("secondSDN", connection.getSecondTermPoint().getSdn()));
                parameters.add(new RAMLParameter("second_TS", connection.getSecondTS()));
                parameters.add(new RAMLParameter("second_Bit", connection.getSecondBit()));
                parameters.add(new RAMLParameter("protectingSDN", connection.getProtectingSDN()));
                parameters.add(new RAMLParameter("protecting_Bit", connection.getProtectingBit()));
                parameters.add(new RAMLParameter("protecting_TS", connection.getProtectingTS()));
                parameters.add(new RAMLParameter("bitMask", ""));
            }

            // Parameters are added to the item in the same order they were put in the list.
            Iterator<RAMLParameter> parIt = parameters.iterator();
            while (parIt.hasNext()) {
                RAMLParameter parameter = parIt.next();
                item.addParameter(parameter);
            }
            itemRamlList.add(item);
        }
        crossconnectionsMo.addList(itemRamlList);
    }
}
