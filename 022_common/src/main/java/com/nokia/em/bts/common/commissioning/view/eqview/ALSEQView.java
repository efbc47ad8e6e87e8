/*
 * Marks the antenna selected on the ALS page and the amplifier units set for it, and flags each
 * other antenna whose settings fail validation. Each update clears all marks and walks the page's
 * antenna list once. It collects the amplifier unit ids into one array for a single highlight
 * call, and expands the operational cabinet only when something was marked.
 */
package com.nokia.em.bts.common.commissioning.view.eqview;

import com.nokia.em.bts.common.commissioning.model.ALSModel;
import com.nokia.em.bts.common.commissioning.model.AntennaSettings;
import com.nokia.em.bts.common.commissioning.model.MHASettings;
import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.hwmodel.UnitHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * ALS view
 * 
 */
public class ALSEQView extends PageEQView
{
    /**
     * Constructor
     * 
     * @param pageModel
     *            Model of the visible page.
     */
    public ALSEQView( PageModel pageModel )
    {
        super( pageModel );
    }

    @Override
    public ALSModel getPageModel()
    {
        return (ALSModel)super.getPageModel();
    }

    @Override
    public void updateEQView()
    {
        getEQView().clearAll();
        // Set highlights for selected antenna and its amplifiers HW
        List<Integer> highlightedIds = new ArrayList<Integer>();
        // If no antenna is selected (null), equals never matches, so only validation errors are
        // shown.
        AntennaSettings selectedAntenna = getPageModel().getSelectedAntennaSettings();
        boolean isAntennaHighlighted = false;
        for ( AntennaSettings antenna : getPageModel().getAntennaSettingsList() )
        {
            if ( antenna.equals( selectedAntenna ) )
            {
                int [] number = new int[]{ antenna.getOwnerAntenna().getNumber() };
                showANTHighlight( antenna.getOwnerAntenna().getOwner(), number );
                // Antenna marks go through separate calls and never reach the id list, so this
                // flag is what lets them trigger the expand below.
                isAntennaHighlighted = true;
                for ( MHASettings mhaSettings : antenna.getMHASettingsList() )
                {
                    highlightedIds.add( mhaSettings.getUnitId() );
                }
            }
            else
            {
                // Only antennas that are not selected are validated, so the selected one is shown
                // highlighted even when it has errors.
                if ( antenna.validate().getErrorCount() > 0 )
                {
                    int [] number = new int[]{ antenna.getOwnerAntenna().getNumber() };
                    getEQView().showAntennaError( 
                            antenna.getOwnerAntenna().getOwner().getId(), number );
                    isAntennaHighlighted = true;
                }
            }
        }
        // The list is copied into a plain int array for the int varargs highlight call; amplifier
        // ids 12 and 15 become {12, 15}.
        int[] ids = new int[highlightedIds.size()];
        for ( int i = 0; i < highlightedIds.size(); i++ )
        {
            ids[i] = highlightedIds.get( i );
        }
        getEQView().showHighlighted( ids );
        //Expand
        if ( ids.length > 0 || isAntennaHighlighted  )
        {
            ( (EqViewController)getEQView() ).getOperationalCabinet().expandAll();
        }
    }

    /**
     * Shows <code>RF</code> model highlighted.
     * @param rfModel the RF where the antenna belongs to
     * @param number number identifying the antenna connector
     */
    private void showANTHighlight( RFModel rfModel, int[] number )
    {
        getEQView().showAntennaHighlighted( rfModel.getId(), number );
        // For an RF unit that UnitHelper.isSFNRFUnit accepts, the parent unit of its core model is
        // highlighted as well as the antenna connector.
        if ( UnitHelper.isSFNRFUnit( rfModel.getCoreModel() ) )
        {
            getEQView().showHighlighted( rfModel.getCoreModel().getParentUnit().getId() );
        }
    }
}
