package com.nokia.em.bts.common.gps.model;

import java.util.Iterator;

import javax.swing.DefaultComboBoxModel;

import com.nokia.em.bts.common.gps.view.EntryView;
import com.nokia.em.poseidon.frameworks.model.ModelEvent;
import com.nokia.em.poseidon.frameworks.model.ModelNode;

/**
 * Document model for Combo and Table Model.
 * 
 * This class provides a combo model and creates table models for
 * EditableEntry elements. The elements are held by a sub-element called
 * source.
 * 
 */
public class EntryComboModel extends ModelNode {

    private DefaultComboBoxModel comboModel;
    private ItemNode source;
    
    public EntryComboModel(PowerControlController parent) {
        AttachElement((ModelEvent) parent);
        source = getOwner().getItemNode();
    }
  
    public DefaultComboBoxModel getComboModel() {
        if (comboModel == null) {
            comboModel = new DefaultComboBoxModel();
        }    
        refreshItems();
        return comboModel;
    }
    
    public EntryTableModel createTableModel() {
        return new EntryTableModel(source, this);
    }
    
    public PowerControlController getOwner() {
        return (PowerControlController)document.get(0);
    }
    
    @Override
    public void modelUpdated(ModelEvent event) {
        refreshItems();
        super.modelUpdated(event);
    }
    
    protected String getDisplayName() {
        Iterator itr = counterTypes.iterator();
        return itr.hasNext() ? ((EntryView) itr.next()).getDisplayName() : null;
    }
    
    private synchronized void refreshItems() {
        boolean saverFlag = PowerControlController.saverTasks != 0;
        // Let's not refresh, if there isn't a combo-model
        if (comboModel == null || source == null) {
            return;
        }
        
        // Cache the currently selected item
        EditableEntry oldSelected = (EditableEntry) comboModel.getSelectedItem();
        
        // Populate the combo with all non-modified items in the source node
        comboModel.removeAllElements();
        Iterator itr = source.getItems().iterator();
        while (itr.hasNext()) {
            EditableEntry entry = (EditableEntry) itr.next();
            if (!entry.isModified()) {
                comboModel.addElement(entry);
                if (entry.equals(oldSelected)) {
                    comboModel.setSelectedItem(entry);
                }
            }
            
            if (saverFlag) {
                break;
            }
        }
    }
}
