package com.nokia.em.bts.common.commissioning.controller;

import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.model.RETSettingsModel;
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
 * Wizard page controller for TMA/RET settings. It listens to its own page model and re-evaluates
 * which pages are enabled on every change.
 */
public class TMARETSettingsController extends PageController implements Observer {
    /**
     * Default constructor.
     *
     * @param name The name of the page.
     * @param pageModel Reference to wizard page model.
     * @param eq Reference to equipment view.
     */
    public TMARETSettingsController(String name, PageModel pageModel, PageEQView eq) {
        super(name, pageModel, eq);

        createView(pageModel);

        // The page never enables Finish; the wizard has to move past it with Next.
        setFinishEnabled(false);

        // observe the page model for changes
        pageModel.addObserver(this);
    }

    /**
     * Creates view. This routine can be also overridden to change view created.
     */
    protected void createView(PageModel pageModel) {
        setView(new TMARETSettingsView(this, pageModel));
    }

    /** {@inheritDoc} */
    @Override
    protected String getPageHelpId() {
        return "BTS_Commissioning_TMARETSettings";
    }

    /** {@inheritDoc} */
    @Override
    public boolean doActivate() {
        // Entering the page refreshes the antenna combo box elements first, so that elements added
        // to the model since the last visit appear before the base activation runs.
        TMARETSettingsModel tmaRetModel = (TMARETSettingsModel) getPageModel();
        /* we may get new elements in the model while entering this page */
        tmaRetModel.updateAntennaComboBoxElements();

        return super.doActivate();
    }

    @Override
    public boolean isEnabled() {
        // always disable the RET Settings page for slave site
        if (!( (TMARETSettingsModel) getPageModel() ).isRadiosMaster()) {
            return false;
        }
        
        BTSHwModelService hw =
                PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
        SiteModel site = hw.getEditableSiteModel(SiteModel.class,
                "HW_MODEL_KEY_COMMISSIONING");
        if (site != null) {

            List<CellModel> cells = (List<CellModel>) site.getCabinet().getCells();
            // A single cell with no antennas counts the same as having no cells at all.
            boolean noCells =
                    cells.isEmpty() || ((cells.size() == 1) && ( cells.get(0).getAntennas().isEmpty() ));
            if (noCells) {
                // With no usable cells the answer comes only from the cabinet's units; the TMA/RET
                // lists below are not consulted.
                return supportHhTMARETSettingsPageUnits(site.getCabinet());
            }
        }
        
        TMARETSettingsModel tmaRetModel = (TMARETSettingsModel) getPageModel();

        int numberOfTmaRets = tmaRetModel.getTMARETs().size();
        // A lone entry whose text lacks "TMARET" is not counted as a TMA/RET device, so one such
        // entry alone does not enable the page.
        if (numberOfTmaRets == 1
                && !tmaRetModel.getTMARETs().get(0).toString().contains("TMARET")) {
            numberOfTmaRets = 0;
        }
        // Any configured TMA/RET or RET, or any antenna still free for either, is enough to show
        // the page.
        return numberOfTmaRets > 0
                || tmaRetModel.getRETSettings().size() > 0
                || tmaRetModel.getFreeAntennasForRET().size() > 0
                || tmaRetModel.getFreeAntennasForTMARET().size() > 0;
    }

    /**
     * Checks whether the cabinet has units that allow showing the page without cells.
     *
     * @param cabinet the cabinet to check
     * @return true if an antenna supports AIG detection or the cabinet has no radios
     */
    private boolean supportHhTMARETSettingsPageUnits(CabinetModel cabinet) {
        for (RFModel radio : cabinet.getRFModels()) {
            for (AntennaModel antenna : radio.getAntennas()) {
                if (antenna.supportsAIGDetection()) {
                    return true;
                }
            }
        }
        
        // Reached only when no antenna supports AIG detection, so this is true only for a cabinet
        // with no RF models at all.
        return cabinet.getRFModels().isEmpty(); // no cells either -> displaying RET settings page

    }
    
    /**
     * Go to previous page.
     *
     * @return The return value from doPrevious of super.
     */
    @Override
    public boolean doPrevious() {
        // The popup menu is closed before navigating so it does not stay open over another page.
        TMARETSettingsView myTMARETSettingsView = (TMARETSettingsView) myView;
        myTMARETSettingsView.closePopupMenu();
        return super.doPrevious();
    }

    /**
     * Go to next page.
     *
     * @return The return value from doNext of super.
     */
    @Override
    public boolean doNext() {
        TMARETSettingsView myTMARETSettingsView = (TMARETSettingsView) myView;
        myTMARETSettingsView.closePopupMenu();
        boolean result = super.doNext();
        // Page enablement is recomputed after moving on, because settings made here can change
        // which later pages apply.
        setPagesEnabled();

        // clean obsolete RET settings from RETSettingsModel if necessary
        RETSettingsModel retSettings =
                (RETSettingsModel) getPageModel().getParentModel().get("RET_SETTINGS");
        // RET devices are pruned only when the RET settings page will not be shown, so a page the
        // user cannot reach does not keep stale devices.
        if (retSettings != null && !retSettings.canPageShown()) {
            retSettings.removeObsoleteDevices();
        }
        return result;
    }

    /**
     * Handles updates from the Model.
     * @param observable the Observable
     * @param object the argument handed over to notifyObservers
     */
    @Override
    public void update(Observable observable, Object object) {
        setPagesEnabled();
    }

}
