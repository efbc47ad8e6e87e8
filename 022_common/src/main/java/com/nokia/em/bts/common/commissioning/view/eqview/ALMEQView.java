/*
 * Highlights the unit selected on the ALM page in the equipment view. Each update first clears all
 * marks. It then marks either a whole unit by its id or one antenna connector of its owning unit,
 * and expands the operational cabinet so the mark can be seen.
 */
package com.nokia.em.bts.common.commissioning.view.eqview;

import com.nokia.em.bts.common.commissioning.model.ALMModel;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.UnitModel;
import com.nokia.em.bts.common.hwmodel.scfupdate.CcnUpdatedModel;

/**
 * ALM view
 *
 */
public class ALMEQView extends PageEQView
{
    /**
     * Constructor
     * 
     * @param pageModel
     *            Model of the visible page.
     */
    public ALMEQView( PageModel pageModel )
    {
        super( pageModel );
    }

    @Override
    public ALMModel getPageModel()
    {
        return (ALMModel)super.getPageModel();
    }

    @Override
    public void updateEQView()
    {
        // Clearing first drops the marks of any earlier selection, so only the current one stays
        // shown.
        getEQView().clearAll();
        CcnUpdatedModel unit = getPageModel().getSelectedUnit();
        if ( unit != null )
        {
            if ( unit instanceof UnitModel )
            {
                getEQView().showHighlighted( new int[]{ ( (UnitModel)unit ).getId() } );

            }
            else if ( unit instanceof AntennaModel )
            {
                AntennaModel antenna = (AntennaModel)unit;
                // An antenna has no id of its own here, so it is marked through its owner's id
                // plus its connector number.
                getEQView().showAntennaHighlighted( antenna.getOwner().getId(), new int[]{ antenna.getNumber() } );
            }
            //Expand
            ( (EqViewController)getEQView() ).getOperationalCabinet().expandAll();
        }
    }
}
