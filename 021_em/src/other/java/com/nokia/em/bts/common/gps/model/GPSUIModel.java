package com.nokia.em.bts.common.gps.model;

import com.nokia.em.bts.common.gps.view.GPSMaintenanceAccessView;
import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.frameworks.model.ModelBase;
import com.nokia.em.poseidon.frameworks.model.ModelObserver;

import java.util.Iterator;

import javax.swing.DefaultComboBoxModel;

/**
 * UI-side model that wraps one GPSMaintenanceAccessModel as its first submodel and keeps a
 * combobox of application names in sync with it.
 */
public class GPSUIModel extends ModelBase
{
    private DefaultComboBoxModel       myApplicationsComboBoxModel;


    /**
     * Constructor.
     *
     * @param model The maintenance access model.
     */
    public GPSUIModel(GPSMaintenanceAccessModel model)
    {
        addModel(model);
    }

    /**
     * Creates the applications combobox model.
     *
     * @return The combobox model.
     */
    public DefaultComboBoxModel createApplicationsComboBoxModel()
    {
        if (myApplicationsComboBoxModel == null) {
            myApplicationsComboBoxModel = new DefaultComboBoxModel();
        }
        updateApplicationsComboBoxModel();

        return myApplicationsComboBoxModel;
    }

    /**
     * Returns the applications table model.
     *
     * @return The table model.
     */
    public GPSApplicationsTableModel getApplicationsTableModel()
    {
        // The access model's current applications model is used, so a new one (for example
        // from a snapshot) is picked up.
        return new GPSApplicationsTableModel(getModel().getApplicationsModel(), this);
    }

    /**
     * This will return the first submodel.
     *
     * @return The submodel.
     */
    public GPSMaintenanceAccessModel getModel()
    {
        // Assumes the constructor's addModel put the access model at index 0.
        return (GPSMaintenanceAccessModel)mySubModels.get(0);
    }

    /**
     * Receive model updates.
     *
     * @param model The model that was updated.
     */
    @Override
    public void modelUpdated(final Model model)
    {
        // Refreshed before forwarding so observers see the current names.
        updateApplicationsComboBoxModel();
        super.modelUpdated(model);
    }

    /**
     * Lets the first observing view select a file.
     *
     * @return The path of the selected file (or null if there is no observer).
     */
    protected String selectFile()
    {
        // Only the first observer is asked, and it must be a GPSMaintenanceAccessView or the cast
        // throws.
        for (final Iterator iter = myObservers.iterator(); iter.hasNext();) {
            ModelObserver observer = (ModelObserver)iter.next();

            return ((GPSMaintenanceAccessView)observer).selectFile();
        }

        return null;
    }

    /**
     * Updates the applications combobox model.
     *
     */
    private void updateApplicationsComboBoxModel()
    {
        final GPSApplicationsModel applicationsModel = getModel().getApplicationsModel();
        // The combobox is filled only after createApplicationsComboBoxModel has been called.
        if (myApplicationsComboBoxModel == null || applicationsModel == null) {
            return;
        }
        myApplicationsComboBoxModel.removeAllElements();

        for (final Iterator iter = applicationsModel.getApplications().iterator(); iter.hasNext();) {
            final GPSApplication application = (GPSApplication)iter.next();

            // Modified applications are left out of the list.
            if (!application.isModified()) {
                myApplicationsComboBoxModel.addElement(application.getName());
            }
        }
    }
}
