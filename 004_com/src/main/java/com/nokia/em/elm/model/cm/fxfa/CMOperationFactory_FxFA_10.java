/*
 * Turns changes to a configuration model group into ordered model operations, and builds its
 * refresh, polling and factory-default operations. getModifyOperations chooses a path. When the
 * model root is offline it bundles the changed items into one offline operation. Otherwise it
 * reorders the changed items per flex bus, gathers each item's write operations, then adds at most
 * one reset and then the refresh operations. Refresh operations come from each item's Q1
 * communication mode and are grouped per managed object. Every method reads myModelGroup, so
 * setModelGroup must be called first.
 */
package com.nokia.em.elm.model.cm.fxfa;

import com.nokia.em.elm.CommonSdns;
import com.nokia.em.elm.SDNParser;
import com.nokia.em.elm.comm.q1.cm.FactoryDefaultsQ1GroupOperation;
import com.nokia.em.elm.comm.q1.hw.ResetOperation;
import com.nokia.em.elm.model.cm.AbstractCMModelGroup;
import com.nokia.em.elm.model.cm.CMModelObject;
import com.nokia.em.elm.model.cm.CMModelObjectImpl;
import com.nokia.em.elm.model.cm.CMModelOperationFactory;
import com.nokia.em.elm.model.cm.CMRefreshItemOperationImpl;
import com.nokia.em.elm.model.cm.CMRefreshMOOperation;
import com.nokia.em.elm.model.cm.CMRefreshModelOperation;
import com.nokia.em.elm.model.cm.CMRefreshModelOperationImpl;
import com.nokia.em.elm.model.cm.cfgitem.CfgHeading;
import com.nokia.em.elm.model.cm.cfgitem.CfgHopSetting;
import com.nokia.em.elm.model.cm.cfgitem.CfgInt;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemImpl;
import com.nokia.em.elm.model.cm.cfgitem.CfgMinMaxTable;
import com.nokia.em.elm.model.cm.cfgitem.CfgTable;
import com.nokia.em.elm.model.hw.ElmHwModelGroup;
import com.nokia.em.elm.model.hw.ElmNetworkElement;
import com.nokia.em.elm.model.hw.RadioLink;
import com.nokia.em.poseidon.trs.model.ModelGroupImpl;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;
import com.nokia.em.poseidon.trs.model.ModelOperation;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;
import com.nokia.em.poseidon.trs.model.OfflineOperation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class CMOperationFactory_FxFA_10 extends CMModelOperationFactory {

	/**
	 * The items that are custom modifiable
	 */
	private static final String [] CUSTOM_MODIFIED_CFG_ITEMS = {"transmissionChannel",
			"currentChannelSpacing",
			"currentHopEndMode",
			"activeSynchronization",
			"hopId",
			"interleaver",
			"channels"
	};

	/** The model group for which this operation factory provides operations */
	private AbstractCMModelGroup myModelGroup;

	/** {@inheritDoc} */
	public void setModelGroup(ModelGroupImpl modelGroup) {
		// The cast throws ClassCastException unless the group is an AbstractCMModelGroup; every
		// other method dereferences this field.
		myModelGroup = (AbstractCMModelGroup) modelGroup;
	}

	/** {@inheritDoc} */
	public void saveChangesBeginNotify(List<ModelOperationImpl> operations) {
	}

	/** {@inheritDoc} */
	public void saveChangesEndNotify(List<ModelOperationImpl> operations) {
	}

	/** {@inheritDoc} */
	public Collection<ModelOperationImpl> getCreateOperations(ModelObjectImpl newObject) {
		Logger.getLogger(getClass()).debug("getCreateOperations() called for " + newObject);
		// Creating an object yields an empty operation list; the call is only logged at debug
		// level.
		return new ArrayList<ModelOperationImpl>();
	}

	/** {@inheritDoc} */
	public Collection<ModelOperationImpl> getDeleteOperations(ModelObjectImpl oldObject) {
		return null;
	}

	/** {@inheritDoc} */
	public Collection<ModelOperationImpl> getModifyOperations(ModelObjectImpl oldObject,
			ModelObjectImpl newObject) {
		Collection<ModelOperationImpl> operations = new ArrayList<ModelOperationImpl>();

		// The operation type 3 is passed unchanged to the OfflineOperation built by
		// getOfflineOperations.
		if (myModelGroup.getModelRootImpl().isOfflineState()) {
			operations.addAll(getOfflineOperations((CMModelObjectImpl) oldObject, (CMModelObjectImpl) newObject, 3));
		}
		else {
			operations.addAll(getOnlineModifyOperations((CMModelObjectImpl) oldObject, (CMModelObjectImpl) newObject));
		}

		return operations;
	}

	/**
	 * Builds the write, reset and refresh operations for the modified items.
	 */
	private Collection<ModelOperationImpl> getOnlineModifyOperations(CMModelObjectImpl oldObject,
			CMModelObjectImpl newObject) {
		List<ModelOperationImpl> operations = new ArrayList<ModelOperationImpl>();
		List<ModelOperationImpl> refreshOperations = new ArrayList<ModelOperationImpl>();
		// Each item needing a full refresh assigns a new root refresh operation here, so only the
		// last one created is used.
		ModelOperationImpl fullRefreshOperation = null;
		// The reset target and command are overwritten by each ResetAfter item, so at most one
		// ResetOperation is added, taken from the last such item in sorted order.
		String resetFeSdn = null;
		String resetCommand = null;

		List<CfgItem> modifiedItems = newObject.getModified(oldObject);
		// sortItems reorders the list in place: items on neither flex bus keep their original
		// order at the front, and flex bus 1 items, then flex bus 2 items, are appended after
		// them.
		sortItems(modifiedItems);

		for (CfgItem modifiedItem : modifiedItems) {
			CfgItemImpl modifiedItemImpl = (CfgItemImpl) modifiedItem;
			// Custom-modifiable items are skipped entirely, with no write, refresh or reset, and
			// are matched case-sensitively against CUSTOM_MODIFIED_CFG_ITEMS.
			if (isCustomModifiable(modifiedItemImpl.getItemId())) {
				continue;
			}
			// Each item's communication mode receives the whole old and new objects and returns
			// that item's write operations.
			operations.addAll(modifiedItemImpl.getQ1CommunicationMode().getModifyOperations(oldObject, newObject));

			if (modifiedItemImpl.needsFullRefreshAfterWrite()) {
				fullRefreshOperation = (ModelOperationImpl) myModelGroup.getModelRoot().createRefreshOperation();
			}
			else if (modifiedItemImpl.getRefreshAfterWrite() != null) {
				String refreshItemId = modifiedItemImpl.getRefreshAfterWrite();
				// The refresh-after-write item is looked up in the same managed object as the
				// written item, but the refresh operation is built with newObject as its object.
				String moId = getMoId(modifiedItemImpl);
				CfgItem refreshItem = myModelGroup.getManagedObject(moId).getCfgItem(refreshItemId);

				if (refreshItem != null)
					refreshOperations.add(makeBTSFIURefreshOperation(newObject, (CfgItemImpl) refreshItem));
				else {
					Logger.getLogger(getClass()).error("Refresh after write cannot be executed, could not find item: "
							+ moId + "/" + refreshItemId);
				}
			}

			if (modifiedItemImpl instanceof CfgHopSetting) {
				// A hop setting change adds refreshes for the radio interface and capacity items
				// on every unit of its radio link.
				refreshOperations.addAll(createHopSettingsRefreshOperations((CfgHopSetting) modifiedItemImpl));
			}

			if (modifiedItemImpl.getResetType() == CfgItem.ResetType.ResetAfter) {
				resetFeSdn = CommonSdns.removeCMPrefix(modifiedItemImpl.getParentFeSdn());
				resetCommand = modifiedItemImpl.getResetCommand();
			}
		}

		// The reset is appended after all write operations, and refreshes come after it, so values
		// are read back only after the reset in list order.
		if (resetFeSdn != null) {
			operations.add(new ResetOperation(myModelGroup, resetFeSdn, resetCommand));
		}

		// A full refresh replaces all accumulated per-item refreshes rather than being added to
		// them.
		if (fullRefreshOperation == null)
			operations.addAll(refreshOperations);
		else
			operations.add(fullRefreshOperation);

		return operations;
	}

	private List<ModelOperationImpl> createHopSettingsRefreshOperations(CfgHopSetting cfgItemImpl) {
		List<ModelOperationImpl> refreshOperations = new ArrayList<ModelOperationImpl>();

		// The radio link is found through the "hw" model group, using the hop setting's parent FE
		// SDN with the CM prefix removed.
		RadioLink fhouObject = ((ElmHwModelGroup)myModelGroup.getModelRoot().getModelGroup("hw")).getNetworkElement().getLinkFromUnit(CommonSdns.removeCMPrefix(cfgItemImpl.getParentFeSdn()));

		// A Single-mode link gets refreshes for two units (OU1 and FAR_OU1); any other mode gets
		// refreshes for four units (OU1, OU2, FAR_OU1, FAR_OU2).
		if (fhouObject.getOperationMode() == RadioLink.LinkMode.Single) {
			// get dstFe from slot 10 and 14
			String olink10Dev = fhouObject.getUnit(RadioLink.UNIT_OU1);
			String olink14Dev = fhouObject.getUnit(RadioLink.UNIT_FAR_OU1);
			refreshOperations.addAll(createHopSettingsRefreshOperationsForRadio(olink10Dev));
			refreshOperations.addAll(createHopSettingsRefreshOperationsForRadio(olink14Dev));
		}
		else {
			// get dstFe from slot 10, 11, 14 and 15
			String olink10Dev = fhouObject.getUnit(RadioLink.UNIT_OU1);
			String olink11Dev = fhouObject.getUnit(RadioLink.UNIT_OU2);
			String olink14Dev = fhouObject.getUnit(RadioLink.UNIT_FAR_OU1);
			String olink15Dev = fhouObject.getUnit(RadioLink.UNIT_FAR_OU2);
			refreshOperations.addAll(createHopSettingsRefreshOperationsForRadio(olink10Dev));
			refreshOperations.addAll(createHopSettingsRefreshOperationsForRadio(olink11Dev));
			refreshOperations.addAll(createHopSettingsRefreshOperationsForRadio(olink14Dev));
			refreshOperations.addAll(createHopSettingsRefreshOperationsForRadio(olink15Dev));
		}

		return refreshOperations;
	}

	/**
	 * For one unit SDN, adds five refreshes on its BTSFIU_FHOURadioInterface object, plus one
	 * capacity refresh on the parent IU settings object when that object exists.
	 */
	private List<ModelOperationImpl> createHopSettingsRefreshOperationsForRadio(String biuSdn) {
		List<ModelOperationImpl> refreshOperations = new ArrayList<ModelOperationImpl>();

		CMModelObject rifObject = myModelGroup.getManagedObject(biuSdn, "BTSFIU_FHOURadioInterface");
		refreshOperations.add(makeBTSFIURefreshOperation(rifObject, (CfgItemImpl)rifObject.getCfgItem("TXFREQ")));
		refreshOperations.add(makeBTSFIURefreshOperation(rifObject, (CfgItemImpl)rifObject.getCfgItem("FUTUREMODULATION")));
		refreshOperations.add(makeBTSFIURefreshOperation(rifObject, (CfgItemImpl)rifObject.getCfgItem("CURRENTMODULATION")));
		refreshOperations.add(makeBTSFIURefreshOperation(rifObject, (CfgItemImpl)rifObject.getCfgItem("INTERLEAVER")));
		refreshOperations.add(makeBTSFIURefreshOperation(rifObject, (CfgItemImpl)rifObject.getCfgItem("SCRAMBLER")));

		String ioSdn = SDNParser.getParent(biuSdn);
		CMModelObject ioObject = myModelGroup.getManagedObject(ioSdn, "BTSFIU_IU_Settings");
		// The bus number picks the capacity item by name, for example bus 2 gives "FB2CAPA".
		int busNbr = CommonSdns.getFlexBusNumber(biuSdn);
		if (ioObject == null) {
			Logger.getLogger(getClass()).debug("IU MO not found for SDN " + ioSdn);
		}
		else {
			refreshOperations.add(makeBTSFIURefreshOperation(ioObject, (CfgItemImpl)ioObject.getCfgItem("FB" + busNbr + "CAPA")));
		}

		return refreshOperations;
	}

	/**
	 * groupByFlexBus moves the bus items out of modifiedItems, so appending the sorted lists
	 * leaves each item in the list exactly once. Example: [A (no bus), X (bus 2), Y (bus 1)]
	 * becomes [A, Y, X].
	 */
	private void sortItems(List<CfgItem> modifiedItems) {
		List<CfgItem> flexBus1Items = new ArrayList<CfgItem>();
		List<CfgItem> flexBus2Items = new ArrayList<CfgItem>();
		groupByFlexBus(modifiedItems, flexBus1Items, flexBus2Items);
		List<CfgItem> sortedFlexBus1Items = sortFlexBusItems(flexBus1Items, 1);
		List<CfgItem> sortedFlexBus2Items = sortFlexBusItems(flexBus2Items, 2);
		modifiedItems.addAll(sortedFlexBus1Items);
		modifiedItems.addAll(sortedFlexBus2Items);
	}

	/**
	 * Works on a copy, so the removals below do not touch flexBusItems, which is returned
	 * unchanged when no reordering applies.
	 */
	private List<CfgItem> sortFlexBusItems(List<CfgItem> flexBusItems, int flexBusNumber) {
		List<CfgItem> sortedItems = new ArrayList<CfgItem>();

		sortedItems.addAll(flexBusItems);

		// Only one capacity item is taken: FB1CAPA if present, otherwise FB2CAPA.
		CfgItem capaCfgItem = removeItem(sortedItems, "FB1CAPA");
		if (capaCfgItem == null)
			capaCfgItem = removeItem(sortedItems, "FB2CAPA");
		CfgItem modulationCfgItem = removeItem(sortedItems, "FUTUREMODULATION");
		CfgItem frequencyCfgItem = removeItem(sortedItems, "TXFREQ");
		CfgItem maxTxPowerCfgItem = removeItem(sortedItems, "MAXTXPOWER");

		// Reordering applies only when capacity or modulation changed together with frequency or
		// maximum power.
		if ((capaCfgItem == null && modulationCfgItem == null) || (frequencyCfgItem == null && maxTxPowerCfgItem == null)) {
			// No relevant settings modified
			return flexBusItems;
		}

		// The current indoor capacity for this bus and the outdoor modulation, read from the model
		// root by SDN, select the limit row used by inBounds.
		CfgItem indoorCapa = flexBusNumber == 1 ? getItemFromModel(CommonSdns.SDN_INDOOR_UNIT[0] + "/FB1CAPA") : getItemFromModel(CommonSdns.SDN_INDOOR_UNIT[0] + "/FB2CAPA");
		CfgItem outdoorModulation = getItemFromModel(CommonSdns.SDN_OUTDOOR_UNIT[flexBusNumber - 1] + "/FUTUREMODULATION");

		if (frequencyCfgItem != null) {
			CfgMinMaxTable txFreqLimits = (CfgMinMaxTable) getItemFromModel(CommonSdns.SDN_OUTDOOR_UNIT[flexBusNumber - 1] + "/TXFREQLIMITS");
			// A frequency within the limits for the current capacity and modulation goes before
			// the capacity and modulation items; otherwise it stays for the end of the list.
			if (txFreqLimits != null && inBounds((CfgInt) frequencyCfgItem, txFreqLimits, indoorCapa, outdoorModulation)) {
				sortedItems.add(frequencyCfgItem);
				frequencyCfgItem = null;
			}
		}
		if (maxTxPowerCfgItem != null) {
			CfgMinMaxTable txPowerLimits = (CfgMinMaxTable) getItemFromModel(CommonSdns.SDN_OUTDOOR_UNIT[flexBusNumber - 1] + "/TXPOWERLIMITS");
			if (txPowerLimits != null && inBounds((CfgInt) maxTxPowerCfgItem, txPowerLimits, indoorCapa, outdoorModulation)) {
				sortedItems.add(maxTxPowerCfgItem);
				maxTxPowerCfgItem = null;
			}
		}

		// Final order: unrelated items, in-bounds frequency, in-bounds power, capacity,
		// modulation, then any frequency or power that was not in bounds.
		if (capaCfgItem != null) {
			sortedItems.add(capaCfgItem);
			capaCfgItem = null;
		}
		if (modulationCfgItem != null) {
			sortedItems.add(modulationCfgItem);
			modulationCfgItem = null;
		}
		if (frequencyCfgItem != null) {
			sortedItems.add(frequencyCfgItem);
			frequencyCfgItem = null;
		}
		if (maxTxPowerCfgItem != null) {
			sortedItems.add(maxTxPowerCfgItem);
			maxTxPowerCfgItem = null;
		}

		return sortedItems;
	}

	/**
	 * Limits are looked up by capacity and modulation strings and compared inclusively. With min
	 * "100" and max "200", a value of 200 gives true and 201 gives false. A missing min or max
	 * gives false. A non-numeric limit string makes Long.valueOf throw NumberFormatException.
	 */
	private boolean inBounds(CfgInt cfgItemValue, CfgMinMaxTable minMaxValues, CfgItem indoorCapa, CfgItem outdoorModulation) {
		String min = minMaxValues.getMin(indoorCapa.getValueAsString(), outdoorModulation.getValueAsString());
		String max = minMaxValues.getMax(indoorCapa.getValueAsString(), outdoorModulation.getValueAsString());
		if (min == null || max == null)
			return false;
		else {
			long value = cfgItemValue.getValueLong();
			return (value >= Long.valueOf(min) && value <= Long.valueOf(max));
		}
	}

	private CfgItem getItemFromModel(String sdn) {
		ModelObjectImpl item = myModelGroup.getModelRootImpl().getObject(sdn);
		// Returns null when no object exists at the SDN; an object that is not a CfgItem makes the
		// cast throw ClassCastException.
		return item == null ? null : (CfgItem) item;
	}

	/**
	 * Removes and returns only the first item whose id matches case-insensitively, or null if
	 * there is none.
	 */
	private CfgItem removeItem(List<CfgItem> items, String itemId) {
		Iterator<CfgItem> iter = items.iterator();
		while (iter.hasNext()) {
			CfgItem item = iter.next();
			if (item.getItemId().equalsIgnoreCase(itemId)) {
				iter.remove();
				return item;
			}
		}

		return null;
	}

	private void groupByFlexBus(List<CfgItem> modifiedItems, List<CfgItem> flexBus1Items, List<CfgItem> flexBus2Items) {
		Iterator<CfgItem> iter = modifiedItems.iterator();
		while (iter.hasNext()) {
			CfgItem item = iter.next();
			// An item goes to bus 1 if its parent FE is on bus 1 or its id is FB1POWER, FB1CAPA or
			// FB1USE, ignoring case. Bus 1 is tested first, so an FB1CAPA item under a bus 2 FE
			// still lands in bus 1.
			if (CommonSdns.getFlexBusNumber(item.getParentFeSdn()) != 1 &&
					!item.getItemId().equalsIgnoreCase("FB1POWER") &&
					!item.getItemId().equalsIgnoreCase("FB1CAPA") &&
					!item.getItemId().equalsIgnoreCase("FB1USE")) {
				// The same test for bus 2; items matching neither bus stay in modifiedItems.
				if (CommonSdns.getFlexBusNumber(item.getParentFeSdn()) != 2 &&
						!item.getItemId().equalsIgnoreCase("FB2POWER") &&
						!item.getItemId().equalsIgnoreCase("FB2CAPA") &&
						!item.getItemId().equalsIgnoreCase("FB2USE")) {
					continue;
				}
				flexBus2Items.add(item);
				iter.remove();
			}
			else {
				flexBus1Items.add(item);
				iter.remove();
			}
		}
	}

	/**
	 * @param itemId the item id of the config item
	 * @return true if the item is custom modifiable
	 */
	private boolean isCustomModifiable(String itemId) {
		// Linear, case-sensitive search of the custom-modifiable id list.
		boolean customModified = false;
		for (int i = 0; i < CUSTOM_MODIFIED_CFG_ITEMS.length; i++) {
			if (CUSTOM_MODIFIED_CFG_ITEMS[i].equals(itemId)) {
				customModified = true;
				break;
			}
		}
		return customModified;
	}

	/**
	 * @param oldObject the old object
	 * @param newObject the new object
	 * @param operationType the operation type
	 * @return offline operations containing the modifications
	 */
	private Collection<OfflineOperation> getOfflineOperations(CMModelObjectImpl oldObject,
			CMModelObjectImpl newObject, int operationType) {
		// Always returns exactly one OfflineOperation, whose item list is empty when nothing
		// relevant changed.
		List<OfflineOperation> operations = new ArrayList<OfflineOperation>(1);

		Collection<CfgItem> operationItems = new ArrayList<CfgItem>(1);
		for (CfgItem modifiedItem : newObject.getModified(oldObject)) {
			// Heading and table items are left out; every other changed item is added as the
			// result of its getCopy().
			if ((modifiedItem instanceof CfgHeading) || (modifiedItem instanceof CfgTable))
				continue;

			operationItems.add((CfgItem) modifiedItem.getCopy());
		}
		operations.add(new OfflineOperation(myModelGroup, operationType, operationItems));

		return operations;
	}

	/**
	 * {@inheritDoc}
	 */
	public ModelOperationImpl getRefreshOperation(Object refreshParameter) {
		Collection<CMModelObject> mos = new ArrayList<CMModelObject>(0);
		boolean fullRefresh = false;

		// A non-null parameter must be a Collection of CMModelObject, since the unchecked cast
		// fails otherwise. Null refreshes all children of the group and marks the operation as a
		// full refresh.
		if (refreshParameter != null) {
			mos.addAll((Collection<CMModelObject>) refreshParameter);
			fullRefresh = false;
		}
		else {
			mos = myModelGroup.getChildren();
			fullRefresh = true;
		}

		List<CMRefreshMOOperation> refreshMOOperations = makeRefreshOperations(mos);

		return new CMRefreshModelOperationImpl(myModelGroup, refreshMOOperations, fullRefresh);
	}

	/**
	 * Make refresh operations for the given MOs.
	 *
	 * @param mos the MOs
	 * @return the refresh operations
	 */
	private List<CMRefreshMOOperation> makeRefreshOperations(Collection<CMModelObject> mos) {
		List<CMRefreshMOOperation> refreshOperations = new ArrayList<CMRefreshMOOperation>();
		for (CMModelObject mo : mos) {
			// One CMRefreshMOModelOperationImpl is built per managed object, holding its non-null
			// item refresh operations.
			List<ModelOperation> itemRefreshOperations = new ArrayList<ModelOperation>(mo.getCfgItems().size());
			for (CfgItem cfgItem : mo.getCfgItems()) {
				ModelOperationImpl refreshOperation = makeBTSFIURefreshOperation(mo, (CfgItemImpl) cfgItem);
				if (refreshOperation != null)
					itemRefreshOperations.add(refreshOperation);
			}
			refreshOperations.add(new CMRefreshMOModelOperationImpl(myModelGroup,
					(String) ((CMModelObjectImpl)mo).getObjectId(), itemRefreshOperations));
		}

		return refreshOperations;
	}

	/**
	 * Make refresh operation for the given CfgItem
	 *
	 * @param mo the MO
	 * @param cfgItemImpl the config item
	 * @return refresh operation or null
	 */
	private ModelOperationImpl makeBTSFIURefreshOperation(CMModelObject mo, CfgItemImpl cfgItemImpl) {
		return cfgItemImpl.getQ1CommunicationMode().getRefreshOperation(mo);
	}

	/**
	 * Find ongoing refresh operation
	 *
	 * @return the refresh operation or null
	 */
	public ModelOperationImpl getOngoingRefreshOperation() {
		// Searches the model root for an ongoing operation of type CMRefreshModelOperation.
		return myModelGroup.getModelRootImpl().findOngoingOperation(CMRefreshModelOperation.class);
	}

	/**
	 * {@inheritDoc}
	 */
	public ModelOperationImpl createNewMOsRefreshOperation() {
		Collection<CMModelObject> refreshMOs = new ArrayList<CMModelObject>();
		// Collects children not yet refreshed and refreshes them as a partial refresh; returns
		// null when every child is already refreshed.
		for (CMModelObject mo : myModelGroup.getChildren()) {
			if (mo.isRefreshed() == false) {
				refreshMOs.add(mo);
			}
		}

		if (!refreshMOs.isEmpty())
			return getRefreshOperation(refreshMOs);
		else
			return null;
	}

	/**
	 * {@inheritDoc}
	 */
	public ModelOperationImpl getPollingOperation(Collection<CfgItem> cfgItems) {
		List<ModelOperationImpl> operations = new ArrayList<ModelOperationImpl>();

		/* gather the refresh operations from q1 cfg items */
		for (CfgItem cfgItem : cfgItems) {
			// Item refreshes are requested with a null object; null results are dropped, and the
			// operation is returned even if its list is empty.
			ModelOperationImpl operation =
				((CfgItemImpl)cfgItem).getQ1CommunicationMode().getRefreshOperation(null);
			if (operation != null)
				operations.add(operation);
		}

		return new CMRefreshItemOperationImpl(myModelGroup, operations);
	}

	/**
	 * Get mo id from cfg item id
	 *
	 * @param cfgItem the cfg item
	 * @return the mo id
	 */
	private static String getMoId(CfgItemImpl cfgItem) {
		// Drops the last '/' segment, for example "x/y/TXFREQ" gives "x/y". An id without '/'
		// makes substring(0, -1) throw StringIndexOutOfBoundsException.
		String objectId = (String) cfgItem.getObjectId();
		return objectId.substring(0, objectId.lastIndexOf('/'));
	}

	@Override
	public ModelOperationImpl getFactoryDefaultOperation(String feSdn) {
		// Returns null when the hw group has no network element.
		ElmNetworkElement ne = ((ElmHwModelGroup)myModelGroup.getModelRoot().getModelGroup("hw")).getNetworkElement();
		if (ne != null) {
			String swVersion = ne.getSwVersion();
			if (swVersion != null) {
				// A version of exactly two space-separated parts keeps the second part, for
				// example "ABC D1" gives "D1"; a null version becomes "".
				String [] swVerArray = swVersion.split(" ");
				if (swVerArray.length == 2)
					swVersion = swVerArray[1];
			}
			else
				swVersion = "";
			// Compares strings case-insensitively and lexicographically: "D1", "d0" and "E0" pass,
			// while "C9" and "" fail. Versions starting with "**" also pass.
			if (swVersion.compareToIgnoreCase("D0") >= 0 || swVersion.startsWith("**"))
				return new FactoryDefaultsQ1GroupOperation(myModelGroup, feSdn);
		}

		return null;
	}
}
