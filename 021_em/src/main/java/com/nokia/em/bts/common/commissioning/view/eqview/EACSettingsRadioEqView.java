/*
 * Marks on the shared equipment view the one unit that the EAC settings page is editing.
 */
package com.nokia.em.bts.common.commissioning.view.eqview;

import com.nokia.em.bts.common.commissioning.model.EACSettingsModel;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.hwmodel.UnitModel;

public class EACSettingsRadioEqView extends PageEQView {
    
    public EACSettingsRadioEqView(PageModel model){
       super(model);
    }
       
    public void updateEQView(){
        // The cast assumes the constructor got an EACSettingsModel; any other page model fails
        // here with a ClassCastException.
        EACSettingsModel model = (EACSettingsModel) getPageModel();
        // Clearing first removes the previous unit's highlight even when no unit is now under
        // modification.
        getEQView().clearAll();
        UnitModel unit = model.getUnitUnderModification();
        if(unit != null){
            getEQView().showHighlighted(new int[]{unit.getId()});
        }
    }
}
