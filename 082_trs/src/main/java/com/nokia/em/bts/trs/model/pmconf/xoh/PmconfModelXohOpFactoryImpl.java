/*
 * Builds the operations that read and write the PM configuration model and routes their responses
 * back to the model group's data mapper. A read goes out as one RAML query on FTM-1 scoped to
 * PMTNL, wrapped in a group refresh operation. An edit of the administration becomes a RAML modify
 * when online, or a synchronous offline operation when the model root is offline. Create and
 * delete yield no operations. setModelGroup must run before any other method, since each one reads
 * the stored group.
 */
package com.nokia.em.bts.trs.model.pmconf.xoh;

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
import com.nokia.em.bts.trs.model.pmconf.PmAdministrationImpl;
import com.nokia.em.bts.trs.model.pmconf.PmconfModelGroupImpl;
import com.nokia.em.bts.trs.model.xoh.RamlDefinitions;
import com.nokia.em.bts.trs.model.xoh.RamlOperation;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

public class PmconfModelXohOpFactoryImpl implements ModelOperationFactory, 
    ModelOperationResponseHandler
{
    /**
     * Set by setModelGroup; every operation built here is tied to this group.
     */
    private PmconfModelGroupImpl myPmconfModelGroup;
    
    /**
     * These are resource keys for operation descriptions, not the displayed text.
     */
    private static final String READ_PM_CONFIGURATION_DESCRITION = 
        "PmconfModel.ReadPmAdmin_Text";    
    private static final String MODIFY_PM_CONFIGURATION_DESCRITION = 
        "PmconfModel.SetPmAdmin_Text";

    public PmconfModelXohOpFactoryImpl()
    {
        
    }
    
    /**
     * @see com.nokia.em.bts.trs.model.ModelOperationFactory#setModelGroup(ModelGroupImpl)
     */
    @Override
    public void setModelGroup( ModelGroupImpl pmconfModelGroup )
    {
        myPmconfModelGroup = ( PmconfModelGroupImpl )pmconfModelGroup;
    }
    
    /* (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.ModelOperationFactory#getCreateOperations(com.nokia.em.bts.trs.model.ModelObjectImpl)
     */
    @Override
    public Collection<ModelOperationImpl> getCreateOperations(
        ModelObjectImpl modelObject )
    {
        // Creation produces no operations for this model, so the collection is always empty.
        Collection<ModelOperationImpl> operations = new ArrayList<ModelOperationImpl>(0);
        return operations;    
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.ModelOperationFactory#getDeleteOperations(com.nokia.em.bts.trs.model.ModelObjectImpl)
     */
    @Override
    public Collection<ModelOperationImpl> getDeleteOperations(
        ModelObjectImpl modelObject )
    {
        // Deletion likewise yields no operations.
        Collection<ModelOperationImpl> operations = new ArrayList<ModelOperationImpl>(0);
        return operations;
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.ModelOperationFactory#getModifyOperations(com.nokia.em.bts.trs.model.ModelObjectImpl, com.nokia.em.bts.trs.model.ModelObjectImpl)
     */
    @Override
    public Collection<ModelOperationImpl> getModifyOperations(
        ModelObjectImpl currentObject, ModelObjectImpl newObject )
    {
        Collection<ModelOperationImpl> operations = new ArrayList<ModelOperationImpl>(1);
        // Offline state takes precedence: any object type, not only administrations, is wrapped
        // into one offline operation. Online, only administration edits produce work, so other
        // types return an empty collection.
        if( myPmconfModelGroup.getModelRootImpl().isOfflineState() )
        {
            Collection<ModelObject> modelObjects = new ArrayList<ModelObject>(1);
            modelObjects.add( newObject );
            operations.addAll( getOfflineOperations( modelObjects,
                ModelOperationImpl.OPER_TYPE_MODIFY ) );
        }
        else
        if( newObject instanceof PmAdministrationImpl )
        {
            operations.addAll( getOnlineModifyOperations( 
                (PmAdministrationImpl)currentObject, ( PmAdministrationImpl )newObject ) );
        }
        return operations;
    }

    private Collection<ModelOperationImpl> getOfflineOperations(
        Collection<ModelObject> modelEntities, int operationType)
    {
        Collection<ModelOperationImpl> operations = new ArrayList<ModelOperationImpl>(1);
        SynchronousOfflineOperation operation = null;
        // One synchronous operation carries all the given objects. Its object ID is the group's
        // administration ID, so an administration must already be set.
        operation = new SynchronousOfflineOperation(myPmconfModelGroup, 
            operationType, modelEntities );
        operation.setObjectId(myPmconfModelGroup.getAdministration().getObjectId());
        operations.add(operation);
        return operations;
    }
        
    private Collection<? extends ModelOperationImpl> 
        getOnlineModifyOperations( PmAdministrationImpl currentPmAdmin, 
            PmAdministrationImpl modifiedPmAdmin )
    {
        List<ModelOperationImpl> operations = new ArrayList<ModelOperationImpl>();
        try
        {
            // The data mapper turns the current and edited administrations into RAML. Only the
            // first managed object is used, and its distinguished name becomes the operation's
            // object ID.
            List<?> objects = 
                (List<?>)myPmconfModelGroup.getDataMapper().map( currentPmAdmin, 
                    modifiedPmAdmin );
            if(!objects.isEmpty())
            {
                RAMLManagedObject managedObject = (RAMLManagedObject)objects.get(0);
                operations.add( new RamlOperation(myPmconfModelGroup, 
                    managedObject.getDistName(),
                    ModelOperationImpl.OPER_TYPE_MODIFY, managedObject, 
                    MODIFY_PM_CONFIGURATION_DESCRITION, 
                    OperationExecutionOrder.MODIFY ) );
            }
        } catch (PException e)
        {
            // A mapping failure is logged and the list is returned empty, so no modify operation
            // is produced.
            Logger.getLogger( getClass() ).error( 
                "PmconfModelXohOpFactoryImpl.getOnlineModifyOperations" +
                "( PmAdministrationImpl currentPmAdmin, PmAdministrationImpl modifiedPmAdmin ) failed", e );
        }
        return operations;
    }
    
    @Override
    public ModelOperationImpl getOngoingRefreshOperation()
    {
        ModelOperationImpl operation = null;
        // Looks in the model root for an ongoing RefreshPmconfRamlOperation and returns null when
        // none is running.
        operation = myPmconfModelGroup.getModelRootImpl().
                    findOngoingOperation( RefreshPmconfRamlOperation.class );
        return operation;
    }
    /**
     * @see com.nokia.em.bts.trs.model.ModelOperationFactory#getRefreshOperation(Object)
     */
    @Override
    public ModelOperationImpl getRefreshOperation( Object obj )
    {
        // For non-LN products nothing is read: the group is marked complete at once and null is
        // returned.
        if( !myPmconfModelGroup.getModelRootImpl().isLnProduct() )
        {
            myPmconfModelGroup.setComplete( true );
            return null;
        }
        List<ModelOperationImpl> operations = new ArrayList<ModelOperationImpl>();
        ModelOperationImpl operation = getOngoingRefreshOperation();
        // An ongoing refresh is returned as it is instead of starting a second one; this is the
        // RAML operation, not a group operation.
        if(null != operation) return operation;
        
        RAMLManagedObject managedObject;
        // The query targets FTM-1 of class FTM, and the funcScope attribute limits the response to
        // PMTNL data.
        managedObject = new RAMLManagedObject("FTM-1",
            "FTM", 
            "query", null);
        managedObject.setVersion(myPmconfModelGroup.getModelRootImpl().getSettings().get(
            "RamlMoVersion", ""));
                
        managedObject.setAttribute( 
            "funcScope", 
            RamlDefinitions.FuncScope.PMTNL.Value() );
        
        operations.add( new RefreshPmconfRamlOperation( myPmconfModelGroup,
            managedObject.getDistName(), ModelOperationImpl.OPER_TYPE_READ, 
            managedObject, READ_PM_CONFIGURATION_DESCRITION ) );
        
        // Wrapping the query in RefreshPmconfModelGroupOperation lets the data mapper mark the
        // group complete and fire a change event once the group succeeds.
        return new RefreshPmconfModelGroupOperation( myPmconfModelGroup,
            operations );            
    }

    @Override
    public void saveChangesBeginNotify( List<ModelOperationImpl> operations )
    {
    }

    @Override
    public void saveChangesEndNotify( List<ModelOperationImpl> operations )
    {    
    }

    /**
     * @see com.nokia.em.bts.trs.model.ModelOperationResponseHandler
     *          #processOperationResponse(com.nokia.em.bts.trs.model.ModelOperationImpl)
     */
    @Override
    public void processOperationResponse( final ModelOperationImpl operation ) 
        throws PException
    {
        // Every response goes to the group's data mapper; if no mapper is set, the response is
        // dropped.
        ModelDataMapper dataMapper = 
            myPmconfModelGroup.getDataMapper();
        if(null != dataMapper)
        {
            dataMapper.map( operation );
        }
    }
}
