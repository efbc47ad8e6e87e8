package com.nokia.em.bts.common.commissioning.model;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

import com.nokia.em.bts.common.hwmodel.CellHwModel;
import com.nokia.em.bts.common.hwmodel.HwItem;
import com.nokia.em.bts.common.hwmodel.Status;

/**
 * 
 * Unit usage combo model
 * 
 * 
 */
public class UsageComboModel extends AbstractListModel implements ComboBoxModel {

    /** Current supported parameter values */
    private Object[] options;
    /** Current cell model */
    private CellHwModel site;
    /** Current unit */
    private HwItem unit;
    /** Reference to lcr model */
    protected LCRModel model;

    /**
     * Constructor
     * 
     * @param site
     *            CellHwModel
     * @param item
     *            HwItem
     * @param model
     *            LCRModel
     */
    public UsageComboModel(CellHwModel site, HwItem item, LCRModel model) {
        this.unit = item;
        this.site = site;
        this.model = model;
        initOptions();
    }

    /** Overrides getElementAt of ComboBoxModel */
    @Override
    public Object getElementAt(int i) {
        return options[i];
    }

    /** Overrides getSize of ComboBoxModel */
    @Override
    public int getSize() {
        return options.length;
    }

    /** Initialize the selectable usage options of the unit */
    void initOptions() {
        if (unit.isTxCapable()) {
            // Unit supports transmission
            if (unit.isDualCapable()) {
                options = new Object[] {new CellParameterValue(Status.State.NOT_USED),
                        new CellParameterValue(Status.State.RX_AND_TX_USED),
                        new CellParameterValue(Status.State.TX_USED),
                        new CellParameterValue(Status.State.RX_USED) };
                return;
            }
            options = new Object[] {new CellParameterValue(Status.State.NOT_USED),
                    new CellParameterValue(Status.State.TX_USED) };
            return;
        }
        // Unit does not support transmission
        if (unit.isRxCapable()) {
            // Unit supports reception only
            if (isTxShared()) {
                options = new Object[] {new CellParameterValue(Status.State.NOT_USED),
                        new CellParameterValue(Status.State.RX_AND_TX_USED),
                        new CellParameterValue(Status.State.RX_USED) };
                return;
            }
            options = new Object[] {new CellParameterValue(Status.State.NOT_USED),
                    new CellParameterValue(Status.State.RX_AND_TX_USED),
                    new CellParameterValue(Status.State.TX_USED),
                    new CellParameterValue(Status.State.RX_USED) };
            return;
        }
        options = new Object[] {new CellParameterValue(Status.State.NOT_USED),
                new CellParameterValue(Status.State.RX_USED) };
    }

    /** Transmission is shared with other cell */
    protected boolean isTxShared() {
        return false;
    }

    /** Overrides getSelectedItem of ComboBoxModel */
    @Override
    public Object getSelectedItem() {
        if (site == null) {
            return unit.getDefaultItem();
        }
        if (!model.isSharingEnabled()) {
            // Not shared, status of this unit used in this cell has to be used
            // as selected value
            return new CellParameterValue(unit.getStatus(site).getState());
        }
        if (site.getCommissioningData(unit) != null && model.getItems().size() != 0 &&
                !site.getCommissioningData(unit).getStatus().getState().equals(Status.State.NOT_USED)) {
            // Shared, commissioned for this unit
            return site.getCommissioningData(unit);
        }

        // Get default item, but do not check things from commiss data
        return unit.getDefaultItem();
    }

    /** Overrides setSelectedItem of ComboBoxModel */
    @Override
    public void setSelectedItem(Object o) {
        if (site != null && o != null) {
            if (model.isSharingEnabled()) {
                CellParameterValue oldParam = (CellParameterValue) getSelectedItem();
                CellParameterValue selectedParam = (CellParameterValue) o;
                unit.setStatus(site, oldParam.getStatus());
                if (new CellParameterValue(Status.State.NOT_USED).equals(selectedParam)) {
                    site.removeCommissioningData(unit);
                }
                site.setCommissioningData(unit, selectedParam);
                unit.applyStatus(site, selectedParam.getStatus());
                site.refreshState();
                fireContentsChanged(this, -1, -1);
                // Refresh
                Object items = model.getItems();
                model.setItems(items);
                return;
            }
        }
    }

    /**
     * Check if unit usage can be set to passed value
     * 
     * @param param
     *            CellParameterValue
     * @return True if specifed param is available or false otherwise
     */
    public boolean containsOption(CellParameterValue param) {
        for (Object paramAvailable : options) {
            if (param.equals(paramAvailable)) {
                return true;
            }
        }
        return false;
    }
}
