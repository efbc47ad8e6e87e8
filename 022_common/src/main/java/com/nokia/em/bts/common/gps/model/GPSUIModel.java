package com.nokia.em.bts.common.gps.model;

import com.nokia.em.bts.common.gps.view.GPSMaintenanceAccessView;
import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.frameworks.model.ModelBase;
import com.nokia.em.poseidon.frameworks.model.ModelObserver;

import java.util.Iterator;

import javax.swing.DefaultComboBoxModel;

/**
 * <b><tt>GPSUIModel</tt></b>
 * <p>
 *    <b>Description:</b><br>
 *    This class provides data for UI elements on GPS views.
 *    
 */
public class GPSUIModel extends ModelBase {
	private DefaultComboBoxModel myApplicationsComboBoxModel;
	private GPSApplicationsModel myApplicationsModel;


	/**
	 * Constructor.
	 * @param model
	 */
	public GPSUIModel(GPSMaintenanceAccessModel model) {
		
		// The access model must be the first sub-model, because getModel reads index 0.
		addModel(model);
		
		// The applications model is captured here. createApplicationModel must have run on the
		// access model first, or the combo box stays empty.
		myApplicationsModel = getModel().getApplicationsModel();
	}

	/**
	 * Creates the applications combo box model containing the unmodified applications.
	 * @return applications combo box model
	 */
	public DefaultComboBoxModel createApplicationsComboBoxModel() {
		if (myApplicationsComboBoxModel == null) {
			myApplicationsComboBoxModel = new DefaultComboBoxModel();
		}

		updateApplicationsComboBoxModel();

		return myApplicationsComboBoxModel;
	}
	
	/**
	 * Creates the table model object
	 * @return GPSApplicationsTableModel model
	 */
	public GPSApplicationsTableModel getApplicationsTableModel() {
		return new GPSApplicationsTableModel(myApplicationsModel, this);
	}
	
	/**
	 * Get this views model
	 * @return model associated with this view
	 */
	public GPSMaintenanceAccessModel getModel() {
		return (GPSMaintenanceAccessModel) mySubModels.get(0);
	}

	@Override
	public void modelUpdated(Model model) {
 		// The combo is rebuilt before observers are notified, so they see the current list.
 		updateApplicationsComboBoxModel();
		super.modelUpdated(model);
	}

	/**
	 * Get the URI for a user selected file.
	 * @return the selected file, or null if there is no observer
	 */
	protected String selectFile() {
        // Only the first observer is asked, and it must be a GPSMaintenanceAccessView.
        for (Iterator iterator  = myObservers.iterator(); iterator.hasNext();) {
            ModelObserver observer = (ModelObserver) iterator.next();
            return ((GPSMaintenanceAccessView)observer).selectFile();
        }
        return null;
	}
	
	private synchronized void updateApplicationsComboBoxModel() {
		// Nothing is done until createApplicationsComboBoxModel has been called and an
		// applications model exists.
		if (myApplicationsComboBoxModel == null || myApplicationsModel == null) {
			return;
		}
		
		// Save the current selected item since the removeAllElements() resets it.
		GPSApplication appCurrent = (GPSApplication) myApplicationsComboBoxModel.getSelectedItem();
		myApplicationsComboBoxModel.removeAllElements();

		for (Model model : myApplicationsModel.getApplications()) {
			GPSApplication app = (GPSApplication) model;
			// Only add elements that has valid values. 
			if (!app.isModified()) {				
				myApplicationsComboBoxModel.addElement(app);
				// Set the saved selected item.
				if (app.equals(appCurrent)) {
					myApplicationsComboBoxModel.setSelectedItem(app);
				}
			}
		}
	}
}
