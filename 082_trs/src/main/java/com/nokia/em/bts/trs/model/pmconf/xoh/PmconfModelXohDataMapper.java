/*
 * Translates between the PM configuration model and RAML data for one model group. Responses reach
 * map(Object): RAML reads rebuild the administration and its measurement configurations from PMTNL
 * managed objects, RAML modifies update existing configurations, and offline responses copy values
 * onto objects already in the model root. In the other direction, map(current, new) turns an
 * edited administration into a single PMTNL "update" managed object whose meas list is the current
 * configurations merged with the edited ones. setModelGroup must be called before any mapping or
 * offline-model creation, since every path reads myModelGroup. Offline and RAML object creation
 * share one measurement-ID counter.
 */
package com.nokia.em.bts.trs.model.pmconf.xoh;

import com.nokia.em.bts.trs.gui.error.PException;
import com.nokia.em.bts.trs.model.ModelChangeEvent;
import com.nokia.em.bts.trs.model.ModelDataMapper;
import com.nokia.em.bts.trs.model.ModelDataValidator;
import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.ModelOperationImpl;
import com.nokia.em.bts.trs.model.ModelRootImpl;
import com.nokia.em.bts.trs.model.OfflineOperation;
import com.nokia.em.bts.trs.model.SynchronousOfflineOperation;
import com.nokia.em.bts.trs.model.pmconf.PmAdministrationImpl;
import com.nokia.em.bts.trs.model.pmconf.PmConfigurationImpl;
import com.nokia.em.bts.trs.model.pmconf.PmconfModelGroupImpl;
import com.nokia.em.bts.trs.model.xoh.RamlOperation;
import com.nokia.em.bts.trs.model.xoh.RamlUtilities;
import com.nokia.em.bts.trs.xoh.RamlNotification;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

public class PmconfModelXohDataMapper implements ModelDataMapper
{
        
    /**
     * Created in the constructor and returned by getDataValidator; processRamlOperation runs every
     * successful RAML response through it.
     */
    private PmconfModelXohDataValidator myValidator;   
    /**
     * Set only through setModelGroup; until then it is null, and every path that stores objects or
     * fires events dereferences it.
     */
    private PmconfModelGroupImpl myModelGroup;
    /**
     * Suffix for measurement IDs. It only grows, across all createObjectId calls, so IDs stay
     * unique for the life of this mapper even when the model is rebuilt.
     */
    private int myObjIdCounter = 0;
    
    public PmconfModelXohDataMapper( ModelRootImpl rootImpl )
    {
        myValidator = new PmconfModelXohDataValidator();        
    }
    
    /**
     *  Creates object ID. 
     *  @param object Object to create ID for.
     *  @return Object ID.
     */
    public Object createObjectId( ModelObjectImpl object )
    {
        // Objects that are neither administrations nor configurations fall through both branches
        // and get an empty string as their ID.
        StringBuffer objectId = new StringBuffer();
        if (object instanceof PmAdministrationImpl)
        {
            //Distinguished Name : DN:PMTNL-1
            objectId.append("DN:");
            objectId.append("PMTNL-1");
        }
        else 
        if (object instanceof PmConfigurationImpl)
        {
            //Distinguished Name : <parent ID>/meas-N
            objectId.append(((ModelObjectImpl)object.getParent()).getObjectId());
            objectId.append("/meas-");
            // Example: the first offline build gives DN:PMTNL-1/meas-0 through DN:PMTNL-1/meas-6,
            // and a later RAML read continues from meas-7 under its own parent's ID.
            objectId.append(myObjIdCounter);
            myObjIdCounter++;
        }
        return objectId.toString();
    }
       
