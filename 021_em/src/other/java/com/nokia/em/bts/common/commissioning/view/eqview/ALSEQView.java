/*
 * Draws the antenna line settings page onto the equipment view. After all marks are cleared, each
 * antenna setting is checked in turn. The selected one has its owner antenna highlighted, and the
 * unit ids of all its MHA settings are gathered. Any other setting with validation errors has its
 * antenna marked as an error. The gathered MHA ids are sent in a single highlight call at the end.
 */
package com.nokia.em.bts.common.commissioning.view.eqview;

import com.nokia.em.bts.common.commissioning.model.ALSModel;
import com.nokia.em.bts.common.commissioning.model.AntennaSettings;
import com.nokia.em.bts.common.commissioning.model.MHASettings;
import com.nokia.em.bts.common.commissioning.model.PageModel;

import java.util.ArrayList;
import java.util.List;

public class ALSEQView extends PageEQView {
    
    public ALSEQView(PageModel model){
       super(model);
    }
    
    public ALSModel getPageModel(){
        return (ALSModel) super.getPageModel();
    }
    
    public void updateEQView(){
        getEQView().clearAll();
        List<Integer> highlightedMHAunitIds= new ArrayList<Integer>();
        AntennaSettings selectedAntennaSettings = getPageModel().getSelectedAntennaSettings();
        List<AntennaSettings> antennaSettings = getPageModel().getAntennaSettingsList();
        
        for (AntennaSettings antennaSetting: antennaSettings) {
            if (antennaSetting.equals(selectedAntennaSettings)) {
                // Antennas are addressed by the owning unit's id plus the antenna number, so both
                // values are read from the owner antenna.
                int[] currentAntenna = new int[] {antennaSetting.getOwnerAntenna().getNumber()};
                int ownerId = antennaSetting.getOwnerAntenna().getOwner().getId();
                getEQView().showAntennaHighlighted(ownerId, currentAntenna);
                List<MHASettings> mHASettings = antennaSetting.getMHASettingsList();
                for (MHASettings settings: mHASettings) {
                    highlightedMHAunitIds.add(settings.getUnitId());
                }
            } else {
                // This branch runs only for unselected settings, so the selected one is never
                // marked as an error, even when invalid.
                if (antennaSetting.validate().getErrorCount() > 0) {
                    int[] antenna = new int[] {antennaSetting.getOwnerAntenna().getNumber()};
                    int ownerId = antennaSetting.getOwnerAntenna().getOwner().getId();
                    getEQView().showAntennaError(ownerId, antenna);
                }
            }
        }
        
        int[] highlightedIds = new int[highlightedMHAunitIds.size()];
        for (int i = 0; i < highlightedMHAunitIds.size(); i++) {
            highlightedIds[i] = highlightedMHAunitIds.get(i);
        }
        getEQView().showHighlighted(highlightedIds);
    }
}
