package com.nokia.em.bts.common.commissioning.view.eqview;

import com.nokia.em.bts.common.commissioning.model.PageModel;
import com.nokia.em.bts.common.commissioning.model.RETSettingsModel;

/**
 * This is the equipment view controller for RET management page. 
 * The actual handling of the view is delegated to either 
 * RETSettingsEQView or TMARETSettingsEqView, depending on whether
 * the selected tilt model is an active unit.
 */
public class RETManagementEQView extends PageEQView {
    
    private PageEQView retSettingsEQView;
    
    private PageEQView tmaRETSettingsEQView;
    
    /**
     * Constructor.
     * @param retSettingsModel the RET settings model instance
     * @param tmaRETSettingsModel the TMA RET settings model instance
     */
    public RETManagementEQView(final PageModel retSettingsModel, final PageModel tmaRETSettingsModel) {
        // Only the RET model gets this manager as a listener. Each child view registers itself on
        // its own model, but the children are never activated, so they only redraw when called
        // from here.
        super(retSettingsModel);
        retSettingsEQView = new RETSettingsEQView(retSettingsModel);
        tmaRETSettingsEQView = new TMARETSettingsEqView(tmaRETSettingsModel);
    }
   
    @Override
    public void updateEQView() {
        // The active unit flag of the selected tilt decides which child view redraws; with no tilt
        // selected, the view is just cleared.
        if (getPageModel().getSelectedTiltModel() != null)   {
            if (getPageModel().getSelectedTiltModel().isActiveUnit()) {
                retSettingsEQView.updateEQView();
            } else {
                tmaRETSettingsEQView.updateEQView();
            }
        } else {
            getEQView().clearAll();
        }
    }
    
    /**
     * Get the page model of this page.
     * 
     * @return the RET Settings page model
     */
    @Override
    public RETSettingsModel getPageModel()  {
        return (RETSettingsModel) super.getPageModel();
    }
}
