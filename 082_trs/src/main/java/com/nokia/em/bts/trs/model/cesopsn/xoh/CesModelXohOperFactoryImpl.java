/*
 * Builds the operations that save CES interface, pseudowire and pseudowire tunnel changes, and
 * maps read responses back through the group's data mapper. Each create, delete and modify entry
 * point first checks the model root's offline state. When offline, the objects go into a single
 * SynchronousOfflineOperation with a numeric type code. When online, the data mapper turns model
 * objects into RAML managed objects, and the first one is wrapped in a RamlOperation tagged with
 * an execution order. setModelGroup must run first, because the building and refresh methods all
 * dereference the stored group. Refresh reads run only on WN products, as one CES-scoped FTM
 * query; on other products the group is simply marked complete.
 */
package com.nokia.em.bts.trs.model.cesopsn.xoh;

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
import com.nokia.em.bts.trs.model.cesopsn.CesInterfaceImpl;
import com.nokia.em.bts.trs.model.cesopsn.CesModelGroupImpl;
import com.nokia.em.bts.trs.model.cesopsn.CesPseudowireImpl;
import com.nokia.em.bts.trs.model.cesopsn.CesPseudowireTunnelImpl;
import com.nokia.em.bts.trs.model.xoh.RamlDefinitions;
import com.nokia.em.bts.trs.model.xoh.RamlOperation;
import com.nokia.em.bts.trs.model.xoh.RamlUtilities;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

public class CesModelXohOperFactoryImpl implements ModelOperationFactory, ModelOperationResponseHandler{

	/**
	 * Passed raw, not localized, as the description of the RefreshCesRamlOperation built in
	 * getRefreshOperation.
	 */
	private final static String READ_CES_CONFIG_DESCRIPTION    = "CesModel.ReadCesConfig_Text";

	/**
	 * Create keys, DELETE_PSEUDOWIRE and SET_CES_PW_CONFIG_DESCRIPTION go through
	 * getLocalizedString; the tunnel delete, tunnel modify and interface modify keys are handed to
	 * RamlOperation as raw keys.
	 */
	private final String CREATE_CES_TUNNEL_DESCRIPTION = "CesModel.CreateCesPseudowireTunnel_Text";
	private final String CREATE_CES_PW_DESCRIPTION = "CesModel.CreateCesPseudowire_Text";
	private final String DELETE_PSEUDOWIRE_TUNNEL  = "CesModel.DeleteCesPseudowireTunnel_Text";
	private final String DELETE_PSEUDOWIRE         = "CesModel.DeleteCesPseudowire_Text";
	private final String SET_CES_INTERFACE_CONFIG_DESCRIPTION   = "CesModel.SetCesInterfaceParameter_Text";
	private final String SET_CESPWTUNNEL_CONFIG_DESCRIPTION     = "CesModel.SetCesPseudowireTunnelParameter_Text";
	private final String SET_CES_PW_CONFIG_DESCRIPTION          = "CesModel.SetCesPseudowireParameter_Text";

	/**
	 * Stays null until setModelGroup runs; any operation-building or refresh call made before that
	 * throws a NullPointerException.
	 */
	private CesModelGroupImpl myModelGroup	= null;
	
	@Override
	public void setModelGroup(ModelGroupImpl modelGroup) {
		// The cast throws ClassCastException if the group is not a CesModelGroupImpl.
		myModelGroup = (CesModelGroupImpl)modelGroup;		
	}

	@Override
	public void saveChangesBeginNotify(List<ModelOperationImpl> operations) {
		//no special handling now
	}

	@Override
	public void saveChangesEndNotify(List<ModelOperationImpl> operations) {
		//no special handling now	
	}

