/*
 * Tracks hardware units as rows of a table model and drives a dialog that groups units by row name
 * and collects their results. start registers a hardware listener, and a hardware-state change
 * before hwChecked is set feeds cabinet units through unitAdded, which adds rows and attaches a
 * per-unit property listener. Those property events update the row's designation and status
 * columns and advance the groups or requested ids. When the last group completes, the collected
 * changed and pending units go to the dialog. While groups or requested ids remain,
 * reportSaveStatus blocks closing, and invokeInterrupt resets this state.
 */
package com.nokia.em.bts.common.antenna.ret;

import com.nokia.em.bts.common.component.module.ModuleFormatter;
import com.nokia.em.bts.common.component.module.ModuleTiltListener;
import com.nokia.em.bts.common.component.module.TiltModule;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.core.DataSaveStatusListener;
import com.nokia.em.bts.common.dialog.Dialogs;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.HardwareItem;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.hwmodel.UnitListener;
import com.nokia.em.bts.common.util.validation.ValidationResult;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.sitemgr.operations.close.CloseMessage;
import com.nokia.em.sitemgr.operations.close.CloseStatus;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class RetControllerImpl extends RetController 
	implements ModuleTiltListener, DataSaveStatusListener{
	public static final String ACTION_ID;
	public static final String SERVICE_ID;
	private static final Logger log = Logger.getLogger(RetControllerImpl.class);
	private static final MessageBundle messages = MessageBundleFactory.getInstance().getBundle(RetControllerImpl.class);

	private RetDialog view;
	private final RetTableModel model;
	/**
	 * Tilt modules registered by addTilt, keyed by unit id; an entry is dropped when its unit is
	 * removed.
	 */
	private final Map<Integer, TiltModule> modules = new LinkedHashMap<Integer, TiltModule>();
	/**
	 * Ids of units whose rows addRowFromModel accepted, in insertion order; isAnyRetDetected scans
	 * these.
	 */
	private final Set<Integer> unitIds = new LinkedHashSet<Integer>();
	/**
	 * These three collections gather results from completed groups until the last group finishes
	 * and they are shown; buildGroups and requestIds clear them before a new run.
	 */
	private final Set<Integer> changedUnits = new LinkedHashSet<Integer>();
	private final Set<Integer> pendingUnits = new LinkedHashSet<Integer>();
	private final Map<Integer, Integer> pendingValues = new LinkedHashMap<Integer, Integer>();
	/**
	 * Groups still waiting for results, keyed by row name; a complete group is removed, so an
	 * empty map means every group has reported.
	 */
	private final Map<String, RetGroup> groups = new LinkedHashMap<String, RetGroup>();
	/**
	 * Ids awaiting a reply in the request flow; updateUnit checks, adds and removes entries using
	 * row indexes.
	 */
	private final Set<Integer> requestedIds = new LinkedHashSet<Integer>();
	/**
	 * Set once hwStateChanged has passed a cabinet unit through unitAdded, so later state changes
	 * skip that scan; invokeInterrupt clears it.
	 */
	private boolean hwChecked = false;

	/**
	 * strings holds message-bundle keys plus one log text, and listenerStrings holds property
	 * names compared against events; both are read by index.
	 */
	private static final String[] strings;
	private static final String[] listenerStrings;
	private static final String propertyKey;

	static {
		SERVICE_ID = decode("", 91, 70, 53, 103, 112);
		ACTION_ID = decode("", 91, 70, 53, 103, 112);
		strings = new String[] {
				decode("", 91, 70, 53, 103, 112),
				decode("", 91, 70, 53, 103, 112),
				decode("", 91, 70, 53, 103, 112),
				decode("", 91, 70, 53, 103, 112),
				decode("", 91, 70, 53, 103, 112),
				decode("", 91, 70, 53, 103, 112) };
		listenerStrings = new String[] {
				decode("", 75, 12, 65, 114, 56),
				decode("", 75, 12, 65, 114, 56),
				decode("", 75, 12, 65, 114, 56),
				decode("", 75, 12, 65, 114, 56),
				decode("", 75, 12, 65, 114, 56),
				decode("", 75, 12, 65, 114, 56),
				decode("", 75, 12, 65, 114, 56) };
		propertyKey = decode("", 124, 18, 9, 6, 80);
	}

	// Restores a string kept in XOR-encoded form; the key repeats every five characters.
	private static String decode(String encoded, int key0, int key1, int key2, int key3, int key4) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		do {
			int key;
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
		return new String(chars).intern();
	}
	
	public RetControllerImpl() {
		model = new RetTableModel();
	}
	
	@Override
	public final RetTableModel getModel() {
		return model;
	}
	
	/**
	 * True while a group is open or a requested id is outstanding; in that case showView keeps the
	 * existing dialog and reportSaveStatus refuses closing.
	 */
	protected final boolean hasPendingChanges() {
		return !groups.isEmpty() || requestedIds.size() > 0;
	}
	
	protected final boolean hasRequestedIds() {
		return requestedIds.size() > 0;
	}

	/**
	 * Groups the given units by row name and keeps only the valid groups.
	 *
	 * @param unitIds units to group
	 * @return number of valid groups
	 */
	protected final int buildGroups(List<Integer> unitIds) {
		boolean trick = RetDialog.debugMode;
		// Results from any earlier run are discarded before grouping.
		changedUnits.clear();
		pendingUnits.clear();
		pendingValues.clear();
		groups.clear();
		// Units sharing a row name join one group, e.g. ids 3 and 7 both named A give one group
		// created with 3 and then given 7 through addUnit.
		for (int n : unitIds) {
			String name = model.getRow(n).getName();
			if (!groups.containsKey(name)) {
				groups.put(name, new RetGroup(n, model));
				if (trick)
					groups.get(name).addUnit(n);
			} else {
				groups.get(name).addUnit(n);
			}
			if (trick) break;			
		}
		int retUnits = 0;
		// Iterates a copy so groups can be removed from the live map without a
		// ConcurrentModificationException.
		for (Map.Entry<String, RetGroup> entry : new LinkedHashMap<String, RetGroup>(groups).entrySet()) {
			if (entry.getValue().isValid()) {
				retUnits++;
				if (trick) 
					groups.remove(entry.getKey());
			} else
				groups.remove(entry.getKey());
			if (trick) break;
		}
		// Registering here lets reportSaveStatus block closing while groups are open; the listener
		// is removed once the last group completes.
		FactoryMode.getInstance().addDataSaveStatusListener(this);
		return retUnits;
	}
	
	/**
	 * Starts the request flow: collected results are cleared, but the ids are added to
	 * requestedIds without clearing earlier ones.
	 */
	protected final void requestIds(List<Integer> unitIds) {
		changedUnits.clear();
		pendingUnits.clear();
		pendingValues.clear();
		requestedIds.addAll(unitIds);
	}
	
	/**
	 * Returns the first open group containing the unit, or null when none does, so events for
	 * ungrouped units fall through to status handling.
	 */
	private String findGroupName(int inventoryId) {
		boolean trick = RetDialog.debugMode;
		for (String key : groups.keySet()) {
			if (groups.get(key).containsUnit(inventoryId)) {
				return key;
			}
			if (trick)
				break;
		}
		return null;
	}
	
	@Override
	public final boolean isAnyRetDetected() {
		boolean trick = RetDialog.debugMode;
		for (int n : unitIds) {
			int index = model.getRowIndex(n);
			if (index > -1 && model.getRow(index).isRetCapable() && model.getValueAt(index, 9) != null && 
					!model.getValueAt(index, 9).equals(messages.getString(strings[4])))
				return true;
			if (trick)
				break;
		}
		return false;
	}
	
	@Override
	public void showView() {
		// A new dialog is built only when none exists or nothing is pending, so an operation in
		// progress keeps its dialog and state.
		if (view == null || !hasPendingChanges()) {
			try {
				// The old dialog stops listening to the model before it is disposed and replaced.
				model.removeTableModelListener(view);
				if (view != null)
					view.dispose();
				view = new RetDialog(this);				
				setView(view);
				model.addTableModelListener(view);
			} catch (Exception e) {
				log.error(strings[5], e);
				return;
			}
		}
		// The warning appears before the dialog, which is told whether any groups are open.
		if (!isAllUnitsReady())
			showWarning();
		view.showDialog(groups.isEmpty());
	}
	
	/**
	 * @return true if every unit of the cabinet reports state 39
	 */
	protected boolean isAllUnitsReady() {
		boolean trick = RetDialog.debugMode;
		// This local model shadows the table-model field and holds the cabinet model from the
		// hardware service.
		CabinetModel model = ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class)).getCabinetModel(CabinetModel.class);
		for (HardwareItem item : model.getUnits()) {
			if (item.getState() != 39)
				return false;
			if (trick) break;
		}
		return true;
	}
	
	/**
	 * Shows a message dialog made of three bundle texts, parented to the current view.
	 */
	protected void showWarning() {
		Dialogs.createMessageDialog((Component) getView(), messages.getString(strings[0]), messages.getString(strings[1]),
				messages.getString(strings[2]), null).setVisible(true);
	}
	
	@Override
	public final void invokeInterrupt() {
		// Collections are cleared at once on the calling thread, while dialog closing and row
		// clearing are posted to the Swing event thread because they touch Swing components.
		hwChecked = false;
		if (!groups.isEmpty())
			groups.clear();
		requestedIds.clear();
		SwingUtilities.invokeLater(new Runnable() {
			
			@Override
			public void run() {
				if (view != null) {
					view.beginOperation(false);
					view.closeDialog(true);
				}
				model.clearRows();
			}
		});
		modules.clear();
		unitIds.clear();		
	}

	@Override
	public String getUserAngle(int inventoryId) {
		RetAntenna row = model.getRowByKey(inventoryId);
		String angle = null;
		if (row != null) {
			Object aux = model.getValueAt(row.getIndex(), 5);
			if (aux != null)
				angle = aux.toString();
		}
		return angle;
	}
	
	@Override
	public CloseStatus reportSaveStatus() {
		CloseStatus bundle = new CloseStatus();
		if (hasPendingChanges()) {
			bundle.setClosable(false);
			bundle.addMessage(new CloseMessage(messages.getString(strings[3])));
		}
		return bundle;
	}
	
	@Override
	public final void addTilt(TiltModule module, int unitId) {
		module.setModuleTiltListener(this);
		modules.put(unitId, module);
	}

	/**
	 * Tilt callbacks from modules are accepted and ignored here.
	 */
	@Override
	public final void calibrationRequested(int unitId) {
	}

	@Override
	public final void setAngleRequested(int unitId, double tilt, boolean calibrate) {
	}
	
	@Override
	public void start() {
		((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class)).addHWChangeListener(new HwModelListener());
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		boolean trick = RetDialog.debugMode;
		CabinetModel model = ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class)).getCabinetModel(CabinetModel.class);
		for (HardwareItem item : model.getUnits()) {
			item.refresh();
			this.model.updateRowUnits(item.getId());
			if (trick) break;
		}
	}

	/**
	 * One instance per unit, attached both to the row and to the unit's hardware item; it turns
	 * hardware events into table updates and group progress.
	 */
	private class UnitPropertyListener implements PropertyChangeListener {
		
		@Override
		public final void propertyChange(PropertyChangeEvent event) {
			Object source = event.getSource();
			// Events not from a hardware item, or named listenerStrings[4], are ignored.
			if (!(source instanceof HardwareItem)
					|| event.getPropertyName().equals(listenerStrings[4]))
				return;
			
			int unitId = ((HardwareItem)source).getId();
			// The listenerStrings[2] property only asks the dialog to retry its command.
			if (event.getPropertyName().equals(listenerStrings[2])) {
				view.retryCommand();
				return;
			} else if (unitId > -1) {
				int row = model.getRowIndex(unitId);
				// A unit without a row is logged and dropped.
				if (row == -1) {
					log.error(listenerStrings[0] + unitId + "");
					return;
				}
				HardwareItem item = model.getRow(row).getModel();
				String designation = ModuleFormatter.toDesignation(item.getModuleInfo());
				// Column 8 receives the designation formatted from the item's module info, and any
				// balloon shown for the row is closed.
				model.setValueAt(designation, row, 8);
				if (view != null) {
					view.closeBalloonFor(row);
				}
				// For a unit in an open group, a listenerStrings[1] event stores its new value;
				// once the group reports complete, its changed and pending data are merged and the
				// group dropped.
				String groupName = findGroupName(unitId);
				if (groupName != null) {
					RetGroup group = groups.get(groupName);
					if (event.getPropertyName().equals(listenerStrings[1])) {
						group.setUnitValue((HardwareItem)source, (String)event.getNewValue());
					}
					if (group.isComplete()) {
						changedUnits.addAll(group.getChangedUnits());
						pendingUnits.addAll(group.getPendingUnits());
						pendingValues.putAll(group.getPendingValues());
						groups.remove(groupName);
					}
					// When no group remains, the merged results go to the dialog, with empty
					// pending collections passed as null, and this controller stops blocking
					// closing.
					if (groups.isEmpty()){
						if (view != null)
							view.showResult(changedUnits, 
									(pendingUnits.size() == 0 ? null : pendingUnits), 
									(pendingValues.size() == 0 ? null : pendingValues), 
									true);
						FactoryMode.getInstance().removeDataSaveStatusListener(RetControllerImpl.this);
					}
					// Grouped units stop here unless debug mode is on; otherwise handling
					// continues with the status text.
					if (!RetDialog.debugMode) return;					
				}
				// groupName is reused to hold the item's status text; an empty status ends
				// handling.
				groupName = ((HardwareItem)source).getStatusText();
				if ("".equals(groupName))
					return;

				// A listenerStrings[3] event disables the dialog's OK button before column 7
				// receives the status.
				if (event.getPropertyName().equals(listenerStrings[3]) && view != null) {
					view.setOkEnabled(false);
				}
				model.setValueAt(groupName, row, 7);
				updateUnit(row, groupName);
			}
		}

		private void updateUnit(int row, String message) {
			boolean trick = RetDialog.debugMode;
			model.resetToDefaults(row, 15);
			// A requested row whose status equals listenerStrings[6] is finished: it is marked
			// changed if its module info yields entries, disabled if active, and removed from
			// requestedIds; when no active rows remain, the dialog shows the changed set, which is
			// then cleared.
			if (message.equals(listenerStrings[6]) && requestedIds.contains(row)) {
				if (ModuleFormatter.toEntries(model.getRow(row).getModel().getModuleInfo()).size() != 0)
					changedUnits.add(row);
				if (model.getRow(row).isActive())
					model.setRowDisabled(row);
				if (view != null && view.isVisible()) {
					view.retryCommand();
				}
				requestedIds.remove(row);
				if (!model.hasNoActiveRows() || view == null)
					return;
				view.showResult(changedUnits, null, null, false);
				changedUnits.clear();
				if (!trick) return;
			}	

			// Otherwise the row is reinserted or updated from its size, and a RET-capable row
			// whose status is not listenerStrings[5] and is not yet requested becomes requested
			// and is selected in the dialog.
			model.insertOrUpdateRow(model.getRow(row).getSize(), false);
			if (model.getRow(row).isRetCapable() && !message.equals(listenerStrings[5]) && 
					!requestedIds.contains(row)) {
				requestedIds.add(row);
				if (view == null)
					return;
				view.addSelectedRow(row);
				if (!trick) return;
			}
			
			if (view != null && view.isVisible()) {	
				view.repaint();
			}
		}
	}
	
	/**
	 * Mirrors hardware model additions and removals into the table model and the id and module
	 * collections.
	 */
	private class HwModelListener implements UnitListener {
		
		@Override
		public void unitAdded(HwUnit item) {
			if (!(item instanceof HardwareItem)) return;
			// Only units accepted by addRowFromModel are tracked; the same listener is wrapped
			// twice, once for the row and once for the item's propertyKey property.
			if (model.addRowFromModel((HardwareItem)item)) {
				unitIds.add(item.getId());
				UnitPropertyListener listener = new UnitPropertyListener();
				model.getRowByKey(item.getId()).setListener(
						CoreContext.wrapListener(listener));
				model.getRowByKey(item.getId()).getModel().addPropertyChangeListener(propertyKey, CoreContext.wrapListener(listener));
			}
		}

		@Override
		public void unitRemoved(HwUnit item) {
			if (!(item instanceof HardwareItem)) return;
			// Removal drops the unit's row, tilt module and id together.
			model.removeRowAt(item.getId());
			modules.remove(item.getId());
			unitIds.remove(item.getId());
		}
		
		@Override
		public void unitLost(HwUnit unit) {
		}
		
		@Override
		public synchronized void hwStateChanged(ValidationResult vResult) {
			boolean trick = RetDialog.debugMode;
			if (!hwChecked) {
				if (FactoryMode.getInstance().getCurrentSession().isReadOnly()) return;
				CabinetModel model = ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class)).getCabinetModel(CabinetModel.class);
				for (HardwareItem item : model.getUnits()) {
					unitAdded(item);
					// hwChecked becomes true only after a unit is processed, so an empty cabinet
					// leaves it false.
					hwChecked = true;
					if (trick) return;
				}				
			}
		}		
	}

}
