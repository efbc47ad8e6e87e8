package com.nokia.em.arieltrs.gui.commissioning.applicationaddresses;

import com.nokia.em.arieltrs.gui.commissioning.CommissioningMainControl;
import com.nokia.em.arieltrs.gui.commissioning.CommissioningWizardPageControl;
import com.nokia.em.bts.trs.model.ModelRoot;

/**
 * Commissioning wizard page control for the application addresses.
 */
public final class ApplicationAddressesPageControl extends CommissioningWizardPageControl {

  private final ApplicationAddressesPageView myPageView;

  /**
   * Online control object
   */
  private final CwApplicationAddressesControl myOnlineControl;

  /**
   * Creates a new instance of this class.
   *
   * @param parentControl              Parent control
   * @param betweenTransmissionSchemes passed on to the wizard page base class
   */
  public ApplicationAddressesPageControl(final CommissioningMainControl parentControl, final String betweenTransmissionSchemes) {
    super(parentControl, betweenTransmissionSchemes);

    ModelRoot modelRoot = myParentController.getModelRoot();

    // Create control and view
    myOnlineControl = new CwApplicationAddressesControl(parentControl.getArielMainControl(), this, modelRoot);

    // The view is built from the online control's properties view, so the control must exist
    // before this line runs.
    myPageView = new ApplicationAddressesPageView(this, myOnlineControl.getPropertiesView());

    this.setView(myPageView);
    // This page only moves forward with Next, so Finish stays disabled from the start.
    this.setFinishEnabled(false);
  }

  /**
   * {@inheritDoc}
   */
  public void doDestroy() {
    // The online control is destroyed before the base class tears down the page it refers to.
    myOnlineControl.destroy();
    super.doDestroy();
  }

  /**
   * Validates and saves the changes, then flips to the next panel.
   *
   * @return <code>true</code> if Next was valid and return value indicates success.
   */
  public boolean doNext() {
    // Try to save the changes
    if (myOnlineControl.validateChangesAndShowError()) {
      // The model is saved and the page advanced only after the control's own validation has
      // passed and shown any error.
      if (saveChangesRequest(true)) {
        getParentControl().activateNextPanel(this);
        return true;
      }
    }
    // On any failed check the wizard stays on this page.
    return false;
  }

  /**
   * Saves the changes without showing validation errors if next is allowed.
   *
   * @return always <code>true</code>.
   */
  public boolean doPrevious() {
    // Going back saves quietly and only when the page could be left forward, and invalid input is
    // not stored.
    if (myOnlineControl.isNextAllowed()) {
      saveChangesRequest(false);
    }
    // Going back is never blocked, even when nothing was saved.
    return true;
  }

  public String getDescription() {
    return myResourceBundle.getString("ApplicationAddressesPage.TitleInfo_Text");
  }

  public String getHelpID() {
    return "TRS_Commissioning_ApplicationAddresses";
  }

  /**
   * Called if panel gets active (being shown).
   */
  protected void activatePanel() {
    myOnlineControl.activateNotify();
    // Next follows the control's apply state each time the page is shown.
    setNextEnabled(myOnlineControl.isNextAllowed());
  }

  /**
   * Validates the changes and saves them to the model if they are valid.
   *
   * @param doValidate  <code>true</code> if validation error shall also be shown, if it occurs.
   * @return            <code>true</code> if data saving was succesfull
   */
  protected boolean saveChangesRequest(final boolean doValidate) {
    boolean result = true;
    if (doValidate) {
      result = myOnlineControl.validateSubtreeChangesAndShowError();
    } else {
      result = myOnlineControl.validateSubtreeChanges();
    }

    // Check if the "Next" button flipping is allowed.
    if (result) {
      // Save changes in the data model.
      myOnlineControl.storeChangesToDataModel();

      // Save data model changes
      saveModelChanges();

      // The refresh after saving also resets Next through the wizard control's apply-button hook.
      myOnlineControl.refresh();
    }

    return result;
  }
}
