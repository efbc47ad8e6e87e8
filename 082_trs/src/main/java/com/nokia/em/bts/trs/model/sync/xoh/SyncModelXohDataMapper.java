package com.nokia.em.bts.trs.model.sync.xoh;

import com.nokia.em.bts.trs.gui.error.PException;
import com.nokia.em.bts.trs.model.ModelChangeEvent;
import com.nokia.em.bts.trs.model.ModelDataMapper;
import com.nokia.em.bts.trs.model.ModelDataValidator;
import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.ModelOperationImpl;
import com.nokia.em.bts.trs.model.ModelRootImpl;
import com.nokia.em.bts.trs.model.ObjectIdCollection;
import com.nokia.em.bts.trs.model.OfflineOperation;
import com.nokia.em.bts.trs.model.SynchronousOfflineOperation;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroupImpl;
import com.nokia.em.bts.trs.model.dcn.TimingOverPacket;
import com.nokia.em.bts.trs.model.hw.EthernetInterface;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.hw.HwModelGroupImpl;
import com.nokia.em.bts.trs.model.hw.Interface;
import com.nokia.em.bts.trs.model.hw.InterfaceImpl;
import com.nokia.em.bts.trs.model.hw.PdhInterface;
import com.nokia.em.bts.trs.model.hw.SdhInterface;
import com.nokia.em.bts.trs.model.hw.Unit;
import com.nokia.em.bts.trs.model.hw.xoh.HwModelTypeDefinitions;
import com.nokia.em.bts.trs.model.sync.RecoveredClock;
import com.nokia.em.bts.trs.model.sync.RecoveredClockImpl;
import com.nokia.em.bts.trs.model.sync.SyncModelGroupImpl;
import com.nokia.em.bts.trs.model.sync.SynchronizationImpl;
import com.nokia.em.bts.trs.model.sync.TimingSource;
import com.nokia.em.bts.trs.model.sync.TimingSourceImpl;
import com.nokia.em.bts.trs.model.xoh.RamlGroupOperationImpl;
import com.nokia.em.bts.trs.model.xoh.RamlOperation;
import com.nokia.em.bts.trs.model.xoh.RamlUtilities;
import com.nokia.em.bts.trs.xoh.RamlNotification;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Syncronization model RAML data mapper.
 */
public class SyncModelXohDataMapper implements ModelDataMapper {

	/** STPG distinguished name */
	private static final String STPG_MOID = "DN:SYNC-1/STPG-1";

	/** SYNC distinguished name */
	private static final String SYNC_MOID = "DN:SYNC-1";

	/**
	 * SYNC interface number offset for Ethernet interface
	 */
	private static final int SYNC_ETHERNET_IFNUMBER = 4;

	/**
	 * SYNC interface number offset for Ethernet interface on unit types 19 and 22
	 */
	private static final int SYNC_ETHERNET_IFNUMBER_FTFB = 16;

	/** Top level sync interface ID */
	static final int TOP_SYNC_INTERFACE_ID = 33;

	/** Top level sync unit ID */
	static final int TOP_SYNC_UNIT_ID = 1;

	/** List of unattached timing sources */
	private List<TimingSource> myUnattachedTimingSources = new java.util.ArrayList<TimingSource>();

	/** Data validator */
	private ModelDataValidator myValidator;

	/** Synchronization model group implementation */
	private SyncModelGroupImpl myModelGroup;

	/** map for SSM/Z-Bit values, dm values */
	private HashMap<String, Integer> mySTPGSsmValueToDm = new HashMap<String, Integer>();
	/** map for SSM/Z-Bit values, ram values */
	private HashMap<Integer, String> mySTPGSsmValueToRaml = new HashMap<Integer, String>();

	/** Creates the mapper with the given data validator. */
	public SyncModelXohDataMapper(ModelDataValidator validator) {
		myValidator = validator;
		initMaps();
	}

	// Interface implementation

	public Collection<TimingSource> getHangingObjects() {
		return myUnattachedTimingSources;
	}

	public TimingSourceImpl getUnattachedRecoveredTimingSource(
			Object interfaceObjectId) {
		for (TimingSource source : myUnattachedTimingSources) {
			// A match requires a recovered clock whose interface object ID equals the argument.
			// null is returned when nothing matches.
			if ((source instanceof RecoveredClock)
					&& interfaceObjectId
							.equals(((RecoveredClockImpl) source)
									.getInterfaceObjectId())) {
				return (TimingSourceImpl) source;
			}
		}
		return null;
	}

