package com.nokia.em.arieltrs.model;

import com.nokia.em.bts.trs.model.DisconnectOperation;
import com.nokia.em.bts.trs.model.ModelDataMapper;
import com.nokia.em.bts.trs.model.ModelDataValidator;
import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.ModelOperation;
import com.nokia.em.bts.trs.model.ModelOperationImpl;
import com.nokia.em.bts.trs.model.RefreshOperation;
import com.nokia.em.bts.trs.model.alarm.AlarmModelGroupImpl;
import com.nokia.em.bts.trs.model.alarm.xoh.AlarmModelXohDataMapper;
import com.nokia.em.bts.trs.model.conffile.ConfFileModelGroupImpl;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.ima.ImaGroupImpl;
import com.nokia.em.bts.trs.xoh.XohConnectionLostException;
import com.nokia.em.poseidon.util.probe.ProbeManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Global data mapper for the Ariel model root.<br>
 * Handles the responses from operations and connection lost notifications.<br>
 */
public class ArielModelRootDataMapper implements ModelDataMapper {

	/**
	 * Root whose groups, settings and state this mapper updates on responses.
	 */
	private ArielModelRootImpl myRoot;
	/**
	 * Set while a reconnect is ongoing; the next connect-and-read response clears it and skips the
	 * background refresh.
	 */
	private boolean myIsReconnecting;

	public ArielModelRootDataMapper (ArielModelRootImpl rootOfModel) {
		super();
		myRoot = rootOfModel;
	}
	
	public void setIsReconnecting(boolean isReconnecting) {
		myIsReconnecting = isReconnecting;
	}
	
	public void setModelGroup(ModelGroupImpl modelGroup) {		
	}
	
	/**
	 * Creates a server id for the given model object. <br>
	 * Creates null for given object and throws an error if the given object is unknown.
	 * 
	 * @see com.nokia.em.bts.trs.model.ModelDataMapper#createObjectId(com.nokia.em.bts.trs.model.ModelObjectImpl)
	 */
	public synchronized Object createObjectId(ModelObjectImpl mobj) {
		if (null == mobj) {
			return null;
		} else if (mobj instanceof ImaGroupImpl) {
			return null;
		} 
		else {
			// Any object other than null or an ImaGroupImpl is treated as an error, not as having
			// no id.
			throw new Error("Model object " + mobj.getClass().getName() + " is unknown to the Ima data model");
		}
	}

	/**
	 * @see com.nokia.em.bts.trs.model.ModelDataMapper#createOfflineModel()
	 */
	public void createOfflineModel() {
	}
	
	/**
	 * @see com.nokia.em.bts.trs.model.ModelDataMapper#getDataValidator()
	 */
	public ModelDataValidator getDataValidator() {
		return null;
	}
	
	/**
	 * Treats the given notification or response.<br>
	 * Thereby the notification can be an operation response or a Xoh connection lost notification<br>
	 */
	public Collection<? extends ModelObjectImpl> map (Object notificationOrResponse) {
		if (null != notificationOrResponse) {
			
			// Both checks run independently, so an object of both types would be processed twice.
			if (notificationOrResponse instanceof XohConnectionLostException) {
				XohConnectionLostException connectionLost = (XohConnectionLostException) notificationOrResponse;
				processConnectionLostNotification (connectionLost);
			}
		
			if (notificationOrResponse instanceof ModelOperationImpl) {
				ModelOperationImpl response = (ModelOperationImpl) notificationOrResponse;
				processOperationResponse (response);				
			}
		}		
		// Always returns an empty, modifiable list; responses change the root directly instead of
		// returning changed objects.
		return new ArrayList<ModelObjectImpl> (0);
	}



	
	/**
	 * @see com.nokia.em.bts.trs.model.ModelDataMapper#map(com.nokia.em.bts.trs.model.ModelObjectImpl)
	 */
	public Collection<?> map(ModelObjectImpl modelObject) {
		return Collections.emptyList();
	}

	/**
	 * @see com.nokia.em.bts.trs.model.ModelDataMapper#map(com.nokia.em.bts.trs.model.ModelObjectImpl, com.nokia.em.bts.trs.model.ModelObjectImpl)
	 */
	public Collection<?> map(ModelObjectImpl objectA, ModelObjectImpl objectB) {
		return Collections.emptyList();
	}

	/**
	 * @see com.nokia.em.bts.trs.model.ModelDataMapper#setDefaultValues(com.nokia.em.bts.trs.model.ModelObjectImpl)
	 */
	public void setDefaultValues(ModelObjectImpl modelObject) {
	}
	
