package com.nokia.em.bts.common.gps.model;

import java.util.Iterator;

import javax.swing.DefaultComboBoxModel;

import com.nokia.em.bts.common.gps.view.GpsSettingsView;
import com.nokia.em.poseidon.frameworks.model.AbstractModel;
import com.nokia.em.poseidon.frameworks.model.ModelUpdate;

/**
 * Model class for communicating between settings model and its views in
 * each EditTable.
 */
public class EntryComboModel extends AbstractModel {

    private DefaultComboBoxModel comboModel;
    private GpsSettingsModel entries;

    /**
     * Create a new EntryComboModel.
     */
    public EntryComboModel(AutoConfReport parent) {

        //register eventListener to parent model
        addParentModel((ModelUpdate) parent);

        entries = getParentModel().getSettingsModel();

    }

    /**
     * Get a ComboBoxModel for use with popup user interface element.
     * @return ComboBoxModel for use with popups
     */
    public DefaultComboBoxModel getComboModel() {
        if (comboModel == null) {
            comboModel = new DefaultComboBoxModel();
        }
        refreshItems();
        return comboModel;
    }

    /**
     * Create a table model for the settings.
     * @return table model for the settings
     */
    public EntryTableModel createTableModel() {
        return new EntryTableModel(entries, this);
    }

    /**
     * Get parent model of this model.
     * @return parent model
     */
    public AutoConfReport getParentModel() {
         return (AutoConfReport)parentModels.get(0);
    }

    /** {@inheritDoc}. */
    @Override
    public void modelUpdated(ModelUpdate mu) {
        refreshItems();
        super.modelUpdated(mu);
    }

    /**
     * Get the title provided by the first view registered to this model.
     *
     * @return title of the first registered view, or <code>null</code> if no view is registered
     */
    protected String getTitle () {
        String title = null;
        Iterator i = listeners.iterator();
        while (i.hasNext()) {
            GpsSettingsView wrapper = (GpsSettingsView) i.next();
            // only the first registered view is used
            title = wrapper.getTitle ();
            break;
        }
        return title;
    }

    /**
     * This updates combo boxes for this entry model.
     */
    private synchronized void refreshItems() {
        if (comboModel == null || entries == null) {
            return;
        }
        // remember what was selected before update
        GpsSetting selectedItem = (GpsSetting) comboModel.getSelectedItem();
        comboModel.removeAllElements();

        for (ModelUpdate cfg : entries.getSettings()) {

            GpsSetting value = (GpsSetting) cfg;

            // show only unmodified items in combo box, modified and
            // new values are changing combo box content.
            if (!value.isModified()) {
                comboModel.addElement(value);
                if (value.equals(selectedItem)) {
                    comboModel.setSelectedItem(value);
                }
            }
        }

    }
}
