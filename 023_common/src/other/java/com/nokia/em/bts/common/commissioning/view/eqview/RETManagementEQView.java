/*
 * Shows RET management in the equipment view. When a tilt is selected, it delegates to an inner
 * RET settings view built over the same page model; otherwise it simply clears the view.
 */
package com.nokia.em.bts.common.commissioning.view.eqview;

import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.model.RETSettingsModel;

/**
 * Class for RET Management Commissioning view implementation in EQView.
 */
public class RETManagementEQView extends PageEQView {

    private PageEQView retSettingsEQView;

    /**
     * Constructor for RETManagementEQView.
     *
     * @param retSettingsModel RETSettingsModel
     */
    public RETManagementEQView(PageModel retSettingsModel) {
        super(retSettingsModel);
        // Sharing the page model lets the delegate see the same tilt selection checked in
        // updateEQView.
        this.retSettingsEQView = new RETSettingsEQView(retSettingsModel);
    }

    @Override
    public void updateEQView() {
        if (getPageModel().getSelectedTiltModel() != null) {
            this.retSettingsEQView.updateEQView();
        } else {
            getEQView().clearAll();
        }
    }

    @Override
    public RETSettingsModel getPageModel() {
        return (RETSettingsModel) super.getPageModel();
    }
}
