/*
 * Wizard page controller for the local cell settings page. It hands its model and EQ view to
 * PageController and turns off the Finish button every time the page is activated. It also returns
 * different help page ids for normal commissioning and for file mode.
 */
package com.nokia.em.bts.common.commissioning.controller;

import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.view.eqview.LocalCellSettingsEQView;

public class LocalCellSettingsController extends PageController {

    private static final String ONLINE_HELP_ID = "BTS_Commissioning_LocalCellSettings";
    private static final String FILE_MODE_HELP_ID = "BTS_CreateCommissioningFile_LocalCellSettings";

    /**
     * Constructor.
     */
    public LocalCellSettingsController(final String pName,
                                       final PageModel pModel,
                                       final LocalCellSettingsEQView eqview) {
        super(pName, pModel, eqview);
    }


    public boolean doActivate() {
        // Finish is disabled before the base class activates the page, so the page can never be
        // finished directly from here.
        setFinishEnabled(false);

        return super.doActivate();
    }


    /**
     * @return the id of the help page
     */
    @Override
    protected String getPageHelpId() {
        return ONLINE_HELP_ID;
    }

    // For file mode, help id differs
    protected String getFileModeHelpId() {
        return FILE_MODE_HELP_ID;
    }

}
