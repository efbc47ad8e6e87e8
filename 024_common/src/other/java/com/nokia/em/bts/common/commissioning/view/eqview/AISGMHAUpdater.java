/*
 * Mirrors the AISG MHA settings page onto the cabinet equipment view. update() refreshes the view
 * and walks the model's antenna entries. For the selected entry it selects the carrier port and
 * sets the selected object, then passes the collected port indexes to deselectPorts and repaints
 * the cabinet. It runs from the EQViewUpdater callbacks and reads the shared
 * EQViewUpdater.abortRequested flag once per pass.
 */
package com.nokia.em.bts.common.commissioning.view.eqview;

import com.nokia.em.bts.common.commissioning.model.AISGMHASettingsModel;
import com.nokia.em.bts.common.commissioning.model.AntennaEntry;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel;
import com.nokia.em.bts.common.hwmodel.Carrier;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;

import java.util.ArrayList;
import java.util.List;

public class AISGMHAUpdater extends EQViewUpdater {

    public AISGMHAUpdater(CommissioningModel model) {
        super(model);
    }

    @Override
    public AISGMHASettingsModel getModel() {
        return (AISGMHASettingsModel) super.getModel();
    }

    @Override
    public void update() {
        // The flag is read once, so a whole pass sees one value; when it is set, the entry loop
        // and the array copies stop after their first element.
        boolean abort = EQViewUpdater.abortRequested;
        getEQView().refreshView();

        List<Integer> selectedPorts = new ArrayList<Integer>();
        List<Integer> subItems = new ArrayList<Integer>();
        AntennaEntry highlighedEntry = getModel().getSelectedEntry();

        /* go through antenna entries */
        for (AntennaEntry entry : getModel().getEntries()) {
            // Unused entries and entries without a connection are skipped; the carrier is still
            // checked for null before the port is selected.
            if (entry.isUsed() && entry.getConnection() != null) {
                /* check if current entry is the selected one */

                if (entry.equals(highlighedEntry) ) {
                    selectedPorts.add(entry.getPortIndex());
                    Carrier carrier = entry.getCarrier();
                    if (carrier != null) {
                        getEQView().selectItems(carrier.getModule().getIndex(), new int[] { carrier.getPort() });
                    }
                    getEQView().setSelectedObject(entry.getPortIndex());
                    // Without abort, the highlighted entry skips the sub-item check below; with
                    // abort, it falls through to it.
                    if (!abort)
                        continue;
                }
                if (entry.getSubItems().getCount() > 0) {
                    subItems.add(entry.getPortIndex());
                }

            }
            if(abort)
                break;
        }

        int[] ports = new int[selectedPorts.size()];
        for (int i = 0; i < selectedPorts.size(); ++i) {
            ports[i] = selectedPorts.get(i);
            if(abort)
                break;
        }

        int[] items = new int[subItems.size()];
        for (int i = 0; i < subItems.size(); ++i) {
            items[i] = subItems.get(i);
            if(abort)
                break;
        }
        getEQView().deselectPorts(ports);
        // The cast requires the current view to be a CabinetEQView; the repaint happens only when
        // the highlighted entry was found.
        if (ports.length > 0) {
            ((CabinetEQView) getEQView()).getCabinet().repaintSelection();
        }

        // When an SCF update is requested, the shared flag is set to the opposite of the value
        // read at the start, so the next pass of any updater sees it flipped.
        if(ScfUpdateFlags.updateRequested)
            EQViewUpdater.abortRequested = !abort;
    }
}
