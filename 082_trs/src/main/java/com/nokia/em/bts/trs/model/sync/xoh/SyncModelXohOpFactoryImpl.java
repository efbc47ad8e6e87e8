package com.nokia.em.bts.trs.model.sync.xoh;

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
import com.nokia.em.bts.trs.model.sync.PriorityComparator;
import com.nokia.em.bts.trs.model.sync.RecoveredClockImpl;
import com.nokia.em.bts.trs.model.sync.SyncModelGroupImpl;
import com.nokia.em.bts.trs.model.sync.SynchronizationImpl;
import com.nokia.em.bts.trs.model.sync.TimingSourceImpl;
import com.nokia.em.bts.trs.model.xoh.RamlDefinitions;
import com.nokia.em.bts.trs.model.xoh.RamlOperation;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * This class provides SyncModel specific operation generating methods for 
 * Xoh synchronous model group.
 * It also implements methods which are required during execution of these operations.
 */
public class SyncModelXohOpFactoryImpl implements ModelOperationFactory, ModelOperationResponseHandler
{

    /**
     * Set through setModelGroup; every operation method dereferences it, so none may be called
     * before the group is assigned.
     */
    private SyncModelGroupImpl myModelGroup;
    
    /**
     * Online changes to timing sources are gathered here between saveChangesBeginNotify and
     * saveChangesEndNotify and sent as one ordered list instead of one operation each.
     */
    private List<TimingSourceImpl> myChangedTimingSources = new ArrayList<TimingSourceImpl>();
    
    private Logger myLogger;
    
    /** Comparator object to check the timing sources priority */
    private Comparator<? super TimingSourceImpl> myPriorityComparator = new PriorityComparator();

    /**
     * Only the most recent create, delete or modify call sets this text, so a save that mixes
     * several kinds of change is labelled with the last one.
     */
    private String myTimingSourceOperationDescription = "";

    /**
     * Constructor.
     */
    public SyncModelXohOpFactoryImpl()
    {
        myLogger = Logger.getLogger( getClass() );
    }
    
    /**
     * Always returns a new empty list; the sync model needs no cleanup operations.
     */
    public Collection<ModelOperationImpl> getCleanupOperations()
    {
        // Sync model does not currently require any cleanup IFC operations.
        return new ArrayList<ModelOperationImpl>();
    }

    @Override
    public Collection<ModelOperationImpl> getCreateOperations( ModelObjectImpl obj )
    {
        // check if the NE is in Offline mode or not

        if ( myModelGroup.getModelRootImpl().isOfflineState() )
        {
            // The object id is created before wrapping, so the offline create operation carries an
            // id.
            List<ModelObject> objects = new ArrayList<ModelObject>( 1 );
            myModelGroup.getDataMapper().createObjectId( obj );
            objects.add( obj );
            // Offline, each call yields exactly one synchronous offline operation; 2 is the type
            // passed for create, 4 for delete and 3 for modify.
            return getOfflineOperations( objects, ModelOperationImpl.OPER_TYPE_CREATE );
        }

        // in the online situation we are only interested on timing sources, no other
        // creation operations are supported for sync
        if ( obj instanceof TimingSourceImpl )
        {
            // A copy is stored so later edits to the live object do not change what is sent at
            // save time.
            myChangedTimingSources.add( ( TimingSourceImpl )obj.getCopy() );
            this.myTimingSourceOperationDescription = CREATE_TIMING_SOURCE_DESCRIPTION;
            if ( obj instanceof RecoveredClockImpl )
            {
                this.myTimingSourceOperationDescription = CREATE_RECOVERED_TIMING_SOURCE;
            }
        }

        // Online creation produces no operation here; timing sources are sent together from
        // saveChangesEndNotify, and other object types are ignored.
        return new ArrayList<ModelOperationImpl>( 0 );
    }