	@Override
	public Collection<ModelOperationImpl> getCreateOperations(ModelObjectImpl apslModelObject) {
		Collection<ModelOperationImpl> operations = new ArrayList<ModelOperationImpl>();

		// Offline, any model object type is accepted and queued; online, only tunnels and
		// pseudowires are handled.
		if( myModelGroup.getModelRootImpl().isOfflineState() ) {
			List<ModelObject> offlineObjects = new ArrayList<ModelObject>(1);

			//assign unique ID
			myModelGroup.getDataMapper().createObjectId(apslModelObject);

			//use a copy of the object instead of the current one
			offlineObjects.add( apslModelObject.getCopy() );

			// Create uses type code 2, delete uses 4 and modify uses 3, each with a one-element
			// list.
			operations.addAll(getOfflineOperations(offlineObjects, 2));
		}
		else {
			// Any other online type, for example a CesInterfaceImpl, falls through and gets the
			// empty list.
			if( apslModelObject instanceof CesPseudowireTunnelImpl ) {
				return getOnlineCreateOperation((CesPseudowireTunnelImpl)apslModelObject); 
			} 
			else if ( apslModelObject instanceof CesPseudowireImpl ) {
				return getOnlineCreateOperation((CesPseudowireImpl)apslModelObject); 
			}
		}
		return operations;
	}

	@Override
	public Collection<ModelOperationImpl> getDeleteOperations(ModelObjectImpl apslModelObject) {
		Collection<ModelOperationImpl> operations = new ArrayList<ModelOperationImpl>(1);
		if( myModelGroup.getModelRootImpl().isOfflineState() ) {
			List<ModelObject> offlineObjects = new ArrayList<ModelObject>(1);
			// delete() is called on the copy, so the live object in the model is left as it was
			// while the queued object carries the delete.
			ModelObject delete = apslModelObject.getCopy();
			delete.delete();
			offlineObjects.add( delete );
			operations.addAll(getOfflineOperations(offlineObjects, 4));
		}
		else {
			if( apslModelObject instanceof CesPseudowireTunnelImpl ) {
				operations.addAll( getOnlineDeleteOperations((CesPseudowireTunnelImpl)apslModelObject) );
			}
			else if( apslModelObject instanceof CesPseudowireImpl ) {
				operations.addAll( getOnlineDeleteOperations((CesPseudowireImpl)apslModelObject) );
			}
		}
		return operations;
	}

	@Override
	public Collection<ModelOperationImpl> getModifyOperations(ModelObjectImpl currentApslModelObject,ModelObjectImpl modifiedApslModelObject) {
		Collection<ModelOperationImpl> operations = new ArrayList<ModelOperationImpl>(1);
		// offline: store the modified object
		if ( myModelGroup.getModelRootImpl().isOfflineState() ) {
			List<ModelObject> offlineObjects = new ArrayList<ModelObject>(1);

			// Unlike create and delete, the list holds the modified instance itself rather than a
			// copy.
			offlineObjects.add( modifiedApslModelObject );

			operations.addAll(getOfflineOperations(offlineObjects, 3));
		}
		else {
			// Dispatch goes by the current object's type, and the modified object is cast to the
			// same type. A mismatched pair throws ClassCastException, and an unhandled type gives
			// an empty collection.
			if( currentApslModelObject instanceof CesInterfaceImpl ) {
				operations.addAll ( getOnlineModifyOperations( (CesInterfaceImpl) currentApslModelObject, (CesInterfaceImpl) modifiedApslModelObject ) );				 
			}
			else if( currentApslModelObject instanceof CesPseudowireTunnelImpl ) {
				operations.addAll ( getOnlineModifyOperations( (CesPseudowireTunnelImpl) currentApslModelObject, (CesPseudowireTunnelImpl) modifiedApslModelObject ) );				 
			}
			else if( currentApslModelObject instanceof CesPseudowireImpl ) {
				operations.addAll ( getOnlineModifyOperations( (CesPseudowireImpl) currentApslModelObject, (CesPseudowireImpl) modifiedApslModelObject ) );				 				
			} 
		}
		return operations;
	}

