/*
 * Controller for the commissioning page that configures TMA and RET devices. The constructor
 * builds the view, disables the finish button and registers as an observer of the page model.
 * Activation refreshes the model's antenna combo box elements before the base activation runs.
 * isEnabled decides whether the page applies, from radio mastership, the commissioning site model
 * and the model's device lists. Previous and Next first close the view's popup menu, and both Next
 * and any model change re-run setPagesEnabled().
 */
package com.nokia.em.bts.common.commissioning.controller;

import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.model.TMARETSettings;
import com.nokia.em.bts.common.commissioning.model.TMARETSettingsModel;
import com.nokia.em.bts.common.commissioning.view.TMARETSettingsView;
import com.nokia.em.bts.common.commissioning.view.eqview.PageEQView;
import com.nokia.em.bts.common.hwmodel.AntennaModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.RFModel;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.poseidon.PoseidonRuntime;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Controller for the page to set TMA and RET devices.
 */
public class TMARETSettingsController extends PageController implements Observer
{
    //---------------------------------------------------------------------
    // CONSTRUCTORS
    //---------------------------------------------------------------------
    /**
     * Constructor for TMARETSettingsController.
     * 
     * @param name name of page
     * @param pageModel page model
     * @param eq eq view
     */
    public TMARETSettingsController(String name, PageModel pageModel, PageEQView eq)
    {
        super(name, pageModel, eq);
        // Subclasses can override createView to supply another view; it runs during construction,
        // before any subclass field initializers.
        createView(pageModel);
        //Disable the finish button on this page.
        setFinishEnabled(false);
        pageModel.addObserver(this);
    }

    protected void createView(PageModel pageModel)
    {
        setView(new TMARETSettingsView(this, pageModel));
    }
    //---------------------------------------------------------------------
    // PUBLIC methods
    //---------------------------------------------------------------------

    @Override
    public boolean doActivate()
    {
        TMARETSettingsModel tmaRetModel = (TMARETSettingsModel) getPageModel();
        //Refresh the antenna combo box elements
        tmaRetModel.updateAntennaComboBoxElements();
        return super.doActivate();
    }

    @Override
    protected String getPageHelpId()
    {
        return "BTS_Commissioning_TMARETSettings";
    }
    
    @Override
    public boolean isEnabled()
    {
        if (!((TMARETSettingsModel) getPageModel()).isRadiosMaster())
        {
            return false;
        }
        //Without cells or antennas, the page depends on AIG support of the radios
        BTSHwModelService hw = (BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
        // Reads the editable site model stored under the commissioning key; when none exists, the
        // cell check is skipped and only the model's device lists decide.
        SiteModel site = hw.getEditableSiteModel(SiteModel.class, "HW_MODEL_KEY_COMMISSIONING");
        if(site != null)
        {
            List<CellModel> cells = (List<CellModel>)site.getCabinet().getCells();
            // Counts as having no cells when the cabinet has zero cells, or exactly one cell with
            // no antennas. For example, one cell with zero antennas defers to the AIG check, while
            // two empty cells do not.
            boolean noCells = cells.isEmpty() || (cells.size() == 1 && cells.get(0).getAntennas().isEmpty());
            if(noCells)
            {
                return supportHhTMARETSettingsPageUnits(site.getCabinet());
            }
        }
        TMARETSettingsModel tmaRetModel = (TMARETSettingsModel) getPageModel();
        
        int numberOfTmaRets = tmaRetModel.getTMARETs().size();
        // A single entry whose toString lacks "TMARET" is not counted as a device, so the count
        // drops to 0.
        if (numberOfTmaRets == 1)
        {
            if (!tmaRetModel.getTMARETs().get(0).toString().contains("TMARET"))
            {
                numberOfTmaRets = 0;
            }
        }
        
        // The page is enabled if any one of these lists is non-empty.
        return ((numberOfTmaRets > 0 ) 
            || (tmaRetModel.getRETSettings().size() > 0)
             ||  tmaRetModel.getFreeAntennasForRET().size() > 0   
              || tmaRetModel.getFreeAntennasForTMARET().size() > 0);
    }

    private boolean supportHhTMARETSettingsPageUnits(CabinetModel cabinet)
    {
        // Returns true on the first antenna of any radio that supports AIG detection.
        for (RFModel radio : cabinet.getRFModels())
        {
            for (AntennaModel antenna : radio.getAntennas())
            {
                //Atleast one Antenna supports AIG, show this page
                if (antenna.supportsAIGDetection())
                {

                    return true;
                }
            }
            
        }
        //If there are no radios ( ex.System module) support it
        return cabinet.getRFModels().isEmpty();
    }

    @Override
    public boolean doPrevious()
    {
        // Assumes the view is the TMARETSettingsView set by createView; another view type makes
        // this cast throw.
        TMARETSettingsView  myTMARETSettingsView = (TMARETSettingsView)myView;
        myTMARETSettingsView.closePopupMenu();
        return super.doPrevious();
    }

    @Override
    public boolean doNext()
    {
        TMARETSettingsView  myTMARETSettingsView = (TMARETSettingsView)myView;
        myTMARETSettingsView.closePopupMenu();
        boolean result = super.doNext();
        // Page enablement is re-evaluated after the base navigation has run.
        setPagesEnabled();
        return result;
    }

    @Override
    public void update(Observable arg0, Object arg1)
    {
       // Both arguments are ignored; any notification re-evaluates page enablement.
       setPagesEnabled();
        
    }

    
}
