/*
 * Builds the operations for DHCP configuration edits and refreshes. In offline state, each create,
 * delete or modify becomes one synchronous offline operation that the data mapper later applies to
 * the model. Online, edits are only recorded between saveChangesBeginNotify, which clears the
 * record, and saveChangesEndNotify, which merges them with the group's current configurations and
 * adds one RAML modify operation carrying the full IHCP object. A refresh is one query operation
 * wrapped in a group operation, and an ongoing refresh is reused instead of being started again.
 */
package com.nokia.em.bts.trs.model.dhcp.xoh;

import com.nokia.em.bts.trs.gui.error.PException;
import com.nokia.em.bts.trs.model.ModelDataMapper;
import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.ModelOperationFactory;
import com.nokia.em.bts.trs.model.ModelOperationImpl;
import com.nokia.em.bts.trs.model.ModelOperationResponseHandler;
import com.nokia.em.bts.trs.model.OperationExecutionOrder;
import com.nokia.em.bts.trs.model.SynchronousOfflineOperation;
import com.nokia.em.bts.trs.model.dhcp.DhcpConfiguration;
import com.nokia.em.bts.trs.model.dhcp.DhcpConfigurationImpl;
import com.nokia.em.bts.trs.model.dhcp.DhcpModelGroupImpl;
import com.nokia.em.bts.trs.model.xoh.RamlOperation;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * DHCP model operation factory
 */

public class DhcpModelXohOpFactoryImpl implements ModelOperationFactory, ModelOperationResponseHandler {

    /**
     * Must match the distinguished name used by the data mapper, because the query and the update
     * address the same managed object.
     */
    private static String DHCP_DISTNAME = "FTM-1/IPNO-1/IHCP-1";

    private DhcpModelGroupImpl myModelGroup;

    /**
     * Online edits collected during one save: copies for creates and deletes, and the modified
     * object itself for modifies.
     */
    private List<DhcpConfiguration> myModifiedDhcpConfigs;

    public DhcpModelXohOpFactoryImpl() {
        super();
        myModifiedDhcpConfigs = new ArrayList<>();
    }

    /**
     * Wraps the given objects into a single synchronous offline operation.
     */
    private Collection<ModelOperationImpl> getOfflineOperations(Collection<ModelObject> createdObjects, int operationType) {
        Collection<ModelOperationImpl> ops = new ArrayList<>(1);
        ModelOperationImpl modelOp = new SynchronousOfflineOperation(myModelGroup, operationType, createdObjects);
        ops.add(modelOp);
        return ops;
    }

    /*
     * Model operations
     */

    @Override
    public Collection<ModelOperationImpl> getCreateOperations(ModelObjectImpl serviceObjectImpl) {

        // Online, nothing is returned; the edit only takes effect through the operation built in
        // saveChangesEndNotify.
        Collection<ModelOperationImpl> ops = new ArrayList<>();

        if (serviceObjectImpl instanceof DhcpConfigurationImpl) {

            if (myModelGroup.getModelRootImpl().isOfflineState()) {

                Collection<ModelObject> createdObjects = new ArrayList<>(1);
                // The id is assigned before the copy is taken, so the copy stored later by the
                // mapper carries that id.
                myModelGroup.getDataMapper().createObjectId(serviceObjectImpl);
                createdObjects.add(serviceObjectImpl.getCopy());

                // 2 = create
                Collection<ModelOperationImpl> offlineOps = getOfflineOperations(createdObjects, ModelOperationImpl.OPER_TYPE_CREATE);
                ops.addAll(offlineOps);
            } else {
                // The recorded copy keeps a null id, which saveChangesEndNotify treats as a new
                // configuration.
                myModifiedDhcpConfigs.add((DhcpConfigurationImpl) serviceObjectImpl.getCopy());
            }
        }

        return ops;
    }

    @Override
    public Collection<ModelOperationImpl> getDeleteOperations(ModelObjectImpl serviceObjectImpl) {

        Collection<ModelOperationImpl> ops = new ArrayList<>();

        if (serviceObjectImpl instanceof DhcpConfigurationImpl) {

            if (myModelGroup.getModelRootImpl().isOfflineState()) {

                Collection<ModelObject> deletedObjects = new ArrayList<>(1);
                // A copy is marked deleted instead of the live object; the mapper later finds the
                // live object by the copy's id and removes it.
                ModelObject deletedObject = serviceObjectImpl.getCopy();
                deletedObject.delete();
                deletedObjects.add(deletedObject);

                // 4 = delete
                Collection<ModelOperationImpl> offlineOps = getOfflineOperations(deletedObjects, ModelOperationImpl.OPER_TYPE_DELETE);
                ops.addAll(offlineOps);
            } else {
                // Online, the deleted copy is removed from the merged list during
                // saveChangesEndNotify instead of being sent on its own.
                DhcpConfigurationImpl dhcpConfig = (DhcpConfigurationImpl) serviceObjectImpl.getCopy();
                // Mark new class impl copy as deleted
                dhcpConfig.delete();
                myModifiedDhcpConfigs.add(dhcpConfig);
            }
        }

        return ops;
    }

