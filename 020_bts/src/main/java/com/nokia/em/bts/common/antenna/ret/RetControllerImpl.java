package com.nokia.em.bts.common.antenna.ret;

import com.nokia.em.bts.common.component.module.ModuleTilt;
import com.nokia.em.bts.common.component.module.ModuleTiltListener;
import com.nokia.em.bts.common.component.module.ModuleTiltProperties;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.core.DataSaveStatusListener;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HWChangeListener;
import com.nokia.em.bts.common.hwmodel.ObjectModel;
import com.nokia.em.bts.common.hwmodel.RAEModel;
import com.nokia.em.bts.common.hwmodel.TiltModel;
import com.nokia.em.bts.common.scf.SCFDeliveryListener;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.scf.SupportedSCFTypes;
import com.nokia.em.bts.common.util.validation.ValidationResults;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.core.DataSaveStatus;
import com.nokia.em.poseidon.core.SaveDetail;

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
 * Default implementation of RET main controller.
 */
public class RetControllerImpl extends RetController implements ModuleTiltListener, DataSaveStatusListener {

	public static final String PROPERTY_OPERATION_NACK     = "NackResponseToRequest";
	public static final String PROPERTY_OPERATION_RET_DONE = "OperationsDoneForThisRet";


	protected static final Logger theLogger = Logger.getLogger(RetControllerImpl.class);

	/**
	 * Resource bundle for retrieving translations.
	 */
	protected static final ResourceBundle theRB = I18n.getI18n().getBundle(RetControllerImpl.class);

	/**
	 * View reference.
	 */
	private RetView myRetView;

	/**
	 * Model utilised by the view. 
	 */
	private final RetModel myRetModel;

	/**
	 * Listed module tilts by tilt id.
	 */
	private final Map<Integer, ModuleTilt> hashModuleTilts = new LinkedHashMap<Integer, ModuleTilt>();

	/**
	 * Managed unit id's.
	 */
	private final Set<Integer> listTiltIds = new LinkedHashSet<Integer>();

	/**
	 * Error code occured table rows list.
	 */
	protected final Set<Integer> listErrorCodeRows = new LinkedHashSet<Integer>();

    /**
	 * License nack occured table rows list.
	 */
	protected final Set<Integer> listLicenceNackRows = new LinkedHashSet<Integer>();

	/**
	 * Other nack occured table rows.
	 */
	protected final Map<Integer, Integer> hashOtherNackRows = new LinkedHashMap<Integer, Integer>();
	
	/**
	 * Mapping between scanned antenna interfaces and queues.
	 */
	private final Map<String, RetOperationQueue> tiltQueues = new LinkedHashMap<String, RetOperationQueue>();

	/**
	 * External running rows.
	 */
	private final Set<Integer> extRunningRows = new LinkedHashSet<Integer>();

	/**
	 * Init flag
	 */
	private boolean blnInitialised = false;

	// ------------------------------------------------------------------------

	/**
	 * Constructs a new RetControllerImpl.
	 */
	public RetControllerImpl() {
		super();
		myRetModel = new RetModel();
	}

	// ------------------------------------------------------------------------

	/**
	 * Returns the RET table model.
	 * 
	 * @return the RET table model.
	 */
	@Override
	public final RetModel getModel() {
		return myRetModel;
	}

	/**
	 * Returns true if there is a running scenario.
	 *
	 * @return true if there is a running scenario.
	 */
	protected boolean isScenarioRunning() {
		// Either queued operations started here or rows running externally count as a running
		// scenario.
		return !tiltQueues.isEmpty() || (extRunningRows.size() > 0);
	}

	/**
	 * Returns true if an externally started operation is running.
	 *
	 * @return true if there is an external running scenario.
	 */
	protected final boolean isExternalScenarioRunning() {
		return (extRunningRows.size() > 0);
	}

