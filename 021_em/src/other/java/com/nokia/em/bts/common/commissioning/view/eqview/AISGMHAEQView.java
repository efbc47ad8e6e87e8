/*
 * Draws the MHA settings page onto the shared equipment view. Each update clears all marks and
 * then walks the active MHA settings. The selected entry is highlighted along with its
 * commissioned antenna and becomes the selected equipment object. Any other entry that fails
 * validation is marked as an error. Only editable entries that have an MHA model take part. The
 * collected unit ids are copied into int arrays and sent at the end in one highlight call and one
 * error call.
 */
package com.nokia.em.bts.common.commissioning.view.eqview;

import com.nokia.em.bts.common.commissioning.model.ALSModel;
import com.nokia.em.bts.common.commissioning.model.MHASettings;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;

import java.util.ArrayList;
import java.util.List;

public class AISGMHAEQView extends PageEQView {
   
    
    public AISGMHAEQView(PageModel model){
       super(model);
    }
        
    /**
     * Narrows the return type; the cast fails unless the constructor was given an ALSModel.
     */
    public ALSModel getPageModel(){
        return (ALSModel) super.getPageModel();
    }
    
    public void updateEQView(){
        getEQView().clearAll();
        List<Integer> highlightedMHAunitIds = new ArrayList<Integer>();
        List<Integer> errorMHAUnitIds = new ArrayList<Integer>();
        MHASettings selectedMHASettings = getPageModel().getSelectedActiveMHASettings();
        List<MHASettings> mHASettings = getPageModel().getActiveMHASettingsList();
        for (MHASettings mHASetting: mHASettings) {
            if(mHASetting.isEditable() && mHASetting.getMHAModel() != null) {
                // Selection is decided by equals, so when no entry is selected nothing matches and
                // only error marks are drawn.
                if (mHASetting.equals(selectedMHASettings)) {
                    highlightedMHAunitIds.add(mHASetting.getUnitId());
                    AntennaModel commissionedAntenna = mHASetting.getCommissionedAntenna();
                    if (commissionedAntenna != null) {
                        // Antennas are addressed by the owning unit's id plus the antenna number.
                        int ownerId = commissionedAntenna.getOwner().getId();
                        getEQView().showAntennaHighlighted(ownerId, new int[]{commissionedAntenna.getNumber()});
                    }
                    getEQView().setSelectedEqObject(mHASetting.getUnitId());
                } else {
                    // The selected entry never reaches this branch, so it is never shown as an
                    // error even when invalid.
                    if (mHASetting.validate().getErrorCount() > 0) //add to error list
                        errorMHAUnitIds.add(mHASetting.getUnitId());
                }
            }
        }
        int[] highlightedIds = new int[highlightedMHAunitIds.size()];
        for (int i = 0; i < highlightedMHAunitIds.size(); i++) {
            highlightedIds[i] = highlightedMHAunitIds.get(i);
        }
        
        int[] errorIds = new int[errorMHAUnitIds.size()];
        for (int i = 0; i < errorMHAUnitIds.size(); i++) {
            errorIds[i] = errorMHAUnitIds.get(i);
        }
        getEQView().showHighlighted(highlightedIds);
        getEQView().showError(errorIds);
    }
}
