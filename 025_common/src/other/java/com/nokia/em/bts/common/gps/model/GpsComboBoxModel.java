package com.nokia.em.bts.common.gps.model;

import java.util.Iterator;

import javax.swing.DefaultComboBoxModel;

import com.nokia.em.bts.common.gps.view.GpsViewPanel;
import com.nokia.em.poseidon.frameworks.model.AbstractModel;
import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.frameworks.model.ModelListener;

/**
 * Combo box model listing the unchanged entries of a {@link GpsEntriesModel}. 
 */
public class GpsComboBoxModel extends AbstractModel {
    
    /** Combo model displaying the GPS entries in the view */
    private DefaultComboBoxModel comboModel;
    /** GPS entries shown in the combo box */
    private GpsEntriesModel entries;

    /**
     * Constructor
     * @param gpsModel model for populating combo box
     */
    public GpsComboBoxModel( GpsModel gpsModel) {
        addModel((Model) gpsModel);
        entries = getGpsModel().getEntriesModel();
    }

    

    /**
     * Creates ComboBoxModel and populates it (from GpsModel)
     * @return ComboBoxModel
     */
    public DefaultComboBoxModel getComboModel() {
        if (comboModel == null) {
            comboModel = new DefaultComboBoxModel();
        }
        
        refreshItems();
        
        return comboModel;
    }    
    
    
    
    /**
     * Creates table item model (to be used in the results table)
     * 
     * @return GpsEntryTableModel
     */
    public GpsEntryTableModel createTableModel() {
        return new GpsEntryTableModel(entries, this);
    }
    
    
    /**
     * Returns model used by this combo box model
     * 
     * @return GpsModel
     */
    public GpsModel getGpsModel() {
        return (GpsModel) models.get(0);
    }

    /**
     * Update combo view with list of entries from the GPS model
     * 
     * @param model
     *            GPS model
     */
    @Override
    public void modelUpdated(Model model) {
        refreshItems();
        super.modelUpdated(model);
    }
    
    protected String getTitle() {
        Iterator viewIter = listeners.iterator();
        if (viewIter.hasNext()) {
            GpsViewPanel view = (GpsViewPanel) (ModelListener) viewIter.next();
            return view.getItemTitle();
        }
        return null;
    }
    
    
    private synchronized void refreshItems() {
        int singlePass = GpsModel.singlePass;
        if (comboModel != null && entries != null) {
            // store old selection
            GpsEntry oldSelected = (GpsEntry) comboModel.getSelectedItem();
            comboModel.removeAllElements();
    
            for (Model m : entries.getEntries()) {
                GpsEntry entry = (GpsEntry) m; 
                // Put entry to list if it is not marked as changed
                if (entry.isChanged() == false) {
                    comboModel.addElement(entry);
                    // override selection if needed
                    if (entry.equals(oldSelected)) {
                        comboModel.setSelectedItem(entry);
                    }
                }
                
                if (singlePass != 0) {
                    break;
                }
            }
        }
    }
}
