package com.nokia.em.elm.model.crossconnections.xc.r21;

import com.nokia.em.elm.CommonSdns;
import com.nokia.em.elm.model.ElmModelGroupImpl;
import com.nokia.em.elm.model.ElmModelRootImpl;
import com.nokia.em.elm.model.crossconnections.Channel;
import com.nokia.em.elm.model.crossconnections.ConnectionInterface;
import com.nokia.em.elm.model.crossconnections.CrossConnection;
import com.nokia.em.elm.model.crossconnections.CrossConnectionBank;
import com.nokia.em.elm.model.crossconnections.CrossConnectionModelGroup;
import com.nokia.em.poseidon.trs.model.ModelChangeEvent;
import com.nokia.em.poseidon.trs.model.ModelDataMapper;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;
import com.nokia.em.poseidon.trs.model.ModelOperationFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Implementation class for cross connection r21 model group. Model objects can
 * be managed through operations.
 */
public abstract class CrossConnectionModelGroupImpl extends
		ElmModelGroupImpl implements CrossConnectionModelGroup {

	/**
	 * Banks for channel structure.
	 */
	private List<CrossConnectionBank> banks;

	/**
	 * Type of hardware used.
	 */
	private int hardwareType;

	/**
	 * First bank of the structure.
	 */
	private CrossConnectionBank firstBank;

	/**
	 * Second bank of the structure.
	 */
	private CrossConnectionBank secondBank;

	/**
	 * Tells whether the list of cross connections needs to be refreshed. This
	 * flag is not set to false automatically!
	 */
	private boolean refreshNeeded;

	/**
	 * Constructs a cross connection model group.
	 * 
	 * @param objectId
	 *            Identifying SDN for this group.
	 * @param modelRoot
	 *            Model root of the Em Client where this model group exists.
	 * @param operationFactory
	 *            Operation factory to use.
	 * @param dataMapper
	 *            Data mapper to use.
	 */
	public CrossConnectionModelGroupImpl(String objectId,
			ElmModelRootImpl modelRoot, ModelOperationFactory operationFactory,
			ModelDataMapper dataMapper) {
		super(objectId, modelRoot, operationFactory, dataMapper);

	}

	/**
	 * @see com.nokia.em.poseidon.trs.model.ModelObjectImpl#clearImpl()
	 */
	@Override
	public void clearImpl() {
		if (this.firstBank != null) {
			((CrossConnectionBankImpl) this.firstBank).deepDestroyImpl();
			this.firstBank = null;
		}

		if (this.secondBank != null) {
			((CrossConnectionBankImpl) this.secondBank).deepDestroyImpl();
			this.secondBank = null;
		}

		if (this.banks != null) {
			this.banks.clear();
		}

		// The superclass clear runs last, after the bank references have been dropped.
		super.clearImpl();
	}

	/**
	 * Adds given model objects as cross connection model objects.
	 * 
	 * @param objects
	 *            Collection of objects.
	 * @param generateIndividualEvents
	 *            True to generate individual change events and false otherwise.
	 */
	private void addCrossConnectionModelObjects(Collection objects,
			boolean generateIndividualEvents) {
		if (null == objects) {
			return;
		}

		for (Iterator iter = objects.iterator(); iter.hasNext();) {
			ModelObjectImpl modelObject = (ModelObjectImpl) iter.next();
			this.addCrossConnectionModelObject(modelObject,
					generateIndividualEvents);
		}

		// In batch mode a single group-level event replaces the per-object events.
		if (!generateIndividualEvents) {
			this.fireModelChanged(new ModelChangeEvent(this));
		}
	}

	/**
	 * Adds given model object as cross connection.
	 * 
	 * @param modelObject
	 *            Model object.
	 * @param generateIndividualEvent
	 *            True to generate individual change event and false otherwise.
	 */
	private void addCrossConnectionModelObject(ModelObjectImpl modelObject,
			boolean generateIndividualEvent) {
		// The flag is cleared so the added object becomes a live model object; after this,
		// delete(false) no longer removes it.
		modelObject.clearCopyFlag();

		if (modelObject instanceof CrossConnectionImpl) {
			CrossConnectionImpl cc = (CrossConnectionImpl) modelObject;
			cc.clearCopyFlag();
			// The connection's bank reference is used only for its SDN. The group's own bank
			// instance with that SDN receives the connection, and the lookup returns null for an
			// unknown SDN.
			CrossConnectionBank bank = this.findBankBySdn(cc
					.getCrossConnectionBank().getSdn());

			bank.addCrossConnection(cc);

			CrossConnectionModelDataMapper dataMapper = this
					.getDataMapper();
			// Terminal points are mapped after the connection is added to the bank and before it
			// is registered in the model root.
			dataMapper.mapTermPointsToChannelsForNewConnection(cc, bank);

			this.getModelRootImpl().addObject(modelObject);

		} else {
			Logger.getLogger(this.getClass())
					.error(
							"Given model object does not belong to "
									+ "cross-connection group: Model object: "
									+ modelObject.getClass().getName());
		}

		if (generateIndividualEvent) {
			// The event types for add, delete and modify match the other
			// handlers in this class.
			this.fireModelChanged(new ModelChangeEvent(this, modelObject, ModelChangeEvent.TYPE_CREATE));
		}
	}

	/**
	 * Deletes given model objects as cross connection model objects.
	 * 
	 * @param objects
	 *            Collection of objects.
	 * @param generateIndividualEvents
	 *            True to generate individual change events and false otherwise.
	 */
	protected void deleteCrossConnectionModelObjects(Collection objects,
			boolean generateIndividualEvents) {
		if (null == objects) {
			return;
		}

		for (Iterator iter = objects.iterator(); iter.hasNext();) {
			ModelObjectImpl modelObject = (ModelObjectImpl) iter.next();
			this.deleteCrossConnectionModelObject(modelObject,
					generateIndividualEvents);
		}

		if (!generateIndividualEvents) {
			this.fireModelChanged(new ModelChangeEvent(this));
		}

	}

	/**
	 * Deletes given model object as cross connection.
	 * 
	 * @param modelObject
	 *            Model object.
	 * @param generateIndividualEvent
	 *            True to generate individual change event and false otherwise.
	 */
	private void deleteCrossConnectionModelObject(ModelObjectImpl modelObject,
			boolean generateIndividualEvent) {
		if (modelObject instanceof CrossConnectionImpl) {
			CrossConnectionImpl cc = (CrossConnectionImpl) modelObject;

			// After the instanceof check, cc is never null here.
			if (cc != null) {
				// A deep copy is taken first so the delete event can still carry the connection's
				// data after the original is destroyed.
				CrossConnectionImpl deleted = (CrossConnectionImpl) cc
						.getDeepCopy();
				CrossConnectionBank bank = this.findBankBySdn(cc
						.getCrossConnectionBank().getSdn());

				bank.removeCrossConnection(cc);

				((CrossConnectionImpl) modelObject).deepDestroyImpl();

				if (generateIndividualEvent) {
					this.fireModelChanged(new ModelChangeEvent(this, deleted, ModelChangeEvent.TYPE_DELETE));
				}

				// The copy is destroyed only after listeners were notified synchronously with it.
				deleted.destroyImpl();
			}

		} else {
			Logger.getLogger(this.getClass())
					.error(
							"Given model object does not belong to "
									+ "cross-connection group: Model object: "
									+ modelObject.getClass().getName());
		}
	}

	/**
	 * Finds CC bank by SDN.
	 * 
	 * @param sdn
	 *            SDN to be found.
	 * @return CC bank with given SDN.
	 */
	private CrossConnectionBank findBankBySdn(String sdn) {
		CrossConnectionBank bank = null;

		if (sdn == null) {
			throw new IllegalArgumentException("SDN can't be null");
		}

		// Both banks must be set, otherwise this throws NullPointerException. An SDN matching
		// neither bank returns null.
		if (sdn.equals(this.firstBank.getSdn())) {
			bank = this.firstBank;
		} else if (sdn.equals(this.secondBank.getSdn())) {
			bank = this.secondBank;
		}

		return bank;
	}

	/**
	 * Modify given model objects as cross connection model objects.
	 * 
	 * @param sourceObjects
	 *            Collection of objects to modify.
	 * @param generateIndividualEvents
	 *            True to generate individual change events and false otherwise.
	 */
	protected void modifyCrossConnectionModelObjects(
			Collection<ModelObjectImpl> sourceObjects,
			boolean generateIndividualEvents) {
		if (sourceObjects != null) {
			for (ModelObjectImpl sourceObject : sourceObjects) {
				// The target is looked up in the model root by object id; if no object has that id
				// it is null and setValuesFrom throws.
				ModelObjectImpl targetObject = this.getModelRootImpl().getObject(sourceObject.getObjectId());
				this.modifyCrossConnectionModelObject(targetObject, sourceObject,
						generateIndividualEvents);
			}
		}

		if (!generateIndividualEvents) {
			this.fireModelChanged(new ModelChangeEvent(this));
		}
	}

	/**
	 * Modify given model object as cross connection model object.
	 * 
	 * @param targetObject
	 * 			   Model object to modify.
	 * @param sourceObject
	 *            Model object with values.
	 * @param generateIndividualEvent
	 *            True to generate individual change event and false otherwise.
	 */
	private void modifyCrossConnectionModelObject(ModelObjectImpl targetObject,
			ModelObjectImpl sourceObject, boolean generateIndividualEvent) {
		targetObject.setValuesFrom(sourceObject);

		if (sourceObject instanceof CrossConnectionBank) {
			CrossConnectionBank bank = (CrossConnectionBank) sourceObject;

			// At most one bank may be active, so activating one bank deactivates the other.
			if (bank.isActive()) {
				// The incoming bank is matched against the stored banks with equals, so it may be
				// a different instance from the ones held here.
				if (bank.equals(this.firstBank)) {
					this.secondBank.setActive(false);
				} else if (bank.equals(this.secondBank)) {
					this.firstBank.setActive(false);
				} else
					throw new IllegalArgumentException(
							"EQUALS METHOD FOR BANKS FAILED!");
			}
		}

		if (generateIndividualEvent) {
			this.fireModelChanged(new ModelChangeEvent(this, targetObject, ModelChangeEvent.TYPE_MODIFY));
		}
	}

	/**
	 * Prints information of banks.
	 * 
	 * @param banks
	 *            Collection of banks.
	 */
	public void printBankInfo(Collection<CrossConnectionBank> banks) {
		// Every element must be a CrossConnectionBankImpl, otherwise a ClassCastException is
		// thrown.
		Iterator<CrossConnectionBankImpl> i = (Iterator) banks.iterator();

		while (i.hasNext()) {
			CrossConnectionBankImpl b = i.next();
			Logger.getLogger(this.getClass()).debug("Received bank");
			Logger.getLogger(this.getClass()).debug("Bank id " + b.getBankId());
			Logger.getLogger(this.getClass()).debug("Bank name " + b.getName());
		}
	}

	/**
	 * Processes notifications. Does nothing in this implementation.
	 * 
	 * @param notification
	 *            Notification to be processed.
	 */
	public void processNotification(Object notification) {
	}

	/**
	 * @see com.nokia.em.poseidon.trs.model.ModelGroupImpl#getChildren()
	 */
	public Collection<CrossConnectionBank> getChildren() {
		if (this.banks == null) {
			// The empty list returned here is immutable; the real list is returned as is, without
			// copying.
			return Collections.EMPTY_LIST;
		} else {
			return banks;
		}
	}

	/**
	 * @see com.nokia.em.elm.model.crossconnections.CrossConnectionModelGroup#getFirstBank()
	 */
	public CrossConnectionBank getFirstBank() {
		return this.firstBank;
	}

	/**
	 * @see com.nokia.em.elm.model.crossconnections.CrossConnectionModelGroup#setFirstBank(com.nokia.em.elm.model.crossconnections.CrossConnectionBank)
	 */
	public void setFirstBank(CrossConnectionBank firstBank) {
		this.firstBank = firstBank;
	}

	/**
	 * @see com.nokia.em.elm.model.crossconnections.CrossConnectionModelGroup#getSecondBank()
	 */
	public CrossConnectionBank getSecondBank() {
		return this.secondBank;
	}

	/**
	 * @see com.nokia.em.elm.model.crossconnections.CrossConnectionModelGroup#setSecondBank(com.nokia.em.elm.model.crossconnections.CrossConnectionBank)
	 */
	public void setSecondBank(CrossConnectionBank secondBank) {
		this.secondBank = secondBank;
	}

	/**
	 * @see com.nokia.em.elm.model.crossconnections.CrossConnectionModelGroup#getBanks()
	 */
	public List<? extends CrossConnectionBank> getBanks() {
		return this.banks;
	}

	/**
	 * @see com.nokia.em.elm.model.crossconnections.CrossConnectionModelGroup#setBanks(java.util.List)
	 */
	public void setBanks(List<? extends CrossConnectionBank> banks) {
		// Exactly two banks are required, identified by bank id 0 and 1. Duplicate ids leave one
		// slot with its previous value.
		if (banks.size() != 2) {
			throw new IllegalArgumentException(
					"Cross connection model needs exactly two banks");
		}

		for (CrossConnectionBank bank : banks) {
			if (bank.getBankId() == 0) {
				this.firstBank = bank;
			} else if (bank.getBankId() == 1) {
				this.secondBank = bank;
			} else {
				throw new IllegalArgumentException(
						"Cross-connection bank has an invalid bank id ("
								+ bank.getBankId() + ").");
			}
		}

		// The list is stored as given, so later changes made by the caller to that list are
		// visible here.
		this.banks = (List<CrossConnectionBank>) banks;
	}

	/**
	 * @see com.nokia.em.poseidon.trs.model.ModelGroup#getDataMapper()
	 */
	@Override
	public CrossConnectionModelDataMapper getDataMapper() {
		return (CrossConnectionModelDataMapper) super.getDataMapper();
	}

	/**
	 * @see com.nokia.em.elm.model.crossconnections.CrossConnectionModelGroup#getActiveCCsForEndPointSdn(java.lang.String)
	 */
	public List<CrossConnection> getActiveCCsForEndPointSdn(String sdn) {
		// A value of -1 for the start or end channel means no limit on that side.
		return this.getCCsForEndPointSdn(sdn, true, -1, -1);
	}

	/**
	 * @see com.nokia.em.elm.model.crossconnections.CrossConnectionModelGroup#getAllCCsForEndPointSdn(java.lang.String)
	 */
	public List<CrossConnection> getAllCCsForEndPointSdn(String sdn) {
		return this.getCCsForEndPointSdn(sdn, false, -1, -1);
	}

	/**
	 * @see com.nokia.em.elm.model.crossconnections.CrossConnectionModelGroup#getCCsForEndPointSdn(java.lang.String,
	 *      boolean, int, int)
	 */
	public List<CrossConnection> getCCsForEndPointSdn(String sdn,
			boolean activeOnly, int startChannel, int endChannel) {
		List<CrossConnection> result = new ArrayList<CrossConnection>();

		// The banks must already be set, otherwise this throws NullPointerException.
		for (CrossConnectionBank bank : this.banks) {
			if (!bank.isActive() && activeOnly) {
				continue;
			}

			for (CrossConnection cc : bank.getCrossConnections()) {
				Channel channel1 = cc.getFirstTermPoint();
				Channel channel2 = cc.getSecondTermPoint();
				int ch1 = channel1.getChannelNumber();
				int ch2 = (channel2 == null) ? -1 : channel2.getChannelNumber();
				ConnectionInterface intf1 = channel1.getConnectionInterface();
				ConnectionInterface intf2 = (channel2 == null) ? null : channel2.getConnectionInterface();

				/* Only one term point is checked: the first if it matches, otherwise the second */
				if (intf1.getSdn().equals(sdn)) {
					if ((startChannel == -1 || ch1 >= startChannel)
							&& (endChannel == -1 || ch1 <= endChannel)) {
						result.add(cc);
					}
				} else if (intf2 != null && intf2.getSdn().equals(sdn)) {
					// The second end is checked only when the first end is not on the interface.
					// For example, with channels 1 to 5, a connection whose first end is on the
					// interface at channel 9 is excluded even if its second end is at channel 3.
					if ((startChannel == -1 || ch2 >= startChannel)
							&& (endChannel == -1 || ch2 <= endChannel)) {
						result.add(cc);
					}
				}
			}
		}

		return result;
	}

	/**
	 * @see com.nokia.em.elm.model.crossconnections.CrossConnectionModelGroup#getCCsForEndPointSdn(java.lang.String,
	 *      com.nokia.em.elm.model.crossconnections.CrossConnectionBank)
	 */
	public List<CrossConnection> getCCsForEndPointSdn(String sdn,
			CrossConnectionBank bank) {
		List<CrossConnection> result = new ArrayList<CrossConnection>();

		// An incomplete model yields an empty list rather than partial results.
		if (!this.isComplete()) {
			return result;
		}

		for (CrossConnection cc : bank.getCrossConnections()) {
			String sdn1 = cc.getFirstTermPoint().getSdn();
			// An empty string is used when there is no second end, so that end never matches by
			// prefix unless the search SDN is itself empty.
			String sdn2 = "";

			if (cc.getSecondTermPoint() != null) {
				sdn2 = cc.getSecondTermPoint().getSdn();
			}

			String protectingSdn = cc.getProtectingSDN();

			// Matching is by prefix, so a parent SDN also selects connections on its sub-elements;
			// a following digit ends the match, so "A-1" does not select "A-10".
			if (CommonSdns.matchesEndPointSdn(sdn1, sdn) || CommonSdns.matchesEndPointSdn(sdn2, sdn)
					|| (protectingSdn != null && CommonSdns.matchesEndPointSdn(protectingSdn, sdn))) {
				result.add(cc);
			}
		}

		return result;
	}

	public boolean isRefreshNeeded() {
		return this.refreshNeeded;
	}

	public void setRefreshNeeded(boolean refreshNeeded) {
		this.refreshNeeded = refreshNeeded;
	}
}