	public TimingSourceImpl getUnattachedTimingSource(TimingSourceImpl object) {
		// Hanging sources are matched on the primary object ID only.
		Object baseInterfaceObjectId = ((com.nokia.em.bts.trs.model.ObjectIdCollection) object
				.getObjectId()).getPrimaryObjectId();
		for (TimingSource source : myUnattachedTimingSources) {
			TimingSourceImpl sourceImpl = (TimingSourceImpl) source;
			if (baseInterfaceObjectId
					.equals(((com.nokia.em.bts.trs.model.ObjectIdCollection) sourceImpl
							.getObjectId()).getPrimaryObjectId())) {
				return sourceImpl;
			}
		}
		return null;
	}

	/**
	 * Create RAML message to update timing sources.
	 * 
	 * @param priorities
	 *            Timing sources in priority order
	 * @return RAML STPG managed object
	 */
	public RAMLManagedObject map(List<TimingSourceImpl> priorities) {
		// Create timing source list from the given sources
		String stpgParentDistName = RamlUtilities
				.convertLMOIDtoDistName(STPG_MOID);
		RAMLManagedObject stpgObject = new RAMLManagedObject(
				stpgParentDistName, "STPG", "update", null);
		RAMLItemList itemList = new RAMLItemList();
		itemList.setName("synchroSourceList");
		// Priorities are 1-based and follow the order of the given list, so the first source sent
		// has priority 1.
		int priority = 1;
		for (TimingSourceImpl object : priorities) {
			RAMLItem item = new RAMLItem();
			item.addParameter(new RAMLParameter(
					"priority",
					priority++));
			// Only recovered clocks get interface and SSM parameters. Any other source is sent
			// with its priority alone.
			if (object instanceof RecoveredClockImpl) {
				RecoveredClockImpl clock = (RecoveredClockImpl) object;
				// Set interface settings
				setAssociatedIfParametersToRaml(clock
						.getAssociatedModelObject(), item);
				item
						.addParameter(new RAMLParameter(
								"ssmTimeout", clock
										.getSsmTimeout()));
				item.addParameter(new RAMLParameter("ssmEnabled",
						clock.getSsmEnabled() ? "true" : "false"));
			}
			itemList.add(item);
		}
		stpgObject.addList(itemList);
		return stpgObject;
	}

	// Internal methods

	// Object id creation methods

	/**
	 * Create interface SYNC object ID.
	 * 
	 * @param syncif
	 *            Sync interface to create
	 */
	protected Object createObjectId(RecoveredClockImpl syncif) {
		Object objectId = null;
		// Get interface data
		int unitslot = 0;
		int position = 0;
		ModelObjectImpl object = syncif.getAssociatedModelObject();
		if (object instanceof InterfaceImpl) {
			InterfaceImpl inf = (InterfaceImpl) object;
			unitslot = inf.getUnit().getSlot();
			position = inf.getPosition();
		} else if (object instanceof TimingOverPacket) {
			// timingOverPacket as associated MO means topSync
			unitslot = TOP_SYNC_UNIT_ID;
			position = TOP_SYNC_INTERFACE_ID;
		}

		// Create sync interface object Id collection
		ObjectIdCollection newObjectId = new ObjectIdCollection(
				SYNC_MOID + "/SRCK-" + unitslot + "-" + position);
		// The object ID holds the SYNC-level ID first (the primary) and the STPG-level ID second.
		// For unit slot 2, position 5 it is "DN:SYNC-1/SRCK-2-5" plus
		// "DN:SYNC-1/STPG-1/STPU-SRCK-2-5". A timing-over-packet source always gets SRCK-1-33.
		newObjectId.add(STPG_MOID + "/STPU-SRCK-" + unitslot + "-"
				+ position);
		return newObjectId;
	}

