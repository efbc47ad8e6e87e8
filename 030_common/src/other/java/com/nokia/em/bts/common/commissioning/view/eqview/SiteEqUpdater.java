package com.nokia.em.bts.common.commissioning.view.eqview;

import com.nokia.em.bts.common.commissioning.model.CommissioningModel3;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.em.poseidon.PoseidonRuntime;

import java.util.ArrayList;
import java.util.List;

/**
 * Marks all cabinet units of the editable site model in the EQ viewer. It is
 * not bound to a selection but always refreshes the view.
 */

public class SiteEqUpdater extends EqUpdater {

    private static final String siteKey = decode("");

    // Reverses the XOR encoding of the string constant.
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 39;
                break;
            case 1:
                key = 47;
                break;
            case 2:
                key = 88;
                break;
            case 3:
                key = 11;
                break;
            default:
                key = 85;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public SiteEqUpdater(CommissioningModel3 model) {
        super(model);
    }

    @Override
    public void update() {
        // Clear the previous state of the eq view
        this.findEqInfo().clearView();

        List<Integer> cuIndexes = new ArrayList<Integer>();
        BTSHwModelService hwModelService = (BTSHwModelService) PoseidonRuntime
                .getInstance().getService(
                        BTSHwModelService.class);
        List<CabinetUnit> compareList = hwModelService.getEditableSiteModel(
                AbstractSiteModel.class, siteKey).getHardware().getCabinetUnits();

        for (CabinetUnit e : compareList) {
            cuIndexes.add(e.getId());
        }

        // Transfer list to int[]
        int[] sel = new int[cuIndexes.size()];
        for (int i = 0; i < cuIndexes.size(); i++) {
            sel[i] = cuIndexes.get(i);
        }

        // Mark only selected positions in EQ
        this.findEqInfo().markPositions(sel);

        if (sel.length > 0) {
            ((EqCabinetView) this.findEqInfo()).getCabinet().updateHighlight();
        }
    }

}
