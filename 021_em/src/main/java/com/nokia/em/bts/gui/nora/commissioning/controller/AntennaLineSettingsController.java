/*
 * Drives the antenna line settings page of the commissioning wizard. The constructor builds an
 * AntennaLineSettingsView over the page model and installs it. Saving hands off to the view, and
 * input validation always passes. Going forward is gated by the view's validateRtdValue check.
 * isBTUInUseByDefault is a stateless rule over a single MHASetting.
 */
package com.nokia.em.bts.gui.nora.commissioning.controller;

import com.nokia.em.bts.gui.common.commissioning.CommissioningMediator;
import com.nokia.em.bts.gui.common.commissioning.controller.PageController;
import com.nokia.em.bts.gui.common.util.ValidationResult;
import com.nokia.em.bts.gui.nora.commissioning.model.AntennaLineSettingsModel;
import com.nokia.em.bts.gui.nora.commissioning.model.MHASetting;
import com.nokia.em.bts.gui.nora.commissioning.view.AntennaLineSettingsView;

public class AntennaLineSettingsController extends PageController {

    protected static final String SPECIFIC_HELP_ID = "BTS_CommissioningWizard_AntennaSettings";
   
    public AntennaLineSettingsController(String pageName, AntennaLineSettingsModel pageModel, CommissioningMediator mediator) {
        super(pageName, pageModel, mediator);
        myView = new AntennaLineSettingsView(this, getPageModel());
        setView(myView);
        setFinishEnabled(false);
    }
       
    /**
     * True only when the setting is in use, its type is not "Other", and it is not a WMHC or WMHD
     * unit on port "BTS1". Example: in use, type "WMHD", port "BTS1" gives false, while the same
     * setting on any other port gives true. A null type counts as a device, since
     * "Other".equals(null) is false.
     */
    public final boolean isBTUInUseByDefault(MHASetting setting) {
        boolean isMHADevice = !"Other".equals(setting.getType());
        boolean isWMHC = "WMHC".equals(setting.getType()) || "WMHD".equals(setting.getType());
        boolean isWMHCPortBts1 = isWMHC && "BTS1".equals(setting.getWMHCPort());
        
        return setting.isInUse() && isMHADevice && !isWMHCPortBts1;
    }
    /* (non-Javadoc)
     * @see com.nokia.em.bts.gui.common.commissioning.controller.PageController#saveToModel()
     */
    @Override
    public void saveToModel() {
        AntennaLineSettingsView view = (AntennaLineSettingsView) myView;
        view.saveCurrentWAF();
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.gui.common.commissioning.controller.PageController#validateUserInput()
     */
    @Override
    public ValidationResult validateUserInput() {
        return ValidationResult.createOkResult();
    }
    
    /* (non-Javadoc)
     * @see com.nokia.em.bts.gui.common.commissioning.controller.PageController#doNext()
     */
    @Override
    public boolean doNext() {       
        AntennaLineSettingsView mView = (AntennaLineSettingsView) myView;
        // On failure the balloon is shown and the superclass doNext is skipped, so false is
        // returned and the page does not advance.
        if (!mView.validateRtdValue()) {
            mView.showRttErrorBalloonMessage();
            return false;
        } else {
            return super.doNext(); 
        }
    }
    
    @Override
    protected String getOnlineHelpId() {
        return SPECIFIC_HELP_ID;        
    }
}
