/*
 * Mirrors the ALS page onto the cabinet view. The selected antenna settings get their carrier port
 * selected and their entries' port indexes collected. Other settings with sub-items get their
 * carrier port's children selected. The collected ports then go to deselectPorts before a single
 * repaint.
 */
package com.nokia.em.bts.common.commissioning.view.eqview;

import com.nokia.em.bts.common.commissioning.model.ALSModel;
import com.nokia.em.bts.common.commissioning.model.AntennaEntry;
import com.nokia.em.bts.common.commissioning.model.AntennaSettings;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel;

import java.util.ArrayList;
import java.util.List;

public class ALSUpdater extends EQViewUpdater {

    public ALSUpdater(CommissioningModel model) {
        super(model);
    }

    @Override
    public ALSModel getModel() {
        return (ALSModel) super.getModel();
    }

    @Override
    public void update() {
        boolean abort = EQViewUpdater.abortRequested;
        getEQView().refreshView();

        List<Integer> ports = new ArrayList<Integer>();
        AntennaSettings highlight = getModel().getSelectedSettings();
        boolean updateChildren = false;
        for (AntennaSettings settings : getModel().getSettingsList()) {
            if (settings.equals(highlight)) {
                // Each settings object in the list must have a carrier, since the carrier is
                // dereferenced directly here and at the sub-item branch.
                int[] selected = { settings.getCarrier().getPort() };
                getEQView().selectItems(settings.getCarrier().getModule().getIndex(), selected);
                updateChildren = true;
                for (AntennaEntry ec : settings.getEntries()) {
                    ports.add(ec.getPortIndex());
                    if(abort)
                        break;
                }
                // Without abort, the highlighted settings skip the sub-item branch; with abort,
                // they fall through to it and the loop then stops.
                if(!abort)
                    continue;
            }
            if (settings.getSubItems().getCount() > 0) {
                int[] selected = { settings.getCarrier().getPort() };
                getEQView().selectChildren(settings.getCarrier().getModule().getIndex(), selected);
                updateChildren = true;
            }

            if(abort){
                break;
            }
        }

        int[] portList = new int[ports.size()];
        for (int i = 0; i < ports.size(); ++i) {
            portList[i] = ports.get(i);
            if(abort)
                break;
        }
        getEQView().deselectPorts(portList);
        // updateChildren forces a repaint even when no port index was collected, for example when
        // only sub-item children were selected.
        if (portList.length > 0 || updateChildren) {
            ((CabinetEQView) getEQView()).getCabinet().repaintSelection();
         }
    }

}