	/**
	 * Create timing source list from RAML response
	 * 
	 * @param priorities
	 *            STPG RAML object
	 */
	@SuppressWarnings("unchecked")
	protected void createSyncSourceList(RAMLManagedObject priorities) {
		RAMLItemList itemList = null;
		// Read the stpu priorities
		RAMLList list = priorities.getList("synchroSourceList");
		if (list != null && list instanceof RAMLItemList) {
			itemList = (RAMLItemList) list;
			for (RAMLItem item : itemList.getItems()) {
				// Detect mandatory parameters
				if (item.getParameter("unitNumber") != null) {
					// Create sync clock sources
					ModelRootImpl modelRoot = myModelGroup
							.getModelRootImpl();
					HwModelGroupImpl hwModelGroup = (HwModelGroupImpl) modelRoot
							.getModelGroup(HwModelGroup.class);
					DcnModelGroupImpl dcnModelGroup = (DcnModelGroupImpl) modelRoot
							.getModelGroup(DcnModelGroup.class);
					// Get parameters
					int unitnumber = -1;
					int ifnumber = -1;

					// interface or TOP-SYNC as the associated model object
					ModelObjectImpl interfaceImpl = null;
					String clockProtocol = item.getParameter(
							"clockProtocol").getValue();
					// Every item that has a unitNumber must also carry clockProtocol, because it
					// is read without a null check.
					if (clockProtocol.equals("clkToP")) {
						// A timing-over-packet source reads neither unitNumber nor
						// interfaceNumber, so unitnumber and ifnumber stay -1.
						interfaceImpl = (ModelObjectImpl) dcnModelGroup
								.getTimingOverPacket();
					} else {
						// interface find
						unitnumber = item.getParameter(
								"unitNumber").getValueAsInt();
						ifnumber = item.getParameter("interfaceNumber")
								.getValueAsInt();
						// Sync Ethernet
						if (clockProtocol
								.equals("clkSyncE")) {
							// Calculate the ifNumber for syncEthernet, depending
							// on unit type
							int unitId = 1;
							int slotId = 1;
							// The unit type is always taken from unit 1, slot 1, not from the unit
							// number in the item.
							Unit unit = hwModelGroup.findUnit(unitId, slotId);
							if (unit != null
									&& (unit.getActualType() == HwModelTypeDefinitions.UNIT_TYPE_FTFB || unit
											.getActualType() == HwModelTypeDefinitions.UNIT_TYPE_FSIB)) {
								// RAML interface numbers are offset from model interface positions
								// for Ethernet clocks. The offset is 16 on unit types 19 and 22
								// and 4 otherwise, so RAML number 2 becomes position 18 or 6.
								// setAssociatedIfParametersToRaml subtracts the same offsets, and
								// the two must stay in step.
								ifnumber = ifnumber
										+ SyncModelXohDataMapper.SYNC_ETHERNET_IFNUMBER_FTFB;
							} else {
								ifnumber = ifnumber
										+ SyncModelXohDataMapper.SYNC_ETHERNET_IFNUMBER;
							}
						}

						// Find corresponding interface
						interfaceImpl = (ModelObjectImpl) hwModelGroup
								.findInterface(1, unitnumber, ifnumber);
					}

					// Items whose interface is not found in the hardware model are dropped
					// silently, so they are absent from the rebuilt list.
					if (null != interfaceImpl) {

						// Create recovered clock from it
						RecoveredClockImpl syncSrc = createRecoveredClock();
						// The copy flag is cleared before any values are set, so the clock is
						// treated as a live model object and not as a copy.
						syncSrc.clearCopyFlag();
						// Set values from parameter AFTER creation
						setRamlParametersToDm(item, syncSrc);

						// Associate with the primary object id of the interface
						syncSrc.setAssociatedModelObjectImpl(interfaceImpl
								.getPrimaryObjectId());

						// Object id is created after association, as it
						// depends on the associated object
						syncSrc.setObjectId(createObjectId(syncSrc));

						// Add recovered clock to Synchronization
						addSyncDataModelObject(syncSrc, true);
					} // else interface not available - ignore
				}
			}

			// Set the first operational active timing source active
			SynchronizationImpl sync = (SynchronizationImpl) myModelGroup
					.getSynchronization();
			// After the list is rebuilt, exactly one source is made active: the first operational
			// one in this order. If none is operational, none is active.
			Iterator iterator = sync.getTimingSources(1).iterator();
			while (iterator.hasNext()) {
				TimingSource timingSource = (TimingSource) iterator.next();
				if (timingSource.isOperational()) {
					((TimingSourceImpl) timingSource).setActiveImpl(true);
					break;
				}
			}
		}
	}

