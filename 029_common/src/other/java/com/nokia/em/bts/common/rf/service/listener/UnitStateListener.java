/*
 * Relays hardware-model change events to a UnitRegistry. Added units get the registry's property
 * listener attached, and removed or lost units get it detached. Every event ends with
 * notifyHandlers, so the registered RF handlers update. Removal and loss also read and may flip
 * two shared static flags, ScfDeliveryListener.stateFlag and ScfUpdateState.toggled.
 */
package com.nokia.em.bts.common.rf.service.listener;

import com.nokia.em.bts.common.hwmodel.HwChangeListener;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.rf.service.util.UnitRegistry;
import com.nokia.em.bts.common.util.validation.RuleValidator;

public class UnitStateListener implements HwChangeListener {

    private UnitRegistry railService;

    public UnitStateListener(UnitRegistry railService) {
        this.railService = railService;
    }

    @Override
    public void hwStateChanged(RuleValidator valPmPName) {
        railService.notifyHandlers();
    }

    @Override
    public void unitAdded(HwModel addedModel) {
        railService.registerUnit(addedModel);
        railService.notifyHandlers();
    }

    @Override
    public void unitRemoved(HwModel hwModel) {
        // The flag is captured before unregistering; if ScfUpdateState.toggled is set afterwards,
        // the shared flag becomes the inverse of this captured value.
        boolean stateFlag = ScfDeliveryListener.stateFlag;
        railService.unregisterUnit(hwModel);
        railService.notifyHandlers();
        if (ScfUpdateState.toggled) {
            ScfDeliveryListener.stateFlag = !stateFlag;
        }

    }

    @Override
    public void unitLost(HwModel lostUnit) {
        boolean stateFlag = ScfDeliveryListener.stateFlag;
        railService.unregisterUnit(lostUnit);
        railService.notifyHandlers();
        // Inverts ScfUpdateState.toggled only when the captured stateFlag was true, e.g. stateFlag
        // true with toggled false gives toggled true; otherwise toggled is reassigned unchanged.
        ScfUpdateState.toggled = stateFlag ? !ScfUpdateState.toggled : ScfUpdateState.toggled;

    }

}
