package com.nokia.em.bts.common.commissioning.view.eqview;

import com.nokia.em.bts.common.commissioning.model.CommissioningModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.poseidon.PoseidonRuntime;

/**
 * Action for the primary unit of the site in the EQ view. The primary unit is shown as active.
 * 
 */
public class PrimaryUnitAction extends EQViewUpdater {

    private static final String siteModelKey;

    static {
        // the key is stored XOR-encoded
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 99;
                    break;
                case 1:
                    mask = 38;
                    break;
                case 2:
                    mask = 81;
                    break;
                case 3:
                    mask = 48;
                    break;
                default:
                    mask = 93;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        siteModelKey = new String(chars).intern();
    }

    public PrimaryUnitAction(CommissioningModel model) {
        super(model);
    }

    @Override
    public void update() {
        // first cleanup the EQView
        getEQView().clear();
        // first get the primary unit,
        CabinetUnit primaryUnit = ((BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class)).getEditableSiteModel(SiteModel.class,
                siteModelKey).getHardwareConfiguration().getPrimaryUnit();
        if (primaryUnit != null) {
            // set it to active
            getEQView().activateUnits(new int[] { primaryUnit.getId() });
            ((CabinetEQView) getEQView()).getCabinet().refresh();
        }
    }

}
