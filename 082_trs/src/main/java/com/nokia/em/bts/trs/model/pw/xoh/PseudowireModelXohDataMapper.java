package com.nokia.em.bts.trs.model.pw.xoh;

import com.nokia.em.bts.trs.gui.error.PException;
import com.nokia.em.bts.trs.model.ModelChangeEvent;
import com.nokia.em.bts.trs.model.ModelDataValidator;
import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.ModelOperationImpl;
import com.nokia.em.bts.trs.model.ModelUpdateRequestEvent;
import com.nokia.em.bts.trs.model.SynchronousOfflineOperation;
import com.nokia.em.bts.trs.model.atm.AtmInterfaceImpl;
import com.nokia.em.bts.trs.model.atm.AtmModelGroup;
import com.nokia.em.bts.trs.model.atm.AtmModelGroupImpl;
import com.nokia.em.bts.trs.model.atm.VirtualChannel;
import com.nokia.em.bts.trs.model.atm.VirtualChannelImpl;
import com.nokia.em.bts.trs.model.atm.VirtualPath;
import com.nokia.em.bts.trs.model.atm.VirtualPathImpl;
import com.nokia.em.bts.trs.model.pw.Pseudowire;
import com.nokia.em.bts.trs.model.pw.PseudowireImpl;
import com.nokia.em.bts.trs.model.pw.PseudowireIp;
import com.nokia.em.bts.trs.model.pw.PseudowireIpImpl;
import com.nokia.em.bts.trs.model.pw.PseudowireModelDataMapper;
import com.nokia.em.bts.trs.model.pw.PseudowireModelGroup;
import com.nokia.em.bts.trs.model.pw.PseudowireModelGroupImpl;
import com.nokia.em.bts.trs.model.pw.PseudowireMpls;
import com.nokia.em.bts.trs.model.pw.PseudowireMplsImpl;
import com.nokia.em.bts.trs.model.pw.PseudowireNe;
import com.nokia.em.bts.trs.model.pw.PseudowireNeImpl;
import com.nokia.em.bts.trs.model.pw.PseudowireTunnelImpl;
import com.nokia.em.bts.trs.model.pw.PseudowireTunnelIp;
import com.nokia.em.bts.trs.model.pw.PseudowireTunnelIpImpl;
import com.nokia.em.bts.trs.model.pw.PseudowireTunnelMpls;
import com.nokia.em.bts.trs.model.pw.PseudowireTunnelMplsImpl;
import com.nokia.em.bts.trs.model.pw.PseudowireTunnelVlan;
import com.nokia.em.bts.trs.model.pw.PseudowireTunnelVlanImpl;
import com.nokia.em.bts.trs.model.pw.PseudowireVlan;
import com.nokia.em.bts.trs.model.pw.PseudowireVlanImpl;
import com.nokia.em.bts.trs.model.xoh.RamlOperation;
import com.nokia.em.bts.trs.model.xoh.RamlUtilities;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.SubnetMask;
import com.nokia.em.bts.trs.xoh.RamlNotification;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameterList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * XML-Over-Http implementation of the PseudowireModelDataMapper
 * 
 */
public class PseudowireModelXohDataMapper implements PseudowireModelDataMapper
{
    private Logger                                                   myLogger;

    private PseudowireModelGroupImpl				                 myModelGroup;

    private PseudowireModelDataValidator                             myValidator;

    private PwRamlQueryComparator                                    myQueryComparator;

    private Map<Object, ModelObjectImpl>                             myHangingObjects = Collections
                                                                                              .synchronizedMap( new HashMap<Object, ModelObjectImpl>() );
    // The in-management prefix for all object ids
    private static final String                                      OBJECT_ID_PREFIX = "DN:";


    /**
     * Constructor
     * 
     */
    public PseudowireModelXohDataMapper() 
    {
        myQueryComparator = new PwRamlQueryComparator();
        myValidator = new PseudowireModelDataValidator();
        myLogger = Logger.getLogger( getClass() );
    }


    /**
     *  Adds a model object into hanging objects collection. Hanging object
     *  does not have parent object to it and should be removed on cleanup
     *  operation.
     * 
     * @param modelObject model object (Pw-specific) to be added
     */
    public void addHangingObjects(ModelObjectImpl modelObject)
    {
        myLogger.debug("Model object added into hanging objects collection; " +
                       "Parent model object not found for this Pseudowire model object!\n" +
                       "This model object will be removed in the next cleanup-operation\n" +
                       "Model object: "+modelObject.toString() );

        // The remove before put means a repeated add for the same id leaves a single entry,
        // holding the latest object.
        myHangingObjects.remove( modelObject.getObjectId() );   //Pre-cleaning (in case of attempt to add twice...)

        myHangingObjects.put( modelObject.getObjectId(), modelObject );
    }


    /**
     * Returns the copied hanging objects collection
     * 
     * @return copy of hangin objects collection
     */
    public Collection<ModelObjectImpl> getHangingObjects()
    {
        // The caller gets a snapshot, so it can iterate while other threads change the
        // synchronized map.
        Collection<ModelObjectImpl> copy = new ArrayList<ModelObjectImpl>();
        copy.addAll(myHangingObjects.values()); // the copy
        return copy;
    }


    /**
     * Creates a new PseudoWire tunnel object
     * 
     * @param ne the new tunnels owner
     * 
     * @return created PseudoWire Tunnel IP object
     */
    @Override
    public PseudowireTunnelIp createPseudowireTunnelIp(PseudowireNeImpl ne)
    {
        PseudowireTunnelIpImpl pwTunnelIp = new PseudowireTunnelIpImpl(null, myModelGroup);
		// Tunnel ids are requested from 76 upward, while pseudowire ids below start from 1. Both
		// come from getNextFreePwId.
		pwTunnelIp.setPwTunnelId(myModelGroup.getNextFreePwId(76));
		ne.addPwTunnel(pwTunnelIp);
		pwTunnelIp.setPwNe(ne);
		setDefaultValues(pwTunnelIp);
		return(pwTunnelIp);
    }


    /**
     * Creates a new PseudoWire tunnel MPLS object
     * 
     * @return created PseudoWire Tunnel MPLS object
     */
    @Override
    public PseudowireTunnelMpls createPseudowireTunnelMpls(PseudowireNeImpl ne)
    {
        PseudowireTunnelMplsImpl pwTunnelMpls = new PseudowireTunnelMplsImpl(null, myModelGroup);
		pwTunnelMpls.setPwTunnelId(myModelGroup.getNextFreePwId(76));
		ne.addPwTunnel(pwTunnelMpls);
		pwTunnelMpls.setPwNe(ne);
		setDefaultValues(pwTunnelMpls);
		return(pwTunnelMpls);
    }


    /**
     * Creates a new PseudoWire tunnel VLAN object
     * 
     * @return created PseudoWire Tunnel VLAN object
     */
    @Override
    public PseudowireTunnelVlan createPseudowireTunnelVlan(PseudowireNeImpl ne)
    {
    	PseudowireTunnelVlanImpl pwTunnelVlan = new PseudowireTunnelVlanImpl(null, myModelGroup);
		pwTunnelVlan.setPwTunnelId(myModelGroup.getNextFreePwId(76));
		ne.addPwTunnel(pwTunnelVlan);
		pwTunnelVlan.setPwNe(ne);
		setDefaultValues(pwTunnelVlan);
		return(pwTunnelVlan);
    }


