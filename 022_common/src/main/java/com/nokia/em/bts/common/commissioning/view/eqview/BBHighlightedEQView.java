/*
 * Highlights every baseband unit of the cabinet in the commissioning site model on the equipment
 * view. It ignores any selection on the page. Each update clears all marks, gathers the ids of the
 * baseband models, and expands the operational cabinet when at least one unit was marked.
 */
package com.nokia.em.bts.common.commissioning.view.eqview;

import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.poseidon.PoseidonRuntime;

import java.util.ArrayList;
import java.util.List;

/**
 * View corresponding to a CEQ view with baseband highlighted for BBH.
 */
public class BBHighlightedEQView extends PageEQView
{

    /**
     * Constructor
     * 
     * @param pageModel
     *            Model of the visible page.
     */
    public BBHighlightedEQView( PageModel pageModel )
    {
        super( pageModel );
    }

    @Override
    public void updateEQView()
    {
        getEQView().clearAll();

        BTSHwModelService hwService = PoseidonRuntime.getRuntime().getService(
            BTSHwModelService.class );
        // The units come from the editable site model stored under the commissioning key.
        AbstractSiteModel siteModel = hwService.getEditableSiteModel( AbstractSiteModel.class, "HW_MODEL_KEY_COMMISSIONING" );
        List<BBModel> fsms = siteModel.getCabinet().getBBModels();
        List<Integer> idList = new ArrayList<Integer>();

        for ( BBModel fsm : fsms )
        {
            idList.add( fsm.getId() );
        }

        // The ids are copied into an int array for the varargs highlight call; baseband units with
        // ids 3 and 4 give {3, 4}.
        int[] ids = new int[idList.size()];
        for ( int i = 0; i < idList.size(); i++ )
        {
            ids[i] = idList.get( i ).intValue();
        }

        // With no baseband units, the call gets an empty array and the cabinet is not expanded.
        getEQView().showHighlighted( ids );
        //Expand
        if ( ids.length > 0  )
        {
            ( (EqViewController)getEQView() ).getOperationalCabinet().expandAll();
        }
    }
}