	/**
	 * Add data model object to synchronization implementation.
	 * 
	 * @param object
	 *            Data model object
	 * @param sendEvent
	 *            <code>true</code> to fire a model change event
	 */
	private void addSyncDataModelObject(ModelObjectImpl object,
			boolean sendEvent) {
		object.clearCopyFlag();
		if (object instanceof SynchronizationImpl) {
			myModelGroup.setSynchronization((SynchronizationImpl) object);
		} else if (object instanceof TimingSourceImpl) {
			TimingSourceImpl source = (TimingSourceImpl) object;
			// Sources not attached to the current model are kept in the hanging list instead of
			// under Synchronization. Both kinds are still added to the model root below.
			if (!source.isAttachedToCurrentModel()) {
				addUnattachedSourceImpl((TimingSourceImpl) object);
			} else {
				SynchronizationImpl synchronization = (SynchronizationImpl) myModelGroup
						.getSynchronization();
				// If Synchronization does not exist yet, the source is registered in the model
				// root only and is not linked to any synchronization.
				if (null != synchronization) {
					source.setSynchronizationImpl(synchronization);
					synchronization.addTimingSourceImpl(source);
				} // not created yet
			}
		} else {
			Logger
					.getLogger(getClass())
					.error(
							"Given model object does not belong to Synchronization-group; Model object: "
									+ object.getClass().getName());
		}
		// Add model object to model root object map and send notification
		myModelGroup.getModelRootImpl().addObject(object);

		if (sendEvent) {
			// Fire model change event
			ModelObjectImpl objectCopy = (ModelObjectImpl) object.getCopy();
			ModelChangeEvent e = new ModelChangeEvent(myModelGroup,
					objectCopy, ModelChangeEvent.TYPE_CREATE);
			myModelGroup.fireModelChanged(e);
			objectCopy.destroyImpl();
		}
	}

	/**
	 * Add objects to current hanged timing source list.
	 * 
	 * @param source
	 *            Hanging timing source to add
	 */
	private void addUnattachedSourceImpl(TimingSource source) {
		// Removing before adding moves an existing entry to the end and prevents duplicates when
		// the same source is added again.
		myUnattachedTimingSources.remove(source);
		myUnattachedTimingSources.add(source);
	}

	/**
	 * Create data model object form the raml object
	 * 
	 * @param object
	 *            RAML object to map
	 * @param sendEvent
	 *            <code>true</code> to fire a model change event
	 * @return Data model object or group, event to be fired later
	 */
	private ModelObjectImpl createModelObject(RAMLManagedObject object,
			boolean sendEvent) {
		ModelObjectImpl ret = null;
		// "Synchronization if"
		if (object.getMOClass().equals("SYNC")) {
			ret = createSynchronization(object);
			if (ret != null) {
				// Add synchronization to model group
				addSyncDataModelObject(ret, sendEvent);
			}
		} else if (object.getMOClass().equals("STPG")) {
			// STPG objects create recovered clocks as a side effect and return null, so no single
			// object is reported for them.
			createSyncSourceList(object);
		}
		return ret;
	}

	/**
	 * Create SYNC object ID.
	 * 
	 * @param sync
	 *            SYNC to create
	 * @return Object ID
	 */
	private Object createObjectId(SynchronizationImpl sync) {
		ObjectIdCollection objectId = new ObjectIdCollection(SYNC_MOID);
		objectId.add(STPG_MOID);
		return objectId;
	}

	/**
	 * Create Recovered clock.
	 * 
	 * @return Created element
	 */
	private RecoveredClockImpl createRecoveredClock() {
		// Create Recovered clock and set default data
		RecoveredClockImpl sync = new RecoveredClockImpl(null, myModelGroup);
		// Set default values
		setDefaultValues(sync);
		return sync;
	}

	/**
	 * Create synchronization and set its object ID.
	 * 
	 * @param object
	 *            Synchronization RAML object
	 * @return Created object
	 */
	private SynchronizationImpl createSynchronization(RAMLManagedObject object) {
		// Create object ID
		String distName = object.getDistName();
		String lmoid = RamlUtilities.convertDistNameToLMOID(distName);
		ObjectIdCollection objectId = new ObjectIdCollection(lmoid);
		// Add STPG LMOID to object ID
		objectId.add(STPG_MOID);

		// Create object
		SynchronizationImpl synchronization = new SynchronizationImpl(objectId,
				myModelGroup);
		// Set default values
		setDefaultValues(synchronization);
		return synchronization;
	}

	/** Delete current timing source list. */
	private void deleteSyncSourceList() {
		SynchronizationImpl sync = (SynchronizationImpl) myModelGroup
				.getSynchronization();
		List<TimingSource> sources = sync.getTimingSources();

		// Each source is removed from the model root and from Synchronization, then destroyed. No
		// delete events are fired for them.
		for (TimingSource source : sources) {
			// remove from model root
			myModelGroup.getModelRootImpl().removeObject(
					((TimingSourceImpl) source).getObjectId());
			// remove from synchronization
			sync.removeSourceImpl(source);
			// destroy object
			((TimingSourceImpl) source).destroyImpl();
		}
		// The list is cleared afterwards so nothing stale remains in the list returned by
		// getTimingSources.
		sources.clear();
	}