    /**
    *  Creates offline PM configuration model
    */
    public void createOfflineModel()
    {
        // The administration is constructed with a null ID, gets its real ID right after, and is
        // registered before any configuration is created for it.
        PmAdministrationImpl pmAdministration = 
            new PmAdministrationImpl( null, myModelGroup );
        pmAdministration.setObjectId( createObjectId( pmAdministration ) );
        addPmconfModelObject( pmAdministration );
        
        // One configuration is created for each listed measurement type, seven in all, and each is
        // seeded through setDefaultValue.
        String[] measurmentTypes = new String[] 
        {"M51120","M51121","M51123","M51125","M51126","M51127","M51128"};

        PmConfigurationImpl singlePmConfig;
        for ( String type : measurmentTypes )
        {
            singlePmConfig = 
                new PmConfigurationImpl(null, myModelGroup);
            singlePmConfig.setDefaultValue(type);
            singlePmConfig.setPmAdministration(pmAdministration);
            // setPmAdministration comes before createObjectId, which builds the ID from
            // getParent(); this order is what gives the ID its parent prefix.
            singlePmConfig.setObjectId(createObjectId(singlePmConfig));
            addPmconfModelObject(singlePmConfig);
        }
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.ModelDataMapper#getDataValidator()
     */
    @Override
    public ModelDataValidator getDataValidator()
    {
        return myValidator;
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.ModelDataMapper#map(java.lang.Object)
     */
    @SuppressWarnings("rawtypes")
    @Override
    public Collection<? extends ModelObjectImpl> map( Object data ) throws PException
    {
        // Dispatches on the runtime type; data of any other type passes through the chain
        // untouched.
        if ( data instanceof RamlOperation )
        {
            processRamlOperation((RamlOperation)data);
        }
        else
        if ( data instanceof RamlNotification )
        {
            // notifications are ignored
        }        
        else if ( data instanceof OfflineOperation )
        {   
            processOfflineOperation((OfflineOperation)data);
        }        
        else if (data instanceof SynchronousOfflineOperation)
        {
            processOfflineOperation((SynchronousOfflineOperation)data);
        }
        // Checked outside the chain so it applies whichever branch ran. Only a successful refresh
        // group marks the group complete, and it fires one change event for the whole group.
        if (data instanceof RefreshPmconfModelGroupOperation && 
                ((RefreshPmconfModelGroupOperation)data).isSuccessful())
        {
            myModelGroup.setComplete( true );
            myModelGroup.fireModelChanged(
                new ModelChangeEvent(myModelGroup) );
        }
           
        // The result is always empty: changes are applied directly to the model group and root,
        // not returned.
        return new ArrayList<ModelObjectImpl>(0);
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.ModelDataMapper#map(com.nokia.em.bts.trs.model.ModelObjectImpl)
     */
    @Override
    public Collection<?> map( ModelObjectImpl object )
    {
        // Mapping a single object produces no RAML data for this model.
        return Collections.emptyList();
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.trs.model.ModelDataMapper#map(com.nokia.em.bts.trs.model.ModelObjectImpl, com.nokia.em.bts.trs.model.ModelObjectImpl)
     */
    @Override
    public Collection<?> map( ModelObjectImpl currentObject, ModelObjectImpl newObject ) 
        throws PException
    {
        Collection<?> ramlManagedObjects = null;
        // Only administrations can be compared. Any other current type raises an Error, and a
        // newObject that is not an administration fails on the cast.
        if ( currentObject instanceof PmAdministrationImpl )
        {
            ramlManagedObjects = map( (PmAdministrationImpl)currentObject,
                (PmAdministrationImpl)newObject );
        }
        else
            throw new Error( "Objects of type " + currentObject.getClass().getName() + 
                " can not be compared by PMTNL data model" ); 
        return ramlManagedObjects;
    }
    
    @Override
    public void setDefaultValues(ModelObjectImpl object)
    {
        //nothing to do here
    }
    
    @Override
    public void setModelGroup( ModelGroupImpl pmconfModelGroupImpl )
    {
        // The cast means only a PmconfModelGroupImpl is accepted; any other group type throws
        // ClassCastException.
        myModelGroup = (PmconfModelGroupImpl)pmconfModelGroupImpl;
    }
    
    /**
     * Processes offline operation response and modifies model accordingly.
     */
    private void processOfflineOperation(ModelOperationImpl operation)
    {
        // A failed offline operation changes nothing.
        if(!operation.isSuccessful()) return;
        if(null != operation.getResponse())
        {
            // The response is taken as a collection of model objects. Each must already be in the
            // model root under the same ID, because the lookup result is dereferenced without a
            // null check.
            for (ModelObjectImpl modelObject : (Collection<ModelObjectImpl>)operation.getResponse())
            {
                ModelObjectImpl modelObjectFromRoot = 
                    myModelGroup.getModelRootImpl().getObject( modelObject.getObjectId() );
                // Only objects that differ from the stored one are applied; an object that
                // compares equal is logged as an error together with the operation type.
                if(!modelObjectFromRoot.compare(modelObject))
                    processOfflineModifyOperation(modelObject, modelObjectFromRoot);
                else 
                    Logger.getLogger(getClass()).error(
                        "Unsupported PM configuration offline operation; type: " + 
                            operation.getOperationType());
            }
        }
    }
    
    /**
     * Processes modify operation response 
     * @param modelObject Response model object to be applied to model root.
     */
    private void processOfflineModifyOperation(
        ModelObjectImpl modelObject, ModelObjectImpl modelObjectFromRoot)
    {
        // Values are copied onto the stored object only for LN products, but the change event is
        // fired either way.
        if( myModelGroup.getModelRootImpl().isLnProduct() )
        {
            modelObjectFromRoot.setValuesFrom(modelObject);
        }
        notifyModelObjectChanged(modelObjectFromRoot);
    }

    /**
     * Notifies model group and model root about modified object.
     * @param modelObject Model object that has been modified.
     */
    private void notifyModelObjectChanged(ModelObjectImpl modelObject)
    {
        // Listeners receive a TYPE_MODIFY event that names this group and the changed object.
        myModelGroup.fireModelChanged(new ModelChangeEvent(
            myModelGroup, modelObject, ModelChangeEvent.TYPE_MODIFY));
    }

    /**
     * Processes RAML operation response data and modifies model accordingly.
     * @param operation RAML response data.
     */
    private void processRamlOperation( RamlOperation operation ) throws PException 
    {
        if( !operation.isSuccessful() )
        {
            return;
        }
        try {
            // Any Throwable from validation, checked or not, is rewrapped as a PException with
            // code 2 and category MODEL, keeping only the message.
            myValidator.validate( operation.getResponse() );
        }  catch (Throwable th) {
            throw new PException( th.getMessage(), 2 ,
                    "MODEL" );  
        }
        // The operation type decides how the response is read: a list of managed objects for reads
        // and a single managed object for modifies. Create and delete responses are ignored.
        if( operation.getOperationType() == ModelOperationImpl.OPER_TYPE_READ )
        {
            if( operation instanceof RefreshPmconfRamlOperation )
            {
                // A refresh replaces the whole group, so the group is cleared before the query
                // result is applied; other reads add to what is already there.
                myModelGroup.clearImpl();
            }
            processRamlQueryOperation((List<RAMLManagedObject>)operation.getResponse());
        }
        else
        if( operation.getOperationType() == ModelOperationImpl.OPER_TYPE_MODIFY )
        {
            processRamlUpdateOperation((RAMLManagedObject)operation.getResponse());
        }
        else 
        if( 
            operation.getOperationType() == ModelOperationImpl.OPER_TYPE_CREATE ||
            operation.getOperationType() == ModelOperationImpl.OPER_TYPE_DELETE)
        {
            // nothing to do for these operation types
        }
        
    }
    
    /**
     * Processes RAML query operation data and modifies model accordingly.
     * @param managedObjects List of RAML managed objects.
     */
    @SuppressWarnings("deprecation")
    private void processRamlQueryOperation(List<RAMLManagedObject> managedObjects)
    {
        // A null list leaves the model unchanged.
        if(null == managedObjects)return;
        
        for(RAMLManagedObject managedObject : managedObjects)
        {
            processRamlCreateOperation(managedObject, false);
        }
    }
    
    /**
     * Processes RAML update operation data and modifies model accordingly.
     * @param managedObject RAML managed object.
     */
    @SuppressWarnings("deprecation")
    private void processRamlUpdateOperation(RAMLManagedObject managedObject)
    {
        // The distinguished name is converted to the model-object ID form so the object can be
        // looked up in the model root; IDs that are not found are ignored.
        String objectId = 
            RamlUtilities.convertDistNameToLMOID(managedObject.getDistName());
        ModelObjectImpl modelObject = 
            myModelGroup.getModelRootImpl().getObject(objectId);
        if(null == modelObject)return;
        // Only entries whose operation is exactly "update" are applied, and each is followed by a
        // modify event for the object.
        if(managedObject.getOperation().equals("update"))
        {
            updateRamlParameters(modelObject, managedObject);
            notifyModelObjectChanged(modelObject);
        }
    }

    /**
     * Processes RAML create operation data and modifies model accordingly.
     * @param managedObject RAML managed object.
     * @param ignoreExisting Flags if already existing object should be ignored.
     */
    @SuppressWarnings("deprecation")
    private void processRamlCreateOperation(RAMLManagedObject managedObject,
        boolean ignoreExisting)
    {
        PmAdministrationImpl pmAdminImpl = null;
        // Only PMTNL managed objects produce model objects; anything else is skipped.
        if(managedObject.getMOClass().equals("PMTNL"))
        {
            pmAdminImpl = createPmtnlObjects(managedObject);
        }
        if(null != pmAdminImpl)
        {
            addPmconfModelObject(pmAdminImpl);
        }
    }
    
    private PmAdministrationImpl createPmtnlObjects(RAMLManagedObject pmtnlRamlObj)
    {
        PmAdministrationImpl pmAdminImpl;
        // The administration's ID comes from the RAML distinguished name, not from createObjectId.
        String objectId = RamlUtilities.convertDistNameToLMOID(pmtnlRamlObj.getDistName());
        pmAdminImpl = new PmAdministrationImpl( objectId, myModelGroup);
        
        RAMLParameter parameter = 
            pmtnlRamlObj.getParameter("pmTnlId");
        if(null != parameter)
        {   
            // A missing pmTnlId leaves the TNL ID at its default.
            pmAdminImpl.setTnlId(parameter.getValueAsInt());
        }
        
        RAMLItemList measList =
            (RAMLItemList)pmtnlRamlObj.getList("meas");
        PmConfigurationImpl pmConfImpl;
        // Cleared before the meas list is read, so the administration holds exactly the
        // configurations in this response.
        pmAdminImpl.clearAllPmConfigurations();
        if(null != measList)
        {   
            for(RAMLItem item : (Vector<RAMLItem>)(Vector)measList.getItems())
            {
                pmConfImpl = new PmConfigurationImpl(null, myModelGroup);
                pmConfImpl.setPmAdministration(pmAdminImpl);
                // Example: with the counter at 3, the first item becomes <admin ID>/meas-3.
                pmConfImpl.setObjectId(createObjectId(pmConfImpl));
                setPmConfParameters(pmConfImpl, item);
                pmAdminImpl.addPmConfiguration(pmConfImpl);
                // Configurations are added only to the administration and the model root. They do
                // not pass through addPmconfModelObject, so the group's configuration list and the
                // copy flag are not touched for them.
                myModelGroup.getModelRootImpl().addObject( pmConfImpl );
            }
        }
        return pmAdminImpl;
    }
    
    private void setPmConfParameters(PmConfigurationImpl pmConfImpl, RAMLItem item)
    {
        
        RAMLParameter parameterMeasType; 
        RAMLParameter parameterMeasActivation;
        RAMLParameter parameterMeasInterval; 
        parameterMeasType = item.getParameter("measType");
        // Each of the three parameters is optional, and an absent one leaves that field unchanged.
        // measType must be at least six characters long, or substring throws.
        if(null != parameterMeasType)
        {
            // only the first 6 chars are relevant for identification
            pmConfImpl.setMeasurementTypeImpl( 
                parameterMeasType.getValue().substring(0, 6));
        }
        parameterMeasActivation = 
            item.getParameter("measActivation");
        if(null != parameterMeasActivation)
        {
            // Activation is true only for a case-insensitive "true"; any other value gives false.
            pmConfImpl.setActivationImpl("true".equalsIgnoreCase(
                    parameterMeasActivation.getValue()));
        }
        parameterMeasInterval = 
            item.getParameter("measInterval");
        if(null != parameterMeasInterval)
        {
            pmConfImpl.setIntervalImpl(parameterMeasInterval.getValueAsInt());
        }
    }
    
    /**
     * Updates model with RAML parameters
     * @param modelObject Object to update
     * @param managedObject Raml new parameters
     */
    private void updateRamlParameters(ModelObjectImpl modelObject, RAMLManagedObject managedObject)
    {           
            // Only PMTNL objects are updated, and for them the model object must be a
            // PmAdministrationImpl or the cast fails.
            if(managedObject.getMOClass().equals("PMTNL"))
            {
                updatePmconfParameters((PmAdministrationImpl)modelObject, managedObject);
            }
    }
    
    private void updatePmconfParameters(PmAdministrationImpl modelObject, RAMLManagedObject pmtnlRamlObj)
    {
        RAMLItemList measList =
            (RAMLItemList)pmtnlRamlObj.getList("meas");
        if(null != measList)
        {
            // Unlike the read path, every item must carry measType, measActivation and
            // measInterval, because each getParameter result is dereferenced directly.
            for(RAMLItem item : (Vector<RAMLItem>)(Vector)measList.getItems())
            {
                String sMeasurementType = 
                    item.getParameter( "measType" ).getValue();
                List<PmConfigurationImpl> measConfList = modelObject.getPmConfigurations();
    
                for( PmConfigurationImpl pmConfigurationImpl : measConfList )
                {                    
                    // Items are matched on the full measType value. Every configuration with that
                    // type is updated, and an item with no match is skipped.
                    if( sMeasurementType.equals( pmConfigurationImpl.getMeasurementTypeString() ) )
                    {
                        // Boolean.valueOf also reads "true" case-insensitively, so this matches
                        // the read path.
                        pmConfigurationImpl.setActivationImpl(Boolean.valueOf(
                            item.getParameter( "measActivation").getValue()));
                        
                        pmConfigurationImpl.setIntervalImpl( item.getParameter( 
                            "measInterval" ).getValueAsInt() );
                    }
                }
            }
        }
    }
    
    /**
     *  Stores the object in the model group (as administration or configuration)
     *  and then in the model root.
     */    
    private void addPmconfModelObject( ModelObjectImpl pmconfModelObject )
    {
        // clearCopyFlag runs before the object is registered anywhere.
        pmconfModelObject.clearCopyFlag();
        if ( pmconfModelObject instanceof PmAdministrationImpl )
        {
             myModelGroup.setPmAdministration(
                 (PmAdministrationImpl) pmconfModelObject );
        }
        else if ( pmconfModelObject instanceof PmConfigurationImpl )
        {
             myModelGroup.addPmConfiguration( 
                 (PmConfigurationImpl) pmconfModelObject );
        }
        // Every object, of any type, ends up in the model root; only administrations and
        // configurations are also stored in the group.
        myModelGroup.getModelRootImpl().addObject(pmconfModelObject ); 
    }  
    
    /**
     * Converts Pm administration to RAML data.
     * @param currentAdmin Current admin object. This param represents state of
     *      administrator before user changes.
     * @param newAdmin Admnistrator object with changes made by user. 
     * @return RAML data representing user changes.
     */
    private List<?> map(
        PmAdministrationImpl currentAdmin, PmAdministrationImpl newAdmin ) 
        throws PException
    {
        List<RAMLManagedObject> managedObjects = 
            new ArrayList<RAMLManagedObject>();
        RAMLManagedObject managedObject;
        // The managed object's distinguished name is derived from the edited administration's ID.
        String objectId = 
            RamlUtilities.convertLMOIDtoDistName( (String)newAdmin.getObjectId() );
        managedObject = new RAMLManagedObject(objectId, 
            "PMTNL", 
            "update", null);
        // The version comes from the RamlMoVersion setting, with an empty string as the default
        // when it is unset.
        managedObject.setVersion(myModelGroup.getModelRootImpl().getSettings().get(
                "RamlMoVersion", ""));
        try
        {
            //we need to modify current PMTNL Conf., not the one that has only the modified measurments
            //so we make merge ..
            List<PmConfigurationImpl> newParams = 
                newAdmin.getPmConfigurations();
            // An edited administration with no configurations still yields one "update" managed
            // object, just without a meas list.
            if ( null != newParams && newParams.size() > 0 )
            {
                    //get the old params
                    PmAdministrationImpl currentPmAdminCopy = 
                        (PmAdministrationImpl)currentAdmin.getDeepCopy();
                    //merge old with the new
                    newParams = mergePmConfigurations( 
                        currentPmAdminCopy.getPmConfigurations(), 
                        newAdmin.getPmConfigurations() );
                    
                    // Example: current holds meas-0 to meas-6 and the edit changes meas-2. The
                    // merge yields meas-0, 1, 3, 4, 5, 6 and then the edited meas-2, and the items
                    // are written in that order.
                    RAMLItemList measList = new RAMLItemList();
                    measList.setName( "meas" );
                    RAMLItem item;
                    for (PmConfigurationImpl config : newParams)
                    {
                        item = new RAMLItem();
                        item.addParameter(new RAMLParameter(
                            "measType", 
                            config.getMeasTypePDDBValue()) );
                        item.addParameter(new RAMLParameter(
                            "measActivation", 
                            String.valueOf(config.getActivation())) );
                        item.addParameter( new RAMLParameter(
                            "measInterval", 
                            config.getInterval()) );
                        
                        measList.add( item );
                    }
                    managedObject.addList( measList );
            }
        }catch (Throwable e)
        {
            // Any failure while building the meas list becomes a PException with code 2 and
            // category MODEL.
            throw new PException(e.getMessage(), 2, 
                (List)null, "MODEL");
        }
        // The returned list always holds exactly one managed object, and the operation factory
        // reads index 0.
        managedObjects.add( managedObject );
        return managedObjects; 
    }

    /**
     * Merges lists of PM configurations. Old configurations are modified if
     * there is corresponding ID in new configurations list.
     */
    private List<PmConfigurationImpl> mergePmConfigurations(
        List<PmConfigurationImpl> oldConfigs, List<PmConfigurationImpl> newConfigs )
    {
        List<PmConfigurationImpl> resultValues = 
            new ArrayList<PmConfigurationImpl>();
        // Null or empty new configurations give an empty result, not the old list.
        if( null == newConfigs || newConfigs.size() <= 0)
        {
            return resultValues;
        }
        // The result starts as all the old configurations. New ones replace old entries with the
        // same object ID, and new ones with no matching ID are left out.
        resultValues.addAll( oldConfigs );
        for( PmConfigurationImpl newConfig : newConfigs )
        {
            for( PmConfigurationImpl oldConfig : resultValues )
            {
                if( oldConfig.getObjectId().equals( newConfig.getObjectId() ) )
                {
                    // The break after remove and add is required because the list being iterated
                    // was just modified; continuing the loop would throw
                    // ConcurrentModificationException. The replaced entry moves to the end.
                    resultValues.remove( oldConfig );
                    resultValues.add( newConfig );
                    break;
                }
            }
        }
        return resultValues;
    }
}