    @Override
    public Collection<ModelOperationImpl> getModifyOperations(ModelObjectImpl originalObject, ModelObjectImpl modifiedObject) {

        Collection<ModelOperationImpl> ops = new ArrayList<>();

        if (modifiedObject instanceof DhcpConfigurationImpl) {

            if (myModelGroup.getModelRootImpl().isOfflineState()) {

                // Unlike create and delete, the modified object itself is wrapped here, not a
                // copy.
                Collection<ModelObject> modifiedObjects = new ArrayList<>(1);
                modifiedObjects.add(modifiedObject);

                // 3 = modify
                Collection<ModelOperationImpl> offlineOps = getOfflineOperations(modifiedObjects, ModelOperationImpl.OPER_TYPE_MODIFY);
                ops.addAll(offlineOps);
            } else {
                myModifiedDhcpConfigs.add((DhcpConfigurationImpl) modifiedObject);
            }
        }

        return ops;
    }

    /**
     * Returns the ongoing IHCP refresh operation, if any
     */
    @Override
    public ModelOperationImpl getOngoingRefreshOperation() {
        // Return ongoing operation
        return myModelGroup.getModelRootImpl().findOngoingOperation(RefreshDhcpRamlGroupOperationImpl.class);
    }

    @Override
    public ModelOperationImpl getRefreshOperation(Object refreshCriteria) {

        // Reusing an ongoing refresh keeps two concurrent reads of the same managed object from
        // being started.
        ModelOperationImpl ongoingOperation = getOngoingRefreshOperation();
        if (null != ongoingOperation) {
            // Return ongoing operation
            return ongoingOperation;
        }

        // Create new raml operation objects
        List<RamlOperation> ramlOps = new ArrayList<RamlOperation>();

        String operation = "query";
        String paramType = "";

        RAMLManagedObject rmo = new RAMLManagedObject(DHCP_DISTNAME, "IHCP", operation, null);
        rmo.setVersion(myModelGroup.getModelRootImpl().getSettings().get("RamlMoVersion", ""));
        // 1 = data query
        RamlOperation opDCU = new RefreshDhcpRamlOperation(myModelGroup, null, ModelOperationImpl.OPER_TYPE_READ, rmo, paramType);
        ramlOps.add(opDCU);

        // Group the raml ops
        RefreshDhcpRamlGroupOperationImpl compositeOp = new RefreshDhcpRamlGroupOperationImpl(myModelGroup, ramlOps);
        return compositeOp;
    }

    /**
     * Save DHCP modifications
     */

    @Override
    public void saveChangesBeginNotify(List<ModelOperationImpl> ops) {
        myModifiedDhcpConfigs.clear();
    }

    @Override
    public void saveChangesEndNotify(List<ModelOperationImpl> ops) {

        // If no edits were recorded, no RAML operation is added to the list.
        Collection<RAMLManagedObject> ramlObjects = new ArrayList<>();

        if (!myModifiedDhcpConfigs.isEmpty()) {

            // Add existing configs first
            List<DhcpConfigurationImpl> modifiedConfigs = new ArrayList<>();
            // The merge starts from every configuration currently in the group, because the update
            // object is built from the complete set of configurations.
            modifiedConfigs.addAll(myModelGroup.getChildren());

            // Add changes
            for (DhcpConfiguration modifiedConfiguration : myModifiedDhcpConfigs) {

                // List.remove matches by equals, so a recorded copy replaces or removes a stored
                // child only when the two compare equal. For example, children [A, B] with
                // recorded [deleted A, modified B, new C] becomes [B], then [B] with the modified
                // B, then [B, C].
                if (modifiedConfiguration.isDeleted()) {
                    modifiedConfigs.remove(modifiedConfiguration);
                    continue;
                }

                if (((DhcpConfigurationImpl)modifiedConfiguration).getObjectId() == null) {
                    modifiedConfigs.add((DhcpConfigurationImpl)modifiedConfiguration);
                } else {
                    modifiedConfigs.remove(modifiedConfiguration);
                    modifiedConfigs.add((DhcpConfigurationImpl) modifiedConfiguration);
                }
            }

            // Map data into raml objects
            DhcpModelXohDataMapper xohMapper = (DhcpModelXohDataMapper) myModelGroup.getDataMapper();
            // This always yields a single IHCP managed object, so at most one modify operation is
            // added below.
            Collection<?> ramlResults = xohMapper.map(modifiedConfigs);

            /* Cast each result to an appropriate
             * type here.  This is just a collection of new
             * RAMLManagedObjects
             */
            for (Object result : ramlResults) {
                ramlObjects.add((RAMLManagedObject)result);
            }
        }

        // Create model operations for each ManagedObject entry
        for (RAMLManagedObject entry : ramlObjects) {

            // 3 = modify
            RamlOperation opDMOD = new RamlOperation(myModelGroup, null, ModelOperationImpl.OPER_TYPE_MODIFY, entry, "", OperationExecutionOrder.IHCP_MODIFY);
            // The operation is appended to the caller's list, which is how it joins the batch of
            // operations being saved.
            ops.add(opDMOD);
        }
    }

    /*
     * ModelOperationFactory
     */
    @Override
    public void setModelGroup(ModelGroupImpl modelGroupImpl) {
        myModelGroup = (DhcpModelGroupImpl) modelGroupImpl;
    }

    /*
     * ModelOperationResponseHandler
     */
    @Override
    public void processOperationResponse(ModelOperationImpl operation) throws PException {
        // Responses are ignored when the group has no data mapper.
        ModelDataMapper modelDataMapper = myModelGroup.getDataMapper();
        if (null != modelDataMapper) {
            modelDataMapper.map(operation);
        }
    }
}