	@Override
	public ModelOperationImpl getOngoingRefreshOperation() {
		// Lookup is by class, so a new refresh request reuses a RefreshCesRamlOperation that is
		// already running instead of queuing a second one.
		return myModelGroup.getModelRootImpl().findOngoingOperation(RefreshCesRamlOperation.class);
	}

	//XOH, CES hard coded CES PW CES PWT aspects
	@Override
	public ModelOperationImpl getRefreshOperation(Object refreshObject) {
		ModelOperationImpl operation = null;

		// On non-WN products, null is returned after marking the group complete, so callers must
		// cope with a null operation.
		boolean isWRONE3Device = myModelGroup.getModelRootImpl().isWnProduct();

		if(!isWRONE3Device) {	//nothing to read, mark the group complete
		    myModelGroup.setComplete(true);
			return operation;
		}

		operation = getOngoingRefreshOperation();

		//if no ongoing operation found, create a new one 
		if(null == operation) {
			// The query always targets the fixed FTM-1 object; funcScope limits it to CES, and the
			// version comes from the RamlMoVersion setting.
			String moId = "FTM-1";
			//create the top level query restricted to the CES scope
			RAMLManagedObject rmo = new RAMLManagedObject(moId, "FTM", "query", null);
			rmo.setVersion(myModelGroup.getModelRootImpl().getSettings().get("RamlMoVersion", ""));
			rmo.setAttribute("funcScope", RamlDefinitions.FuncScope.CES.Value());
			// Operation id 1 is used, and the description key is passed without localization.
			operation = new RefreshCesRamlOperation(myModelGroup,rmo.getDistName(), 1, rmo, READ_CES_CONFIG_DESCRIPTION);

		}

		return operation;
	}

	@Override
	public void processOperationResponse(ModelOperationImpl operation) throws PException{
		ModelDataMapper mapper = myModelGroup.getDataMapper();
		// With no mapper, the response is ignored; a PException from map propagates to the caller.
		if(null != mapper) {
			mapper.map(operation);
		}	
	}

	/**
	 * Always returns a one-element list, with every given object inside one
	 * SynchronousOfflineOperation of the given type.
	 */
	private List<ModelOperationImpl> getOfflineOperations(Collection<ModelObject> objects, int type) {
		List<ModelOperationImpl> operations = new ArrayList<ModelOperationImpl>(1);
		operations.add(new SynchronousOfflineOperation(myModelGroup,type,objects));
		return operations;
	}

	private Collection<ModelOperationImpl> getOnlineCreateOperation(CesPseudowireImpl cesPseudowire) {
		List<ModelOperationImpl> operations = new ArrayList<ModelOperationImpl>();
		try {          
			// map's result is cast to a RAMLManagedObject list, and only element 0 is used. An
			// empty list means no operation. On a PException the error is logged and the empty
			// list is returned, so the create drops out of the save without an exception.
			List<RAMLManagedObject> rmos = (List<RAMLManagedObject>)myModelGroup.getDataMapper().map(cesPseudowire);

			if(!rmos.isEmpty()) {
				// using only the parent object
				RAMLManagedObject rmo = rmos.get(0);              	
				// The pseudowire ID fills any placeholder in the localized text; for example, text
				// "Create {0}" with ID 5 becomes "Create 5".
				operations.add(new RamlOperation(myModelGroup,rmo.getDistName(), ModelOperationImpl.OPER_TYPE_CREATE, rmo, getLocalizedString(CREATE_CES_PW_DESCRIPTION, 
						Integer.valueOf(cesPseudowire.getCesPwId())),OperationExecutionOrder.CESPW_CREATE));             
			}
		} 
		catch(PException exc) {
			Logger.getLogger(getClass()).error("PseudowireModelXohOpFactoryImpl.getOnlineCreateOperation() failed", exc);
		}
		return operations;
	}

