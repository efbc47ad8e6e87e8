/*
 * Highlights the first cabinet of the editable site model after resetting the equipment view, then
 * refreshes the cabinet drawing. If the site has no first cabinet, the view is only reset. The
 * site model is looked up from BTSHwModelService on every update, with a key built once when the
 * class loads.
 */
package com.nokia.em.bts.common.commissioning.view.eqview;

import com.nokia.em.bts.common.commissioning.model.CommissioningModel3;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.em.poseidon.PoseidonRuntime;

/**
 * SiteModuleSelectAction highlights the first cabinet of the editable site.
 */
public class SiteModuleSelectAction extends EqUpdater {
    
    /**
     * Set once in the static block below and passed as the key argument to getEditableSiteModel.
     */
    private static final String editableSiteKey;

    static {
        // the key is stored XOR-encoded
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // The mask cycles every five positions, so index 6 takes the same mask as index 1,
            // which is 27.
            switch (i % 5) {
                case 0:
                    mask = 84;
                    break;
                case 1:
                    mask = 27;
                    break;
                case 2:
                    mask = 97;
                    break;
                case 3:
                    mask = 30;
                    break;
                default:
                    mask = 65;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interning makes the key share the JVM's canonical String instance for that content.
        editableSiteKey = new String(chars).intern();
    }
    
    public SiteModuleSelectAction(CommissioningModel3 model) {
        super(model);
    }
    
    @Override
    public void update() {
        findEqInfo().resetView();
        // The site is fetched again on each update, so a change of first cabinet is picked up.
        CabinetUnit unit = getEditableSiteModel().getRoot().getFirstCabinet();
        
        if (unit != null) {
            int[] ixs = new int[] { unit.getId() };
            findEqInfo().highlightObjects(ixs);
            
            // refresh visualisation
            if (ixs.length > 0) {
                ((EqCabinetView)findEqInfo()).getCabinet().refresh();
            }
        }
    }
    
    private AbstractSiteModel getEditableSiteModel() {
    	return PoseidonRuntime.a().a(BTSHwModelService.class).getEditableSiteModel(AbstractSiteModel.class, editableSiteKey);
    }
}
