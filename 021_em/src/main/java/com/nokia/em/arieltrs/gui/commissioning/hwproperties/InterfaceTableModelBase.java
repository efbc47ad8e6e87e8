package com.nokia.em.arieltrs.gui.commissioning.hwproperties;

import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.sync.SyncModelGroup;
import com.nokia.em.poseidon.gui.common.edittable.PEditTableModel;

import javax.swing.table.AbstractTableModel;

/**
 * A table model.
 */
public abstract class InterfaceTableModelBase extends AbstractTableModel implements PEditTableModel {

    /** model for clock modes */
    protected SyncModelGroup mySyncModelGroup;
    
    /** model for units */
    protected HwModelGroup myHwModelGroup;


    /**
     * Frees unused resources.
     */
    public void destroy() {
        // Drops the model references; after this the table model has no data to work on.
        mySyncModelGroup = null;
        myHwModelGroup = null;
    }


}
