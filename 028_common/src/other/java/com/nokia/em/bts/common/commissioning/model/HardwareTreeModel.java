/*
 * Builds the five combo-box models for the hardware tree editor. Each model is backed by a
 * ValueAccessor listener that writes into the shared TMARETSettingsModel. Every listener keeps
 * this object as its owner and reaches the settings model through the protected field. The
 * constructor therefore assigns that field before any create method runs. State selections come
 * back to setValue and getCurrentValue here, while channel reads use getNewValue.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.HwItem;

public class HardwareTreeModel {

    /**
     * This is the shared settings model. Every listener reads the selected item from it and sends
     * attach, detach, refresh and change calls to it.
     */
    protected TMARETSettingsModel model;
    private OptionComboBoxModel cellOptions;
    private OptionComboBoxModel unitOptions;
    private OptionComboBoxModel moduleOptions;
    private OptionComboBoxModel stateOptions;
    private OptionComboBoxModel channelOptions;

    public HardwareTreeModel(TMARETSettingsModel model) {
        super();
        this.model = model;
        createCellOptions();
        createUnitOptions();
        createModuleOptions();
        createStateOptions();
        createChannelOptions();
    }

    public OptionComboBoxModel getCellOptions() {
        return cellOptions;
    }

    public OptionComboBoxModel getUnitOptions() {
        return unitOptions;
    }

    public OptionComboBoxModel getModuleOptions() {
        return moduleOptions;
    }

    public OptionComboBoxModel getChannelOptions() {
        return channelOptions;
    }

    public OptionComboBoxModel getStateOptions() {
        return stateOptions;
    }

    private void createCellOptions() {
        ValueAccessor v = new CellListener(this);
        // Only the cell options get an initial item list, taken from the settings model when the
        // object is built.
        cellOptions = new OptionComboBoxModel(v, true);
        cellOptions.setItems(model.getAllOptions());
    }

    private void createUnitOptions() {
        ValueAccessor v = new UnitListener(this);
        unitOptions = new OptionComboBoxModel(v, true);
    }

    private void createModuleOptions() {
        ValueAccessor v = new ModuleListener(this);
        moduleOptions = new OptionComboBoxModel(v, true);
    }

    private void createStateOptions() {
        ValueAccessor v = new StateListener(this);
        stateOptions = new OptionComboBoxModel(v, true);
    }

    /**
     * Gives EMPTY when nothing is selected or the selected item has no current hardware.
     */
    protected Object getCurrentValue() {
        ModelItem item = model.getSelectedItem();
        Object cellOption = OptionComboBoxModel.EMPTY;
        if (item != null) {
            if (item.getCurrentHardware() != null) {
                cellOption = item.getCurrentHardware();
            }
        }
        return cellOption;
    }

    /**
     * A HwItem value replaces the current hardware. Different old hardware is detached, the new
     * item is attached, then the tree refreshes and a change is fired.
     */
    public void setValue(Object value) {
        ModelItem item = model.getSelectedItem();
        if (value instanceof HwItem && item != null) {
            
            HwItem hw = (HwItem) value;
            HwItem oldHw = item.getCurrentHardware();
            if (oldHw != null) {
                if (!oldHw.equals(hw)) {
                    model.detachItem(oldHw);
                    item.applyCurrentHardware();
                }
            }
            item.applyCurrentHardware();
            item.setCurrentHardware(hw);
            model.attachItem(hw);
            model.refreshTree();
            model.fireChange(item);
        } else if (item != null && item.getParent() != null) {
            model.detachItem(item.getCurrentHardware());
            model.detachItem(item.getNewHardware());
            item.applyNewHardware();
            item.applyCurrentHardware();
            model.refreshTree();
            model.fireChange(item);
        }

    }

    private void createChannelOptions() {
        ValueAccessor v = new ChannelListener(this);
        channelOptions = new OptionComboBoxModel(v, true);
    }

    /**
     * Same lookup as getCurrentValue but for the new hardware. The channel listener reads its
     * value through this method.
     */
    protected Object getNewValue() {
        Object cellOption = OptionComboBoxModel.EMPTY;
        ModelItem item = model.getSelectedItem();
        if (item != null) {
            if (item.getNewHardware() != null) {
                cellOption = item.getNewHardware();
            }
        }
        return cellOption;
    }

}