    @Override
    public Collection<ModelOperationImpl> getDeleteOperations( ModelObjectImpl obj )
    {
        // check if the NE is in Offline mode or not
        ModelObject origObj = null;

        if ( myModelGroup.getModelRootImpl().isOfflineState() )
        {
            List<ModelObject> objects = new ArrayList<ModelObject>( 1 );
            // The copy is marked deleted rather than the live object, so the model keeps its
            // object while the operation carries the deletion.
            origObj = obj.getCopy();
            origObj.delete();
            objects.add( origObj );
            return getOfflineOperations( objects, ModelOperationImpl.OPER_TYPE_DELETE );
        }

        // in the online situation we are only interested on timing sources, no other
        // deletion operations are supported for sync
        if ( obj instanceof TimingSourceImpl )
        {
            origObj = ( TimingSourceImpl )obj.getCopy();
            origObj.delete();

            // The deleted flag on this copy is what makes saveChangesEndNotify drop the source
            // from the ordered list.
            myChangedTimingSources.add( ( TimingSourceImpl )origObj );
            this.myTimingSourceOperationDescription = DELETE_TIMING_SOURCE_DESCRIPTION;
            if ( obj instanceof RecoveredClockImpl )
            {
                this.myTimingSourceOperationDescription = DELETE_RECOVERED_TIMING_SOURCE;
            }
        }
        return new ArrayList<ModelOperationImpl>( 0 );
    }

    @Override
    public Collection<ModelOperationImpl> getModifyOperations( ModelObjectImpl origObj,
                                                                  ModelObjectImpl changedObj )
    {
        // check if the NE is in Offline mode or not
        if ( myModelGroup.getModelRootImpl().isOfflineState() )
        {
            // check if the recovered clock timing source has changes in the interface object
            if ( origObj instanceof RecoveredClockImpl )
            {
                RecoveredClockImpl first = ( RecoveredClockImpl )origObj;
                RecoveredClockImpl second = ( RecoveredClockImpl )changedObj;

                // if the interface object is missing or changed then create the delete and create
                // operations for this timing source
                if ( first.getInterfaceObject() == null || second.getInterfaceObject() == null ||
                     !first.getInterfaceObject().equals( second.getInterfaceObject() ) )
                {
                    return getOfflineModifyOperations( ( TimingSourceImpl )origObj, ( TimingSourceImpl )changedObj );
                }
            }
            // Any other offline change becomes a single modify operation, type 3, holding the
            // changed object itself rather than a copy.
            List<ModelObject> objects = new ArrayList<ModelObject>( 1 );
            objects.add( changedObj );
            return getOfflineOperations( objects, ModelOperationImpl.OPER_TYPE_MODIFY );
        }

        if ( origObj instanceof SynchronizationImpl )
        {
            // This calls the private overload typed on SynchronizationImpl, not this method again.
            return getModifyOperations( ( SynchronizationImpl )origObj, ( SynchronizationImpl )changedObj );
        }
        
        if ( origObj instanceof TimingSourceImpl )
        {
            // The changed object is copied, not the original, because saveChangesEndNotify must
            // send the new values.
            myChangedTimingSources.add( ( TimingSourceImpl ) changedObj.getCopy() );
            this.myTimingSourceOperationDescription = SET_TIMING_SOURCE_CONFIG_DESCRIPTION;
            if ( origObj instanceof RecoveredClockImpl )
            {
                this.myTimingSourceOperationDescription = SET_RECOVERED_SOURCE_DESCRIPTION;
            }
        }
        return new ArrayList<ModelOperationImpl>( 0 );
    }

    @Override
    public ModelOperationImpl getOngoingRefreshOperation()
    {
        return myModelGroup.getModelRootImpl().findOngoingOperation( RefreshSyncRamlGroupOperationImpl.class );
    }

