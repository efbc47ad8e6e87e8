/*
 * Clears the equipment view and selects the single module of the editable site model, which is
 * looked up from the hardware model service with a key built at class load. The cabinet is redrawn
 * only when such a module exists.
 */
package com.nokia.em.bts.common.commissioning.view.eqview;

import com.nokia.em.bts.common.commissioning.model.SettingsModel;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModule;
import com.nokia.em.poseidon.PoseidonRuntime;

public class SingleSiteCellRefresh extends EqInfoUpdater {

    /**
     * Interned string passed as the site model key to getEditableSiteModel.
     */
    private static final String siteModelKey;

    static {
        // the key is stored XOR-masked with a repeating five-value pattern
        char[] chars = "".toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            // The mask repeats every five characters: index 0 and index 5 both use the case 0
            // value, and index 4 uses the default.
            switch (index % 5) {
            case 0:
                mask = 76;
                break;
            case 1:
                mask = 13;
                break;
            case 2:
                mask = 60;
                break;
            case 3:
                mask = 39;
                break;
            default:
                mask = 23;
                break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        siteModelKey = new String(chars).intern();
    }

	public SingleSiteCellRefresh(SettingsModel model) {
		super(model);
	}

	@Override
	public void doRefresh() {
        getEqInfoView().clear();
        BTSHwModelService service = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
    	AbstractSiteModel model =service.getEditableSiteModel(AbstractSiteModel.class, siteModelKey);
    	// A null single module leaves the view cleared, with nothing selected and no cabinet
    	// redraw.
    	SiteModule singleSite = model.getEquipment().getSingleModule();
    	if (singleSite != null) {
    		 int id = singleSite.getModuleId();
    		 int[] ids = new int[1];
    		 ids[0] = id;
    		 getEqInfoView().markSelected(ids);
    		 ((CabinetEqInfo)getEqInfoView()).getCabinet().refresh();
    	}
    }
   
}