	/** Init SSM/Z-bit values map */
	private void initMaps() {
		// The two maps are exact inverses, covering 0 to 11. A new SSM value must be added to
		// both, or reading and writing it will disagree.
		mySTPGSsmValueToRaml.put(0, "ssmQualityUnknown");
		mySTPGSsmValueToDm.put("ssmQualityUnknown", 0);
		mySTPGSsmValueToRaml.put(1, "ssmPRC");
		mySTPGSsmValueToDm.put("ssmPRC", 1);
		mySTPGSsmValueToRaml.put(2, "ssmSSU_A");
		mySTPGSsmValueToDm.put("ssmSSU_A", 2);
		mySTPGSsmValueToRaml.put(3, "ssmSSU_B");
		mySTPGSsmValueToDm.put("ssmSSU_B", 3);
		mySTPGSsmValueToRaml.put(4, "ssmEEC2");
		mySTPGSsmValueToDm.put("ssmEEC2", 4);
		mySTPGSsmValueToRaml.put(5, "ssmEEC1");
		mySTPGSsmValueToDm.put("ssmEEC1", 5);
		mySTPGSsmValueToRaml.put(6, "ssmDoNotUse");
		mySTPGSsmValueToDm.put("ssmDoNotUse", 6);
		mySTPGSsmValueToRaml.put(7, "ssmPRS");
		mySTPGSsmValueToDm.put("ssmPRS", 7);
		mySTPGSsmValueToRaml.put(8, "ssmSMC");
		mySTPGSsmValueToDm.put("ssmSMC", 8);
		mySTPGSsmValueToRaml.put(9, "ssmST2");
		mySTPGSsmValueToDm.put("ssmST2", 9);
		mySTPGSsmValueToRaml.put(10, "ssmST3E");
		mySTPGSsmValueToDm.put("ssmST3E", 10);
		mySTPGSsmValueToRaml.put(11, "ssmPROV");
		mySTPGSsmValueToDm.put("ssmPROV", 11);
	}

	/**
	 * Process offline create operation.
	 * 
	 * @param esynchronization
	 *            Created model object
	 */
	private void processOfflineCreateOperation(
			ModelObjectImpl esynchronization) {
		if (esynchronization instanceof RecoveredClockImpl) {
			// Create object ID
			createObjectId(esynchronization);

			// Add recovered clock to the model
			addSyncDataModelObject(esynchronization, true);
		}
	}

	/**
	 * Process offline delete operation and remove recovered clock from
	 * Synchronization model object.
	 * 
	 * @param esynchronization
	 *            Deleted model object
	 */
	private void processOfflineDeleteOperation(
			ModelObjectImpl esynchronization) {
		// remove recovered clock
		if (esynchronization instanceof RecoveredClockImpl) {
			removeSyncDataModelObject(esynchronization, true);
		}
	}

	/**
	 * Make offline modify operation and update settings of recovered clock.
	 * 
	 * @param response
	 *            Modified model object
	 */
	private void processOfflineModifyOperation(ModelObjectImpl response) {
		ModelObjectImpl object = myModelGroup.getModelRootImpl().getObject(
				response.getObjectId());
		if (response instanceof RecoveredClockImpl) {
			// The live object with the same ID takes the response's values, and the timing sources
			// are then re-sorted, because priority may have changed.
			object.setValuesFrom(response);

			// Sort timing sources
			((SynchronizationImpl) myModelGroup.getSynchronization())
					.sortTimingSources();

			// Fire model changed
			ModelChangeEvent event = new ModelChangeEvent(myModelGroup,
					response, ModelChangeEvent.TYPE_MODIFY);
			myModelGroup.fireModelChanged(event);
		}
	}

	/**
	 * Process offline operation with recovered clock(s).
	 * 
	 * @param operation
	 *            Offline operation to process
	 */
	private void processOfflineOperation(ModelOperationImpl operation) {
		if (!operation.isSuccessful() || operation.getResponse() == null) {
			return;
		}
		// Responses to offline operations are lists of model objects, each handled according to
		// the operation type.
		for (ModelObjectImpl response : (List<ModelObjectImpl>) operation
				.getResponse()) {

			// Response is client model object
			if (operation.getOperationType() == ModelOperationImpl.OPER_TYPE_CREATE) {
				// Process successful create operation
				processOfflineCreateOperation(response);
			} else if (operation.getOperationType() == ModelOperationImpl.OPER_TYPE_DELETE) {
				// Process successful delete operation
				processOfflineDeleteOperation(response);
			} else if (operation.getOperationType() == ModelOperationImpl.OPER_TYPE_MODIFY) {
				// Process modify operation and update recovered clock
				processOfflineModifyOperation(response);
			} else {
				Logger.getLogger(getClass()).error(
						"Unsupported offline operation type: "
								+ operation.getOperationType());
			}
		}
	}