    /**
     * Creates a new PseudoWire IP object
     * 
     * @param tunnel
     * 
     * @return created PseudoWire IP object
     */
    @Override
    public PseudowireIp createPseudowireIp(PseudowireTunnelImpl tunnel)
    {
    	PseudowireIpImpl pwip = new PseudowireIpImpl(null, myModelGroup);
		pwip.setPwId(myModelGroup.getNextFreePwId(1));
		pwip.setPwTunnelImpl(tunnel);
		tunnel.addPseudowire(pwip);
		setDefaultValues(pwip);
		return(pwip);
    }


    /**
     * Creates a new PseudoWire MPLS object
     * 
     * @param tunnel
     * 
     * @return created PseudoWire MPLS object
     */
    @Override
    public PseudowireMpls createPseudowireMpls(PseudowireTunnelImpl tunnel)
    {
    	PseudowireMplsImpl pwmpls = new PseudowireMplsImpl(null, myModelGroup);
		pwmpls.setPwId(myModelGroup.getNextFreePwId(1));
		// Downlink and uplink labels are each the next free value starting from 16.
		pwmpls.setLabelDlImpl(myModelGroup.getNextFreePwDlLabel(16));
		pwmpls.setLabelUlImpl(myModelGroup.getNextFreePwUlLabel(16));
		pwmpls.setPwTunnelImpl(tunnel);
		tunnel.addPseudowire(pwmpls);
		setDefaultValues(pwmpls);
		return( pwmpls );
    }


    /**
     * Creates a new PseudoWire VLAN object
     * 
     * @param tunnel
     * 
     * @return created PseudoWire VLAN object
     */
    @Override
    public PseudowireVlan createPseudowireVlan(PseudowireTunnelImpl tunnel)
    {
    	PseudowireVlanImpl pwvlan = new PseudowireVlanImpl(null, myModelGroup);
    	pwvlan.setPwId(myModelGroup.getNextFreePwId(1));
    	pwvlan.setPwTunnelImpl(tunnel);
    	tunnel.addPseudowire(pwvlan);
    	setDefaultValues(pwvlan);
    	return(pwvlan);
    }


    /**
     * Creates object id for a new model object
     * 
     * @param modelObject model object to create an ID to
     */
    @Override
    public synchronized Object createObjectId(ModelObjectImpl modelObject)
    {
        // A null object gives back null instead of throwing. Unknown types throw an Error, and
        // only NE, tunnel IP and MPLS objects get ids.
        if( modelObject == null )
            return( null );

        Object objectId;

        if (modelObject instanceof PseudowireNeImpl)
        {
            objectId = createObjectId((PseudowireNeImpl)modelObject);
        }
        else if (modelObject instanceof PseudowireTunnelIpImpl)
        {
            objectId = createObjectId((PseudowireTunnelIpImpl)modelObject);
        }
        else if (modelObject instanceof PseudowireMplsImpl)
        {
            objectId = createObjectId((PseudowireMplsImpl)modelObject);
        }
        else
        {
            throw new Error( "Model object " + modelObject.getClass().getName() + " is unknown to the pseudowire data model" );
        }

        return( objectId );
    }


    /**
     * Create offline model to the model group
     * 
     */
    @Override
    public void createOfflineModel()
    {
        //PW NE
        PseudowireNeImpl pwNe = new PseudowireNeImpl(null, myModelGroup);
        // The NE id is set before defaults are applied and before the NE is registered, so the
        // model root can index it by that id.
        createObjectId( pwNe );
        pwNe.clearCopyFlag();
        setDefaultValues( pwNe );
        myModelGroup.setPseudowireNe(pwNe);
        myModelGroup.getModelRootImpl().addObject(pwNe);
    }


    /**
     * Return the model data validator for pseudowire model
     * 
     * @return pseudowire data validator
     */
    @Override
    public ModelDataValidator getDataValidator()
    {
        return( myValidator );
    }

    
    /**
     * Maps two objects into one out going operation
     * 
     * @param origObj original object
     * @param changedObj changed object
     * 
     * @return collection of out going operations
     * @throws PException 
     */
    @Override
    public Collection<? extends Object> map(ModelObjectImpl origObj, ModelObjectImpl changedObj) throws PException
    {
        if (origObj instanceof PseudowireNeImpl)
        {
            return( map( (PseudowireNeImpl)origObj, (PseudowireNeImpl)changedObj ) );
        }
        else if (origObj instanceof PseudowireTunnelIpImpl)
        {
            return( map( (PseudowireTunnelIpImpl)origObj, (PseudowireTunnelIpImpl)changedObj ) );
        }
        else if (origObj instanceof PseudowireMplsImpl)
        {
            return( map( (PseudowireMplsImpl)origObj, (PseudowireMplsImpl)changedObj ) );
        }
        else
        {
            throw new Error( "Objects of type " + origObj.getClass().getName() + " can not be compared by Pw data model" );
        }
    }


    /**
     * Maps an object into one out going operation
     * 
     * @param modelObject original or changed object
     * 
     * @return collection of out going operations
     * @throws PException 
     */
    @Override
    public Collection<RAMLManagedObject> map(ModelObjectImpl modelObject) throws PException
    {
        if (modelObject instanceof PseudowireTunnelIpImpl)
        {
            return( map( (PseudowireTunnelIpImpl)modelObject ) );
        }
        else if (modelObject instanceof PseudowireMplsImpl)
        {
            return( map( (PseudowireMplsImpl)modelObject ) );
        }
        else
        {
            throw new Error( "Objects of type " + modelObject.getClass().getName() + " can not be created by PW data model" );
        }
    }


    /**
     * Map incoming response to zero or more model objects. Updates
     * model object and all listeners are notified.
     * 
     * @param responseObj response object
     * 
     * @return response model object depending on the operation
     * @throws PException 
     */
    @Override
    @SuppressWarnings("unchecked")
    public Collection<? extends ModelObjectImpl> map(Object responseObj) throws PException
    {
        if( responseObj instanceof RamlOperation )
        {
            processRamlOperation( (RamlOperation)responseObj );
        }
        else if( responseObj instanceof RamlNotification )
        {
            processRamlNotificationEvent( (RamlNotification)responseObj );
        }
        else if( responseObj instanceof SynchronousOfflineOperation )
        {
            processOfflineOperation( (SynchronousOfflineOperation)responseObj );
        }
        else if( responseObj instanceof ModelUpdateRequestEvent )
        {
            processModelUpdateRequest( (ModelUpdateRequestEvent)responseObj );
        }

        // All pw data model objects have been refreshed
        if( (responseObj instanceof RefreshPseudowireRamlOperation) &&
            ((RefreshPseudowireRamlOperation)responseObj).isSuccessful() )
        {
            myModelGroup.setComplete( true );
            myModelGroup.fireModelChanged( new ModelChangeEvent(myModelGroup) );
        }

        // This method always returns an empty collection. The model changes are delivered through
        // events instead of the return value.
        return( new ArrayList<ModelObjectImpl>(0) );
    }


    /**
     * Sets the default values for model objects
     * 
     * @param changedObj model object to set default values for
     * 
     */
    @Override
    public void setDefaultValues(ModelObjectImpl changedObj)
    {
        if( changedObj == null )
            throw new Error( "Given model object was null" );

        if (changedObj instanceof PseudowireNeImpl)
        {
            setDefaultValues( (PseudowireNeImpl)changedObj );
        }
        else if (changedObj instanceof PseudowireTunnelIpImpl)
        {
            setDefaultValues( (PseudowireTunnelIpImpl)changedObj );
        }
        else if (changedObj instanceof PseudowireMplsImpl)
        {
            setDefaultValues( (PseudowireMplsImpl)changedObj );
        }
        else if (changedObj instanceof PseudowireTunnelMplsImpl || changedObj instanceof PseudowireTunnelVlanImpl ||
                 changedObj instanceof PseudowireIpImpl || changedObj instanceof PseudowireVlanImpl)
        {
            // These types keep the values they are constructed with.
        }
        else
        {
            throw new Error( "Model object " + changedObj.getClass().getName() + " is unknown to the pseudowire data model" );
        }
    }


