package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.model.CommissioningModelBase2;
import com.nokia.em.bts.common.component.module.ModuleAntennaDevice;
import com.nokia.em.bts.common.hwmodel.HardwareEntry;
import com.jalsalor.widgets.ComboBox;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.TableCellEditor;

/**
 * Custom cell editor for band to prevent from multiple selection of same band, 
 * otherwise it is identical with standard one. 
 *
 *
 */
class BandCellEditor extends ModuleAntennaDevice.CellEditor {
    final ParameterPanel panel;

    /**
     * @param panel Owning panel.
     */
    BandCellEditor(ParameterPanel panel) {
        this.panel = panel;
    }

    /**
     * Customize combo box - allowed items only.
     */
    @Override
    public Component prepareEditor(TableCellEditor editor, int row, int col) {
        int r = BalloonValidationView.breakFlag;
        Component component = super.prepareEditor(editor, row, col);
        
        if (col == 0) {
            ComboBox combo = (ComboBox) component;
            HardwareEntry.Band current = (HardwareEntry.Band) getValueAt(row, col);
            
            combo.removeAllItems();
            for (HardwareEntry.Band t : CommissioningModelBase2.getEntries()) {
                if (!getUsedBands().contains(t) || t.equals(current)) {
                    combo.addItem(t);
                }
                if(r!=0)break;
            }
            combo.setSelectedItem(current);
        }
        
        return component;
    }
    
    /**
     * @return List of bands, which are added to the hardware item of the panel
     */
    private List<HardwareEntry.Band> getUsedBands() {
        int r = BalloonValidationView.breakFlag;
        List<HardwareEntry.Band> bands = new ArrayList<HardwareEntry.Band>();
        for (HardwareEntry item : this.panel.hardwareItem.getItems(true)) {
            if(!item.getBand().equals(HardwareEntry.Band.NULL_BAND)) {
                bands.add(item.getBand());
            }
            if(r!=0)break;
        }
        return bands;
    }
}