	/**
	 * Process RAML RAML CREATE operation. Process object response.
	 * 
	 * @param ramlObject
	 *            Created RAML object
	 */
	private void processRamlCreateOperation(RAMLManagedObject ramlObject) {
		// Create created model object
		createModelObject(ramlObject, true);
	}

	/**
	 * Process delete operation of some element.
	 * 
	 * @param ramlObject
	 *            Raml object to be deleted from out model.
	 */
	private void processRamlDeleteOperation(RAMLManagedObject ramlObject) {

		String lmoidtoremove = RamlUtilities.convertDistNameToLMOID(ramlObject.getDistName());

		ModelRootImpl modelroot = myModelGroup.getModelRootImpl();
		ModelObjectImpl obj2remove = modelroot.getObject(lmoidtoremove);

		// Only timing sources are removed by a delete. A delete of any other object is ignored.
		if (null != obj2remove && obj2remove instanceof TimingSourceImpl) {
			// just delete this obj from model and this will be retransferred to
			// the user
			removeSyncDataModelObject(obj2remove, true);
		}
	}

	/**
	 * Process RAML notification event.
	 * 
	 * @param event
	 *            Event to be processed
	 */
	private void processRamlNotificationEvent(RamlNotification event) {
		for (RAMLManagedObject raml : event.getRamlObjects()) {

			// Only create and delete notifications are handled. Other operations in a notification
			// are skipped.
			if (raml.getOperation().equals("create")) {
				processRamlCreateOperation(raml);
			} else if (raml.getOperation().equals("delete")) {
				processRamlDeleteOperation(raml);
			}
		}
	}

	/**
	 * Process RAML operation.
	 * 
	 * @param operation
	 *            RAML operation to process
	 */
	private void processRamlOperation(RamlOperation operation) throws PException {
		if (!operation.isSuccessful()) {
			return;
		}

		// Validate operation response data
		myValidator.validate(operation.getResponse());

		// Handle operation
		if (operation instanceof RefreshSyncRamlOperation) {
			// Refresh remote operation
			myModelGroup.clearImpl();
			myUnattachedTimingSources.clear();
			if (operation.getResponse() == null) {
				// No data to process
				return;
			}

		}

		// Operation types used here are 1 query, 2 create, 3 modify and 4 delete. Any other type
		// is ignored.
		if (operation.getResponse() == null) {
			// Do nothing as there is no data
		} else if (operation.getOperationType() == ModelOperationImpl.OPER_TYPE_MODIFY) {
			// modify RAML operation
			processRamlUpdateOperation((RAMLManagedObject) operation
					.getResponse());
		} else if (operation.getOperationType() == ModelOperationImpl.OPER_TYPE_CREATE) {
			// create RAML operation
			processRamlCreateOperation((RAMLManagedObject) operation
					.getResponse());
		} else if (operation.getOperationType() == ModelOperationImpl.OPER_TYPE_DELETE) {
			// delete RAML operation
			processRamlDeleteOperation((RAMLManagedObject) operation
					.getResponse());
		} else if (operation.getOperationType() == ModelOperationImpl.OPER_TYPE_READ) {
			// query RAML operation
			processRamlQueryOperation((List<RAMLManagedObject>) operation
					.getResponse());
		}
	}

	/**
	 * Process RAML STPG query operation.
	 * 
	 * @param sync
	 *            Queried RAML objects
	 */
	private void processRamlQueryOperation(List<RAMLManagedObject> sync) {
		if (sync == null) {
			return;
		}

		// New object to notify about
		ModelObjectImpl newObject = null;

		// Read all managed objects
		for (RAMLManagedObject synchronization : sync) {
			// Create a model object
			newObject = createModelObject(synchronization, false);
		}
		
		// Fire model update event
		if (newObject != null) {
			// Create model changed event
			ModelChangeEvent event = new ModelChangeEvent(myModelGroup,
					newObject, ModelChangeEvent.TYPE_CREATE);
			// Fire model change event
			myModelGroup.fireModelChanged(event);
		}
	}

	/**
	 * Process RAML update operation. Process object response.
	 * 
	 * @param syncData
	 *            Updated RAML object
	 */
	private void processRamlUpdateOperation(RAMLManagedObject syncData) {
		if (syncData.getMOClass().equals("STPG")) {
			updateSyncSourceList(syncData);
		}
	}