    /**
     * Set the model group
     * 
     * @param modelGroup
     */
    @Override
    public void setModelGroup( ModelGroupImpl modelGroup )
    {
        // The cast fails with ClassCastException for any group that is not a
        // PseudowireModelGroupImpl.
        myModelGroup = (PseudowireModelGroupImpl)modelGroup;
    }

    /**
     * Process a RAML operation instance.
     * 
     * @param op the operation
     * 
     * @throws PException if the operation response fails validation
     */
    @SuppressWarnings("unchecked")
	private void processRamlOperation(RamlOperation op) throws PException
    {
        // In case of NOK response, only the result is in data
        if( op.isSuccessful() )
        {
            // validate the operation response
            try
            {
                myValidator.validate( op.getResponse() );
            }
            catch( Throwable t )
            {
                // Any validation failure, including an Error, is turned into a PException with
                // code 2 and category "MODEL". Once that happens, none of the response is applied.
                throw new PException( t.getMessage(), 2, "MODEL" );
            }

            // Queries return the complete PW model
            if( op.getOperationType() == ModelOperationImpl.OPER_TYPE_READ )
            {
                // Only a full refresh empties the model group first. Other queries add objects on
                // top of what is already there.
                if( op instanceof RefreshPseudowireRamlOperation )
                    myModelGroup.clearImpl();

                processRamlQueryOperation( (List<RAMLManagedObject>)op.getResponse() );
            }
            // Update returns possibly changed attributes
            else if( op.getOperationType() == ModelOperationImpl.OPER_TYPE_MODIFY )
            {
                processRamlUpdateOperation( (RAMLManagedObject)op.getResponse() );
            }
            // create
            else if( op.getOperationType() == ModelOperationImpl.OPER_TYPE_CREATE )
            {
                processRamlCreateOperation( (RAMLManagedObject)op.getResponse() );
            }
            // delete
            else if( op.getOperationType() == ModelOperationImpl.OPER_TYPE_DELETE )
            {
                processRamlDeleteOperation( (RAMLManagedObject)op.getResponse() );
            }
        }
    }


    /**
     * Process a RAML QUERY operation instance
     * 
     * @param response the query response
     */
    private void processRamlQueryOperation(List<RAMLManagedObject> response)
    {
        if( response == null )
            return;

        // sort the objects
        Collections.sort( response,  myQueryComparator );

        for( RAMLManagedObject MO : response )
        {
            // create MO to the model
            processRamlCreateOperation( MO );
        }
    }


    /**
     * Process a RAML UPDATE operation instance
     * 
     * @param response the RAML managed object
     */
    private void processRamlUpdateOperation(RAMLManagedObject response)
    {
        ModelObjectImpl modelObjImpl;
        String objectId = RamlUtilities.convertDistNameToLMOID( response.getDistName() );
        // find the model object from the model
        modelObjImpl = myModelGroup.getModelRootImpl().getObject( objectId );

        if( modelObjImpl != null && response.getOperation().equals( "update" ) )
        {
            updateRamlParameters( modelObjImpl, response );
            notifyModelObjectChanged( modelObjImpl );
        }
    }


    /**
     * Process a RAML CREATE operation instance.
     *
     * @param response the RAML managed object
     * 
     */
    private void processRamlCreateOperation( RAMLManagedObject response )
    {
        ModelObjectImpl model = null;
        // convert the MO distinguished name into a local object id
        String objectId = RamlUtilities.convertDistNameToLMOID( response.getDistName() );

        // create the corresponding model object depending on the managed object class.
        if( response.getMOClass().equals( "PWNE" ) )
        {
            model = new PseudowireNeImpl(objectId, myModelGroup);
        }
        else if( response.getMOClass().equals( "PWTIP" ) )
        {
            model = new PseudowireTunnelIpImpl(objectId, myModelGroup);
        }
        else if( response.getMOClass().equals( "PWMP" ) )
        {
            model = new PseudowireMplsImpl(objectId, myModelGroup);
        }

        // Add model data to the model group
        if( model != null )
        {
            // Defaults are applied first, and the values from the response then overwrite them.
            // Any attribute the response leaves out keeps its default.
            setDefaultValues( model );
            updateRamlParameters( model, response );
            // No change event is fired here. A query relies on the single model-changed event that
            // follows a successful refresh.
            addPwDataModelObject( model, false );
        }
    }

    /**
     * Process a RAML DELETE operation instance.
     *
     * @param response the RAML managed object
     * 
     */
    private void processRamlDeleteOperation( RAMLManagedObject response )
    {
        // convert the MO distinguished name into a local object id
        String objectId = RamlUtilities.convertDistNameToLMOID( response.getDistName() );
        ModelObjectImpl model = myModelGroup.getModelRootImpl().getObject( objectId );
        // Only objects that belong to a pseudowire model group are removed here. An id from
        // another group is left alone.
        if( null != model && model.getModelGroup() instanceof PseudowireModelGroup)
        {
            removePwDataModelObject( model );
        }
    }


    /**
     * Process RAML notification event.
     *
     * @param event notification event to be processed
     * 
     */
    private void processRamlNotificationEvent(RamlNotification event)
    {
        for( RAMLManagedObject ramlObject : event.getRamlObjects() )
        {
            if( ramlObject.getOperation().equals( "create" ) )
            {
                processRamlCreateOperation( ramlObject );
            }
            else if( ramlObject.getOperation().equals( "delete" ) )
            {
                processRamlDeleteOperation( ramlObject );
            }
        }
    }


    /**
     * Updates the RAML parameters to current model object
     * 
     * @param modelObjImpl the model object to update to
     * @param response the RAML managed object
     * 
     */
    private void updateRamlParameters( ModelObjectImpl modelObjImpl, RAMLManagedObject response )
    {
        if( response.getMOClass().equals( "PWNE" ) )
        {
            updatePwNeParameters( (PseudowireNeImpl)modelObjImpl, response );
        }
        else if( response.getMOClass().equals( "PWTIP" ) )
        {
            updatePwTunnelParameters( (PseudowireTunnelIpImpl)modelObjImpl, response );
        }
        else if( response.getMOClass().equals( "PWMP" ) )
        {
            updatePwParameters( (PseudowireMplsImpl)modelObjImpl, response );
        }
        else
        {
            // An unknown MO class is logged and the object is left with its defaults.
            myLogger.error( "Unsupported model object type: " + response.getMOClass() );
        }
    }


    /**
     * Updates the RAML parameters to pseudowire NE
     * 
     * @param model the model object to update to
     * @param response the RAML managed object
     * 
     */
    @SuppressWarnings("unchecked")
    private void updatePwNeParameters( PseudowireNeImpl model, RAMLManagedObject response )
    {
        if( null != response.getParameter( "cwEnable" ) )
        {
            model.setControlWordInUseImpl( Boolean.valueOf( response.getParameter( "cwEnable" ).getValue() ).booleanValue() );
        }

        List<RAMLItem> bfdTimerList = RamlUtilities.getRamlItemList( response, "bfdTimer" );

        if( null != bfdTimerList )
        {
            // If the list holds more than one item, later items overwrite earlier ones.
            for( RAMLItem bfdTimer : bfdTimerList )
            {
                if( null != bfdTimer.getParameter( "bfdDetectMult" ) )
                {
                    model.setDetectionMultiplierImpl( bfdTimer.getParameter( "bfdDetectMult" ).getValueAsInt() );
                }

                if( null != bfdTimer.getParameter( "desiredMinTxIntvl" ) )
                {
                    model.setDesiredMinTxIntervalImpl( bfdTimer.getParameter( "desiredMinTxIntvl" ).getValueAsInt() );
                }

                if( null != bfdTimer.getParameter( "requiredMinRxIntvl" ) )
                {
                    model.setRequiredMinRxIntervalImpl( bfdTimer.getParameter( "requiredMinRxIntvl" ).getValueAsInt() );
                }
            }
        }
    }