    @Override
    public ModelOperationImpl getRefreshOperation( Object response )
    {
        // An ongoing refresh is reused so two sync refreshes never run at the same time.
        ModelOperationImpl ongoingOp = getOngoingRefreshOperation();
        if ( null != ongoingOp )
        {
           return ongoingOp;
        }
        // Synchronization ( Timing sources and inputs )
        RAMLManagedObject ramlObject = new RAMLManagedObject( "FTM-1", "FTM", "query", null );
        // If the "RamlMoVersion" setting is absent, the version is an empty string.
        ramlObject.setVersion( myModelGroup.getModelRootImpl().getSettings().get( "RamlMoVersion", "" ) );
        ramlObject.setAttribute( "funcScope", RamlDefinitions.FuncScope.SYNC.Value() );
        RefreshSyncRamlOperation refreshSyncOp = new RefreshSyncRamlOperation( myModelGroup, ramlObject.getDistName(),
                                                                             ModelOperationImpl.OPER_TYPE_READ,
                                                                             ramlObject, READ_SYNC_CONFIG_DESCRIPTION );
        
        List<RamlOperation> operations = new ArrayList<RamlOperation>();
        operations.add( refreshSyncOp );
        return new RefreshSyncRamlGroupOperationImpl( myModelGroup, operations );
    }
        
    @Override
    public void processOperationResponse( ModelOperationImpl op ) throws PException
    {
        ModelDataMapper dataMapper = myModelGroup.getDataMapper();
        if ( null != dataMapper )
        {
            dataMapper.map(op);
        }
    }
    
    @Override
    public void saveChangesBeginNotify( List<ModelOperationImpl> ops )
    {
        // Clearing at the start of every save keeps changes from an earlier save out of the next
        // ordered list.
        myChangedTimingSources.clear();
    }

    @Override
    public void saveChangesEndNotify( List<ModelOperationImpl> ops )
    {
        RAMLManagedObject ramlObject = null;
        //Add timing sources to the orderChanges argument list
        if ( !myChangedTimingSources.isEmpty() )
        {
            List< TimingSourceImpl > timingSources = new ArrayList< TimingSourceImpl >();
            // Starts from the children currently in the model and applies the collected changes on
            // top.
            timingSources.addAll( ( ( SynchronizationImpl )myModelGroup.getSynchronization() ).getChildren() );
            
            
            for ( TimingSourceImpl changedTimingSource : myChangedTimingSources )
            {
                if ( changedTimingSource.isDeleted() )
                {
                    // Removal relies on the timing source equals matching a copy against the model
                    // child.
                    timingSources.remove( changedTimingSource );

                }
                else if ( changedTimingSource.getObjectId() == null )
                {
                    //if the timing source is deleted and created again in one pass,
                    //it will be part of changed timing sources list, and object id will be null.
                    timingSources.add( changedTimingSource );
                
                }
                else
                {
                    //Timing source could have more than one changed parameters, hence timing source 
                    //will be part of orderChangedObject list more than once, 
                    //so remove()checks availability of the object in list before deleting it
                    timingSources.remove( changedTimingSource );
                    // Removing first and then adding keeps a source that changed more than once
                    // from being listed twice; remove does nothing if it is absent.
                    timingSources.add( changedTimingSource );
                }
            }
            // The list is sorted by priority before mapping, so the order of the single request
            // follows priority and not the order the edits were made.
            Collections.sort( timingSources, myPriorityComparator );
            ramlObject = ( ( SyncModelXohDataMapper )myModelGroup.getDataMapper() ).map( timingSources );
        }
        if ( ramlObject != null )
        {
            // Only one operation is added per save, however many timing sources changed.
            ops.add( new RamlOperation( myModelGroup,
                    ramlObject.getDistName(), 
                    ModelOperationImpl.OPER_TYPE_MODIFY, 
                    ramlObject, 
                    this.myTimingSourceOperationDescription,
                    OperationExecutionOrder.STPG_MODIFY ) );
        }
    }

    @Override
    public void setModelGroup( ModelGroupImpl modelGroup )
    {
        // Any group that is not a SyncModelGroupImpl fails here with a ClassCastException.
        this.myModelGroup = (SyncModelGroupImpl) modelGroup;
    }
    