	/**
	 * Remove synchronization model object from Synchronization implementation.
	 * 
	 * @param object
	 *            Data model object
	 * @param sendEvent
	 *            <code>true</code> to fire a model change event
	 */
	private void removeSyncDataModelObject(ModelObjectImpl object,
			boolean sendEvent) {
		if (null != object) {
			ModelRootImpl modelRoot = myModelGroup.getModelRootImpl();
			// The live instance is looked up by ID, so a copy passed in still removes the object
			// held in the model.
			TimingSourceImpl sourceImpl = (TimingSourceImpl) modelRoot
					.getObject(object.getObjectId());
			if (null != sourceImpl) {
				SynchronizationImpl synchronization = (SynchronizationImpl) myModelGroup
						.getSynchronization();
				synchronization.removeSourceImpl(sourceImpl);

				if (sendEvent) {
					TimingSourceImpl copy = (TimingSourceImpl) sourceImpl
							.getCopy();
					ModelChangeEvent event = new ModelChangeEvent(myModelGroup,
							copy, ModelChangeEvent.TYPE_DELETE);
					myModelGroup.fireModelChanged(event);
					copy.destroyImpl();
				}
				sourceImpl.destroyImpl();
			}
		}
	}

	/**
	 * Set raml parameters to item. Interface depending parameters, unitNumber
	 * and interfaceNumber are set according to data model equalivalents.
	 * ClockProtocol is set according to associated model object.
	 * 
	 * @param object
	 *            Associated model object of the timing source
	 * @param item
	 *            Raml item
	 */
	private void setAssociatedIfParametersToRaml(ModelObjectImpl object,
			RAMLItem item) {

		if (object instanceof Interface) {
			Interface ifObj = (Interface) object;

			// Set interface data
			if (object instanceof EthernetInterface) {

				int ifnumber = ifObj.getPosition();

				// Offset depends on unit type
				int unitId = 1;
				int slotId = 1;
				HwModelGroupImpl hwModelGroup = (HwModelGroupImpl) myModelGroup
						.getModelRootImpl().getModelGroup(HwModelGroup.class);
				Unit unit = hwModelGroup.findUnit(unitId, slotId);
				if (unit != null
						&& (unit.getActualType() == HwModelTypeDefinitions.UNIT_TYPE_FTFB || unit
								.getActualType() == HwModelTypeDefinitions.UNIT_TYPE_FSIB)) {
					// This reverses the offset added in createSyncSourceList, so model position 18
					// is sent as 2 on unit types 19 and 22, and position 6 is sent as 2 otherwise.
					ifnumber = ifnumber
							- SyncModelXohDataMapper.SYNC_ETHERNET_IFNUMBER_FTFB;

				} else {
					ifnumber = ifnumber
							- SyncModelXohDataMapper.SYNC_ETHERNET_IFNUMBER;
				}
				item
						.addParameter(new RAMLParameter(
								"interfaceNumber", ifnumber));
			} else {
				item.addParameter(new RAMLParameter(
						"interfaceNumber", ifObj.getPosition()));
			}

			if (object instanceof EthernetInterface) {
				item
						.addParameter(new RAMLParameter(
								"clockProtocol",
								"clkSyncE"));
			} else if (object instanceof PdhInterface) {
				item.addParameter(new RAMLParameter(
						"clockProtocol",
						"clkPDH"));
			} else if (object instanceof SdhInterface) {
				item.addParameter(new RAMLParameter(
						"clockProtocol",
						"clkSDH"));
			}
		} else if (object instanceof TimingOverPacket) {
			item.addParameter(new RAMLParameter(
					"clockProtocol", "clkToP"));
		}
		// Unit number is always 1
		item.addParameter(new RAMLParameter("unitNumber", 1));
	}

	/**
	 * Set raml parameters to Timing source
	 * 
	 * @param item
	 *            Raml item
	 * @param source
	 *            Timing source, to be set
	 */
	private void setRamlParametersToDm(RAMLItem item, TimingSourceImpl source) {
		String clockProtocol = item.getParameter("clockProtocol")
				.getValue();
		// set parameters to modelObject
		source.setPriorityImpl(item.getParameter("priority")
				.getValueAsInt());
		// if operational comes
		if (item.getParameter("operationalState") != null) {
			source.setOperationalStateImpl(item.getParameter(
					"operationalState").getValue()
					.equals("enabled"));
		}
		// SSM parameters are read only for Ethernet clocks, and ssmValue is then mandatory.
		if (clockProtocol.equals("clkSyncE")) {
			// SSM/Z-Bit is available only for Ehternet interface case
			String ssmVal = item.getParameter("ssmValue")
					.getValue();
			// Only the names registered in initMaps map to a number here.
			source.setSsmValueImpl(mySTPGSsmValueToDm.get(ssmVal));
			if (source instanceof RecoveredClockImpl) {
				RecoveredClockImpl thisclock = (RecoveredClockImpl) source;
				// SSM enabled true/false check and set - optional parameter
				if (item.getParameter("ssmEnabled") != null) {
					thisclock
							.setSsmEnabledImpl(item.getParameter(
									"ssmEnabled").getValue()
									.equals("true"));
				}

				// SSM timeout check and set - optional parameter
				if (item.getParameter("ssmTimeout") != null) {
					thisclock.setSsmTimeoutImpl(item.getParameter(
							"ssmTimeout").getValueAsInt());
				}
			}
		}
	}