    /**
     * Updates the RAML parameters to pseudowire tunnel
     * 
     * @param model the model object to update to
     * @param response the RAML managed object
     * 
     */
    @SuppressWarnings("unchecked")
    private void updatePwTunnelParameters( PseudowireTunnelIpImpl model, RAMLManagedObject response )
    {
        if( null != response.getParameter( "administrativeState" ) )
        {
            // Only "unlocked" means in use. Any other value, including an unknown one, sets the
            // tunnel to not in use.
            if( ( response.getParameter( "administrativeState" ).getValue().equals( "unlocked" ) ) )
            {
                model.setInUseImpl( true );
            }
            else
            {
                model.setInUseImpl( false );
            }
        }

        if( null != response.getParameter( "remoteIpv4Addr" ) )
        {
            model.setRemoteIpAddrImpl( getAddressFromString( response.getParameter( "remoteIpv4Addr" ).getValue() ) );
        }

        List<RAMLParameter> pwList = RamlUtilities.getRamlParameterList( response, "attachedPWList" );

        if( null != pwList )
        {
        	// Clear all PW's from this tunnel
        	model.removeAllPseudowires();
        	for( RAMLParameter pwId : pwList )
            {
        		// Rebuilds the local object id of each attached pseudowire from the bare id the
        		// tunnel reports. For example, value 7 becomes "DN:PWNE-1/PWMP-7". Only ids that
        		// resolve to an existing PseudowireMplsImpl get linked, and the rest are silently
        		// skipped.
        		String pwDn = OBJECT_ID_PREFIX + "PWNE-1/PWMP-" + pwId.getValue();
        		ModelObjectImpl obj = myModelGroup.getModelRootImpl().getObject( pwDn );
        		if( obj instanceof PseudowireMplsImpl )
        		{
        		    ((PseudowireMplsImpl)obj).setPwTunnelImpl( model );
        		    // Add the pw to tunnel
        		    model.addPseudowire((PseudowireMplsImpl)obj);
        		}
            }
        }

        // get atm interface capacity from the atm interface of the tunnel, if one exists
        AtmModelGroupImpl atmGroup = (AtmModelGroupImpl)myModelGroup.getModelRootImpl().getModelGroup( AtmModelGroup.class );
        if( null != atmGroup )
        {
            AtmInterfaceImpl atmModel = (AtmInterfaceImpl)atmGroup.findAtmInterface( model );
            if( null != atmModel )
            {
                // The ATM capacity is taken from the linked interface's access profile when one
                // exists. Otherwise the default from setDefaultValues is kept.
                model.setAtmCapacityImpl( atmModel.getAccessProfile().getBandwidth() );
            }
        }
    }


    /**
     * Updates the RAML parameters to pseudowire MPLS model object
     * 
     * @param model the model object to update to
     * @param response the RAML managed object
     * 
     */
    @SuppressWarnings("unchecked")
    private void updatePwParameters( PseudowireMplsImpl model, RAMLManagedObject response )
    {
        // Each PW has unique pwId
    	model.setPwId( getPwIdFromMOID( response.getDistName() ) );
    	// First remove all association to VC's/VP's
    	model.removeAllVcAssociation();
    	model.removeAllVpAssociation();
    	// Set the new parameters
        if( null != response.getParameter( "bfdAdminUp" ) )
        {
        	model.setBfdAlarmsEnabledImpl( Boolean.valueOf( response.getParameter( "bfdAdminUp" ).getValue() ).booleanValue() );
        }

        if( null != response.getParameter( "bfdEnable" ) )
        {
        	model.setBfdEnabledImpl( Boolean.valueOf( response.getParameter( "bfdEnable" ).getValue() ).booleanValue() );
        }

        if( null != response.getParameter( "labelDl" ) )
        {
        	model.setLabelDlImpl( response.getParameter( "labelDl" ).getValueAsInt() );
        }

        if( null != response.getParameter( "labelUl" ) )
        {
        	model.setLabelUlImpl( response.getParameter( "labelUl" ).getValueAsInt() );
        }

        if( null != response.getParameter( "pkTimer" ) )
        {
        	model.setPkTimerImpl( response.getParameter( "pkTimer" ).getValueAsInt() );
        }
        
        if( null != response.getParameter( "cellsConcatUl" ) )
        {
        	model.setMaxCellsPerFrameUlImpl( response.getParameter( "cellsConcatUl" ).getValueAsInt() );
        }
        
        // Set the VC associations
        List<RAMLParameter> ctpList = RamlUtilities.getRamlParameterList( response, "ctpList" );
        
        if( null != ctpList )
        {
        	for( RAMLParameter ctp : ctpList )
            {
        		String pathDn = OBJECT_ID_PREFIX + ctp.getValue();
        		ModelObjectImpl mObj = myModelGroup.getModelRootImpl().getObject( pathDn );
        		// Only paths pointing to a virtual channel are associated
        		if( mObj instanceof VirtualChannel )
        		{
        			model.addVirtualChannelImpl( pathDn );
        		}
            }
        }
        
        readPwMpPerHopBehaviour( response, model );
    }


    /**
     * Maps pseudowire MPLS to out going RAML operations
     * 
     * @param origObj original object
     * @param changedObj changed object
     * 
     * @return collection of out going operations
     * 
     * @throws PException 
     */
    private Collection<RAMLManagedObject> map( PseudowireMplsImpl origObj, PseudowireMplsImpl changedObj ) throws PException
    {
        RAMLManagedObject modifiedItems;

        Collection<RAMLManagedObject> operations = new ArrayList<RAMLManagedObject>( 1 );

        try
        {
            String distName = RamlUtilities.convertLMOIDtoDistName( origObj.getObjectId().toString() );

            modifiedItems = new RAMLManagedObject( distName, "PWMP", "update", null );
            modifiedItems.setVersion( myModelGroup.getModelRootImpl().getSettings().get( "RamlMoVersion", "" ) );

            
            // Check if VC associations have been modified
            if( !origObj.getVirtualChannels().equals(changedObj.getVirtualChannels()) )
            {
            	// To update cTP list, it MUST be re-instantiated
            	RAMLParameterList ramlList = new RAMLParameterList();
            	ramlList.setName("ctpList");
            	modifiedItems.addList( ramlList );
            	for( VirtualChannel vc : changedObj.getVirtualChannels() )
            	{
            		ModelObjectImpl vcI = (ModelObjectImpl)vc;
                	ramlList.add( new RAMLParameter( "",
                			vcI.getPrimaryObjectId().toString().replaceFirst( OBJECT_ID_PREFIX, "" ) ) );
            	}
            }
            
            // Get the right parameters
            if( (origObj.getMaxCellsPerFrameUl() != changedObj.getMaxCellsPerFrameUl() ) )
            {
            	modifiedItems.setParameter( new RAMLParameter( "cellsConcatUl",
            			Integer.toString( changedObj.getMaxCellsPerFrameUl() ) ) );
            }
            
            if( (origObj.getPerHopBehaviour() != changedObj.getPerHopBehaviour() ) )
            {
            	writePwMpPerHopBehaviour( changedObj, modifiedItems );
            }

            if( (origObj.getPkTimer() != changedObj.getPkTimer() ) )
            {
            	modifiedItems.setParameter( new RAMLParameter( "pkTimer",
            			Integer.toString( changedObj.getPkTimer() ) ) );
            }
            
            if( (origObj.isBfdEnabled() != changedObj.isBfdEnabled() ) )
            {
            	modifiedItems.setParameter( new RAMLParameter( "bfdEnable",
            			String.valueOf( changedObj.isBfdEnabled() ) ) );
            }
            
            if( (origObj.isBfdAlarmsEnabled() != changedObj.isBfdAlarmsEnabled() ) )
            {
            	modifiedItems.setParameter( new RAMLParameter( "bfdAdminUp",
            			String.valueOf( changedObj.isBfdAlarmsEnabled() ) ) );
            }
            
            operations.add( modifiedItems );
        }
        catch( Throwable t )
        {
            myLogger.error( "PseudowireModelXohDataMapper.map( PseudowireMplsImpl origObj, PseudowireMplsImpl changedObj )", t );
            
            throw new PException( t.getMessage(), 2, t );
        }
        
        return( operations );
    }
    