    /**
     * Gets modify operations for Synchronization. In Sync model, 
     * we do not deal with timing sources or timing
     * sources and leaf objects will be created/modified/deleted by IFC framework.
     * Only synchronization object will be modified. Hence only modify operations
     * for synchronization are created via ifc.
     */
    private Collection<ModelOperationImpl> getModifyOperations( SynchronizationImpl origSynchronization,
                                                                   SynchronizationImpl newSynchronization )
    {
        Collection<ModelOperationImpl> operations = new ArrayList<ModelOperationImpl>();
        
        List<RAMLManagedObject> ramls = null;
        RAMLManagedObject ramlObject = null;
        
        //map synchronization to ifc raml object using datamapper
        try
        {
            // On a mapping failure the error is logged and ramls stays null, so an empty
            // collection is returned and the change is quietly not sent.
            ramls = (List<RAMLManagedObject>) myModelGroup.getDataMapper().map( origSynchronization, newSynchronization );
        }
        catch ( PException exception )
        {
            Logger.getLogger( getClass() ).error( "SyncModelXohOpFactoryImpl.getModifyOperations() failed for Synchronization", exception );
        }
        
        if ( null != ramls ) 
        {      
            //Add operation to modify synchronization via IFC
            operations.add( new RamlOperation( myModelGroup, 
                    ramls.get( 0 ).getDistName(),
                    ModelOperationImpl.OPER_TYPE_MODIFY, 
                    ramls.get( 0 ), 
                    SET_SYNC_CONFIG_DESCRIPTION, 
                    OperationExecutionOrder.SYNC_MODIFY ) );
        }
        
        return operations;
    }

    /** This method generates offline modification operation object for a recovered clock */
    private Collection<ModelOperationImpl> getOfflineModifyOperations( TimingSourceImpl orgSource,
                                                                          TimingSourceImpl newSource )
    {
        // Returns an empty collection if the new source is not a recovered clock.
        Collection<ModelOperationImpl> offlineOperations = new ArrayList<ModelOperationImpl>( 5 );

        if ( newSource instanceof RecoveredClockImpl )
        {
            // create a delete operation for timing source
            List<ModelObject> tempList = new ArrayList<ModelObject>( 1 );
            tempList.add( orgSource.getCopy() );

            offlineOperations.addAll( getOfflineOperations( tempList, ModelOperationImpl.OPER_TYPE_DELETE ) );

            // create a create operation for new timing source
            tempList = new ArrayList<ModelObject>( 1 );

            newSource.setObjectId( null );
            myModelGroup.getDataMapper().createObjectId( ( ModelObjectImpl )newSource );

            tempList.add( newSource.getCopy() );

            offlineOperations.addAll( getOfflineOperations( tempList, ModelOperationImpl.OPER_TYPE_CREATE ) );

        }
        else
        {
            myLogger.error( "SyncModelXohOpFactoryImpl.getModifyOperations() failed: Unsupported timing source type" );
        }
        return offlineOperations;
    }

    /**
     * Wraps the given objects into a single synchronous offline operation of the given type.
     */
    private Collection<ModelOperationImpl> getOfflineOperations(
                                                                 Collection<ModelObject> objects,
                                                                 int operationType )
    {
        Collection<ModelOperationImpl> operations = new ArrayList<ModelOperationImpl>( 1 );
        // All objects go into one operation, so the caller gets a collection of size one.
        ModelOperationImpl op = new SynchronousOfflineOperation( myModelGroup, operationType, objects );
        operations.add( op );
        return operations;
    }
    
    /**
     * Sync description texts
     */
    public static final String READ_SYNC_CONFIG_DESCRIPTION = "SyncModel.ReadSyncConfig_Text";
    public static final String SET_SYNC_CONFIG_DESCRIPTION = "SyncModel.SetSynchronizationParameter_Text";
    public static final String SET_TIMING_SOURCE_CONFIG_DESCRIPTION = "SyncModel.SetTimingSourceParameter_Text";
    public static final String SET_RECOVERED_SOURCE_DESCRIPTION = "SyncModel.SetTimingSourceParameter2_Text";
    public static final String CREATE_TIMING_SOURCE_DESCRIPTION = "SyncModel.CreateTimingSourceParameter_Text";
    public static final String CREATE_RECOVERED_TIMING_SOURCE = "SyncModel.CreateTimingSourceParameter2_Text";
    public static final String DELETE_TIMING_SOURCE_DESCRIPTION = "SyncModel.DeleteTimingSource_Text";
    public static final String DELETE_RECOVERED_TIMING_SOURCE = "SyncModel.DeleteTimingSource2_Text";
}