	/**
	 * Update the timing source list from RAML response
	 * 
	 * @param syncData
	 *            STPG RAML object
	 */
	private void updateSyncSourceList(RAMLManagedObject syncData) {
		// An update replaces the whole list: every existing source is removed and destroyed before
		// the new list is built. Sources are not matched or merged.
		deleteSyncSourceList();
		createSyncSourceList(syncData);
	}

	// Implementation of model data mapper interface ////////////
	/*
	 * (non-Javadoc)
	 * @see
	 * com.nokia.em.bts.trs.model.ModelDataMapper#setModelGroup(com.nokia.em
	 * .bts.trs.model.ModelGroupImpl)
	 */
	public void setModelGroup(ModelGroupImpl group) {
		myModelGroup = (SyncModelGroupImpl) group;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.nokia.em.bts.trs.model.ModelDataMapper#createObjectId(com.nokia.em
	 * .bts.trs.model.ModelObjectImpl)
	 */
	public synchronized Object createObjectId(ModelObjectImpl object) {
		// A null object returns null without touching any state.
		if (object == null) {
			return null;
		}

		Object objectId = null;
		if (object instanceof SynchronizationImpl) {
			objectId = createObjectId((SynchronizationImpl) object);
		} else if (object instanceof RecoveredClockImpl) {
			objectId = createObjectId((RecoveredClockImpl) object);
		} else {
			// Only Synchronization and recovered clocks have IDs here, and any other type raises
			// an Error.
			throw new Error("Model object " + object.getClass().getName()
					+ " is unknown to the Synchronization data model");
		}
		object.setObjectId(objectId);
		return objectId;
	}

	/**
	 * Create a synchronization object for offline mode, that is default
	 * offline-mode synchronization object.
	 */
	public void createOfflineModel() {
		// The ID is null at construction and is filled in by createObjectId, giving "DN:SYNC-1"
		// with the STPG ID as secondary.
		SynchronizationImpl synch = new SynchronizationImpl(null, myModelGroup);
		createObjectId((ModelObjectImpl) synch);
		synch.clearCopyFlag();
		myModelGroup.setSynchronization(synch);
		myModelGroup.getModelRootImpl().addObject(synch);
	}

	public ModelDataValidator getDataValidator() {
		return myValidator;
	}

	public Collection<RAMLManagedObject> map(ModelObjectImpl object) {
		// These overloads produce no RAML; updates are built with map(List) instead.
		return Collections.emptyList();
	}

	public Collection<RAMLManagedObject> map(ModelObjectImpl objectToDelete,
			ModelObjectImpl objectToCreate) {
		return Collections.emptyList();
	}

	public Collection<? extends ModelObjectImpl> map(Object response)
			throws PException {
		if (null != response) {
			if (response instanceof RamlOperation) {
				// Process RAML operation
				processRamlOperation((RamlOperation) response);
			} else if (response instanceof RamlNotification) {
				processRamlNotificationEvent((RamlNotification) response);
			} else if (response instanceof OfflineOperation) {
				processOfflineOperation((OfflineOperation) response);
			} else if (response instanceof SynchronousOfflineOperation) {
				processOfflineOperation((SynchronousOfflineOperation) response);
			} else if (response instanceof RefreshSyncRamlGroupOperationImpl) {
				// Finishing a refresh group marks the model group complete and fires a general
				// change event.
				RamlGroupOperationImpl refrOp = (RefreshSyncRamlGroupOperationImpl) response;
				if (refrOp.isSuccessful()) {
					myModelGroup.setComplete(true);
					myModelGroup
							.fireModelChanged(new ModelChangeEvent(myModelGroup));
				}
			}
		}
		// Changes reach callers only through model change events. The returned collection is
		// always empty.
		return new ArrayList<ModelObjectImpl>(0);
	}

	public void setDefaultValues(ModelObjectImpl object) {
		if (object instanceof SynchronizationImpl) {
			((SynchronizationImpl) object).initDefaultValues();
		} else if (object instanceof RecoveredClockImpl) {
			((RecoveredClockImpl) object).initDefaultValues();
		}
	}
}