	private Collection<ModelOperationImpl> getOnlineCreateOperation(CesPseudowireTunnelImpl cesPseudowireTunnel) {
		List<ModelOperationImpl> operations = new ArrayList<ModelOperationImpl>();
		try {          
			List<RAMLManagedObject> rmos = (List<RAMLManagedObject>)myModelGroup.getDataMapper().map(cesPseudowireTunnel);

			if(!rmos.isEmpty()) {
				// using only the parent object
				RAMLManagedObject rmo = rmos.get(0);              	
				operations.add(new RamlOperation(myModelGroup,rmo.getDistName(), ModelOperationImpl.OPER_TYPE_CREATE, rmo, getLocalizedString(CREATE_CES_TUNNEL_DESCRIPTION, 
						Integer.valueOf(cesPseudowireTunnel.getCesPwtId())),OperationExecutionOrder.CESPWT_CREATE));             
			}
		} 
		catch(PException exc) {
			Logger.getLogger(getClass()).error("CesModelXohOperFactoryImpl.getOnlineCreateOperation() failed", exc);
		}
		return operations;
	}

	private Collection<? extends ModelOperationImpl> getOnlineModifyOperations(CesPseudowireImpl currentCesPw, CesPseudowireImpl modifiedCesPw) {
		List<ModelOperationImpl> operations = new ArrayList<ModelOperationImpl>();

		try {
			// Sent only when the mapped diff carries parameters or lists; an unchanged pseudowire
			// yields no operation.
			List<RAMLManagedObject> rmos = (List<RAMLManagedObject>)myModelGroup.getDataMapper().map(currentCesPw, modifiedCesPw);

			//send only when parameters or lists changed
			if(!rmos.isEmpty()) {
				RAMLManagedObject rmo = rmos.get(0);
				if(!rmo.getParameters().isEmpty() || !rmo.getLists().isEmpty()){
					operations.add(new RamlOperation(myModelGroup,rmo.getDistName(), ModelOperationImpl.OPER_TYPE_MODIFY, rmo,getLocalizedString(SET_CES_PW_CONFIG_DESCRIPTION, new Integer(modifiedCesPw.getCesPwId())),
							OperationExecutionOrder.CESPW_MODIFY));
				}
			}
		} 
		catch(PException exc) {
			Logger.getLogger(getClass()).error("CesModelXohOperFactoryImpl.getOnlineModifyOperations( )failed", exc);
		}

		return operations;
	}

	private Collection<? extends ModelOperationImpl> getOnlineModifyOperations(CesPseudowireTunnelImpl currentCesPwt, CesPseudowireTunnelImpl modifiedCesPwt) {
		List<ModelOperationImpl> operations = new ArrayList<ModelOperationImpl>();

		try {
			List<RAMLManagedObject> rmos = (List<RAMLManagedObject>)myModelGroup.getDataMapper().map(currentCesPwt, modifiedCesPwt);

			//send only when parameters changed
			if(!rmos.isEmpty()) {
				RAMLManagedObject rmo = rmos.get(0);
				// Only parameters are checked here, so a tunnel diff that changes only lists
				// produces no operation.
				if(!rmo.getParameters().isEmpty()) {
					operations.add(new RamlOperation(myModelGroup,rmo.getDistName(), ModelOperationImpl.OPER_TYPE_MODIFY, rmo,SET_CESPWTUNNEL_CONFIG_DESCRIPTION,
							OperationExecutionOrder.CESPWT_MODIFY));
				}
			}
		} 
		catch(PException exc) {
			Logger.getLogger(getClass()).error("CesModelXohOperFactoryImpl.getOnlineModifyOperations( ) failed", exc);
		}

		return operations;
	}