	/**
	 * Starts RET operations based on specified rows.     
	 *
	 * @param changedTilts List of changed tilt rows.
	 * @return The number of the started operations.
	 */
	protected final int startTiltOperations(List<Integer> changedTilts) {
		// Results from any earlier run are discarded before new queues are built.
		listErrorCodeRows.clear();
		listLicenceNackRows.clear();
		hashOtherNackRows.clear();
		tiltQueues.clear();		

        for (int tiltRow : changedTilts) {            
            // Rows that share a scanned antenna interface go into one queue, so their operations
            // run in order on that interface.
            String strAntIf = myRetModel.getTiltByRow(tiltRow).getScannedAntIf();
            
            if (!tiltQueues.containsKey(strAntIf)) {
                RetOperationQueue queue = new RetOperationQueue(tiltRow, myRetModel);
                tiltQueues.put(strAntIf, queue);
            }
            else {
                tiltQueues.get(strAntIf).addTarget(tiltRow);                
            }
        }

		int operationCount = 0;
        
        // Iterates over a copy because queues that fail to start are removed from tiltQueues
        // inside the loop.
        Map<String, RetOperationQueue> tiltQueuesCopy = new LinkedHashMap<String, RetOperationQueue>(tiltQueues);
        
        for(Map.Entry<String, RetOperationQueue> entry : tiltQueuesCopy.entrySet()){            
            if(entry.getValue().startOperations()){
                operationCount++;
            }
            else{
                // A queue that did not start is dropped, so it does not keep isScenarioRunning
                // true.
                tiltQueues.remove(entry.getKey());
            }
        }

		// Add to data save status listener.
		StaticInfo.getBTSApplication().addDataSaveStatusListener(this);

		return operationCount;
	}

	// -------------------------------------------------------------------------------

	/**
	 * Registers rows whose operations are running externally.
	 * 
	 * @param runningRows 	Rows which are running
	 */
	protected final void waitTiltOperations(List<Integer> runningRows) {
		listErrorCodeRows.clear();
		listLicenceNackRows.clear();
		hashOtherNackRows.clear();
		extRunningRows.addAll(runningRows);
	}

	/**
	 * Returns the queue key the given unit/TILT is belong to, or null.
	 *
	 * @param unitId the unit id to check.
	 * @return the queue key the given unit id is belong to, or null.
	 */
	private String getTiltQueueKey(int unitId) {
		for (String queueKey : tiltQueues.keySet()) {
			if (tiltQueues.get(queueKey).isOwner(unitId)) {
				return queueKey;
			}
		}

		return null;
	}

	// -------------------------------------------------------------------------------

