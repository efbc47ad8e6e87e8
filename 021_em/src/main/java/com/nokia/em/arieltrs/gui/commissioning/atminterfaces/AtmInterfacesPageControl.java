package com.nokia.em.arieltrs.gui.commissioning.atminterfaces;

import com.nokia.em.arieltrs.gui.commissioning.CommissioningMainControl;
import com.nokia.em.arieltrs.gui.commissioning.CommissioningWizardPageControl;
import com.nokia.em.bts.trs.model.atm.AtmModelGroup;

public class AtmInterfacesPageControl extends CommissioningWizardPageControl {

  private static final String VCC_BUNDLE_INFO_LABEL = "AtmInterfacesView.VccBundleTitleInfo_Text";
  /**
   * ATM model group.
   */
  private AtmModelGroup myAtmModelGroup;

  /**
   * Atm Interfaces view
   */
  private AtmInterfacesPageView myAtmInterfacesPageView;

  /**
   * Atm Interfaces control
   */
  private CwAtmInterfacesControl myAtmInterfacesControl;

  /**
   * The model group, control and view are created in this order because each step needs the one
   * before it.
   */
  public AtmInterfacesPageControl(final CommissioningMainControl parentController, final String name) {
    super(parentController, name);
    myAtmModelGroup = myParentController.getModelRoot().getModelGroup(AtmModelGroup.class);
    myAtmInterfacesControl = new CwAtmInterfacesControl(parentController.getArielMainControl(), this, myAtmModelGroup);
    myAtmInterfacesPageView = new AtmInterfacesPageView(this, myAtmInterfacesControl.getPropertiesView());
    this.setView(myAtmInterfacesPageView);
    this.setFinishEnabled(false);
  }

  /**
   * {@inheritDoc}
   */
  public void doDestroy() {
    // References are cleared after the control is destroyed, so this page must not be used after
    // doDestroy.
    myAtmInterfacesControl.doDestroy();
    myAtmInterfacesControl = null;
    myAtmInterfacesPageView = null;
    myAtmModelGroup = null;
    super.doDestroy();
  }

  /**
   * {@inheritDoc}
   */
  protected void activatePanel() {
    // Notify the control about the activation.
    myAtmInterfacesControl.activateNotify();
    // Next is always enabled on activation, and validation happens only when doNext is called.
    setNextEnabled(true);
  }

  /**
   * Returns the page description.
   *
   * @return localized description text
   */
  public String getDescription() {
    return myResourceBundle.getString(VCC_BUNDLE_INFO_LABEL);
  }

  /**
   * {@inheritDoc}
   */
  public String getHelpID() {
    return "TRS_Commissioning_ATMInterfaces";
  }

  /**
   * Returns the page name.
   *
   * @return localized title text
   */
  public String getName() {
    return myResourceBundle.getString("AtmInterfacesView.Title_Text");
  }

  /**
   * {@inheritDoc}
   */
  public boolean doNext() {
    // Validation errors are shown, and the wizard advances only when validation and saving both
    // succeed.
    boolean result = saveChangesRequest(true, true);
    if(result) {
      getParentControl().activateNextPanel(this);
    }
    return result;
  }

  /**
   * {@inheritDoc}
   */
  public boolean doPrevious() {

    // Try to save the changes if next is allowed. Use default validation method without message.
    if (myAtmInterfacesControl.isApplyAllowed()) {
      saveChangesRequest(true, false);
    }
    return super.doPrevious();
  }

  /**
   * Saves changes to model on specified model.
   * @param doValidate <code>true</code> if changes shall be validated before saving.
   * @param showErrors if validation error shall also be shown if it occurs.
   * @return  <code>true</code> if data saving was succesfull
   */
  protected boolean saveChangesRequest(final boolean doValidate, final boolean showErrors) {
    // When doValidate is false nothing is checked, so the changes are always stored.
    boolean result = true;
    if (doValidate) {
      if (showErrors) {
        // Show error message
        result = myAtmInterfacesControl.validateSubtreeChangesAndShowError();
      } else {
        // Only validation, but no error message
        result = myAtmInterfacesControl.validateSubtreeChanges();
      }
    }

    // Check if the "Next" button flipping is allowed.
    if (result) {
      // Save changes in the data model.
      myAtmInterfacesControl.storeChangesToDataModel();

      // Save data model changes
      saveModelChanges();

      // The refresh re-enables Next through the overridden setApplyButtonEnabled.
      myAtmInterfacesControl.refresh();
    }

    return result;
  }
}