    /**
     * Maps pseudowire Tunnel IP to out going RAML operations
     * 
     * @param origObj original object
     * @param changedObj changed object
     * 
     * @return collection of out going operations
     * 
     * @throws PException 
     */
    private Collection<RAMLManagedObject> map( PseudowireTunnelIpImpl origObj, PseudowireTunnelIpImpl changedObj ) throws PException
    {
        RAMLManagedObject modifiedItems;

        Collection<RAMLManagedObject> operations = new ArrayList<RAMLManagedObject>( 1 );

        try
        {
            String distName = RamlUtilities.convertLMOIDtoDistName( origObj.getObjectId().toString() );

            modifiedItems = new RAMLManagedObject( distName, "PWTIP", "update", null );
            modifiedItems.setVersion( myModelGroup.getModelRootImpl().getSettings().get( "RamlMoVersion", "" ) );

            if( origObj.isInUse() != changedObj.isInUse() )
            {
                if( changedObj.isInUse() )
                {
                    modifiedItems.setParameter( new RAMLParameter( "administrativeState", "unlocked" ) );
                }
                else
                {
                    modifiedItems.setParameter( new RAMLParameter( "administrativeState", "locked" ) );
                }
            }
            
            // getRemoteIpAddr must not be null on either object. The defaults set it to the empty
            // address.
            if( ( !origObj.getRemoteIpAddr().equals( changedObj.getRemoteIpAddr() ) ) )
            {
                modifiedItems.setParameter( new RAMLParameter( "remoteIpv4Addr", getAddressString( changedObj.getRemoteIpAddr() ) ) );
            }

            // Check if user has changed pws...
            if( !origObj.getPseudowires().equals(changedObj.getPseudowires()) )
            {
            	// To update the attached PW list, it MUST be re-instantiated
            	RAMLParameterList ramlList = new RAMLParameterList();
            	ramlList.setName("attachedPWList");
            	modifiedItems.addList( ramlList );
            	for(Pseudowire pw : changedObj.getPseudowires() )
            	{
    				PseudowireImpl pwMO = (PseudowireImpl)pw;

            		ramlList.add( new RAMLParameter( "", RamlUtilities.getIdFromLocalMOID( pwMO.getPrimaryObjectId().toString() ) ) );
            	}
            }
            
                
            operations.add( modifiedItems );
        }
        catch( Throwable t )
        {
            myLogger.error( "PseudowireModelXohDataMapper.map( PseudowireTunnelIpImpl origObj, PseudowireTunnelIpImpl changedObj )", t );
            
            throw new PException( t.getMessage(), 2, t );
        }
        
        return( operations );
    }

    /**
     * Maps pseudowire ne to out going RAML operations
     * 
     * @param origObj original object
     * @param changedObj changed object
     * 
     * @return collection of out going operations
     * 
     * @throws PException 
     */
    private Collection<RAMLManagedObject> map( PseudowireNeImpl origObj, PseudowireNeImpl changedObj ) throws PException
    {
        RAMLManagedObject modifiedItems;

        Collection<RAMLManagedObject> operations = new ArrayList<RAMLManagedObject>( 1 );

        try
        {
            String distName = RamlUtilities.convertLMOIDtoDistName( origObj.getObjectId().toString() );

            modifiedItems = new RAMLManagedObject( distName, "PWNE", "update", null );
            modifiedItems.setVersion( myModelGroup.getModelRootImpl().getSettings().get( "RamlMoVersion", "" ) );

            if( origObj.isControlWordInUse() != changedObj.isControlWordInUse() )
            {
                modifiedItems.setParameter( new RAMLParameter( "cwEnable", String.valueOf( changedObj.isControlWordInUse() ) ) );
            }

            // The three BFD timers are sent together as one bfdTimer item, so a change to any one
            // of them rewrites all three.
            if( ( origObj.getDesiredMinTxInterval() != changedObj.getDesiredMinTxInterval() ) ||
                ( origObj.getRequiredMinRxInterval() != changedObj.getRequiredMinRxInterval() ) ||
                ( origObj.getDetectionMultiplier() != changedObj.getDetectionMultiplier() ) )
            {
                addBfdTimerParameter( changedObj, modifiedItems );
            }
            
            operations.add( modifiedItems );
        }
        catch( Throwable t )
        {
            myLogger.error( "PseudowireModelXohDataMapper.map( PseudowireNeImpl origObj, PseudowireNeImpl changedObj )", t );
            
            throw new PException( t.getMessage(), 2, t );
        }
        
        
        return( operations );
    }


    /**
     * Adds the bfd timer parameter list into RAML operation
     * 
     * @param changedObj
     * @param modifiedItems
     */
    private void addBfdTimerParameter( PseudowireNeImpl changedObj, RAMLManagedObject modifiedItems )
    {
        RAMLItemList ramlList = new RAMLItemList();
        ramlList.setName( "bfdTimer" );
        modifiedItems.addList( ramlList );

        RAMLItem item = new RAMLItem();
        item.addParameter( new RAMLParameter( "desiredMinTxIntvl", Integer.toString( changedObj.getDesiredMinTxInterval() ) ) );
        item.addParameter( new RAMLParameter( "requiredMinRxIntvl", Integer.toString( changedObj.getRequiredMinRxInterval() ) ) );
        item.addParameter( new RAMLParameter( "bfdDetectMult", Integer.toString( changedObj.getDetectionMultiplier() ) ) );

        ramlList.add( item );
    }


    /**
     * Creates id for the PseudoWire NE
     * 
     * @param pwNe
     * 
     * @return the given PseudoWire NE
     */
    private Object createObjectId( PseudowireNeImpl pwNe )
    {
        StringBuffer objectId = new StringBuffer();

        objectId.append( OBJECT_ID_PREFIX );      // LMO related Object ID
        objectId.append( "PWNE" );
        objectId.append( '-' );
        // There is only ever one NE, so its id is always "DN:PWNE-1".
        objectId.append( 1 );

        pwNe.setObjectId( objectId.toString() );

        return pwNe;
    }

    /**
     * Creates id for the PseudoWire Tunnel IP
     * 
     * @param pwTunnelIp
     * 
     * @return the given PseudoWire Tunnel IP
     */
    private Object createObjectId( PseudowireTunnelIpImpl pwTunnelIp )
    {
        StringBuffer objectId = new StringBuffer();

        objectId.append( OBJECT_ID_PREFIX );      // LMO related Object ID
        objectId.append( "PWNE" );
        objectId.append( '-' );
        objectId.append( 1 );
        objectId.append( "/" );
        objectId.append( "PWTIP" );
        objectId.append( '-' );
        objectId.append( 1 );
        objectId.append( '-' );
        // For example, tunnel id 76 gives "DN:PWNE-1/PWTIP-1-76". The id must be set on the tunnel
        // before this call.
        objectId.append( pwTunnelIp.getPwTunnelId() );

        pwTunnelIp.setObjectId( objectId.toString() );

        return pwTunnelIp;
    }

