/*
 * Combo-box model offering the usage states a slot may take, and tying the chosen state to a cell
 * configuration and an LCRModel. The constructor builds the choices once from the slot's port
 * kind. getSelectedItem reads the state from the config or falls back to the slot default. In
 * auto-assign mode, setSelectedItem moves the slot's option assignment within the config and then
 * refreshes the view, the spec and the LCR cell.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.CellModelBase;
import com.nokia.em.bts.common.hwmodel.HwItem;
import com.nokia.em.bts.common.hwmodel.ResourceText;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

public class UsageComboBoxModel extends AbstractListModel implements ComboBoxModel{

    private Object[] items;
    protected LCRModel lcrModel;
    private HwItem slot;
    private CellModelBase config;

    public UsageComboBoxModel(CellModelBase config, HwItem slot, LCRModel lcrModel) {
        this.slot = slot;
        this.config = config;
        this.lcrModel = lcrModel;
        populateOptions();
    }

    @Override
    public Object getElementAt(int index) {
        return items[index];
    }

    @Override
    public int getSize() {
        return items.length;
    }

    /**
     * The TX check runs before the TX/RX check. A port that is both TX and RX offers four states,
     * and a TX-only port offers unused or TX. A TX/RX port offers four states, or three without TX
     * when isDuplexCapable is true. Any other port offers unused or RX. NOT_USED is always first.
     */
    void populateOptions() {
        if (slot.isTxPort()) {
            if (slot.isRxPort()) {
                items = new Object[] {
                        new StateSelection(ResourceText.UsageState.NOT_USED),
                        new StateSelection(ResourceText.UsageState.RX_AND_TX_USED),
                        new StateSelection(ResourceText.UsageState.TX_USED),
                        new StateSelection(ResourceText.UsageState.RX_USED) };
            } else {
                items = new Object[] {
                        new StateSelection(ResourceText.UsageState.NOT_USED),
                        new StateSelection(ResourceText.UsageState.TX_USED)
                        };
            }

        } else {

            if (slot.isTxRxPort()) {
                if (isDuplexCapable()) {
                    items = new Object[] {
                            new StateSelection(ResourceText.UsageState.NOT_USED),
                            new StateSelection(ResourceText.UsageState.RX_AND_TX_USED),
                            new StateSelection(ResourceText.UsageState.RX_USED)};
                } else {
                    items = new Object[] {
                            new StateSelection(ResourceText.UsageState.NOT_USED),
                            new StateSelection(ResourceText.UsageState.RX_AND_TX_USED),
                            new StateSelection(ResourceText.UsageState.TX_USED),
                            new StateSelection(ResourceText.UsageState.RX_USED)};
                }
            } else {
                items = new Object[] {
                        new StateSelection(ResourceText.UsageState.NOT_USED),
                        new StateSelection(ResourceText.UsageState.RX_USED)};
            }

        }
    }


    /**
     * Returns false here, so a TX/RX port gets the four-state list unless a subclass overrides
     * this.
     */
    protected boolean isDuplexCapable() {
        return false;
    }

    @Override
    public Object getSelectedItem() {

        // Without a config the slot default is shown. In manual mode the state comes from the
        // slot's option for this config. In auto-assign mode the stored selection is used only
        // when it exists, the LCR model has cells and its state isn't NOT_USED; otherwise the slot
        // default is shown.
        if (config == null) {

            return slot.getDefaultSelection();

        } else {

            if (!lcrModel.isAutoAssign()) {

                return new StateSelection(slot.getOption(config).getState());

            } else if (config.getSelection(slot) != null && lcrModel.getCells().size() != 0 &&
                    !config.getSelection(slot).getOption().getState().equals(ResourceText.UsageState.NOT_USED)) {

                return config.getSelection(slot);
            }
        }
        return slot.getDefaultSelection();
    }

    @Override
    public void setSelectedItem(Object anItem) {
        // Does nothing without a config, for a null item, or outside auto-assign mode; the old
        // option is released before the new one is assigned.
        if (config != null && anItem != null && lcrModel.isAutoAssign()) {
            StateSelection oldOption = (StateSelection) getSelectedItem();
            StateSelection newOption = (StateSelection) anItem;
            slot.releaseOption(config, oldOption.getOption());
            // For NOT_USED the existing entry is removed before putSelection stores the new
            // choice.
            if (new StateSelection(ResourceText.UsageState.NOT_USED).equals(newOption)) {
                config.removeSelection(slot);
            }
            config.putSelection(slot, newOption);
            slot.assignOption(config, newOption.getOption());
            // The view and listeners update first, then the spec is rebuilt and the LCR model
            // refreshes this config's cell.
            config.refreshView();
            fireContentsChanged(this, -1, -1);
            config.rebuildSpec();
            lcrModel.refreshCell((Object) config);
        }

    }

    /**
     * Matches by StateSelection.equals rather than identity, so a fresh selection built for the
     * same state can be found.
     */
    public boolean containsOption(StateSelection option) {

        for (Object element: items) {

            if (option.equals(element)) {
                return true;
            }
        }

        return false;
    }

}
