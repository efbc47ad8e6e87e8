/*
 * Turns PPP endpoint changes into model operations: when the model root is offline, each request
 * becomes one SynchronousOfflineOperation. When it is online, the changes become RAML
 * managed-object operations. Online create and delete requests only queue copies of the endpoints.
 * saveChangesBeginNotify empties the queues, and saveChangesEndNotify turns what was queued into
 * delete and then create RamlOperations appended to the caller's list. Modify requests are mapped
 * at once through the group's data mapper. Refresh builds a PPP-scoped query on FTM-1, reusing any
 * refresh already running, and every response is passed back to the data mapper. Every method that
 * builds an operation reads myPppModelGroup, which only setModelGroup assigns.
 */
package com.nokia.em.bts.trs.model.ppp.xoh;

import com.nokia.em.bts.trs.gui.error.PException;
import com.nokia.em.bts.trs.model.CleanupModelOperationFactory;
import com.nokia.em.bts.trs.model.ModelDataMapper;
import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.ModelOperationFactory;
import com.nokia.em.bts.trs.model.ModelOperationImpl;
import com.nokia.em.bts.trs.model.ModelOperationResponseHandler;
import com.nokia.em.bts.trs.model.OperationExecutionOrder;
import com.nokia.em.bts.trs.model.SynchronousOfflineOperation;
import com.nokia.em.bts.trs.model.ppp.PppEndpoint;
import com.nokia.em.bts.trs.model.ppp.PppEndpointImpl;
import com.nokia.em.bts.trs.model.ppp.PppModelGroupImpl;
import com.nokia.em.bts.trs.model.ppp.PppMultiLinkEndpointImpl;
import com.nokia.em.bts.trs.model.ppp.PppSingleLinkEndpointImpl;
import com.nokia.em.bts.trs.model.xoh.RamlDefinitions;
import com.nokia.em.bts.trs.model.xoh.RamlOperation;
import com.nokia.em.bts.trs.model.xoh.RamlUtilities;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