	private Collection<? extends ModelOperationImpl> getOnlineModifyOperations(CesInterfaceImpl currentCesInterface,CesInterfaceImpl modifiedCesInterface) {
		List<ModelOperationImpl> operations = new ArrayList<ModelOperationImpl>();

		try {
			List<RAMLManagedObject> rmos = (List<RAMLManagedObject>)myModelGroup.getDataMapper().map(currentCesInterface, modifiedCesInterface);               

			if(!rmos.isEmpty()) {
				RAMLManagedObject rmo = rmos.get(0);
				// An interface change queues a refresh after the set on WN products only, since
				// getRefreshOperation returns null on other products.
				operations.add(new RamlOperation(myModelGroup,rmo.getDistName(), ModelOperationImpl.OPER_TYPE_MODIFY, rmo,SET_CES_INTERFACE_CONFIG_DESCRIPTION,OperationExecutionOrder.CESIF_MODIFY));
				//refresh after the modification
				if(myModelGroup.getModelRootImpl().isWnProduct()) {
					// This can add the refresh that is already in progress rather than a new one,
					// because getRefreshOperation reuses an ongoing refresh.
					operations.add(getRefreshOperation(null));
				}
			}
		} 
		catch(PException exc) {
			Logger.getLogger(getClass()).error("CesModelXohOperFactoryImpl.getOnlineModifyOperations( CesInterfaceImpl currentCesInterface,CesInterfaceImpl modifiedCesInterface )" +
					" failed", exc);
		}
		return operations;
	}

	private Collection<? extends ModelOperationImpl> getOnlineDeleteOperations(CesPseudowireImpl cesPw) {
		List<ModelOperationImpl> operations = new ArrayList<ModelOperationImpl>(1);
		// Built from the object ID alone, without the mapper. The ID must be a String local MO id,
		// or the cast throws ClassCastException. Nothing here throws PException, so there is no
		// catch.
		String orgDn = RamlUtilities.convertLMOIDtoDistName((String)cesPw.getObjectId());
		String orgType = RamlUtilities.getTypeFromLocalMoid((String)cesPw.getObjectId());
		RAMLManagedObject rmo = new RAMLManagedObject(orgDn, orgType, "delete", null);
		rmo.setVersion(myModelGroup.getModelRootImpl().getSettings().get("RamlMoVersion", ""));
		// The localized delete text takes no parameters, so it carries no pseudowire ID.
		operations.add(new RamlOperation(myModelGroup,rmo.getDistName(), ModelOperationImpl.OPER_TYPE_DELETE, rmo,getLocalizedString(DELETE_PSEUDOWIRE),
				OperationExecutionOrder.CESPW_DELETE));
		return operations;		
	}

	private Collection<? extends ModelOperationImpl> getOnlineDeleteOperations(CesPseudowireTunnelImpl cesPwt) {
		List<ModelOperationImpl> operations = new ArrayList<ModelOperationImpl>(1);
		String orgDn = RamlUtilities.convertLMOIDtoDistName((String)cesPwt.getObjectId());
		String orgType = RamlUtilities.getTypeFromLocalMoid((String)cesPwt.getObjectId());
		RAMLManagedObject rmo = new RAMLManagedObject(orgDn, orgType, "delete", null);
		rmo.setVersion(myModelGroup.getModelRootImpl().getSettings().get("RamlMoVersion", ""));
		// The tunnel delete passes its raw key, unlike the pseudowire delete.
		operations.add(new RamlOperation(myModelGroup,rmo.getDistName(), ModelOperationImpl.OPER_TYPE_DELETE, rmo,DELETE_PSEUDOWIRE_TUNNEL,
				OperationExecutionOrder.CESPWT_DELETE));
		return operations;
	}

	/**
	 * A null key returns null. If the bundle hands back the key itself, it is treated as
	 * unresolved and returned unformatted. Otherwise the text is formatted with MessageFormat only
	 * when params are given; for example, "Set {0}" with 7 gives "Set 7".
	 */
	private String getLocalizedString(String key, Object... params) {
		String message = null;

		if (key != null) {
			message = I18n.getI18n().getBundle(getClass()).getString(key);
			if(key.equals(message)) {
				//error resolving the message
				message = key;
			}
			else if(null != params && params.length != 0) {
				message = MessageFormat.format(message, params);
			}
		}
		return message;
	}
}