    /**
     * Creates id for the PseudoWire MPLS
     * 
     * @param pwMpls
     * 
     * @return the given PseudoWire MPLS
     */
    private Object createObjectId( PseudowireMplsImpl pwMpls )
    {
        StringBuffer objectId = new StringBuffer();

        objectId.append( OBJECT_ID_PREFIX );      // LMO related Object ID
        objectId.append( "PWNE" );
        objectId.append( '-' );
        objectId.append( 1 );
        objectId.append( "/" );
        objectId.append( "PWMP" );
        objectId.append( '-' );
        objectId.append( 1 );
        objectId.append( '-' );
        // For example, pwId 3 gives "DN:PWNE-1/PWMP-1-3".
        objectId.append( pwMpls.getPwId() );

        pwMpls.setObjectId( objectId.toString() );

        return pwMpls;
    }


    /**
     * Sets default parameters for PseudoWire NE values.
     * 
     * @param model
     */
    private void setDefaultValues( PseudowireNeImpl model )
    {
        model.setDesiredMinTxIntervalImpl( 500 );
        model.setRequiredMinRxIntervalImpl( 500 );
        model.setDetectionMultiplierImpl( 5 );
        model.setAtmMappingTypeImpl( PseudowireNe.AtmMappingType.ATM_MAPPING_TYPE_VC );
    }

    /**
     * Sets default parameters for PseudoWire Tunnel IP values.
     * 
     * @param model
     */
    private void setDefaultValues( PseudowireTunnelIpImpl model )
    {
        model.setIpTimeToLiveImpl( 128 );
        model.setAtmCapacityImpl( 144896 );
        model.setLocalIpAddrImpl( IpAddress.EMPTY_ADDRESS );
        model.setNextHopIpAddrImpl( IpAddress.EMPTY_ADDRESS );
        model.setRemoteIpAddrImpl( IpAddress.EMPTY_ADDRESS );
        model.setSubnetMaskImpl( SubnetMask.EMPTY_NETMASK );
        model.setInUseImpl( true );
    }
    
    /**
     * Sets default parameters for PseudoWire MPLS values.
     * 
     * @param model
     */
    private void setDefaultValues( PseudowireMplsImpl model )
    {
    	model.setMaxCellsPerFrameDlImpl( 28 );
    	model.setMaxCellsPerFrameUlImpl( 28 );
    	model.setMplsTimeToLiveImpl( 128 );
    	model.setPerHopBehaviour( PseudowireNe.PerHopBehaviour.PER_HOP_BEHAVIOUR_BE );
    	model.setPkTimer( 500 );
    	model.setBfdEnabledImpl( false );
    	model.setBfdAlarmsEnabledImpl( true );
    }


    /**
     * Processes offline operation 
     * 
     * @param op
     */
    @SuppressWarnings("unchecked")
    private void processOfflineOperation(ModelOperationImpl op)
    {
        if( op.getResponse() == null )
            return;

        for( ModelObjectImpl changedObj : ( Collection<ModelObjectImpl> ) op.getResponse() )
        {
            ModelObjectImpl originalObj = myModelGroup.getModelRootImpl().getObject( changedObj.getObjectId() );

            // remove model object
            if( changedObj.isDeleted() )
            {
                // If the deleted object is not in the model, originalObj is null and
                // removePwDataModelObject does nothing.
                removePwDataModelObject( originalObj );
            }
            // add model object as a new
            else if( originalObj == null )
            {
                addPwDataModelObject( changedObj, true );
            }
            // modify model object
            else if( !originalObj.compare( changedObj ) )
            {
                // An object whose contents compare equal and is not deleted falls through to the
                // error log below.
                processOfflineModifyOperation( changedObj, originalObj );
            }
            else
            {
                myLogger.error( "Unsupported offline operation type in this modelGroup: " + op.getOperationType() );
            }
        }
    }


    /**
     * Processes offline objects for modify operation
     * 
     * @param changedObj changed model object
     * @param model original model object
     */
    private void processOfflineModifyOperation( ModelObjectImpl changedObj, ModelObjectImpl model )
    {
        model.setValuesFrom( changedObj );

        notifyModelObjectChanged( model );
    }


    /**
     * Create associations between PseudoWire Tunnel IP and PseudoWire NE
     * 
     * @param pwTunnelIp
     */
    private void updatePwTunnelAssociations( PseudowireTunnelIpImpl pwTunnelIp )
    {
        PseudowireNeImpl pwNe = (PseudowireNeImpl)myModelGroup.getPseudowireNe();
        if( null != pwNe )
        {
            pwTunnelIp.setPwNe( pwNe );
            pwNe.addPwTunnel( pwTunnelIp );
        }
    }


    /**
     * Create associations between PseudoWire MPLS and PseudoWire Tunnel IP
     * 
     * @param pwMpls
     */
    @SuppressWarnings("unchecked")
    private void updatePwMplsAssociations( PseudowireMplsImpl pwMpls )
    {
    	// Update the pwTunnel
    	PseudowireTunnelImpl pwTun = pwMpls.getPwTunnel();
        if( null != pwTun )
        {
        	PseudowireTunnelImpl pwt = (PseudowireTunnelImpl)myModelGroup.getModelRootImpl().getObject(pwTun.getObjectId());
        	if( null != pwt )
            {
        		pwMpls.setPwTunnelImpl( pwt );
        		// Now the mirror association
        		pwt.addPseudowire(pwMpls);
            }
        	// Update the VC/VP links according to atmMappingType of pwNe
        	if( PseudowireNe.AtmMappingType.ATM_MAPPING_TYPE_VC == pwMpls.getPwTunnel().getPwNe().getAtmMappingType() )
        	{
        		// The list is read before removeAllVcAssociation and then re-added by object id.
        		// This order only keeps the links if getVirtualChannels hands back a list that the
        		// removal does not clear.
        		List<VirtualChannel> list = pwMpls.getVirtualChannels();
        		pwMpls.removeAllVcAssociation();
        		for( VirtualChannel vc : list )
            	{
        			VirtualChannelImpl vci = (VirtualChannelImpl)vc;
        			pwMpls.addVirtualChannelImpl( vci.getObjectId() );
            	}
        	}
        	else
        	{
        		List<VirtualPath> list = pwMpls.getVirtualPaths();
        		pwMpls.removeAllVpAssociation();
        		for( VirtualPath vp : list )
            	{
        			VirtualPathImpl vpi = (VirtualPathImpl)vp;
        			pwMpls.addVirtualPathImpl( vpi.getObjectId() );
            	}
        	}

        }
    }


    /**
     * Processes model update requests
     * 
     * @param event model update request to be processed
     */
    private void processModelUpdateRequest(ModelUpdateRequestEvent event)
    {
        if( event.getModelObjects() == null )
            return;

        for( ModelObject object : event.getModelObjects() )
        {
            ModelObjectImpl changedObj = (ModelObjectImpl)object;
            ModelObjectImpl originalObj = myModelGroup.getModelRootImpl().getObject( changedObj.getObjectId() );

            if( originalObj == null )
            {
                addPwDataModelObject( changedObj, true );
            }
            // remove model object
            else if( changedObj.isDeleted() )
            {
                // Unlike the offline path, this passes the changed object, and the removal then
                // looks it up again by id.
                removePwDataModelObject( changedObj );
            }
            // modify model object
            else
            {
                originalObj.setValuesFrom( changedObj );

                // The event carries the incoming changed object, not the model's own instance.
                notifyModelObjectChanged( changedObj );
            }
        }
    }


