/*
 * Clears the EQ view, then marks as active the baseband units of the editable site model that have
 * at least one cell, and refreshes the cabinet display. The site model comes from the
 * BTSHwModelService that PoseidonRuntime provides, looked up with siteModelKey. The static
 * initializer builds that key once, when the class loads. The abort flag is read once at the start
 * of update and checked only inside the loops.
 */
package com.nokia.em.bts.common.commissioning.view.eqview;

import com.nokia.em.bts.common.commissioning.model.CommissioningModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.poseidon.PoseidonRuntime;

import java.util.ArrayList;
import java.util.List;

public class ActiveCellsAction extends EQViewUpdater {
    /**
     * Key passed to getEditableSiteModel in update. It is computed once by the static block below
     * and interned.
     */
    private static final String siteModelKey;

    static {
        // the key is stored XOR-encoded
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // The mask repeats every five positions, so characters 0, 5 and 10 are XORed with the
            // same value.
            switch (i % 5) {
                case 0:
                    mask = 100;
                    break;
                case 1:
                    mask = 18;
                    break;
                case 2:
                    mask = 67;
                    break;
                case 3:
                    mask = 95;
                    break;
                default:
                    mask = 101;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        siteModelKey = new String(chars).intern();
    }

    public ActiveCellsAction(CommissioningModel model) {
        super(model);
    }

    @Override
    public void update() {
        boolean abortRequested;

        // This local copy is taken before any loop runs. If the shared flag is set during this
        // update, it is not seen until the next call.
        abortRequested = EQViewUpdater.abortRequested;
        // first cleanup the EQView
        getEQView().clear();

        // first get the baseband units
        List<CabinetUnit> baseBandUnits = ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class)).getEditableSiteModel(
                SiteModel.class, siteModelKey).getHardwareConfiguration().getBasebandUnits();

        // now from this lists get the units with at least one cell defined.
        List<Integer> baseBandUnitIndexesTmp = new ArrayList<Integer>();
        for (CabinetUnit cabinetUnit : baseBandUnits) {
            if (cabinetUnit.hasCells()) {
                baseBandUnitIndexesTmp.add(cabinetUnit.getId());
            }
            if (abortRequested) {
                break;
            }
        }
        // When no unit has cells, the method returns before anything is activated. The view stays
        // cleared and the cabinet is not refreshed.
        if (baseBandUnitIndexesTmp.isEmpty() || baseBandUnitIndexesTmp.size() <= 0) {
            return; // early bail!!!
        }

        // activateUnits takes an int array, so each collected Integer is unboxed into a primitive
        // array of the same size.
        int[] baseBandUnitIndexes = new int[baseBandUnitIndexesTmp.size()];
        for (int i = 0; i < baseBandUnitIndexesTmp.size(); i++) {
            baseBandUnitIndexes[i] = baseBandUnitIndexesTmp.get(i);
            if (abortRequested) {
                break;
            }
        }

        // set them to active
        getEQView().activateUnits(baseBandUnitIndexes);
        ((CabinetEQView) getEQView()).getCabinet().refresh();
    }
}
