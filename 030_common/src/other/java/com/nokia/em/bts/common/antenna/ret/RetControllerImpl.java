package com.nokia.em.bts.common.antenna.ret;

import com.nokia.em.bts.common.component.module.ComponentModuleUtil;
import com.nokia.em.bts.common.component.module.ModuleTiltListener;
import com.nokia.em.bts.common.component.module.SubModuleUnit;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.SaveStatusReporter;
import com.nokia.em.bts.common.dialog.Dialogs;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.CellSettings;
import com.nokia.em.bts.common.hwmodel.HwItem2;
import com.nokia.em.bts.common.hwmodel.HwObserver;
import com.nokia.em.bts.common.scf.SCFConstants;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.scf.ScfListener;
import com.nokia.em.bts.common.util.validation.ValidatorRegistry;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.raml.RamlFile;
import com.nokia.em.sitemgr.operations.close.CloseReport;
import com.nokia.em.sitemgr.operations.close.CloseReportMessage;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Controller for RET module tilt control. Handles RET module change listening
 * that is needed for setting up initial table data and changes to tilt status.
 */
public class RetControllerImpl extends RetController 
						implements ModuleTiltListener, SaveStatusReporter {

	private static final Logger logger = Logger
	.getLogger(RetControllerImpl.class);	

	private static final MessageBundle messages = MessageBundleFactory
	.getInstance().getBundle(RetControllerImpl.class);

	// Encoded texts, decoded at class initialization
	private static final String[] strings = {
		decode("", 40, 64, 35, 102, 77),
		decode("", 40, 64, 35, 102, 77),
		decode("", 40, 64, 35, 102, 77),
		decode("", 40, 64, 35, 102, 77),
		decode("", 40, 64, 35, 102, 77),
		decode("", 40, 64, 35, 102, 77)
	};

	// RET setup view
	private RetSetupDialog view;
	private final RetTableModel model;

	// Tilt modules by table row
	private final Map<Integer, SubModuleUnit> tiltModules = new LinkedHashMap<Integer, SubModuleUnit>();

	// Ids of units added to the model
	private final Set<Integer> detectedIds = new LinkedHashSet<Integer>();

	// Integer container for returning requests-changed ids
	private final Set<Integer> changedIds = new LinkedHashSet<Integer>();

	private final Set<Integer> affectedIds = new LinkedHashSet<Integer>();

	private final Map<Integer, Integer> mappedPositions = new LinkedHashMap<Integer, Integer>();    

	public static final String statusKey = decode("", 40, 64, 35, 102, 77);

	public static final String statusKeyAlt = decode("", 40, 64, 35, 102, 77);

	// Container for RET group controlers associated by groupKey
	private final Map<String,RetGroup> groupControllers = new LinkedHashMap<String,RetGroup>();

	// Container for rows that have ongoing request
	private final Set<Integer> pendingIds = new LinkedHashSet<Integer>();

	// indicates if RET rows have been initialized with CellSettings objects
	private boolean initialized = false;

	/**
	 * Default constructor creates the table model.
	 */
	public RetControllerImpl() {
		this.model = new RetTableModel();
	}

	/*
	 * Decodes an obfuscated string by XOR with a five-value cyclic mask.
	 */
	private static String decode(String encoded, int k0, int k1, int k2, int k3, int k4) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = k0;
					break;
				case 1:
					mask = k1;
					break;
				case 2:
					mask = k2;
					break;
				case 3:
					mask = k3;
					break;
				default:
					mask = k4;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	/**
	 * Returns the model instance.
	 */
	@Override
	public final RetTableModel getModel() {
		return this.model;
	}

	/**
	 * Checks if there is a pending request waiting for execution
	 */
	protected final boolean hasPendingChanges() {
		return !groupControllers.isEmpty() || pendingIds.size()>0;
	}

	/*
	 * Checks if there is any pending request on table.
	 */
	protected final boolean hasPendingRequests() {
		return pendingIds.size() > 0;
	}

	/*
	 * Prepares requested RET groups for taking into use. Returns the number of
	 * valid requested groups.
	 */
	protected final int prepareRetGroups(List<Integer> retIds) {
		int i = 0;
	
		changedIds.clear();
		affectedIds.clear();
		mappedPositions.clear();
		groupControllers.clear();

		for (Integer id : retIds) {
			String key = model.getRow(id).getGroupKey();

			if (!groupControllers.containsKey(key)) {
				groupControllers.put(key, new RetGroup(id, model));
				
				if(RetSetupDialog.flag2)
					groupControllers.get(key).addId(id);
				
			} else
				groupControllers.get(key).addId(id);
			
			if(RetSetupDialog.flag2)
				break;
		}
		// Handle the request check
		for (Map.Entry<String, RetGroup> entry : new LinkedHashMap<String, RetGroup>(groupControllers)
		.entrySet()) {
			if (entry.getValue().isValid()) {
				i++;
				if(RetSetupDialog.flag2)
					groupControllers.remove(entry.getKey());
				
			} else
				groupControllers.remove(entry.getKey());
				
			if(RetSetupDialog.flag2)
				break;
		}
		FactoryMode.h().addDataSaveStatusListener(this);
		return i;
	}

	/*
	 * Prepares the given table rows for RET taking into use phase. Sets every
	 * given row as pending.
	 */
	protected final void queueRequests(List<Integer> rows) {
		changedIds.clear();
		affectedIds.clear();
		mappedPositions.clear();
		pendingIds.addAll(rows);
	}

	/*
	 * Finds a RetGroup key that has given id reserved. Returns the groupKey or
	 * null if group having given id has not been requested.
	 */
	private String findGroupKey(int id) {
		for (String groupKey : groupControllers.keySet()) {
			if (groupControllers.get(groupKey).containsId(id))
				return groupKey;
			if(RetSetupDialog.flag2)
				break;
		}
		return null;
	}

	/*
	 * Returns true if there is at least one active unit with a detected
	 * status.
	 * 
	 * @return boolean true if any RET unit is detected, false if none.
	 */
	@Override
	public final boolean isAnyRetDetected() {

		for (Integer retId : detectedIds) {
			int i = model.getRowIndex(retId);
			if(i > -1) {
				if(model.getRow(i).isActive() &&
						!(model.getValueAt(i, 9) == null || 
								model.getValueAt(i, 9).equals(messages
										.getMessage(strings[0]))))
					return true;
			}
			
			if(RetSetupDialog.flag2)
				break;
		}

		return false;
	}

	/**
	 * Makes a new instance of the RET Setup window unless a window exists and
	 * requests are pending, then shows the window.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void showView() {
		if (view == null || !hasPendingChanges()) {
			try {

				model.removeTableListeners();
				// Update the model
				model.sortRows();


				if (view != null) {
					view.unregisterSiteModel();
					view.dispose();
				}

				// Create, attach and register view as table model observer 
				view = new RetSetupDialog(this);
				attachView(view);
				model.addTableModelListener(view);

			} catch (Exception e) {
				logger.error(strings[4], e);
				return;
			}

		}

		if (!allUnitsReady())
			showWarningDialog();	    


		view.showDialog(groupControllers.isEmpty());
	}

	/*
	 * Checks if all units are loaded.
	 * 
	 * @return boolean true if all units are loaded, otherwise false.
	 */
	@SuppressWarnings("unchecked")
	protected boolean allUnitsReady() {
		CabinetModel cabinet = ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class)).getCabinetModel(CabinetModel.class);
		List<CellSettings> unitList = cabinet.getCells();
		for (CellSettings unit : unitList) {

			if (! (unit.getTypeCode() == 39))
				return false;
			if (RetSetupDialog.flag2)
				break;
		}
		return true;
	}

	/**
	 * Shows a message dialog.
	 */
	protected void showWarningDialog() {
		Dialogs.createDialog((Component) getView(),
				messages.getMessage(strings[1]), 
				messages.getMessage(strings[2]),
				messages.getMessage(strings[3]),
				null).setVisible(true);
	}

	/**
	 * Called when user interrupts the RET setup. Clears pending requests and
	 * resets the view and the model.
	 */
	@Override
	public final void invokeInterrupt() {
		this.initialized = false;
		if (!groupControllers.isEmpty())
			groupControllers.clear();
		pendingIds.clear();

		SwingUtilities.invokeLater(new Runnable(){
			@Override
			public void run() {
				if (view != null) {
					view.beginUpdate(false);
					view.close(true);
				}
				model.clearRows();	            
			}
		});
		tiltModules.clear();
		detectedIds.clear();
	}

	/*
	 * Returns user-defined RET angle value for given row id.
	 * 
	 * @param int row is the row id
	 * @return String The angle value defined by user
	 */
	@Override
	public String getUserAngle(int row) {

		RetRow retRow = model.getRowById(row);
		if (retRow != null) {
			Object obj = model.getValueAt(retRow.getTableRow(), 5);	
			return obj != null ? obj.toString() : null;
		}	            

		return null;        	            
	}

	/**
	 * @see com.nokia.em.bts.common.core.SaveStatusReporter#reportSaveStatus()
	 */
	@Override
	public CloseReport reportSaveStatus() {
		CloseReport report = new CloseReport();
		if (hasPendingChanges()) {
			report.setSaveable(false);
			report.addMessage(new CloseReportMessage(
					messages.getMessage(strings[5])));
		}
		return report;
	}

	@Override
	public final void addTilt(SubModuleUnit module, int id) {
		module.setModuleTiltListener(this);
		tiltModules.put(id, module);        
	}

	@Override
	public final void setAngleRequested(int row, double newAngle, boolean isContainedByGroup) {
		// No implementation
	};

	@Override
	public final void calibrationRequested(int row) {     
		// no implementation, but is required to implement ModuleTiltListener
	}    

	/*
	 * RET activates the RET control
	 */
	@Override
	public void start() {
		BTSHwModelService hwService = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
		hwService.addHWChangeListener(new HwChangeListener());  

		SCFReceiver scfService = (SCFReceiver) PoseidonRuntime.getInstance().getService(SCFReceiver.class);
		scfService.addSCFDeliveryListener(new ScfDeliveryListener());
	}    


	/*
	 * Listens for hardware items being attached or detached.
	 */
	private class HwChangeListener implements HwObserver {
		private final String propertyName = decode("", 64, 61, 116, 78, 72);

		@Override
		public void onAttached(HwItem2 item) {
			if (item instanceof CellSettings) {
				if (model.addSite((CellSettings) item)) { 
					detectedIds.add(item.getId());               

					// Create proxy class for listening property changes
					RetPropertyListener listener = new RetPropertyListener();
					model.getRowById(item.getId()).setListener(CoreUtils.createLockedProxy(listener));
					model.getRowById(item.getId()).getSettings().addPropertyListener(propertyName,CoreUtils.createLockedProxy(listener));
				}
			}
		}

		@Override
		public void onDetached(HwItem2 item) {
			if (item instanceof CellSettings) {
				model.removeSite(item.getId());
				tiltModules.remove(item.getId());
				detectedIds.remove(item.getId());
			}        	
		}

		@Override
		public void onChanged(final HwItem2 item) {

		}

		/*
		 * Initializes the rows from the cells of the HW model service 
		 */
		@SuppressWarnings("unchecked")
		@Override
		public synchronized void validate(ValidatorRegistry reset) {
			if (!initialized && !FactoryMode.h().getCurrentSession().isLocked()) {    	
				CabinetModel cabModel = ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class)).getCabinetModel(CabinetModel.class);

				final List<CellSettings> unitList = cabModel.getCells();
				for (CellSettings unit : unitList) {
					
					onAttached(unit);
					initialized = true;   
					if(RetSetupDialog.flag2)
						break;
				}


			}	       	
		}

		
	}

	private class RetPropertyListener implements PropertyChangeListener {
		private final String[] texts = {
			decode("", 30, 114, 58, 42, 108),
			decode("", 30, 114, 58, 42, 108),
			decode("", 30, 114, 58, 42, 108),
			decode("", 30, 114, 58, 42, 108),
			decode("", 30, 114, 58, 42, 108),
			decode("", 30, 114, 58, 42, 108),
			decode("", 30, 114, 58, 42, 108),
			decode("", 30, 114, 58, 42, 108)
		};

		@Override
		public final void propertyChange(PropertyChangeEvent evt) {
			Object source = evt.getSource();
			if (!(source instanceof CellSettings) || evt.getPropertyName().equals(texts[6]))
				return;

			final int row = ((CellSettings) source).getId();

			if (evt.getPropertyName().equals(texts[3]) &&
					view != null && view.isVisible()) 
				view.cancelEditing(); 

			if(evt.getPropertyName().equals(texts[5])) {
				if (view != null)
					view.applyChanges();
				return;
			}

			if (row <= -1) 
				return;

			int trow = model.getRowIndex(row);
			if (trow == -1) {
				logger.error(texts[4] + row + "");
				return;
			}

			CellSettings unit = model.getRow(trow).getSettings();

			model.setValueAt(ComponentModuleUtil.toTableValue(unit.getModuleData()), trow, 8);
			if(view != null) {
				view.hideBalloonForRow(trow);
			}

			String groupKey = findGroupKey(row);
			if (groupKey != null) {
				final RetGroup group = groupControllers.get(groupKey);

				if (evt.getPropertyName().equals(texts[1]))
					group.update((CellSettings) source, (String)evt.getNewValue() );             	

				if (group.isComplete()) {

					changedIds.addAll(group.getChangedIds());

					affectedIds.addAll(group.getAffectedIds());

					mappedPositions.putAll(group.getMappedPositions());

					groupControllers.remove(groupKey);
				}

				if (groupControllers.isEmpty()) {

					if (view != null) {
						view.handleResult(changedIds,
								affectedIds.size() == 0? null : affectedIds,
										mappedPositions.size() == 0? null : mappedPositions,
										true);
					}
					FactoryMode.h().removeDataSaveStatusListener(RetControllerImpl.this);
				}
				if(!RetSetupDialog.flag2)
					return;
			}
			String newValue  = ((CellSettings) source).getDescription();

			// do not update description of units that haven't got one
			if ("".equals(newValue) && ((CellSettings) source).isUnused())
				return;

			if (evt.getPropertyName().equals(texts[2]) && view != null) 
				view.setOkEnabled(false);

			// Update table content rows
			model.setValueAt(newValue, trow, 7);

			updateRet(trow, newValue);

		}

		private void updateRet(final int trow, String name) {
			model.resetCells(trow, 15);

			if ((name.equals(texts[7]) || 
					"".equals(name) && !model.getRow(trow).isActive()) && 
					pendingIds.contains(trow)) {           				

				if (ComponentModuleUtil.findModuleUnits(((CellSettings)model.getRow(trow).getSettings()).getModuleData()).size() != 0)
					changedIds.add(trow);
				if(model.getRow(trow).isModified())
					model.resetRowFlag(trow);

				if (view != null && view.isVisible())
					view.applyChanges();   

				pendingIds.remove(trow); // remove pending status for the unit

				if (!model.canSave() || view == null) 
					return;    				

				view.handleResult(changedIds, null, null, false);
				changedIds.clear();

				if (!RetSetupDialog.flag2)
					return;
			}

			model.refreshRow(model.getRow(trow).getRowIndex(), false);

			if (isPendingRet(trow, name)) {
				pendingIds.add(trow);

				if (view != null)
					view.addSelectedRow(trow);
				else 
					return;

				if (!RetSetupDialog.flag2)
					return;
			}

			if (view != null && view.isVisible())
				view.repaint();
		}

		// true for an active, RET capable row that is not yet pending
		private boolean isPendingRet(int trow, String newValue) {
			return model.getRow(trow).isActive() && 
					!newValue.equals(texts[0]) &&
					!pendingIds.contains(trow) && 
					model.getRow(trow).getSettings().isRetCapable(); 
		}
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		@SuppressWarnings("unchecked")
		List<CellSettings> cabinets =
			((BTSHwModelService) PoseidonRuntime.getInstance()
					.getService(BTSHwModelService.class))
					.getCabinetModel(CabinetModel.class).getCells();
		for (CellSettings cabinet : cabinets) {
			cabinet.reload();	
			model.updateUnitCells(cabinet.getId());
			if (RetSetupDialog.flag2)
				break;
		}		
	}

	protected class ScfDeliveryListener implements ScfListener {

		@Override
		public boolean acceptsSCF(String responseName) {
			return responseName.indexOf(SCFConstants.RAML_MARKER) > -1;
		}

		@Override
		public void scfDeliveryStarted() {
		}

		@Override
		public void nonRAMLFileDelivered(File xmlFile, String responseName) {
		}

		@Override
		public void scfDelivered(RamlFile ramlFile, String responsename) {
			getModel().applyScfMatches();
		}

		@Override
		public void scfDeliveryFailed(String responsename) {
		}
	}    
}