    /**
     * Add pw data model object
     * 
     * @param modelObject pw data model object to be add
     * @param notify whether listeners are notified
     */
    private void addPwDataModelObject( ModelObjectImpl modelObject, boolean notify )
    {
        if( modelObject == null )
            return;

        // The copy flag is cleared before the object goes into the model root, so what is stored
        // counts as a model object and not a copy.
        modelObject.clearCopyFlag();

        myModelGroup.getModelRootImpl().addObject( modelObject );

        // Add new PW ne model
        if( modelObject instanceof PseudowireNeImpl )
        {
            myModelGroup.setPseudowireNe( (PseudowireNeImpl)modelObject );
        }
        // add new pw tunnel
        else if( modelObject instanceof PseudowireTunnelIpImpl )
        {
            updatePwTunnelAssociations( (PseudowireTunnelIpImpl)modelObject );
        }
        // Add new pw mpls
        else if( modelObject instanceof PseudowireMplsImpl )
        {
            updatePwMplsAssociations( (PseudowireMplsImpl)modelObject );
        }

        // Only offline and update-request additions fire an add event. Query and notification
        // creates stay silent.
        if( notify )
            myModelGroup.fireModelChanged( new ModelChangeEvent( myModelGroup, modelObject, ModelChangeEvent.TYPE_CREATE ) );
    }


    /**
     * Removes pw data model object and notify controller
     * 
     * @param modelObject delete model object
     */
    private void removePwDataModelObject(ModelObjectImpl modelObject)
    {
        if( modelObject instanceof PseudowireTunnelImpl )
        {
            PseudowireTunnelImpl pwTunnel = (PseudowireTunnelImpl)myModelGroup.getModelRootImpl().getObject( modelObject.getObjectId() );

            if( pwTunnel != null )
            {
                // A copy is taken before deepDestroyImpl so that listeners get a usable object in
                // the delete event. The copy is destroyed only after the event has fired.
                PseudowireTunnelImpl notifyModel = (PseudowireTunnelImpl)pwTunnel.getCopy();
                deleteAtmInterface( notifyModel );
                ((PseudowireNeImpl)myModelGroup.getPseudowireNe()).removePwTunnel( pwTunnel ); // removes all associations
                pwTunnel.deepDestroyImpl();
                myModelGroup.fireModelChanged( new ModelChangeEvent( myModelGroup, notifyModel, ModelChangeEvent.TYPE_DELETE ) );
                notifyModel.destroyImpl();
            }
        }
        else if( modelObject instanceof PseudowireImpl )
        {
            PseudowireImpl pw = (PseudowireImpl)myModelGroup.getModelRootImpl().getObject( modelObject.getObjectId() );

            if( pw != null )
            {
                PseudowireImpl notifyModel = (PseudowireImpl)pw.getCopy();
                ((PseudowireTunnelImpl)myModelGroup.getModelRootImpl().getObject(pw.getPwTunnel().getObjectId())).
                		removePseudowire( pw ); // removes all associations from the tunnel
                pw.deepDestroyImpl();
                myModelGroup.fireModelChanged( new ModelChangeEvent( myModelGroup, notifyModel, ModelChangeEvent.TYPE_DELETE ) );
                notifyModel.destroyImpl();
            }
        }
    }


    /**
     * Delete atm interface if the tunnel has been deleted.
     * 
     * @param modelObj the deleted tunnel
     */
    private void deleteAtmInterface(ModelObject modelObj)
    {
        if( modelObj == null )
            return;

        AtmModelGroupImpl atmGroup = (AtmModelGroupImpl)myModelGroup.getModelRootImpl().getModelGroup( AtmModelGroup.class );
        
        if( null != atmGroup )
        {
            AtmInterfaceImpl ifImpl = atmGroup.deleteAtmInterface( modelObj );

            Collection<ModelObject> deleteRequests = new ArrayList<ModelObject>( 1 );

            if( ifImpl != null )
            {
                deleteRequests.add( ifImpl );

                try
                {
                    ModelUpdateRequestEvent event = new ModelUpdateRequestEvent( myModelGroup, deleteRequests );

                    // The ATM interface delete goes through the ATM data mapper as an update
                    // request. A failure there is only logged, and removing the tunnel carries on.
                    atmGroup.getDataMapper().map( event );
                }
                catch( PException e )
                {
                    myLogger.error( "PseudowireModelXohDataMapper.deleteAtmInterface() failed", e );
                }
            }
        }
    }


    /**
     * Notifies that model object has been changed.
     * 
     * @param modelObj model object to be notified
     */
    private void notifyModelObjectChanged( ModelObjectImpl modelObj )
    {
        myModelGroup.fireModelChanged( new ModelChangeEvent( myModelGroup, modelObj, ModelChangeEvent.TYPE_MODIFY ) );
    }


    /**
     * Maps pseudowire tunnel model object into raml operations
     * 
     * @param tunnelIp model object of pseudowire tunnel ip
     * 
     * @return collection of raml operations
     * 
     * @throws PException 
     */
    private Collection<RAMLManagedObject> map(PseudowireTunnelIpImpl tunnelIp) throws PException
    {
        RAMLManagedObject createItems;

        Collection<RAMLManagedObject> operations = new ArrayList<RAMLManagedObject>( 1 );

        try
        {
            // The create mapping assigns the object id as a side effect, using the tunnel id the
            // object holds at this point.
            String distName = RamlUtilities.convertLMOIDtoDistName( ((ModelObjectImpl)createObjectId( tunnelIp )).
            																getPrimaryObjectId().toString() );

            createItems = new RAMLManagedObject( distName, "PWTIP", "create", null );
            createItems.setVersion( myModelGroup.getModelRootImpl().getSettings().get( "RamlMoVersion", "" ) );


            if( tunnelIp.isInUse() )
            {
                createItems.setParameter( new RAMLParameter( "administrativeState", "unlocked" ) );
            }
            else
            {
                createItems.setParameter( new RAMLParameter( "administrativeState", "locked" ) );
            }

            createItems.setParameter( new RAMLParameter( "remoteIpv4Addr", getAddressString( tunnelIp.getRemoteIpAddr() ) ) );
            
            operations.add( createItems );
        }
        catch( Throwable t )
        {
            myLogger.error( "PseudowireModelXohDataMapper.map( PseudowireTunnelIpImpl pwTunnelIp )", t );
            
            throw new PException( t.getMessage(), 2, t );
        }
        
        return( operations );
    }

    /**
     * Maps pseudowire model object into raml operations
     * 
     * @param pwMpls model object of pseudowire
     * 
     * @return collection of raml operations
     * 
     * @throws PException 
     */
    private Collection<RAMLManagedObject> map(PseudowireMplsImpl pwMpls) throws PException
    {
        RAMLManagedObject createItems;

        Collection<RAMLManagedObject> operations = new ArrayList<RAMLManagedObject>( 1 );

        try
        {
            String distName = RamlUtilities.convertLMOIDtoDistName( ((ModelObjectImpl) createObjectId( pwMpls )).
            																getPrimaryObjectId().toString() );

            createItems = new RAMLManagedObject( distName, "PWMP", "create", null );
            createItems.setVersion( myModelGroup.getModelRootImpl().getSettings().get( "RamlMoVersion", "" ) );

            createItems.setParameter( new RAMLParameter( "bfdEnable", String.valueOf( pwMpls.isBfdEnabled() ) ) );
            createItems.setParameter( new RAMLParameter( "bfdAdminUp", String.valueOf( pwMpls.isBfdAlarmsEnabled() ) ) );
            createItems.setParameter( new RAMLParameter( "labelDl", Integer.toString( pwMpls.getLabelDl() ) ) );
            createItems.setParameter( new RAMLParameter( "labelUl", Integer.toString( pwMpls.getLabelUl() ) ) );
            createItems.setParameter( new RAMLParameter( "pkTimer", Integer.toString( pwMpls.getPkTimer() ) ) );
            createItems.setParameter( new RAMLParameter( "cellsConcatUl", Integer.toString( pwMpls.getMaxCellsPerFrameUl() ) ) );
            
            // Default value is BE (bestEffort)
            writePwMpPerHopBehaviour( pwMpls, createItems );
            
            operations.add( createItems );
        }
        catch( Throwable t )
        {
            myLogger.error( "PseudowireModelXohDataMapper.map( PseudowireMplsImpl pwMpls )", t );
            
            throw new PException( t.getMessage(), 2, t );
        }
        
        return( operations );
    }

