package com.nokia.em.arieltrs.gui.commissioning.pmconf;

import com.nokia.em.arieltrs.gui.commissioning.CommissioningMainControl;
import com.nokia.em.arieltrs.gui.commissioning.CommissioningWizardPageControl;

/**
 * Controller for PM configuration page.
 * 
 */
public class PmConfigurationPageControl extends CommissioningWizardPageControl {

    /** Controller for Pm configuration */
    private CwPmConfigurationControl myCwControl;

    /** View for Pm configuration */
    private PmConfigurationPageView myPageView;

    /**
     * Initialize newly created object.
     * 
     * @param controller Commissioning main Controller
     * @param name Name of this page
     */
    public PmConfigurationPageControl(CommissioningMainControl controller, String name) {
        super(controller, name);
        // The controller needs this page so it can toggle Next.
        myCwControl = new CwPmConfigurationControl(this, controller.getArielMainControl(), myParentController.getModelRoot());
        myPageView = new PmConfigurationPageView(this, myCwControl.getPropertiesView());
        setView(myPageView);
        setFinishEnabled(false);
    }

    protected void activatePanel() {
        myCwControl.activateNotify();
        setNextEnabled(myCwControl.isApplyAllowed());
    }

    public String getHelpID() {
        return null;
    }

    public String getDescription() {
        return myResourceBundle.getString("Define measurements configuration");
    }

    /**
     * Save changes and do not perform any validation nor give any error feedback
     */
    protected boolean saveChangesRequest(boolean validate, boolean showAlert) {
        myCwControl.storeChangesToDataModel();
        saveModelChanges();
        myCwControl.refresh();
        return true;
    }

    public boolean doNext(){
        boolean success = saveChangesRequest(true, true);
        // only if validation succeed, we go to the next panel
        if (success) {
            getParentControl().activateNextPanel(this);
        }
        return success;
    }

    /**
     * Override for 'validate and store changes' specialization. However if changed
     * values are invalid previous button behaves same as for parent.
     */
    public boolean doPrevious() {
        // Saves on Previous only when applying is allowed, with no validation.
        if (myCwControl.isApplyAllowed()) {
                saveChangesRequest(true, false);
        }
        return super.doPrevious();
    }
}