public class PppModelXohOperFactory implements ModelOperationFactory,
        ModelOperationResponseHandler, CleanupModelOperationFactory {
    
    /**
     * Description keys handed to each RamlOperation; separate multi-link and single-link keys let
     * the progress text name the kind of endpoint being created or removed.
     */
    public static final String REMOVE_PPP_MULTILINK       = "PppModel.SettingParams_RemovingMultiLink_Text";
    public static final String REMOVE_PPP_SINGLELINK      = "PppModel.SettingParams_RemovingSingleLink_Text";
    public static final String CREATE_PPP_MULTILINK       = "PppModel.SettingParams_CreatingMultiLink_Text";
    public static final String CREATE_PPP_SINGLELINK      = "PppModel.SettingParams_CreatingSingleLink_Text";
    public static final String MODIFY_PPP_ENDPOINT        = "PppModel.SettingParams_ModifyingEndpoint_Text";

    /**
     * Used by createPppModelObjectCreateOperations; the modify paths fetch their own logger
     * instead.
     */
    private Logger myLogger;
    
    /**
     * Null until setModelGroup runs, so operation-building calls made before that fail.
     */
    private PppModelGroupImpl  myPppModelGroup;
    
    /**
     * Copies queued by online create and delete requests since the last saveChangesBeginNotify;
     * this is a list, so an endpoint queued twice yields two operations.
     */
    private Collection<PppSingleLinkEndpointImpl> myChangedPppSingleLinkEndpoints  = new ArrayList<PppSingleLinkEndpointImpl>();
    private Collection<PppMultiLinkEndpointImpl>  myChangedPppMultiLinkEndpoints   = new ArrayList<PppMultiLinkEndpointImpl>();

    public PppModelXohOperFactory() {
        myLogger      = Logger.getLogger(this.getClass());
    }
    
    @Override
    public void setModelGroup(ModelGroupImpl modelGroup) {
        // The cast requires a PppModelGroupImpl; any other group type throws ClassCastException
        // here.
        myPppModelGroup = (PppModelGroupImpl)modelGroup;
    }

    @Override
    public void saveChangesBeginNotify(List<ModelOperationImpl> operationsList) {
        // Clearing here limits saveChangesEndNotify to the create and delete requests queued after
        // this call.
        myChangedPppMultiLinkEndpoints.clear();
        myChangedPppSingleLinkEndpoints.clear();
    }
    
    @Override
    public void saveChangesEndNotify(List<ModelOperationImpl> operationsList) {
        // Four buckets, one per operation kind and endpoint kind, so each batch can get its own
        // description.
        Collection<ModelObjectImpl> deleteSingleLinks = new ArrayList<ModelObjectImpl>();
        Collection<ModelObjectImpl> createSingleLinks = new ArrayList<ModelObjectImpl>();
        Collection<ModelObjectImpl> deleteMultiLinks  = new ArrayList<ModelObjectImpl>();
        Collection<ModelObjectImpl> createMultiLinks  = new ArrayList<ModelObjectImpl>();
        
        //
        // Divide ModelObjects to create and delete operations
        for (PppSingleLinkEndpointImpl singleLink : myChangedPppSingleLinkEndpoints)
        {
            // The deleted flag separates the two kinds: getDeleteOperations marks its copy deleted
            // before queueing it, while getCreateOperations queues an unmarked copy.
            if (singleLink.isDeleted())
                deleteSingleLinks.add(singleLink);
            else
                createSingleLinks.add(singleLink);
        }
        
        for (PppMultiLinkEndpointImpl multiLink : myChangedPppMultiLinkEndpoints)
        {
            if (multiLink.isDeleted())
                deleteMultiLinks.add(multiLink);
            else
                createMultiLinks.add(multiLink);
        }
        
        // Appended after whatever operationsList already holds, deletes before creates and
        // multi-link before single-link; for example, one removed multi-link and one new
        // single-link give [delete multi-link, create single-link], each also tagged P3ML_DELETE
        // or P3ML_CREATE.
        operationsList.addAll(createPppModelObjectDeleteOperations(deleteMultiLinks, REMOVE_PPP_MULTILINK));
        operationsList.addAll(createPppModelObjectDeleteOperations(deleteSingleLinks, REMOVE_PPP_SINGLELINK));
        operationsList.addAll(createPppModelObjectCreateOperations(createMultiLinks, CREATE_PPP_MULTILINK));
        operationsList.addAll(createPppModelObjectCreateOperations(createSingleLinks, CREATE_PPP_SINGLELINK));
    }

    @Override
    public Collection<ModelOperationImpl> getCreateOperations(ModelObjectImpl modifiedPppObject) {
        // Offline: the object gets its id from the data mapper, and one synchronous offline create
        // operation is returned straight away.
        if (myPppModelGroup.getModelRootImpl().isOfflineState())
        {
            Collection<ModelObject> modelObjects = new ArrayList<ModelObject>(1);
            // The id is created on the object before the copy is taken from it.
            myPppModelGroup.getDataMapper().createObjectId(modifiedPppObject);
            modelObjects.add(modifiedPppObject.getCopy());
            return getOfflineOperations(modelObjects, ModelOperationImpl.OPER_TYPE_CREATE);
        }
        
        // Online: only multi-link and single-link endpoints are queued; any other object type is
        // dropped without producing an operation.
        if (modifiedPppObject instanceof PppMultiLinkEndpointImpl)
        {
            myChangedPppMultiLinkEndpoints.add((PppMultiLinkEndpointImpl)modifiedPppObject.getCopy());
        }
        else if (modifiedPppObject instanceof PppSingleLinkEndpointImpl)
        {
            myChangedPppSingleLinkEndpoints.add((PppSingleLinkEndpointImpl)modifiedPppObject.getCopy());
        }
        
        // Empty because the online create operations are built later, in saveChangesEndNotify.
        return Collections.emptyList();
    }

    @Override
    public Collection<ModelOperationImpl> getDeleteOperations(ModelObjectImpl modifiedPppObject) {
        // Stays empty in the online branches, since those only queue; it is filled only in the
        // offline case.
        Collection<ModelOperationImpl> operations = new ArrayList<ModelOperationImpl>(2); 

        // Offline: a copy marked deleted goes into a single synchronous offline delete operation.
        if (myPppModelGroup.getModelRootImpl().isOfflineState())
        {
            Collection<ModelObject> modelObjects = new ArrayList<ModelObject>(1);
            ModelObject deleteObject = modifiedPppObject.getCopy();
            deleteObject.delete();
            modelObjects.add(deleteObject);
            operations.addAll(getOfflineOperations(modelObjects, ModelOperationImpl.OPER_TYPE_DELETE));
        }
        else if (modifiedPppObject instanceof PppMultiLinkEndpointImpl)
        {
            // Online: the copy is marked deleted before it is queued, which is what routes it to
            // the delete bucket in saveChangesEndNotify.
            ModelObject deleteObject = modifiedPppObject.getCopy();
            deleteObject.delete();
            myChangedPppMultiLinkEndpoints.add((PppMultiLinkEndpointImpl)deleteObject);
        }
        else if (modifiedPppObject instanceof PppSingleLinkEndpointImpl)
        {
            ModelObject deleteObject = modifiedPppObject.getCopy();
            deleteObject.delete();
            myChangedPppSingleLinkEndpoints.add((PppSingleLinkEndpointImpl)deleteObject);
        }
        
        // Online, and for object types other than the two endpoint kinds, this is an empty
        // collection.
        return operations;
    }

    @Override
    public ModelOperationImpl getRefreshOperation(Object param) {
        
        
        //if there is already an ongoing op return it
        ModelOperationImpl operation = getOngoingRefreshOperation();
        // Handing back the running refresh keeps a second query from starting while one is in
        // flight.
        if(null != operation)
        {
            return operation;
        }
        
        // The query targets the FTM-1 root object.
        String rootId = "FTM-1";

        // A query on the FTM class, rooted at rootId.
        RAMLManagedObject moRoot = new RAMLManagedObject(rootId, "FTM","query",null);
        
        // The managed-object version comes from the RamlMoVersion setting, defaulting to an empty
        // string.
        moRoot.setVersion(myPppModelGroup.getModelRootImpl().getSettings().get("RamlMoVersion", ""));
        // The funcScope attribute restricts the query to PPP data.
        moRoot.setAttribute("funcScope", RamlDefinitions.FuncScope.PPP.Value());
        
        operation = new RefreshPppRamlOperation(myPppModelGroup,moRoot.getDistName(),1,moRoot);
        
        return operation;
    }

    @Override
    public ModelOperationImpl getOngoingRefreshOperation() {
        // Found by exact operation class, so only RefreshPppRamlOperation instances count as an
        // ongoing refresh.
        return myPppModelGroup.getModelRootImpl().findOngoingOperation(RefreshPppRamlOperation.class);
    }

    @Override
    public Collection<ModelOperationImpl> getModifyOperations(
            ModelObjectImpl origObject, ModelObjectImpl changedObject) {
        //
        // If offline state, make OfflineOperation for the changed object
        if (myPppModelGroup.getModelRootImpl().isOfflineState())
        {
            // Offline modify sends only the changed object's copy; the original is not used.
            Collection<ModelObject> modelObjects = new ArrayList<ModelObject>(1);
            modelObjects.add(changedObject.getCopy());
            return getOfflineOperations(modelObjects, ModelOperationImpl.OPER_TYPE_MODIFY);
        }
        
        // The multi-link test runs first so multi-link endpoints take their own overload; other
        // PppEndpointImpl objects take the general one, and everything else yields no operations.
        // changedObject is cast to the same type as origObject.
        if (origObject instanceof PppMultiLinkEndpointImpl)
            return getModifyOperations((PppMultiLinkEndpointImpl)origObject, (PppMultiLinkEndpointImpl)changedObject);
        else if (origObject instanceof PppEndpointImpl)
            return getModifyOperations((PppEndpointImpl)origObject, (PppEndpointImpl)changedObject);
        else
            return Collections.emptyList();
    }

    @Override
    public void processOperationResponse(ModelOperationImpl operation) throws PException {
        // Without a data mapper, the response is dropped.
        ModelDataMapper dataMapper = myPppModelGroup.getDataMapper();
        if (null != dataMapper)
        {
            dataMapper.map(operation);
        }
    }

    @Override
    public Collection<ModelOperationImpl> getCleanupOperations() {
        // Cleanup runs only while connected; in any other state, no operations are returned.
        if (!this.myPppModelGroup.getModelRootImpl().isConnectedState())
            return Collections.emptyList();
        
        //
        // Ask list of hanging objects from data mapper and create delete operations
        Collection<ModelOperationImpl> returnList = new ArrayList<ModelOperationImpl>();
        // The cast requires the group's mapper to be a PppModelXohDataMapper, which is the only
        // type that supplies getHangingObjects.
        PppModelXohDataMapper dataMapper = (PppModelXohDataMapper)myPppModelGroup.getDataMapper();
        Collection<ModelObjectImpl> hangingObjects = dataMapper.getHangingObjects();
        // Each hanging object gets exactly one delete operation.
        for (ModelObjectImpl hangingObject : hangingObjects)
        {
            returnList.add(getCleanupDeleteOperations(hangingObject));
        }
        
        List<PppEndpoint> endpoints = myPppModelGroup.getPppEndpoints();
        if (endpoints == null || endpoints.isEmpty())
            return returnList;

        for (PppEndpoint endpoint : endpoints)
        {
            if (endpoint.isInUse())
                continue;
        }
        return returnList;
    }
    
    private ModelOperationImpl getCleanupDeleteOperations(ModelObjectImpl mo)
    {
        // The primary object id is treated as a local MO id string; the distName is converted from
        // it, and the MO type is read from the same id.
        String distName = RamlUtilities.convertLMOIDtoDistName((String)mo.getPrimaryObjectId());
        String moName = RamlUtilities.getTypeFromLocalMoid((String)mo.getPrimaryObjectId());
        RAMLManagedObject managedObject = new RAMLManagedObject(distName,
                                                                moName,
                                                                "delete",
                                                                null);
        
        managedObject.setVersion(myPppModelGroup.getModelRootImpl().getSettings().get("RamlMoVersion", ""));
        
        // No description is given, and the operation is ordered as P3ML_DELETE, like the save-time
        // deletes.
        return new RamlOperation(myPppModelGroup, managedObject.getDistName(), ModelOperationImpl.OPER_TYPE_DELETE, managedObject, "", OperationExecutionOrder.P3ML_DELETE);
    }
    
    /**
     * A mapping failure is logged and treated as an empty result, so the caller receives an empty
     * collection instead of an exception.
     */
    private Collection<ModelOperationImpl> getModifyOperations(PppEndpointImpl origObject, PppEndpointImpl changedObject) {
        Collection<ModelOperationImpl> modifyOperations = new ArrayList<ModelOperationImpl>(1);
        RAMLManagedObject object = null;
        RamlOperation operation = null;

        Collection<?> mappedObjects = null;
        try
        {
            mappedObjects = myPppModelGroup.getDataMapper().map(origObject, changedObject);
        }
        catch (PException t)
        {
            Logger.getLogger(this.getClass()).error("FlexiModelOpFactoryImpl.getModifyOperations() failed", t);
            mappedObjects = new ArrayList<ModelObject>(0);
        }
        
        if (null != mappedObjects && !mappedObjects.isEmpty())
        {
            // Only the first mapped object becomes an operation; any further mapped objects are
            // ignored.
            object = (RAMLManagedObject)mappedObjects.iterator().next();
            operation = new RamlOperation(myPppModelGroup, object.getDistName(), ModelOperationImpl.OPER_TYPE_MODIFY, object, MODIFY_PPP_ENDPOINT, OperationExecutionOrder.P3ML_MODIFY);
        }
        
        if (null != operation)
            modifyOperations.add(operation);
        
        return modifyOperations;
    }
    
    /**
     * Works the same as the general overload, but for multi-link endpoints: at most one modify
     * operation, built from the first mapped object.
     */
    private Collection<ModelOperationImpl> getModifyOperations(PppMultiLinkEndpointImpl origObject, PppMultiLinkEndpointImpl changedObject) {
        Collection<ModelOperationImpl> modifyOperations = new ArrayList<ModelOperationImpl>(1);
        RAMLManagedObject object = null;
        RamlOperation operation = null;

        Collection<?> mappedObjects = null;
        try {
            mappedObjects = myPppModelGroup.getDataMapper().map(origObject, changedObject);
        } catch (PException pex) {
            Logger.getLogger(this.getClass()).error("PppModelXohOperFactory.getModifyOperations() failed", pex);
            mappedObjects = new ArrayList<ModelObject>(0);
        }
        
        if (mappedObjects != null && !mappedObjects.isEmpty()) {
            object = (RAMLManagedObject)mappedObjects.iterator().next();
            operation = new RamlOperation(myPppModelGroup, object.getDistName(), ModelOperationImpl.OPER_TYPE_MODIFY, object,
                                          MODIFY_PPP_ENDPOINT, OperationExecutionOrder.P3ML_MODIFY);
            modifyOperations.add(operation);
        }
                
        return modifyOperations;
    }
    
    /**
     * All the given objects share one SynchronousOfflineOperation of the requested type, so the
     * returned collection always holds exactly one element.
     */
    private Collection<ModelOperationImpl> getOfflineOperations(Collection<ModelObject> modelObjects, int operationType) {
        Collection<ModelOperationImpl> operations = new ArrayList<ModelOperationImpl>(1);
        operations.add(new SynchronousOfflineOperation(myPppModelGroup, operationType, modelObjects));
        return operations;
    }
    
    /**
     * Each object gets its own delete operation carrying the shared description; an empty input
     * gives an empty result.
     */
    private Collection<ModelOperationImpl> createPppModelObjectDeleteOperations(Collection<ModelObjectImpl> modelObjectsToDelete, String description) {
        //
        // Create delete operations
        Collection<ModelOperationImpl> operations = new ArrayList<ModelOperationImpl>(1);
        for (ModelObjectImpl deletePppObject : modelObjectsToDelete)
        {
            // As in cleanup, the MO type here is read from the local MO id, not the converted
            // distName.
            String distName = RamlUtilities.convertLMOIDtoDistName((String)deletePppObject.getObjectId());
            String moName = RamlUtilities.getTypeFromLocalMoid((String)deletePppObject.getObjectId());
            RAMLManagedObject obj = new RAMLManagedObject(distName,
                                                          moName,
                                                          "delete",
                                                          null);
            // The version comes from the RamlMoVersion setting, with an empty-string default, as
            // in refresh and cleanup.
            obj.setVersion(myPppModelGroup.getModelRootImpl().getSettings().get("RamlMoVersion", ""));
            operations.add(new RamlOperation(myPppModelGroup, obj.getDistName(), ModelOperationImpl.OPER_TYPE_DELETE, obj, description, OperationExecutionOrder.P3ML_DELETE));
        }
        
        return operations;
    }
    
    /**
     * Each object is mapped on its own, and a PException is logged and skips only that object, so
     * the other objects still get their create operations.
     */
    private Collection<ModelOperationImpl> createPppModelObjectCreateOperations(Collection<ModelObjectImpl> modelObjectsToCreate, String description) {
        //
        // Create create operations
        Collection<ModelOperationImpl> operations = new ArrayList<ModelOperationImpl>(1);
        RAMLManagedObject obj = null;
        Collection<?> mappedObj = null;
        for (ModelObjectImpl createPppObject : modelObjectsToCreate)
        {
            try {
                mappedObj = myPppModelGroup.getDataMapper().map(createPppObject);
                // Only the first entry of the mapped list becomes the create operation.
                obj = (RAMLManagedObject)((List<ModelObject>)mappedObj).get(0);
                operations.add(new RamlOperation(myPppModelGroup, obj.getDistName(), ModelOperationImpl.OPER_TYPE_CREATE, obj, description, OperationExecutionOrder.P3ML_CREATE));
            } catch (PException e) {
                myLogger.error("PppModelXohOperFactory.createPppModelObjectCreateOperations() failed", e);
            }
        }
        
        return operations;
    }
}