	/**
	 * @return true if at least one RET is detected.
	 */
	@Override
	public final boolean isAnyRetDetected() {
		for (int tiltId : listTiltIds) {
			int row = myRetModel.getTiltRowById(tiltId);
			// Row -1 means the id is not in the model. Column 9 equal to the N/A text counts as
			// not detected.
			if ((row > -1) && 
				myRetModel.getTiltByRow(row).getExist() &&
				myRetModel.getValueAt(row, 9) != null &&
				!myRetModel.getValueAt(row, 9).equals(theRB.getString("RetProperties.NA_Text"))) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Shows view.
	 */
	@Override
	public void showView() {
		// The view is rebuilt only when none exists or nothing is running, so a running scenario
		// keeps its view and progress.
		if (myRetView == null || !isScenarioRunning()) {
			try {
				// Listeners are detached before sorting so the old view does not react to the
				// reordering.
				myRetModel.removeTableModelListeners();
				myRetModel.sortTilt();

				// remove old view.		
				if (myRetView != null) {
					myRetView.removeListeners();
					myRetView.dispose();
				}

				myRetView = createView();

				// 	update 
				setView(myRetView);
				myRetModel.addTableModelListener(myRetView);		
			} catch (Exception e) {
				theLogger.error("View creation failed : ", e);
				return;
			}
		}
		
		if(!isAllUnitsAreConfiguredState()) {
			showNotAllUnitsAreConfiguredInfoDialog();
		}
		
		// True means no queued operations, which presumably lets the view allow sending again.
		myRetView.showDialog(tiltQueues.isEmpty());
	}

	/**
	 * Factory method for RetView.
	 * @return RetView instance
	 * @throws Exception failed to create instance
	 */
	protected RetView createView() throws Exception{
		return new RetView(this);
	}

	/**
	 * Returns whether all Units have "Configured" state.
	 * @return true - if all Units have "Configured" state; false - otherwise.
	 */
	protected boolean isAllUnitsAreConfiguredState() {
		List<TiltModel> tiltModels = PoseidonRuntime.getRuntime().getService(
				BTSHwModelService.class).getCabinetModel(AbstractCabinetModel.class).getRETModels();
		
		for (TiltModel tm : tiltModels) {
			// 39 is the "Configured" SW state
			if (tm.getSWState() != 39) {
				return false;
			}
		}
		
		return true;
	}

	/**
	 * Shows information dialog.     
	 */
	protected void showNotAllUnitsAreConfiguredInfoDialog() {
		StaticDialogs.getInformationDialog((Component)getView(), theRB.getString("Ret.Title_Text"),
				theRB.getString("Ret.NotAllConfiguredStateHeader_Text"),
				theRB.getString("Ret.NotAllConfiguredStateMsg_Text"), null).setVisible(true);
	}

	/**
	 * Handles the interruption.
	 */
	@Override
	public final void invokeInterrupt() {
		blnInitialised = false;
		// Queues are dropped at once and not drained. Their later notifications find no queue key.
		if(!tiltQueues.isEmpty()){
			tiltQueues.clear();
		}
		extRunningRows.clear();

		// View and model cleanup runs on the EDT. The plain collections are cleared right away on
		// the calling thread.
		SwingUtilities.invokeLater(new Runnable(){
			@Override
			public void run(){
				if (myRetView != null) {
					myRetView.showTermination(false);
					myRetView.doClosing(true);
				}

		        // clear model
		        myRetModel.clearModel();
			}
		});

		// clear data
		hashModuleTilts.clear();
		listTiltIds.clear();
	}

	// -------------------------------------------------------------------------------

	/**
	 * Returns the users angle value for the Tilt, if available.
	 * @param unitId the unit id to check.
	 * 
	 * @return the users angle value for the Tilt, if available.
	 */
	@Override
	public String getUserAngle(int unitId) {
		RetDataItem tilt = myRetModel.getTiltByUnitId(unitId);
		if (tilt != null) {
			// Column 5 holds the user-entered angle.
			Object angleValue = myRetModel.getValueAt(tilt.getTableIndex(), 5);
			return (angleValue != null) ? angleValue.toString() : null;
		}

		return null;
	}

	// -------------------------------------------------------------------------------
	// >>> DataSaveStatusListener interface implementation
	// ------------------------------------------------------------------------

	@Override
	public DataSaveStatus reportSaveStatus() {
		DataSaveStatus status = new DataSaveStatus();

		// Unsaved data is reported only while a scenario is running.
		if (isScenarioRunning()) {
			status.setDataSaved(false);
			status.addDetail(new SaveDetail(theRB.getString("Ret.UnsavedDataNotice_Text")));
		}

		return status;
	}

	// -------------------------------------------------------------------------------
	// >>> ModuleTiltListener interface implementation
	// ------------------------------------------------------------------------

	@Override
	public final void addTilt(ModuleTilt tilt, int tiltId) {
		tilt.setModuleTiltListener(this);
		hashModuleTilts.put(tiltId, tilt);
	}

	@Override
	public final void setAngleRequested(int tiltNumber, double angle, boolean shallCalibrate) {
		// not in use
	}

	@Override
	public final void calibrationRequested(int tiltNumber) {
		// not in use
	}

	// -------------------------------------------------------------------------------

	@Override
	public void start() {
		PoseidonRuntime.getRuntime().getService(BTSHwModelService.class).addHWChangeListener(new MyHwChangeListener());

		PoseidonRuntime.getRuntime().getService(SCFReceiver.class).addSCFDeliveryListener(new MyScfDeliveryListener());
	}

	@Override
	public void propertyChange(PropertyChangeEvent pce) {
		List<TiltModel> tiltModels = PoseidonRuntime.getRuntime().getService(
				BTSHwModelService.class).getCabinetModel(AbstractCabinetModel.class).getRETModels();
		for (TiltModel tiltModel : tiltModels) {
			tiltModel.updateAntennaAndCellProperty();
			myRetModel.updateModuleInformation(tiltModel.getId());
		}
	}

	//  -------------------------------------------------------------------------------

	/**
	 * Helper.
	 */
	protected void handleQueuesEmpty() {
		handleAllCompleted();
	}

	/**
	 * Helper.
	 */
	protected void handleAllCompleted() {
		if (myRetView != null) {
			myRetView.showAllCompleted(listErrorCodeRows, (listLicenceNackRows.size() == 0) ? null : listLicenceNackRows,
					(hashOtherNackRows.size() == 0) ? null : hashOtherNackRows, true);
		}
	}

	// -------------------------------------------------------------------------
	// >>>> INNER CLASSES <<<<
	// -------------------------------------------------------------------------

	/**
	 * Model Listener.
	 */
	private class MyTiltChangeListener implements PropertyChangeListener {

		/**
		 * Observes changes in electrical tilt.
		 * 
		 * @param pce A PropertyChangeEvent object describing the event source 
		 *            and the property that has changed.
		 */
		@Override
		public final void propertyChange(PropertyChangeEvent pce) {
			Object src = pce.getSource();

			// RAE models are excluded, and destroy notifications are ignored.
			if ((src instanceof TiltModel) && 
				!(src instanceof RAEModel) && 
				!pce.getPropertyName().equals("objectDestroyed")) {

				int tiltId = ((TiltModel) src).getId();
				if (pce.getPropertyName().equals("general") && 
					(myRetView != null) && 
					myRetView.isVisible()) {
					myRetView.changeCurrentRowHwInfo();
				}

				if (pce.getPropertyName().equals(PROPERTY_OPERATION_RET_DONE)) {
					// Assumes the view exists, because there is no null check on this path.
					myRetView.showTiltCompleted();
					return;
				}

				if (tiltId > -1) {

					int tiltRow = myRetModel.getTiltRowById(tiltId);
					if (tiltRow == -1) {
						theLogger.error("propertyChange() : no RET found with ID _" + tiltId + "_");
						return;
					}
					TiltModel tiltModel = myRetModel.getTiltByRow(tiltRow).getModel();

					// update error code line
					myRetModel.setValueAt(
							ModuleTiltProperties.getErrorCodesLine(tiltModel.getErrorCode()), tiltRow, 8);		

					if (myRetView != null) {
						// close opened balloon if any.
				        myRetView.closeErrorCodeBalloon(tiltRow);
					}

					// handle queue
					final String qKey = getTiltQueueKey(tiltId);
					// A non-null key means the tilt belongs to a queue started by this controller.
					// Otherwise the change came from outside.
					if (qKey != null) {
						// this tilt is running operation queue.
						final RetOperationQueue q = tiltQueues.get(qKey);
						if ("tiltingState".equals(pce.getPropertyName())) {
							q.handleNotification((TiltModel) src, (String) pce.getNewValue());							
							// Handled on a new thread because handleQueueEmpty may wait up to 10
							// seconds and must not block the notifying thread.
							new Thread(() ->
								handleQueueEmpty(qKey, q))
							.start();
						} else if (PROPERTY_OPERATION_NACK.equals(pce.getPropertyName())) {
							new Thread(() ->
								handleQueueEmpty(qKey, q))
							.start();
						}
						// else not a tilting related notification
					} else {

						// not a scanned tilt
						String strCurrState = ((TiltModel) src).getTiltingState();
						// An empty state on an existing unit carries no information and is
						// skipped.
						if ("".equals(strCurrState) && ((TiltModel) src).exists()) {
							return;
						}

						if (pce.getPropertyName().equals("tiltingState") && myRetView != null) {
							myRetView.enableSendButton(false);
						}

						// update tilting state.
						myRetModel.setValueAt(strCurrState, tiltRow, 7);

						handleUnexpectedNotification(tiltRow, strCurrState);
					}
				}
			}
		}

		/**
		 * Helper.
		 * 
		 * @param qKey the queue key.
		 * @param q the queue.
		 */
		private void handleQueueEmpty(String qKey, RetOperationQueue q) {
			boolean hasErrorAtFirst;

			// First check without the lock, then a second check inside it, so only one thread
			// locks and finishes a given queue.
			if (q.isEmpty() && !q.isLocked()) {
				Object lock = q.getFinishLock();

				hasErrorAtFirst = false;

				// Waits up to 10 s on the queue's finish lock for error codes that arrive after
				// the queue empties. Whatever wakes it up is in the queue.
				synchronized(lock) {
					try {
						if (q.isLocked()) {
							return;
						}

						q.lock();

						hasErrorAtFirst = !q.getErrorCodes().isEmpty();

						if (!hasErrorAtFirst) {
							// give error codes time to arrive
							lock.wait(10000L);
						}
					} catch (InterruptedException ee) {
						theLogger.error("Should not interrupt!", ee);
					}
				}

				// error codes.
				theLogger.debug(q.getErrorCodes());
				theLogger.debug("Errorcodes" + 
						(hasErrorAtFirst ? "received!" : 
						(q.getErrorCodes().isEmpty() ? "not received!"
								                     : "received while waiting!")));
				// These shared collections are filled from worker threads without synchronization.
				listErrorCodeRows.addAll(q.getErrorCodes());
				listLicenceNackRows.addAll(q.getLicenceNacks());
				hashOtherNackRows.putAll(q.getOtherNacks());

				// Synchronized on the controller so that removal and the all-done check are atomic
				// against other finishing queues.
				synchronized (RetControllerImpl.this) {
					tiltQueues.remove(qKey);

					checkAllQueueDone();
				}
			}
		}

		/**
		 * Helper.
		 */
		private void checkAllQueueDone() {
			if (tiltQueues.isEmpty()) {
				// Completion is reported on the EDT, and the save-status listener is dropped once
				// no queue remains.
				SwingUtilities.invokeLater(() -> RetControllerImpl.this.handleQueuesEmpty());

				// Remove data save status listener.
				StaticInfo.getBTSApplication().removeDataSaveStatusListener(RetControllerImpl.this);
			}
		}

		/**
		 * Helper.
		 */
		private void handleUnexpectedNotification(int tiltRow, String strState) {
			// 15 is passed to updateAngleValue as it stands.
			myRetModel.updateAngleValue(tiltRow, 15);

			// An external run ends when its state goes to Idle, or when the unit disappears with
			// an empty state.
			if ((strState.equals("Idle") || 
				("".equals(strState) && !myRetModel.getTiltByRow(tiltRow).getExist())) &&
				extRunningRows.contains(tiltRow)) {
				// externally running row has finished
				if (ModuleTiltProperties.getErrorHeaders(
					    myRetModel.getTiltByRow(tiltRow).getModel().getErrorCode()).size() != 0) {
					listErrorCodeRows.add(tiltRow);
				}

				if (myRetModel.getTiltByRow(tiltRow).isConfigured()) {
					myRetModel.clearCalibrationSelection(tiltRow);
				}

				if ((myRetView != null) && 
					myRetView.isVisible()) {
					myRetView.showTiltCompleted();
				}		
				extRunningRows.remove(tiltRow);				
				if (myRetModel.areAllRetsIdle()) { // all TILTs are idle
					if (myRetView != null) {
						myRetView.showAllCompleted(listErrorCodeRows, null, null, false);
						// Error rows are cleared only when a view exists to show them.
						listErrorCodeRows.clear();
					}
				}				
			} else {				
				myRetModel.setTableValues(myRetModel.getTiltByRow(tiltRow).getId(), false);
				// Starts tracking the row as externally running only once, on its first non-Idle
				// state.
				if (isRetRowRunning(tiltRow, strState)) {
					extRunningRows.add(tiltRow);
					if (myRetView != null) {
						myRetView.showRunning(tiltRow);
					}
				} else {
					if ((myRetView != null) && 
						myRetView.isVisible()) {
						myRetView.repaint();
					}
				}
			}
		}

		/**
		 * Returns true if the row has started running and is not yet tracked as externally running.
		 * @param tiltRow the table row
		 * @param strState the tilting state
		 * @return true if the row newly started running
		 */
		private boolean isRetRowRunning(int tiltRow, String strState) {
			return myRetModel.getTiltByRow(tiltRow).getExist() &&				   
				   !strState.equals("Idle") &&
				   !extRunningRows.contains(tiltRow);
		}
	}

	// ------------------------------------------------------------------------
	// >>> HWChangeListener implementation
	// ------------------------------------------------------------------------

	private class MyHwChangeListener implements HWChangeListener {

		@Override
		public void unitAdded(ObjectModel unit) {
			if ((unit instanceof TiltModel) && 
				!(unit instanceof RAEModel)) {
				if (myRetModel.addTilt((TiltModel) unit)) {
					listTiltIds.add(unit.getId());
					MyTiltChangeListener tiltChangeListener = new MyTiltChangeListener();					
					// The same listener is wrapped by CoreUtils.spinOver for both the data item
					// and the model's tiltingState events.
					myRetModel.getTiltByUnitId(unit.getId()).addPropertyChangeListener(
							CoreUtils.spinOver(tiltChangeListener));
					myRetModel.getTiltByUnitId(unit.getId()).getModel().addPropertyChangeListener(
							"tiltingState", CoreUtils.spinOver(tiltChangeListener));
				}
			}
		}

		@Override
		public void unitRemoved(ObjectModel unit) {
			if ((unit instanceof TiltModel) && 
				!(unit instanceof RAEModel)) {
				myRetModel.removeTilt(unit.getId());
				hashModuleTilts.remove(unit.getId());
				listTiltIds.remove(unit.getId());
			}
		}

		@Override
		public void unitLost(ObjectModel unit) {
			//NOP
		}

		@Override
		public synchronized void hwStateChanged(ValidationResults vr) {
			// Runs one time after a hardware state change until initialised. interrupt resets the
			// flag so units are added again.
			if (!blnInitialised && 
				!StaticInfo.getBTSApplication().getCurrentSession().isInterrupted()) {
				List<TiltModel> tiltModels = PoseidonRuntime.getRuntime().getService(
						BTSHwModelService.class).getCabinetModel(AbstractCabinetModel.class).getRETModels();
				for (TiltModel tm : tiltModels) {
					unitAdded(tm);
					// Set inside the loop, so an empty RET list leaves the flag false and the next
					// call retries.
					blnInitialised = true;
				}
			}
		}
	}

	// ------------------------------------------------------------------------
	// >>> SCFDeliveryListener implementation
	// ------------------------------------------------------------------------

	protected class MyScfDeliveryListener implements SCFDeliveryListener {
		@Override
		public void scfDeliveryStarted() {
			// Nothing to do here
		}

		@Override
		public void nonRAMLFileDelivered(File file, String fileName) {
			// Nothing to do here
		}	

		@Override
		public void scfDelivered(RAMLFile ramlFile, String fileName) {
			// Nothing to do here
		}

		@Override
		public void scfDeliveryFailed(String fileId) {
			// Nothing to do
		}

		@Override
		public boolean acceptsSCF(String fileName) {
			// A file is accepted when the upload prefix appears anywhere in its name, not only at
			// the start.
			return fileName.indexOf(SupportedSCFTypes.FILE_NAME_PREFIX_SCF_UPL) > -1;
		}
	}
}
