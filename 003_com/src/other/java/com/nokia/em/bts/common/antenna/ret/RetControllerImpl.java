/*
 * Connects the hardware model to the RET parameter table model and its RetDialog view. start
 * registers a hardware-change listener and an SCF delivery listener. After the first validation in
 * a writable session, the hardware listener feeds each cabinet unit through unitAdded, which
 * attaches a RetPropertyListener to units the model shows as icons. Each unit property change
 * updates the table and either feeds the RetGroup built by collectGroups or resolves a row queued
 * by queueRequests. When the last group finishes, the view receives the collected results.
 * hasPendingRets blocks saving while work is outstanding, and invokeInterrupt resets all state.
 */
package com.nokia.em.bts.common.antenna.ret;

import com.nokia.em.bts.common.component.module.TiltHost;
import com.nokia.em.bts.common.component.module.TiltListener;
import com.nokia.em.bts.common.component.module.ModuleUtil;
import com.nokia.em.bts.common.core.ComponentLookup;
import com.nokia.em.bts.common.core.DataSaveListener;
import com.nokia.em.bts.common.dialog.Dialogs;
import com.nokia.em.bts.common.factory.ComponentFactory;
import com.nokia.em.bts.common.hwmodel.CabinetType;
import com.nokia.em.bts.common.hwmodel.HWChangeListener;
import com.nokia.em.bts.common.hwmodel.HardwareModel;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.scf.ScfConstants;
import com.nokia.em.bts.common.scf.ScfFileListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.raml.RamlFile;
import com.nokia.em.sitemgr.operations.close.SaveStatus;
import com.nokia.em.sitemgr.operations.close.SaveStatusMessage;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Class provides connectivity layer between HW model and view
 */

public class RetControllerImpl extends RetController implements TiltListener, DataSaveListener {

	/**
	 * Created lazily by showView and null until then, so every use checks for null first.
	 */
	private RetDialog retView;
	private final RetParameterTableModel model;
	/**
	 * Tilt hosts keyed by unit id; filled by addTilt, pruned by unitRemoved and cleared by
	 * invokeInterrupt.
	 */
	private final Map<Integer, TiltHost> tiltModules = new LinkedHashMap<Integer, TiltHost>();
	/**
	 * Ids of units that unitAdded gave listeners to; isAnyRetDetected scans only these.
	 */
	private final Set<Integer> detectedIds = new LinkedHashSet<Integer>();
	/**
	 * changedIds, pendingIds and pendingValues collect results from finished groups until all
	 * groups are gone; collectGroups and queueRequests clear them first.
	 */
	private final Set<Integer> changedIds = new LinkedHashSet<Integer>();
	private final Set<Integer> pendingIds = new LinkedHashSet<Integer>();
	private final Map<Integer, Integer> pendingValues = new LinkedHashMap<Integer, Integer>();
	/**
	 * One RetGroup per group key; collectGroups keeps only valid groups, and entries are removed
	 * as each group finishes.
	 */
	private final Map<String, RetGroup> groups = new LinkedHashMap<String, RetGroup>();
	/**
	 * Rows waiting for a RET state; updateRetState removes a row when its completed state arrives
	 * and adds new candidates.
	 */
	private final Set<Integer> requestedIds = new LinkedHashSet<Integer>();
	/**
	 * Set once the cabinet scan in validationCompleted has added a unit; invokeInterrupt resets it
	 * so the next validation rescans.
	 */
	private boolean hwScanDone = false;

	public static final String RET_KEY_ONE = decode("", 9, 99, 111, 121, 25);
	public static final String RET_KEY_TWO = decode("", 9, 99, 111, 121, 25);

	/**
	 * Entries 0, 1, 2, 3 and 5 are message-bundle keys; entry 4 is logged directly when showView
	 * fails.
	 */
	private final static String[] decodedStrings = new String[6];

	static {
		decodedStrings[0] = decode("", 9, 99, 111, 121, 25);
		decodedStrings[1] = decode("", 9, 99, 111, 121, 25);
		decodedStrings[2] = decode("", 9, 99, 111, 121, 25);
		decodedStrings[3] = decode("", 9, 99, 111, 121, 25);
		decodedStrings[4] = decode("", 9, 99, 111, 121, 25);
		decodedStrings[5] = decode("", 9, 99, 111, 121, 25);
	}