	/**
	 * Processes the given response.<br>
	 * Called from map().<br>
	 */
	private void processOperationResponse(ModelOperationImpl response) {
		if (!response.isSuccessful()) {
			// Failures are only logged here; each specific handler decides for itself whether to
			// stop.
			Logger.getLogger(getClass()).error("Operation failed: Response received for operation " + response +" has error", response.getError());
		}
		if (response instanceof ConnectOperationImpl) {
			ConnectOperationImpl connectOper = (ConnectOperationImpl) response;
			processConnectResponse(connectOper);
		} else if (response instanceof ConnectAndReadOperation) {
			ConnectAndReadOperation connectAndRead = (ConnectAndReadOperation) response;
			processConnectAndReadResponse(connectAndRead);
		} else if (response instanceof DisconnectOperationImpl) {
			DisconnectOperationImpl disconnectOper = (DisconnectOperationImpl) response;
			processDisconnectResponse(disconnectOper);
		}
		else if (response instanceof RefreshOperation) {
			/**
			 * probe for refresh
			 */
			ProbeManager.stopProbe("trs background refresh", "background refresh completed");
		}
	}

	/**
	 * If connection successful, all model groups are made <b>modelGroup.isAvailable() == true</b>, and the
	 * configuration file group and the alarm groups are marked complete. Furthermore, the local ip address 
	 * is saved for later.
	 * @param connectOper
	 */
	@SuppressWarnings("unchecked")
	private void processConnectResponse(ConnectOperationImpl connectOper) {
		
		if (!connectOper.isSuccessful()) {
			return;
		}
		
		Collection<ModelGroupImpl> modelGroups = (Collection<ModelGroupImpl>) (Collection) myRoot.getModelGroups();
		for (ModelGroupImpl modelGroup : modelGroups) {
			modelGroup.setAvailable(true);	
			/**
			 * configuration files are available immediately.
			 */
			if (modelGroup instanceof ConfFileModelGroupImpl) {
				modelGroup.setComplete(true);
			}
			/**
			 * in ftm alarm is integrated in the connect 
			 */
			if (modelGroup instanceof AlarmModelGroupImpl && 
					(myRoot.getSettings().get("StandAloneTrsApplication", false) == false) 
					|| (modelGroup.getDataMapper() instanceof AlarmModelXohDataMapper)) {
				modelGroup.setComplete(true);
			}
		}
		String localAddress = (String) myRoot.getCommunication().getStackConfiguration("LocalIpAddress");
		myRoot.setLocalIpAddress(localAddress);
		// State is set only after every group is available and the local address is stored.
		myRoot.setModelState(2);
	}
	
	/**
	 * If the connect-and-read succeeded, no reconnect is ongoing and the application was not started in
	 * CLT mode, all model groups except the hw model group are refreshed in the background.<br>
	 * @param connectAndRead
	 */
	private void processConnectAndReadResponse(ConnectAndReadOperation connectAndRead) {
		if (myIsReconnecting) {
			// The flag is cleared even if the response failed, so only one response per reconnect
			// is skipped.
			this.setIsReconnecting(false);
			return;
		}		

		if (!connectAndRead.isSuccessful()) {
			return;
		}
		boolean inCltMode = myRoot.getSettings().get("StandAloneTrsStartedInCltMode", false); 
		if (inCltMode) {
			return;
		}	
		Collection modelGroups = myRoot.getModelGroups();
		// Removes from the collection the root returned; the hardware group is left out of the
		// background refresh.
		modelGroups.remove(myRoot.getModelGroup(HwModelGroup.class));
		try {
			ModelOperation refreshOper = myRoot.refresh(modelGroups, null);
			if (null != refreshOper) {
				/**
				 * add probe for refresh
				 */
				ProbeManager.startProbe("trs background refresh");
				// The response of the refresh comes back through the operation factory, which
				// later leads to stopProbe in processOperationResponse.
				refreshOper.addResponseListener((ArielModelRootOperFactory)myRoot.getOperationFactory());
			}
		} catch (Throwable exc) {
			Logger.getLogger(getClass()).error("Background refresh-operation failed", exc);
		}
	}

	/**
	 * Updates the model state after a disconnect response, whether the disconnect succeeded or not.
	 * @param disconnectOper
	 */
	private void processDisconnectResponse(DisconnectOperation disconnectOper) {
		// The state changes even when the disconnect failed.
		myRoot.setModelState(3);
	}
	
	/**
	 * If the model is connected, all ongoing operations get the error and the model is disconnected.
	 * @param connectionLost
	 */
	@SuppressWarnings("unchecked")
	private void processConnectionLostNotification(XohConnectionLostException connectionLost) {
		Logger logger = Logger.getLogger(getClass());
		logger.debug("Connection lost", connectionLost);
		// A lost connection while not connected needs no cleanup.
		if (!myRoot.isConnectedState()) {
			return;
		}
		try {
			List<ModelOperationImpl> ops = (List<ModelOperationImpl>) (List) myRoot.getOngoingOperations();
			for (ModelOperationImpl op : ops) {
				// Ongoing operations get the lost-connection error before disconnect, so their
				// waiters see the real cause.
				op.setError(connectionLost);
			}			
			myRoot.disconnect(null);
		} catch (Throwable t) {
			logger.error("Could not disconnect: Processing connection lost notification failed", t);
		}
	}	
}
