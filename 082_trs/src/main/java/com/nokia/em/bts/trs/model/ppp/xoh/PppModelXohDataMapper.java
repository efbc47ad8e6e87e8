package com.nokia.em.bts.trs.model.ppp.xoh;

import com.nokia.em.bts.trs.gui.error.PException;
import com.nokia.em.bts.trs.model.ModelChangeEvent;
import com.nokia.em.bts.trs.model.ModelDataValidator;
import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.ModelOperationImpl;
import com.nokia.em.bts.trs.model.ObjectIdCollection;
import com.nokia.em.bts.trs.model.OfflineOperation;
import com.nokia.em.bts.trs.model.SynchronousOfflineOperation;
import com.nokia.em.bts.trs.model.hw.Interface;
import com.nokia.em.bts.trs.model.ppp.PppEndpointImpl;
import com.nokia.em.bts.trs.model.ppp.PppLinkDescriptor;
import com.nokia.em.bts.trs.model.ppp.PppLinkDescriptorImpl;
import com.nokia.em.bts.trs.model.ppp.PppLinkOverPdhImpl;
import com.nokia.em.bts.trs.model.ppp.PppModelDataMapper;
import com.nokia.em.bts.trs.model.ppp.PppModelGroup;
import com.nokia.em.bts.trs.model.ppp.PppModelGroupImpl;
import com.nokia.em.bts.trs.model.ppp.PppMultiLinkEndpointImpl;
import com.nokia.em.bts.trs.model.ppp.PppSingleLinkEndpointImpl;
import com.nokia.em.bts.trs.model.xoh.RamlOperation;
import com.nokia.em.bts.trs.model.xoh.RamlUtilities;
import com.nokia.em.bts.trs.xoh.RamlNotification;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * <code>PPP Model XOH Data Mapper</code> is a glue layer between XOH Xml layers and the
 * PPP data model.
 */
