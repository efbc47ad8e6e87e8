/*
 * Controller behind the synchronization step of the commissioning wizard. The constructor builds a
 * SynchronizationView on the wizard's model root and puts it into commissioning mode, with the
 * active-source panel hidden and the remote-licence flag set to false. It then installs that view.
 * The controller reports editing as allowed, modifications as always present and every model
 * object as its own. It forwards commissioning type, validation and Next-button updates between
 * the view and the owning page control.
 */
package com.nokia.em.arieltrs.gui.commissioning.sync;

import com.nokia.em.arieltrs.gui.commissioning.CommissioningMainControl;
import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.gui.properties.ControlBase;
import com.nokia.em.bts.trs.model.ModelRoot;

public class CwSynchronizationControl extends ControlBase {
    private SynchronizationView myView;
    private SynchronizationPageControl myPageControl;

    public CwSynchronizationControl(SynchronizationPageControl aCommissioningWizardControl) {
        ModelRoot modelRoot = aCommissioningWizardControl.getParentControl().getModelRoot();

        // The view must be configured before setView so that it is installed already in
        // commissioning mode.
        SynchronizationView propertiesView = new SynchronizationView(this, modelRoot);
        propertiesView.setInCommissioning(true);
        propertiesView.setActiveSourcePanelVisible(false);
        propertiesView.updateLicenceInfo(false);
        setView(propertiesView);

        myView = propertiesView;
        myPageControl = aCommissioningWizardControl;
    }

    @Override
    public EmMainControl getMainControl() {
        // No main control is stored here; it is always taken from the page control.
        return myPageControl.getMainControl();
    }

    public SynchronizationPageControl getPageControl() {
        return myPageControl;
    }

    @Override
    public boolean isModifyingAllowed() {
        return true;
    }

    @Override
    public boolean doModificationsExist() {
        return true;
    }

    @Override
    public boolean isModelForThisController(Object aModelObject) {
        return true;
    }

    protected boolean isNextAllowed() {
        // Next follows the view's apply check, which the view takes from its synchronization
        // panel.
        return myView.isApplyAllowed();
    }

    /**
     * The view calls this from dataEdited, so each edit re-evaluates the wizard's Next button.
     */
    public void updateNextBtn() {
        myPageControl.setNextEnabled(isNextAllowed());
    }

    public boolean validateSync() {
        // Passes true for the error-balloon flag. A failure shows the mandatory interface-clock
        // balloon.
        return myView.validateSync(true);
    }

    public boolean validateSyncEthernet() {
        // Returns the view's SyncE Ethernet check. The view shows its own balloon when the check
        // fails.
        return myView.validateSyncEthernetConfiguration();
    }

    public void setTrsCommType(CommissioningMainControl.TrsCommissioningType aType) {
        myView.setTrsCommType(aType);
    }
}
