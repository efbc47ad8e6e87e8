package com.nokia.em.elm.gui.pm;

import com.nokia.em.elm.gui.FileSaver;
import com.nokia.em.elm.gui.elmmain.ElmMainControlImpl;
import com.nokia.em.elm.model.pm.ElmPmModelGroup;
import com.nokia.em.elm.model.pm.PmDataExporter;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.trs.gui.main.EmMainControl;
import com.nokia.em.poseidon.trs.gui.properties.ControlBase;
import com.nokia.em.poseidon.trs.model.ModelChangeListener;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 *  This class is used to handle the Performance Management Tab.
 */
public class PmSubviewControl extends PmSubviewControlBase implements
		PropertyChangeListener, PProgressListener {
	
	private ElmPmModelGroup pmGroup;
	private ElmMainControlImpl mainControl;
	private PmSubviewView view;
	private ModelChangeListener modelChangeListener;

	/**
	 * Creates a new performance management properties control and
	 * registers it as a status listener of the main control.
	 */
	public PmSubviewControl(ElmMainControlImpl mainControl) {
		// The view is created before setView and before the listener is registered, so status
		// events always find a view to update.
		super(mainControl);
		this.mainControl = mainControl;
		view = createView();
		setView(view);
		pmGroup = (ElmPmModelGroup) mainControl.getModelRoot().getModelGroup("pm");		

		// From here on state changes arrive via propertyChange; doDestroy removes this
		// registration.
		mainControl.addStatusListener(this);
		
		fireControllerCreated();
		
		Logger.getLogger(this.getClass()).debug("PM Properties initialised");
	}

	/**
	 * Creates the view or sub-view for this class
	 * @return The newly created view
	 */
	protected PmSubviewView createView() {
		return new PmSubviewView(this, true);
	}

	public void doDestroy() {
		Logger.getLogger(this.getClass()).debug("PM Properties destroyed");
		if (getMainControl() != null) {
			getMainControl().removeStatusListener(this);
		}

		if (pmGroup != null) {
			// modelChangeListener is never assigned in this class, so this removal is passed null
			// unless a subclass sets it.
			pmGroup.removeChangeListener(modelChangeListener);
			pmGroup = null;
		}
		modelChangeListener = null;
		view = null;
		super.doDestroy();
	}

	public void setSelectedItem(ControlBase selectedItem) {
		setActiveChildControl(selectedItem);
	}

	public JPanel getCenterPanel() {
		return view;
	}

	/**
	 * @param c controllerbase to be set as active
	 */
	protected void setActiveChildControl(ControlBase c) {
		super.setActiveChildControl(c);
	}

	/**
	 * Called when this control is activated (for example this tab becomes visible).
	 */
	public void activateNotify() {
		super.activateNotify();
		
	}
	
	public void refresh() {
		Logger.getLogger(this.getClass()).debug("REFRESH (PmSubviewControl)");
		// Each refresh re-attaches the main control's shared alarms view, because deactivateNotify
		// takes it away when the tab is hidden.
		view.setAlarmsView(((ElmMainControlImpl) getMainControl()).getDefaultAlarmsView());
		updateGuiState();
	}	

	/**
	 * When this control is deactivated (e.g. the subview is hidden) 
	 * the alarms view is removed from the view.
	 */
	public void deactivateNotify() {
		super.deactivateNotify();
		
		// The alarms panel is shared, so it is handed back when this tab is hidden.
		view.setAlarmsView(null);
	}
	
	@Override
	public boolean isModelForThisController(Object model) {
		// PmView refreshes itself, so no model updates are handled here
 		return false;
 	}

	public void propertyChange(PropertyChangeEvent evt) {
		if (null == evt) {
			return;
		} else if (evt.getPropertyName() == "state") {
			// numeric state codes of the main control
			int newState = (Integer) evt.getNewValue();
			int oldState = (Integer) evt.getOldValue();
			// Old and new values are unboxed and must be non-null Integers. Only a move into
			// STATE_DISCONNECTED from a state other than STATE_INITIALIZING clears the view.
			switch (newState) {

			case EmMainControl.STATE_DISCONNECTED:
				if (oldState != EmMainControl.STATE_INITIALIZING) {
					disconnected();
				}
				break;
			case EmMainControl.STATE_CONNECTED:
				if (oldState == EmMainControl.STATE_DISCONNECTING
						&& getActiveChildControl() != null) {
					getActiveChildControl().setHasUnsavedChanges(false);
				}
				break;
			case EmMainControl.STATE_DISCONNECTING:
			case EmMainControl.STATE_EXITING_OFFLINE:
				if (getActiveChildControl() != null
						&& getActiveChildControl().validateSubtreeChanges()) {

					storeChangesToDataModel();
					getActiveChildControl().refresh();
				}
				break;
			case EmMainControl.STATE_OFFLINE:
				// As in the other branches, the active child is only touched when one is set.
				if (oldState == EmMainControl.STATE_EXITING_OFFLINE
						&& getActiveChildControl() != null) {
					getActiveChildControl().setHasUnsavedChanges(false);
				}
				break;
			case EmMainControl.STATE_EXITING:
				view.setProcessActions(false);
				break;
			case EmMainControl.STATE_EXITING_ON_ERROR:
				// no GUI update for this state
				return;
			default:
				break;
			}
			
			// The view is only updated while this tab is active; refresh() catches it up when the
			// tab becomes active again.
			if (isActive()) {
				view.updateGuiState();
			}
		}
	}

	/**
	 * Handles the view when disconnection is done
	 */
	private void disconnected() {
		clear();
	}

	/**
	 * {@inheritDoc}
	 */
	public void operationUpdated(PProgressEvent event) {
		// do nothing
	}

	/**
	 * {@inheritDoc}
	 */
	public void operationCompleted(PProgressEvent event) {
		// do nothing
	}

	/**
	 * {@inheritDoc}
	 */
	public void saveAsPmFileRequest() {
		File saveTo = FileSaver.selectFileForSaving(view, "Save Performance Management Data", getMainControl().getSettings(),
				"PMLastSaveFileDirectory", createSuggestedPmFileName());
		
		if (saveTo != null) {
			String asText = PmDataExporter.getAsText(pmGroup);
			Logger.getLogger(this.getClass()).debug(asText);
			try {
				// If write throws, close is skipped and the writer stays open; the failure is
				// logged and reported to the user.
				BufferedWriter writer = new BufferedWriter(new FileWriter(saveTo));
				writer.write(asText);
				writer.close();
			} catch (IOException e) {
				Logger.getLogger(this.getClass()).error("IOException",e);
				JOptionPane.showMessageDialog(view, "Saving Performance Management Data failed: " + e.getMessage(),
						"Save Performance Management Data", JOptionPane.ERROR_MESSAGE);
			}			
		}
	}

	private String createSuggestedPmFileName() {
		// Characters outside the allowed ASCII/Latin-1 letter range, digits and ". !#$_-" are
		// replaced with "_". Example: site "A/B" on 20240131 gives
		// "PerformanceData_A_B_20240131.txt".
		String siteName = mainControl.getModelRoot().getSiteName().replaceAll("[^A-\u00d6a-\u00f60-9\\. !#$_-]", "_");
		
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");		
		
		return "PerformanceData_" + siteName + "_" + dateFormat.format(new Date()) + ".txt";
	}
	
	/**
	 * @return The name of the site that this class handles.
	 */
	public String getSiteName() {
		return mainControl.getModelRoot().getSiteName();
	}
}