public class PppModelXohDataMapper 
	implements PppModelDataMapper
{
	/**
	 * The same validator instance checks every RAML response and is returned by getDataValidator.
	 */
	private PppModelXohDataValidator myValidator;
		
	/** Model Group implementation */
	private PppModelGroupImpl myModelGroup; 

	/** Hanging object buffer */
	private Map< Object, ModelObjectImpl > myHangingObjects = Collections.synchronizedMap( new HashMap< Object, ModelObjectImpl >() );

	/** 
	 * Initializes a data mapper for <code>PPP Model Group Impl</code>
	 */
	public PppModelXohDataMapper()
	{
		myValidator = new PppModelXohDataValidator();
	}

	//-- Start interface methods

	/**
	 * @see com.nokia.em.bts.trs.model.ppp.PppModelDataMapper#createPppLinkDescriptor()
	 */
	public PppLinkDescriptorImpl createPppLinkDescriptor()
	{
		PppLinkDescriptorImpl pppLinkDescriptorImpl = 
			new PppLinkDescriptorImpl( null, myModelGroup );
		// Default values are set before the id is created; the id for this type is fixed and does
		// not depend on them.
		setDefaultValues( pppLinkDescriptorImpl );
		
		pppLinkDescriptorImpl.setObjectId( createObjectId( pppLinkDescriptorImpl ) );
		
		return pppLinkDescriptorImpl;
	}

	
	/**
	 * @see com.nokia.em.bts.trs.model.ppp.PppModelDataMapper#createPppMultiLinkEndpoint()
	 */
	public PppMultiLinkEndpointImpl createPppMultiLinkEndpoint()
	{
		PppMultiLinkEndpointImpl pppMultiLinkEndpointImpl = 
			new PppMultiLinkEndpointImpl( null, myModelGroup );
		setDefaultValues( pppMultiLinkEndpointImpl );
		
		pppMultiLinkEndpointImpl.setObjectId( createObjectId( pppMultiLinkEndpointImpl ) );
		
		return pppMultiLinkEndpointImpl;
	}


	/**
	 * @see com.nokia.em.bts.trs.model.ppp.PppModelDataMapper#createPppSingleLinkEndpoint()
	 */
	public PppSingleLinkEndpointImpl createPppSingleLinkEndpoint()
	{
		// No setDefaultValues call here, since setDefaultValues throws for single-link endpoints.
		PppSingleLinkEndpointImpl pppSingleLinkEndpointImpl = 
			new PppSingleLinkEndpointImpl( null, myModelGroup );
		
		pppSingleLinkEndpointImpl.setObjectId( createObjectId( pppSingleLinkEndpointImpl ) );
		
		return pppSingleLinkEndpointImpl;
	}

	/**
	 * @see com.nokia.em.bts.trs.model.ppp.PppModelDataMapper#createPppLinkOverPdh(PppEndpointImpl, Interface, PppLinkDescriptor)
	 */
	public PppLinkOverPdhImpl createPppLinkOverPdh( PppEndpointImpl endpointImpl, Interface pppInterface,
			PppLinkDescriptor linkDescriptor )
	{
		// Interface and descriptor are set before the id, because the id is built from the
		// interface position.
		PppLinkOverPdhImpl PppLinkOverPdhImpl = new PppLinkOverPdhImpl( null, myModelGroup, endpointImpl );
		PppLinkOverPdhImpl.setInterfaceImpl( pppInterface );
		PppLinkOverPdhImpl.setLinkDescriptorImpl( linkDescriptor );
		
		// set the traceability
		PppLinkOverPdhImpl.setObjectId( new ObjectIdCollection( createObjectId( PppLinkOverPdhImpl ) ) );
		
		return PppLinkOverPdhImpl;
	}

	//-- End interface methods
	
	public void addHangingObject( ModelObjectImpl hangingObject )
	{
		// Needs a non-null object; a null argument throws NullPointerException.
		myHangingObjects.put( hangingObject.getObjectId(), hangingObject );
	}
	
	public void removeHangingObject( ModelObjectImpl hangingObject )
	{
		if( hangingObject != null )
		{
			myHangingObjects.remove( hangingObject.getObjectId() );
		}
	}
	
	public Collection< ModelObjectImpl > getHangingObjects()
	{
		// A live view of the map, not a copy, so later adds and removes show through it.
		return myHangingObjects.values();
	}
	
	//-- Start private methods

	private void processRamlOperation( RamlOperation ramlOperation )
	{
		// Failed operations are ignored and leave the model unchanged.
		if( !ramlOperation.isSuccessful() )
		{
			return;
		}
		
		if( ramlOperation instanceof RefreshPppRamlOperation )
		{
			// Clear the model on PPP refresh operation
			myModelGroup.clearImpl();
			myHangingObjects.clear();
		}
		
		Object response = ramlOperation.getResponse();
		
		// validate the response
		myValidator.validate( response );
		
		// operation types: 3 = update, 2 = create, 4 = delete, 1 = query
		if( ramlOperation.getOperationType() == ModelOperationImpl.OPER_TYPE_MODIFY )
		{
			// Update responses hold a single object; the other types hold lists.
			processRamlUpdateOperation( ( RAMLManagedObject ) ramlOperation.getResponse() );
		}
		else if( ramlOperation.getOperationType() == ModelOperationImpl.OPER_TYPE_CREATE )
		{
			processRamlCreateOperation( ( List< RAMLManagedObject > ) ramlOperation.getResponse() );
		}
		else if( ramlOperation.getOperationType() == ModelOperationImpl.OPER_TYPE_DELETE )
		{
			processRamlDeleteOperation( ( List< RAMLManagedObject > ) ramlOperation.getResponse() );
		}
		else if( ramlOperation.getOperationType() == ModelOperationImpl.OPER_TYPE_READ )
		{
			processRamlQueryOperation( ( List< RAMLManagedObject > ) ramlOperation.getResponse() );
		}
	}
	
	
	/**
	 * Performs the changes made by the XOH update operation for PPP data model.
	 * Notifies the listeners about changed model objects.
	 * This method does not propagate changes to data model, because the data
	 * is already there, no need to get data from XOH.
	 */
	private void processRamlUpdateOperation( RAMLManagedObject body )
	{
		String stringDistName = RamlUtilities.convertDistNameToLMOID( body.getDistName() );

		ModelObjectImpl modelObjectImpl = myModelGroup.getModelRootImpl().getObject( stringDistName );
		
		// Only objects already in the root that are marked "update" cause a change event.
		if( null != modelObjectImpl && body.getOperation().equals( "update" ) )
		{
			notifyModelObjectChanged( modelObjectImpl );
		}
			
	}
	
	/**
	 * Updates the PPP data model from XOH delete operation response.
	 * Notifies the listeners about removed model objects.
	 */	
	private void processRamlDeleteOperation( List< RAMLManagedObject > body )
	{
		for( Iterator< RAMLManagedObject > i = body.iterator(); i.hasNext(); )
		{
			RAMLManagedObject object = i.next();
			String distName = object.getDistName();
			
			String stringDistName = RamlUtilities.convertDistNameToLMOID( distName );
			
			// Each name is converted to the id form used by the model root before the lookup.
			processObjectDelete( stringDistName );		
		}
	}
	
	/**
	 * Ignores the XOH create operation response; the data model is not filled here.
	 */
	private void processRamlCreateOperation( List< RAMLManagedObject > body )
	{
	}
	
	/**
	 * Handles the RAML query operation response.
	 * 
	 * @param body list of RAMLManagedObjects
	 */
	private void processRamlQueryOperation( List< RAMLManagedObject > body )
	{
		// A null body is allowed and does nothing.
		if( body == null )
		{
			return;
		}
		
		// Model should not be populated from query operation
	}
	
	/**
	 * Adds the given <code>ModelObjectImpl</code> to the PPP data model.
	 * If the given <code>ModelObjectImpl</code> is not an instance of any of the
	 * PPP data model classes, PPP data model is unable to do anything with it and
	 * the <code>ModelObjectImpl</code> is ignored.
	 * 
	 * @param modelObjectImpl <code>ModelObjectImpl</code> to add to the model
	 * @param sendNotification indicates should a model change notification be
	 * sent to the data model listeners or not.
	 */
	private void addPppDataModelObject( ModelObjectImpl modelObjectImpl, boolean sendNotification )
	{
		// first add the item to the PPP data model
		modelObjectImpl.clearCopyFlag();
		myModelGroup.addPppModelObject( modelObjectImpl );
		myModelGroup.getModelRootImpl().addObject( modelObjectImpl );
		
		if( sendNotification )
		{
			// 1 = add
			myModelGroup.fireModelChanged( new ModelChangeEvent( myModelGroup, modelObjectImpl, ModelChangeEvent.TYPE_CREATE ) );
		}
	}
	
	private Object createObjectId( PppLinkDescriptorImpl pppLinkExtensionImpl )
	{
		StringBuffer buf = new StringBuffer();
		buf.append( "DN:" );
		buf.append( "P3LD" );
		buf.append( '-' );
		// Always gives "DN:P3LD-1", so every link descriptor gets the same id.
		buf.append( 1 ); // single link descriptor - id is always 1
		
		return buf.toString();
	}
	
	private Object createObjectId( PppLinkOverPdhImpl linkExtensionOverPdhImpl )
	{
		StringBuffer buf = new StringBuffer();
		buf.append( "DN:" );
		buf.append( "P3LP" );
		buf.append( '-' );
		// The id comes from the interface position, for example position 3 gives "DN:P3LP-3"; a
		// null interface throws here.
		buf.append( linkExtensionOverPdhImpl.getInterface().getPosition() );
		
		return buf.toString();
	}
	
	private Object createObjectId( PppMultiLinkEndpointImpl PppMultiLinkEndpointImpl )
	{
		StringBuffer buf = new StringBuffer();
		buf.append( "DN:" );
		buf.append( "P3ML" );
		buf.append( '-' );
		// Always gives "DN:P3ML-1".
		buf.append( 1 ); // only one, and its id is always 1
		
		return buf.toString();
	}

	private Object createObjectId( PppSingleLinkEndpointImpl PppSingleLinkEndpointImpl )
	{
		StringBuffer buf = new StringBuffer();
		buf.append( "DN:" );
		buf.append( "P3SL" );
		buf.append( '-' );
		// Always gives "DN:P3SL-1".
		buf.append( 1 ); // only one, and its id is always 1
		
		return buf.toString();
	}
	
	private void processOfflineOperation( ModelOperationImpl modelOperationImpl )
	{
		if( !modelOperationImpl.isSuccessful() )
		{
			return;
		}
		
		if( null != modelOperationImpl.getResponse() )
		{
			// The response is expected to be a collection of ModelObjectImpl; any other type
			// throws ClassCastException.
			Collection< ModelObjectImpl > modelObjects = ( Collection< ModelObjectImpl > ) modelOperationImpl.getResponse();
				
			for( Iterator< ModelObjectImpl > j = modelObjects.iterator(); j.hasNext(); )
			{
				ModelObjectImpl modelObject = j.next();
				ModelObjectImpl actualObject = myModelGroup.getModelRootImpl().getObject( modelObject.getObjectId() );
				
				// Handle deletions
				if( modelObject.isDeleted() )
				{
	    		    removePppDataModelObject( actualObject );
				}
				// Handle creations
				else if( null == actualObject )
				{
	    		    processOfflineCreateOperation( modelObject );
				}
				// Handle modifications
				else if( !actualObject.compare( modelObject ) )
				{
					processOfflineModifyOperation( modelObject, actualObject );
				}
				else
				{
				    // Reached when the object exists and is unchanged.
				    Logger.getLogger( getClass() ).error( "Unsupported PPP offline operation; type: " + modelOperationImpl.getOperationType() );
				}
			}
		}
	}
	
	 /**
		  * Processes offline modify operation.
		  * Modifies the existing data model element using the given model object.
		  * Notifies the listeners about the change.
		  * 
		  * @param modelObject object holding the modifications
		  * @param actualObject existing object in the data model
		  */
	private void processOfflineModifyOperation( ModelObjectImpl modelObject,  ModelObjectImpl actualObject )
	{
	  	// modify the actual model object using the modifications made by the user
		actualObject.setValuesFrom( modelObject );
		
		// act as if we had modified the actual object
        notifyModelObjectChanged( actualObject );
	}
	
	 /**
		  * Processes offline create operation.
		  * Adds the new object into the PPP data model and notifies the listeners.
		  * 
		  * @param modelObject object to add
		  */
	private void processOfflineCreateOperation( ModelObjectImpl modelObject )
	{
		// add the item to the PPP data model
	    addPppDataModelObject( modelObject, true );
	}
	
	private void notifyModelObjectChanged( ModelObjectImpl modelObjectImpl )
	{
		// 3 = change
		myModelGroup.fireModelChanged( new ModelChangeEvent( myModelGroup, modelObjectImpl, ModelChangeEvent.TYPE_MODIFY ) );
	}
	
	private void processObjectDelete( String disName )
	{
		// find the corresponding model object
		ModelObjectImpl modelObject = myModelGroup.getModelRootImpl().getObject( disName );
		
		// Ensure that the modelObject found is not null and is from our modelgroup
		if( modelObject != null &&
				modelObject.getModelGroup() instanceof PppModelGroup )
		{
			removePppDataModelObject( modelObject );
		}
	}
	
	/**
	 * Removes the given <code>ModelObjectImpl</code> from the PPP data model.
	 * 
	 * @param modelObjectImpl <code>ModelObjectImpl</code> to remove from the model
	 */
	private void removePppDataModelObject( ModelObjectImpl modelObjectImpl )
	{
		if( ( modelObjectImpl instanceof PppSingleLinkEndpointImpl ) ||
			( modelObjectImpl instanceof PppMultiLinkEndpointImpl ) )
		{
			PppEndpointImpl object = 
				( PppEndpointImpl ) myModelGroup.getModelRootImpl().getObject( modelObjectImpl.getObjectId() );
			
			if( object != null )
			{
				// The copy is made before destroying, so listeners still get readable data in the
				// event; the copy is destroyed after the event.
				PppEndpointImpl objectCopy = ( PppEndpointImpl ) object.getCopy();
				
				// Remove the object from the collection
				myModelGroup.removePppModelObject( object );
    		    
				// Cleanup the objects
				object.destroyImpl();
    		    
				// Notify the UI about the deletion (2 = delete)
				myModelGroup.fireModelChanged( new ModelChangeEvent( myModelGroup, objectCopy, ModelChangeEvent.TYPE_DELETE ) );
    		    
				objectCopy.destroyImpl();
			}
		}
		else if( modelObjectImpl instanceof PppLinkDescriptorImpl )
		{
			PppLinkDescriptorImpl object = 
				( PppLinkDescriptorImpl ) myModelGroup.getModelRootImpl().getObject( modelObjectImpl.getObjectId() );
			
			if( object != null )
			{
				PppLinkDescriptorImpl objectCopy = ( PppLinkDescriptorImpl ) object.getCopy();
				
				// Remove the object from the collection
				myModelGroup.removePppModelObject( object );
    		    
				// Cleanup the objects
				object.deepDestroyImpl();
    		    
				// Notify the UI about the deletion (2 = delete)
				myModelGroup.fireModelChanged( new ModelChangeEvent( myModelGroup, objectCopy, ModelChangeEvent.TYPE_DELETE ) );
    		    
				objectCopy.destroyImpl();
			} 
		}
		else if( modelObjectImpl instanceof PppLinkOverPdhImpl )
		{
			PppLinkOverPdhImpl object = 
				( PppLinkOverPdhImpl ) myModelGroup.getModelRootImpl().getObject( modelObjectImpl.getObjectId() );
			
			if( object != null )
			{
				PppLinkOverPdhImpl objectCopy = ( PppLinkOverPdhImpl ) object.getCopy();
				
				// Do NOT remove the object from the modelGroup here
    		    
				// Cleanup the objects
				object.deepDestroyImpl();
    		    
				// Notify the UI about the deletion (2 = delete)
				myModelGroup.fireModelChanged( new ModelChangeEvent( myModelGroup, objectCopy, ModelChangeEvent.TYPE_DELETE ) );
    		    
				objectCopy.destroyImpl();
			} 
		}
	}
	
	//-- End private methods

	/**
	 * @see com.nokia.em.bts.trs.model.ModelDataMapper#setModelGroup(ModelGroupImpl)
	 */
	public void setModelGroup( ModelGroupImpl modelGroupImpl )
	{
		// Any group other than PppModelGroupImpl throws ClassCastException.
		myModelGroup = ( PppModelGroupImpl ) modelGroupImpl;
	}

	/**
	 * Creates a volume wide unique id from the given model object.
	 *  
	 * @param modelObjectImpl <code>ModelObjectImpl</code> to create unique Id from.
	 * 
	 * @return Unique Id of the given model object. 
	 * 
	 * @see ModelObjectImpl#setObjectId(Object)
	 */	
	public synchronized Object createObjectId( ModelObjectImpl modelObjectImpl )
	{
		if( modelObjectImpl == null )
		{
			return null;
		}
		
		Object objectId = null;
		
		// The order of the checks matters only if a class extends more than one of these types.
		if( modelObjectImpl instanceof PppLinkDescriptorImpl )
		{
			objectId = createObjectId( ( PppLinkDescriptorImpl ) modelObjectImpl );
		}
		else if( modelObjectImpl instanceof PppLinkOverPdhImpl )
		{
			objectId = createObjectId( ( PppLinkOverPdhImpl ) modelObjectImpl );
		}
		else if( modelObjectImpl instanceof PppSingleLinkEndpointImpl )
		{
			objectId = createObjectId( ( PppSingleLinkEndpointImpl ) modelObjectImpl );
		}
		else if( modelObjectImpl instanceof PppMultiLinkEndpointImpl )
		{
			objectId = createObjectId( ( PppMultiLinkEndpointImpl ) modelObjectImpl );
		}
		else
		{
			// The model can't do anything with the object
			throw new Error( "Model object " +
					modelObjectImpl.getClass().getName() + 
			" is unknown to the PPP data model" );		
		}
		
		return objectId;
	}

	/**
	 * Creates an offline model
	 */
	public void createOfflineModel()
	{
		// Nothing
	}

	public ModelDataValidator getDataValidator()
	{
		return myValidator;
	}
	
	public Collection< ? extends ModelObjectImpl > map( Object object )
	{
		if( null != object )
		{
			if( object instanceof RamlOperation )
			{
				processRamlOperation( ( RamlOperation ) object );
			}
			else if( object instanceof RamlNotification )
			{
				// PPP data model is not interested in notifications.
			}
			else if( object instanceof OfflineOperation )
			{
				processOfflineOperation( ( OfflineOperation ) object );
			}
			else if( object instanceof SynchronousOfflineOperation )
			{
				processOfflineOperation( ( SynchronousOfflineOperation ) object );
			}
		}
		
		// Always returns an empty list, so any changes come through events and not through the
		// return value.
		return new ArrayList< ModelObjectImpl >( 0 );
	}

	public Collection< RAMLManagedObject > map( ModelObjectImpl modelObjectImpl )
	{
		Collection< RAMLManagedObject > col = new ArrayList< RAMLManagedObject >();
		
		// Only endpoints map to RAML objects; any other type gives an empty collection.
		if( modelObjectImpl instanceof PppMultiLinkEndpointImpl )
		{
			col.addAll( map( ( PppMultiLinkEndpointImpl ) modelObjectImpl ) );
		}
		
		if( modelObjectImpl instanceof PppSingleLinkEndpointImpl )
		{
			col.addAll( map( ( PppSingleLinkEndpointImpl ) modelObjectImpl ) );
		}
		
		return col;
	}

	public Collection< RAMLManagedObject > map( ModelObjectImpl modelObjectImpl, ModelObjectImpl modelObjectImpl2 ) 
	throws PException
	{
		if( !( !( modelObjectImpl instanceof PppEndpointImpl ) ) )
		{
			// The test reduces to "is a PppEndpointImpl", and this call has the same signature as
			// its own method, so it recurses until StackOverflowError.
			return map( modelObjectImpl, modelObjectImpl2 );
		}
		else
		{
			throw new Error( "Objects of type " + modelObjectImpl.getClass().getName() + 
					" can not be compared by PPP data model" );
		}
	}

	public void setDefaultValues( ModelObjectImpl modelObjectImpl )
	{
		if( modelObjectImpl == null )
		{
			// The model can't do anything with the object
			throw new Error("Given model object was null");
		}

		// Only descriptors and multi-link endpoints have defaults; anything else, single-link
		// endpoints included, throws Error.
		if( modelObjectImpl instanceof PppLinkDescriptorImpl )
		{
			setDefaultValues( ( PppLinkDescriptorImpl ) modelObjectImpl );
		}
		else if( modelObjectImpl instanceof PppMultiLinkEndpointImpl )
		{
			setDefaultValues( ( PppMultiLinkEndpointImpl ) modelObjectImpl );
		}
		else
		{
			// The model can't do anything with the object
			throw new Error("Model object " +
					modelObjectImpl.getClass().getName() + 
			" is unknown to the PPP data model" );
		}
	}
	
	private void setDefaultValues( PppLinkDescriptorImpl pppLinkDescriptorImpl )
	{
		pppLinkDescriptorImpl.setMruSizeNegotiationImpl( false );
		// Default MRU size is 1500.
		pppLinkDescriptorImpl.setMruSizeImpl( 1500 );
		pppLinkDescriptorImpl.setLongSequenceNrOnImpl( true );
		pppLinkDescriptorImpl.setAuthenticationImpl( "none" );
		pppLinkDescriptorImpl.setLinkQualityControlImpl( false );
		pppLinkDescriptorImpl.setMagicNumberOnImpl( false );
		pppLinkDescriptorImpl.setProtocolFieldCompressionOnImpl( false );
		pppLinkDescriptorImpl.setFcsFieldLenghtImpl( "fcs16" );
		pppLinkDescriptorImpl.setEndPointDiscriminationOnImpl( false );
		pppLinkDescriptorImpl.setSendIdentificationPacketsOnImpl( false );
	}

	private void setDefaultValues( PppMultiLinkEndpointImpl PppMultiLinkEndpointImpl )
	{
		// Default MRRU size is 1500, the same as the descriptor's MRU default.
		PppMultiLinkEndpointImpl.setMrruSizeImpl( 1500 );
	}
	
}
