package com.nokia.em.arieltrs.gui.commissioning.hwproperties;

import com.nokia.em.arieltrs.gui.main.EmMainControlImpl;
import com.nokia.em.bts.trs.model.ima.ImaModelGroup;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;

import javax.swing.JFrame;

/**
 * Controller implementation for application Ima Grouping Page View
 * (create new or/ modify existing).
 *
 * @see com.nokia.em.arieltrs.gui.commissioning.hwproperties.CwImaGroupsControl
 */
public class ImaGroupsDialogControl extends ControllerBase {

    /** Controller of the Ima groups setup view shown in this dialog. */
    private CwImaGroupsControl myCwImaGroupsControl;

    /** The Ima Group Settings Dialog View. */
    private ImaGroupsDialogView myImaGroupsDialogView;

    /** access to main control. */
    private EmMainControlImpl myMainControl;

    /** Controller of the calling properties page. */
    private HwPropertyPageControl myPageControl;

    /**
     * Main constructor.
     * @param theMainControl  Application main controller
     * @param thePageControl  Controller for used Properties Page
     * @param theParentFrame  the parent window for modality purposes
     * @param theWorkedGroup  IMA Group to use for settings.
     */
    public ImaGroupsDialogControl(EmMainControlImpl theMainControl, HwPropertyPageControl thePageControl,
                          JFrame theParentFrame, ImaModelGroup theWorkedGroup) {

        // Store used data
        myMainControl = theMainControl;
        myPageControl = thePageControl;

        // Build the dialog's view
        myImaGroupsDialogView = new ImaGroupsDialogView(this, theParentFrame, myMainControl.getSettings());

        // The dialog view is created and registered before the IMA setup controller exists; its
        // view is injected into the dialog only afterwards.
        setView(myImaGroupsDialogView);


        // build IMA groups setup view
        myCwImaGroupsControl = new CwImaGroupsControl(myPageControl, myMainControl, this, theWorkedGroup);

        // and inject it into the dialog view
        myImaGroupsDialogView.setPropertyView(myCwImaGroupsControl.getPropertiesView());
    }


    /**
      * Dispose method.
      */
    public void doDestroy() {

        // The null check lets doDestroy run more than once without failing.
        if (myImaGroupsDialogView != null) {
            myImaGroupsDialogView.dispose();
            myImaGroupsDialogView = null;
        }
        // After this, showRequest and applyChanges would fail on null fields, so the controller
        // must not be used again.
        myCwImaGroupsControl = null;

        myMainControl = null;
        myPageControl = null;

        super.doDestroy();
    }


    /**
     * Call back for application Ima Group Setup dialog.
     *
     */
    public void showRequest() {

        // Update the setup view
        myCwImaGroupsControl.refresh();

        // check whether Save Button should be shown as active
        updateSaveBtnState();

        // The focus order is updated after refresh, so it covers the refreshed setup view.
        myCwImaGroupsControl.updateFocusPolicy();

        super.setVisible(true);
    }



    /**
    * Cancels this Dialog.
    */
    protected void cancelRequest() {
        setVisible(false);
    }


    /**
     * Handle the apply changes request received from the Save Button.
     * Unsaved changes are applied unless the user cancels, then the
     * dialog is closed.
     */
    protected void applyChanges() {
        // If tree actions are not allowed, or nothing is unsaved, the dialog just closes without
        // applying anything.
        if (myCwImaGroupsControl.isTreeActionAllowed()) {
            if (myCwImaGroupsControl.hasSubtreeUnsavedChanges()) {
                if (myCwImaGroupsControl.cancelIfInterfaceLosesAtmConfiguration()) {
                    // The user backed out, so the dialog stays open and nothing is applied.
                    return;
                }
                myCwImaGroupsControl.applyChangesRequest();
            }
        }
        // close the view
        setVisible(false);
    }


    /**
     * Update whether the Save Button should be shown as active.
     */
    protected void updateSaveBtnState() {
        myImaGroupsDialogView.updateSaveBtnState(myCwImaGroupsControl.isTreeActionAllowed());
        // Save becomes the default button only when creating a new group is not allowed.
        myImaGroupsDialogView.updateDefaultButton(myCwImaGroupsControl.isNewAllowed());
    }


    /**
     * Utility method for getting help for corresponding dialog.
     */
    protected void helpRequest() {
        myMainControl.helpRequested(myView, "TRS_IMAGroups");
    }

}