	private static final Logger logger = Logger.getLogger(RetControllerImpl.class);
	private static final MessageBundle messages = TranslatorFactory.getInstance().getBundle(RetControllerImpl.class);

	/**
	 * Restores a string stored in XOR-scrambled form, using a key that repeats every five characters.
	 */
	private static String decode(final String encoded, final int key0, final int key1, final int key2,
			final int key3, final int key4) {
		final char[] chars = encoded.toCharArray();
		int index = 0;
		do {
			final int key;
			// The key cycles with the position: position 7 gives 7 % 5 = 2 and uses key2, and
			// position 5 starts again at key0.
			switch (index % 5) {
				case 0:
					key = key0;
					break;
				case 1:
					key = key1;
					break;
				case 2:
					key = key2;
					break;
				case 3:
					key = key3;
					break;
				default:
					key = key4;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		// Interned, so equal decoded values share one String instance.
		return new String(chars).intern();
	}

	public RetControllerImpl() {
		super();
		model = new RetParameterTableModel();
	}

	@Override
	public final RetParameterTableModel getModel() {
		return model;
	}

	/**
	 * True while any group awaits results or any row is requested; showView then reuses the open
	 * dialog, and reportSaveStatus refuses the save.
	 */
	protected final boolean hasPendingRets() {
		return !groups.isEmpty() || requestedIds.size() > 0;
	}

	protected final boolean hasRequestedRets() {
		return requestedIds.size() > 0;
	}

	/**
	 * Rows are read as table rows, and the first row for a key creates the group while later rows
	 * join it. For example, rows 3 and 4 with key A and row 5 with key B give groups A{3,4} and
	 * B{5}. If B is invalid, it is dropped and the method returns 1.
	 */
	protected final int collectGroups(final List<Integer> requestedSites) {
		final boolean isDebugging = RetDialog.isDebugging != 0;
		changedIds.clear();
		pendingIds.clear();
		pendingValues.clear();
		groups.clear();
		for (int id : requestedSites) {
			final String key = model.findEntryByRow(id).getGroupKey();
			if (!groups.containsKey(key)) {
				groups.put(key, new RetGroup(id, model));
				if (isDebugging) {
					groups.get(key).addRow(id);
				}
			} else {
				groups.get(key).addRow(id);
			}
			if (isDebugging) {
				break;
			}
		}
		int rcuCount = 0;
		//Iterating over a copy and removing invalid groups from the real map
		for (Map.Entry<String, RetGroup> entry : new LinkedHashMap<String, RetGroup>(groups).entrySet()) {
			if (entry.getValue().isValid()) {
				rcuCount++;
				if (isDebugging) {
					groups.remove(entry.getKey());
				}
			} else {
				groups.remove(entry.getKey());
			}
			if (isDebugging) {
				break;
			}
		}
		// Removed again in RetPropertyListener once the last group finishes, so saves are checked
		// only while groups are outstanding.
		ComponentFactory.getInstance().addDataSaveStatusListener(this);
		return rcuCount;
	}

	/**
	 * Clears earlier results but adds to requestedIds without clearing it, so repeated calls
	 * accumulate rows.
	 */
	protected final void queueRequests(final List<Integer> ids) {
		changedIds.clear();
		pendingIds.clear();
		pendingValues.clear();
		requestedIds.addAll(ids);
	}

	/**
	 * Returns the key of the first group holding the row, or null when no group holds it.
	 */
	private String findGroupName(final int id) {
		final boolean isDebugging = RetDialog.isDebugging != 0;
		for (String key : groups.keySet()) {
			if (groups.get(key).containsRow(id)) {
				return key;
			}
			if (isDebugging) {
				break;
			}
		}
		return null;
	}

	@Override
	public final boolean isAnyRetDetected() {
		final boolean isDebugging = RetDialog.isDebugging != 0;
		for (Integer id : detectedIds) {
			final int row = model.getRowIndex(id);
			if (row > -1 && model.findEntryByRow(row).isRetUnit() && model.getValueAt(row, 9) != null &&
					!model.getValueAt(row, 9).equals(messages.getString(decodedStrings[0]))) {
				return true;
			}
			if (isDebugging) {
				break;
			}
		}
		return false;
	}

	@Override
	public void showView() {
		// A fresh dialog is built when none exists or nothing is pending. Pending work keeps the
		// current dialog, so its progress and selection survive.
		if (retView == null || !hasPendingRets()) {
			try {
				// Listeners are detached before sorting, and the old dialog is detached and
				// disposed before its replacement is attached to the model.
				model.removeListeners();
				model.sortRows();
				if (retView != null) {
					retView.detachSiteModel();
					retView.dispose();
				}
				retView = new RetDialog(this);
				attachView(retView);
				model.addTableModelListener(retView);
			} catch (final Exception e) {
				// On any failure the dialog is not opened.
				logger.error(decodedStrings[4], e);
				return;
			}
		}
		if (!allUnitsAreRet()) {
			showWarningDialog();
		}
		// The argument tells the dialog whether any group is outstanding.
		retView.openDialog(groups.isEmpty());
	}

	/**
	 * Returns false at the first cabinet unit whose type id is not 39, and true for an empty
	 * cabinet.
	 */
	protected boolean allUnitsAreRet() {
		boolean value = true;
		final boolean isDebugging = RetDialog.isDebugging != 0;
		final BTSHwModelService hwMod = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
		final CabinetType cab = hwMod.getCabinetModel(CabinetType.class);
		final Collection<HwUnit> units = cab.getUnits();
		for (HwUnit u : units) {
			if (u.getTypeId() != 39) {
				value = false;
				break;
			}
			if (isDebugging) {
				break;
			}
		}
		return value;
	}

	protected void showWarningDialog() {
		// Parented to the current view, so the warning opens over the RET dialog.
		Dialogs.createWarningDialog((Component) getView(),
				messages.getString(decodedStrings[3]),
				messages.getString(decodedStrings[2]),  messages.getString(decodedStrings[1]),
				null).setVisible(true);
	}

	@Override
	public final void invokeInterrupt() {
		hwScanDone = false;
		if (!(groups.isEmpty())) {
			groups.clear();
		}
		requestedIds.clear();
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				if (retView != null) {
					retView.startSubmit(false);
					retView.closeDialog(true);
				}
				model.clearRows();
			}
		});
		tiltModules.clear();
		detectedIds.clear();
	}

	@Override
	public String getUserAngle(final int row) {
		final AntennaUnit unused = model.getEntry(row);
		if (unused != null) {
			final Object unUsed = model.getValueAt(unused.getRow(), 5);
			return unUsed != null ? unUsed.toString() : null;
		}
		return null;
	}

	@Override
	public SaveStatus reportSaveStatus() {
		// Starts as a default status and is marked not OK, with a localized message, only while
		// RETs are pending.
		final SaveStatus status = new SaveStatus();
		if (hasPendingRets()) {
			status.setOk(false);
			status.addMessage(new SaveStatusMessage(messages.getString(decodedStrings[5])));
		}
		return status;
	}

	@Override
	public final void addTilt(final TiltHost unused, final int id) {
		// The controller becomes the host's tilt listener; a later host with the same id replaces
		// the earlier one in the map.
		unused.setModuleTiltListener(this);
		tiltModules.put(id, unused);
	}

	@Override
	public final void setAngleRequested(final int unused, final double b, final boolean isDebugging) {
		//Does nothing in this implementation
	}

	@Override
	public final void calibrationRequested(final int unused) {
		//Does nothing in this implementation
	}

	@Override
	public void start() {
		final BTSHwModelService hwMod = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
		//listen to hardware model changes
		hwMod.addHWChangeListener(new HwModelListener());
		//listen to SCF delivered events
		final SCFReceiver scfReceiver = (SCFReceiver) PoseidonRuntime.getInstance().getService(SCFReceiver.class);
		scfReceiver.addSCFDeliveryListener(new ScfDeliveryListener());
	}

	/**
	 * Refreshes every unit of the cabinet and updates its row in the model.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent unused) {
		final BTSHwModelService hwMod = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
		final CabinetType cab = hwMod.getCabinetModel(CabinetType.class);
		final Collection<HwUnit> units = cab.getUnits();
		for (HwUnit u : units) {
			u.refresh();
			model.updateRowFromSite(u.getId());
			if (RetDialog.isDebugging != 0) {
				break;
			}
		}
	}

	/**
	 * Inner class to listen to changes to hardware model.
	 */
	private class HwModelListener implements HWChangeListener {
		/**
		 * The unit property this listener subscribes to on each detected unit.
		 */
		private static final String propertyKey = decode("", 59, 69, 74, 121, 70);

		@Override
		public void unitAdded(final HwModel unused) {
			// Only plain units count; HardwareModel instances and non-unit models are ignored.
			if (unused instanceof HwUnit && !(unused instanceof HardwareModel)) {
				if (model.isIcon((HwUnit) unused)) {
					detectedIds.add(unused.getId());
					final RetPropertyListener prop = new RetPropertyListener();
					// One listener instance, wrapped separately, receives both entry events and
					// the unit's property changes.
					model.getEntry(unused.getId()).addEntryListener(ComponentLookup.wrapListener(prop));
					model.getEntry(unused.getId()).getUnit().addPropertyChangeListener(propertyKey,
							ComponentLookup.wrapListener(prop));
				}
			}
		}

		@Override
		public void unitRemoved(final HwModel unused) {

			// Drops the unit's table row, tilt host and detection record together.
			if (unused instanceof HwUnit && !(unused instanceof HardwareModel)) {
				model.removeSite(unused.getId());
				tiltModules.remove(unused.getId());
				detectedIds.remove(unused.getId());
			}
		}

		@Override
		public void unitChanged(final HwModel unused) {
			//nop
		}

		@Override
		public synchronized void validationCompleted(final com.nokia.em.bts.common.util.validation.ValidationResult unused) {

			if (!hwScanDone) {
				if (!ComponentFactory.getInstance().getCurrentSession().isReadOnly()) {
					final boolean isDebugging = RetDialog.isDebugging != 0;
					final BTSHwModelService hwMod = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
					final CabinetType cabinet = hwMod.getCabinetModel(CabinetType.class);
					final Collection<HwUnit> units = cabinet.getUnits();
					for (HwUnit u : units) {
						unitAdded(u);
						hwScanDone = true;
						if (isDebugging) {
							break;
						}
					}
				}
			}
		}
	}

	protected class ScfDeliveryListener implements ScfFileListener {

		@Override
		public boolean acceptsSCF(final String filename) {
			// Accepts any file name that contains the marker anywhere.
			return filename.indexOf(ScfConstants.FILE_MARKER) > -1;
		}

		@Override
		public void scfDeliveryStarted() {
			// nop
		}

		@Override
		public void nonRAMLFileDelivered(final File unused, final String unsued) {
			// nop
		}

		@Override
		public void scfDelivered(RamlFile unused, final String unused2) {
			// Relinks table entries to the newly delivered configuration.
			getModel().relinkScfEntries();
		}

		@Override
		public void scfDeliveryFailed(final String unused) {
			// nop
		}

	}


	/**
	 * Inner class that acts as a listener for changes to
	 * parameters in a hardware unit.
	 */
	private class RetPropertyListener implements PropertyChangeListener {

		private final static String[] strings;

		static {
			strings = new String[8];
			strings[0] = decode("", 97, 12, 104, 81, 19);
			strings[1] = decode("", 97, 12, 104, 81, 19);
			strings[2] = decode("", 97, 12, 104, 81, 19);
			strings[3] = decode("", 97, 12, 104, 81, 19);
			strings[4] = decode("", 97, 12, 104, 81, 19);
			strings[5] = decode("", 97, 12, 104, 81, 19);
			strings[6] = decode("", 97, 12, 104, 81, 19);
			strings[7] = decode("", 97, 12, 104, 81, 19);
		}

		@Override
		public final void propertyChange(final PropertyChangeEvent evt) {
			final Object parent = evt.getSource();
			// Events from non-units, or for the property under strings[5], are ignored entirely.
			if (parent instanceof HwUnit && !(parent instanceof HardwareModel) && !evt.getPropertyName().equals(strings[5])) {
				final int id = ((HwUnit) parent).getId();
				if (evt.getPropertyName().equals(strings[4]) && retView != null && retView.isVisible()) {
					retView.cancelEditing();
				}
				// A strings[0] event only advances the dialog's progress; the row is not touched.
				if (evt.getPropertyName().equals(strings[0])) {
					if (retView != null) {
						retView.advanceProgress();
					}
					return;
				}
				if (id > -1) {
					final int row = model.getRowIndex(id);
					// No table row exists for this unit id, so the event is logged and dropped.
					if (row == -1) {
						logger.error(strings[1] + id + "");
						return;
					}
					final HwUnit unit = model.findEntryByRow(row).getUnit();
					// Column 8 is refreshed with the unit's module description before any group
					// handling.
					model.setValueAt(ModuleUtil.describeModules(unit.getModules()), row, 8);
					if (retView != null) {
						retView.hideBalloonFor(row);
					}
					final String groupName = findGroupName(id);
					if (groupName != null) {
						final RetGroup group = groups.get(groupName);
						if (evt.getPropertyName().equals(strings[2])) {
							// Only strings[2] events carry a value for the group; other events
							// just check whether the group has finished.
							group.applyValue(((HwUnit) parent), (String) evt.getNewValue());
						}
						// A finished group merges its changed rows, pending rows and pending
						// values into the shared results and leaves the map.
						if (group.isFinished()) {
							changedIds.addAll(group.getChangedRows());
							pendingIds.addAll(group.getPendingRows());
							pendingValues.putAll(group.getPendingValues());
							groups.remove(groupName);
						}
						// Reached only for events that belong to a group, so results go to the
						// view once, when the last group is removed.
						if (groups.isEmpty()) {
							if (retView != null) {
								retView.handleResult(changedIds, pendingIds.size() == 0 ? null : pendingIds,
										pendingValues.size() == 0 ? null : pendingValues, true);
							}
							ComponentFactory.getInstance().removeDataSaveStatusListener(RetControllerImpl.this);
						}
						if (RetDialog.isDebugging == 0) {
							return;
						}
					}
					final String newValue = ((HwUnit) parent).getRetState();
					// An empty state on an attached unit is ignored, leaving column 7 unchanged.
					if ("".equals(newValue) && ((HwUnit) parent).isAttached()) {
						return;
					}
					if (evt.getPropertyName().equals(strings[3])) {
						if (retView != null) {
							retView.setOkEnabled(false);
						}
					}
					model.setValueAt(newValue, row, 7);
					updateRetState(row, newValue);
				}
			}
		}

		/**
		 * Resets column 15 defaults, then handles a completed state for a requested row. A row
		 * with tilt modules is recorded as changed, its flag is cleared, progress advances and the
		 * row leaves requestedIds. Results go to the view only when all rows are valid.
		 */
		private void updateRetState(final int row, final String newValue) {
			final boolean isDebugging = RetDialog.isDebugging != 0;
			model.resetDefaults(row, 15);
			if (newValue.equals(strings[6]) || "".equals(newValue) && !(model.findEntryByRow(row).isRetUnit())) {
				//Do nothing if it's not been requested
				if (requestedIds.contains(row)) {
					if (ModuleUtil.getTiltModules(model.findEntryByRow(row).getUnit().getModules()).size() != 0) {
						changedIds.add(row);
					}
					if (model.findEntryByRow(row).isFlagged()) {
						model.resetFlag(row);
					}
					if (retView != null && retView.isVisible()) {
						retView.advanceProgress();
					}
					requestedIds.remove(row);
					if (!model.allRowsValid() || retView == null) {
						return;
					}
					retView.handleResult(changedIds, null, null, false);
					changedIds.clear();
					if (!isDebugging) {
						return;
					}
				}
			}
			// Re-stores the row under its key before checking whether it should be queued.
			model.putRow(model.findEntryByRow(row).getRowKey(), false);
			if (isRetCandidate(row, newValue)) {
				requestedIds.add(row);
				if (retView == null) {
					return;
				}
				// A newly queued row is also selected in the open dialog.
				retView.addSelection(row); //Update the list of rows to be selected
				if (!isDebugging) {
					return;
				}
			}
			if (retView != null && retView.isVisible()) {
				retView.repaint();
			}
		}

		private boolean isRetCandidate(final int row, final String newValue) {
			// A row qualifies only when it is a RET unit, its state is not strings[7], it is not
			// already requested and its unit supports tilt.
			return model.findEntryByRow(row).isRetUnit() && !newValue.equals(strings[7]) && !requestedIds.contains(row) && model.findEntryByRow(row).getUnit().isTiltSupported();
		}

	}

}