    /**
     * Writes the PW MP per hop behaviour into the RAML operation.
     * Nothing is written if the per hop behaviour is not defined.
     * 
     * @param pwMpls Reference to PW MP modelObject
     * @param modifiedItems Reference to operation to write out
     */
    private void writePwMpPerHopBehaviour( PseudowireMplsImpl pwMpls,
                                           RAMLManagedObject modifiedItems )
    {
    	// A per-hop behaviour outside these six values writes nothing.
    	if( pwMpls.getPerHopBehaviour() == PseudowireNe.PerHopBehaviour.PER_HOP_BEHAVIOUR_EF )
    	{
    		modifiedItems.setParameter( new RAMLParameter( "perHopBehaviour", "expeditedForwarding" ) );
        }
    	else if( pwMpls.getPerHopBehaviour() == PseudowireNe.PerHopBehaviour.PER_HOP_BEHAVIOUR_AF1 )
    	{
    		modifiedItems.setParameter( new RAMLParameter( "perHopBehaviour", "assuredForwardingClass1" ) );
        }
    	else if( pwMpls.getPerHopBehaviour() == PseudowireNe.PerHopBehaviour.PER_HOP_BEHAVIOUR_AF2 )
    	{
    		modifiedItems.setParameter( new RAMLParameter( "perHopBehaviour", "assuredForwardingClass2" ) );
        }
    	else if( pwMpls.getPerHopBehaviour() == PseudowireNe.PerHopBehaviour.PER_HOP_BEHAVIOUR_AF3 )
    	{
    		modifiedItems.setParameter( new RAMLParameter( "perHopBehaviour", "assuredForwardingClass3" ) );
        }
    	else if( pwMpls.getPerHopBehaviour() == PseudowireNe.PerHopBehaviour.PER_HOP_BEHAVIOUR_AF4 )
    	{
    		modifiedItems.setParameter( new RAMLParameter( "perHopBehaviour", "assuredForwardingClass4" ) );
        }
    	else if( pwMpls.getPerHopBehaviour() == PseudowireNe.PerHopBehaviour.PER_HOP_BEHAVIOUR_BE )
    	{
    		modifiedItems.setParameter( new RAMLParameter( "perHopBehaviour", "bestEffort" ) );
        }
    }


    /**
     * Reads the PW MP per hop behaviour from the RAML managed object.
     * Unknown values leave the model unchanged.
     * 
     * @param mObj Reference to RAML Managed Object to read from
     * @param modelPwMpls Reference to PW MP model object
     */
    private void readPwMpPerHopBehaviour( RAMLManagedObject mObj,
    		                              PseudowireMplsImpl modelPwMpls )
    {
        if( null != mObj.getParameter( "perHopBehaviour" ) )
        {
            String phb = mObj.getParameter( "perHopBehaviour" ).getValue();
            
            // An unrecognised value leaves the current behaviour unchanged.
            if( phb.equals( "expeditedForwarding" ) )
            {
            	// EF stands for Expedited Forwarding
            	modelPwMpls.setPerHopBehaviourImpl( PseudowireNe.PerHopBehaviour.PER_HOP_BEHAVIOUR_EF );
            }
            else if( phb.equals( "assuredForwardingClass1" ) )
            {
            	// AF stands for Assured Forwarding
            	modelPwMpls.setPerHopBehaviourImpl( PseudowireNe.PerHopBehaviour.PER_HOP_BEHAVIOUR_AF1 );
            }
            else if( phb.equals( "assuredForwardingClass2" ) )
            {
            	modelPwMpls.setPerHopBehaviourImpl( PseudowireNe.PerHopBehaviour.PER_HOP_BEHAVIOUR_AF2 );
            }
            else if( phb.equals( "assuredForwardingClass3" ) )
            {
            	modelPwMpls.setPerHopBehaviourImpl( PseudowireNe.PerHopBehaviour.PER_HOP_BEHAVIOUR_AF3 );
            }
            else if( phb.equals( "assuredForwardingClass4" ) )
            {
            	modelPwMpls.setPerHopBehaviourImpl( PseudowireNe.PerHopBehaviour.PER_HOP_BEHAVIOUR_AF4 );
            }
            else if( phb.equals( "bestEffort" ) )
            {
            	modelPwMpls.setPerHopBehaviourImpl( PseudowireNe.PerHopBehaviour.PER_HOP_BEHAVIOUR_BE );
            }
        }
    }


    /**
     * Helper method for writing ip addresses. If no ip is defined, 
     * 0.0.0.0 (default) is returned
     * 
     * @param addr
     * 
     * @return address or default address as String
     */
    private String getAddressString( IpAddress addr )
    {
        String address = addr.isEmpty() ? "0.0.0.0" : addr.getAddress();

        return address;
    }


    /**
     * Helper method for reading ip addresses. If no ip is defined, 
     * the empty address is returned
     * 
     * @param addressString
     * 
     * @return address or the empty address
     */
    private IpAddress getAddressFromString( String addressString )
    {
        IpAddress address;

        if( addressString == null || addressString.isEmpty() || addressString.equals( "0.0.0.0" ) )
        {
            address = IpAddress.EMPTY_ADDRESS;
        }
        else
        {
            address = new IpAddress( addressString );
        }
        return address;
    }


    /**
     * Extracts the PseudoWire ID from RAML distName attribute
     * 
     * @param dn
     * @return PWID as integer
     */
    private int getPwIdFromMOID (String dn)
    {
        if (null != dn)
        {
            if (0 != dn.length())
            {
                // Takes the text after the last '-' as the pseudowire id. For example,
                // "PWNE-1/PWMP-1-12" gives 12. A null or empty name gives 0. A name with no '-'
                // parses the whole string, and a non-numeric suffix throws NumberFormatException.
                return (Integer.parseInt( dn.substring( dn.lastIndexOf( '-' ) + 1 )));
            }
        }
        
        return 0;
    }

    /**
     * class comparator for PW RAML queries. Sorts the responses in correct order
     *
     */
    protected final class PwRamlQueryComparator implements Comparator<RAMLManagedObject>
    {
        @Override
        public int compare( RAMLManagedObject first, RAMLManagedObject second )
        {
            // Orders query results so PWNE objects come first, then PWMP, then everything else
            // (PWTIP included, priority 10). Building from the response in this order means the NE
            // exists before tunnels attach to it. The subtraction cannot overflow because the
            // priorities are only 1, 2 and 10.
            return (getPriority( first.getMOClass() ) - getPriority( second.getMOClass() ));
        }

        private int getPriority(String type)
        {
            if (type.equals( "PWNE" ))
            {
                // first priority
                return (1);
            }
            else if (type.equals( "PWMP" ))
            {
                // second priority
                return (2);
            }

            // other priorities...
            return 10;
        }
    }
}
