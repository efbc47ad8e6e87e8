/*
 * Refreshes the cabinet view and passes the slot of each cabinet unit in the named editable site
 * model to deselectPorts. It repaints the cabinet selection when there is at least one cabinet,
 * and it looks the model up through BTSHwModelService on every update() call.
 */
package com.nokia.em.bts.common.commissioning.view.eqview;

import com.nokia.em.bts.common.commissioning.model.CommissioningModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.poseidon.PoseidonRuntime;

import java.util.ArrayList;
import java.util.List;

public class ModuleUpdater extends EQViewUpdater {

    /**
     * Built once at class load and used as the editable site-model name in update().
     */
    private static final String siteModelName;

    static {
        String s;
        s = ""; //$NON-NLS-1$
        char chars[] = s.toCharArray();
        for (int i = 0; i < chars.length; i++)
            chars[i] = (char) (chars[i] ^ "\030P\026\"U".charAt(i % "\030P\026\"U".length())); //$NON-NLS-1$
        s = new String(chars).intern();
        siteModelName = s;
    }

    public ModuleUpdater(CommissioningModel model) {
        super(model);
    }

    @Override
    public void update() {
        boolean abort = EQViewUpdater.abortRequested;
        getEQView().refreshView();

        BTSHwModelService hwModelService = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
        SiteModel site;
        // The editable model must exist under this name; a null result would fail at getHardware
        // below.
        site = hwModelService.getEditableSiteModel(SiteModel.class, siteModelName);

        List<CabinetUnit> units = (site.getHardware().getCabinets());
        List<Integer> ids = new ArrayList<Integer>();
        for (CabinetUnit cabinet : units) {
            ids.add(cabinet.getSlot());
            // With abort set, only the first cabinet's slot is collected, so slots has at most one
            // entry.
            if(abort)
                break;
        }

        int[] slots = new int[ids.size()];
        for (int i = 0; i < ids.size(); ++i) {
            slots[i] = ids.get(i);
            if(abort)
                break;
        }

        getEQView().deselectPorts(slots);
        if (slots.length > 0) {
            ((CabinetEQView) getEQView()).getCabinet().repaintSelection();
        }

    }
}
