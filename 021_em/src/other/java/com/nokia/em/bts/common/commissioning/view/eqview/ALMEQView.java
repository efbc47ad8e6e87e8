/*
 * Highlights on the equipment view the antenna chosen on the ALM page, using the model's selected
 * antenna id as an index into its antenna list.
 */
package com.nokia.em.bts.common.commissioning.view.eqview;

import com.nokia.em.bts.common.commissioning.model.ALMModel;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;

import java.util.List;

public class ALMEQView extends PageEQView {
    
    public ALMEQView(PageModel model){
       super(model);
    }
    
    public ALMModel getPageModel(){
        return (ALMModel) super.getPageModel();
    }
    
    public void updateEQView(){
        getEQView().clearAll();
        List<AntennaModel> antennas = getPageModel().getAntennas(); 
        int selectedIndex = getPageModel().getSelectedAntennaId();
        // A negative id means nothing is selected, and an id past the end of the list is ignored;
        // for example, with three antennas an id of 3 highlights nothing.
        if (selectedIndex > -1 && antennas.size() > selectedIndex) {
            AntennaModel antennaModel = antennas.get(selectedIndex);
            getEQView().showAntennaHighlighted(antennaModel.getOwner().getId(), new int[]{antennaModel.getNumber()});
        }
    }
}
