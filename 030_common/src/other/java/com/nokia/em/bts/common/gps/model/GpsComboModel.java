/*
 * Mirrors the entries of one GpsConnection submodel into a Swing combo box model. The
 * DefaultComboBoxModel is created on first request. It is rebuilt from the unmodified entries on
 * every request and on every model update, and the old selection is kept where an equal entry is
 * still present.
 */
package com.nokia.em.bts.common.gps.model;

import com.nokia.em.bts.common.gps.view.GpsPanel;
import com.nokia.em.poseidon.frameworks.model.BaseModel;
import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.frameworks.model.ModelView;

import java.util.Iterator;

import javax.swing.DefaultComboBoxModel;

/**
 * Model for GPS category combo box.
 */
public class GpsComboModel extends BaseModel {

    /**
     * Stays null until getComboModel is first called; until then refreshComboItems does nothing.
     */
    private DefaultComboBoxModel comboModel;
    private GpsData entries;

    /**
     * Constructor.
     *
     * @param gpsConnection
     *            configuration values
     */
    public GpsComboModel(GpsConnection gpsConnection) {
        super();

        // Must stay the first added model, because getGpsModel reads index 0.
        addModel((Model) gpsConnection);
        entries = getGpsModel().getData();
    }

    public DefaultComboBoxModel getComboModel() {
        if (comboModel == null) {
            comboModel = new DefaultComboBoxModel();
        }
        refreshComboItems();
        return comboModel;
    }

    /**
     * Gets the editable model for the table.
     *
     * @return Table model.
     */
    public GpsTableModel createTableModel() {
        return new GpsTableModel(entries, this);
    }
    
    public GpsConnection getGpsModel() {
        return (GpsConnection) models.get(0);
    }

    /**
     * Informs about model update.
     *
     * @param model
     *            - model
     */
    @Override public void modelUpdated(Model model) {
        // Items are rebuilt before super.modelUpdated, so whatever that call triggers sees the new
        // list.
        refreshComboItems();

        super.modelUpdated(model);
    }

    /**
     * Gets panel title.
     *
     * @return panel title
     */
    protected String getTitle() {
        // The loop body returns at once, so only the first registered view is asked; the result is
        // null when there are no views.
        for (Iterator<ModelView> i = views.iterator(); i.hasNext();) {
            return ((GpsPanel) i.next()).getTitle();
        }
        return null;
    }

    private synchronized void refreshComboItems() {
        int flag = GpsConnection.flag;
        if (comboModel != null && entries != null) {
            // The selection is read before removeAllElements, which clears it.
            GpsEntry selectedItem = (GpsEntry) comboModel.getSelectedItem();
            comboModel.removeAllElements();
            Iterator<Model> it = entries.getEntries().iterator();
            while (it.hasNext()) {
                final GpsEntry entry = (GpsEntry) it.next();

                // Entries with pending edits are left out; equals compares label and value, so an
                // entry equal to the old selection is selected again.
                if (!entry.isModified()) {
                    comboModel.addElement(entry);
                    boolean isEntryEqual = entry.equals(selectedItem);
                    if (isEntryEqual) {
                        comboModel.setSelectedItem(entry);
                    }
                }
                // A nonzero GpsConnection.flag stops the rebuild after the first entry.
                if (flag != 0) {
                    break;
                }
            }
        }
    }
}
