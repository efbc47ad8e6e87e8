package com.nokia.em.arieltrs.gui.commissioning.applicationaddresses;

import com.nokia.em.arieltrs.gui.ipproperties.applicationaddresses.ApplicationAddressesControl;
import com.nokia.em.arieltrs.gui.main.EmMainControlImpl;
import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.model.ModelRoot;

/**
 * Commissioning wizard controller for the application addresses.
 */
public final class CwApplicationAddressesControl extends ApplicationAddressesControl {

  /**
   * Parent control
   */
  private final ApplicationAddressesPageControl myPageControl;

  public CwApplicationAddressesControl(final EmMainControlImpl parent, final ApplicationAddressesPageControl page, final ModelRoot mRoot) {
    super(parent, mRoot);
    // The page is kept so that apply-button changes can be redirected to the wizard's Next button.
    this.myPageControl = page;
  }

  /**
   * {@inheritDoc}
   */
  public EmMainControl getMainControl() {
    return myMainControl;
  }

  /**
   * {@inheritDoc}
   */
  public boolean isInCommissioningWizard() {
    // Fixed to true, so the inherited control behaves in wizard mode.
    return true;
  }

  /**
   * Returns <code>true</code> if the next page may be accessed (Page can be closed).
   * @return <code>true</code> if next page wizard navigation may be performed.
   */
  public boolean isNextAllowed() {
    // Leaving the page needs the same condition as Apply in the properties dialog.
    return isApplyAllowed();
  }

  /**
   * {@inheritDoc}
   */
  public boolean isModifyingAllowed() {
    // Editing is always permitted inside the wizard.
    return true;
  }

  /**
   * {@inheritDoc}
   */
  public void refresh() {
    super.refresh();
    setApplyButtonEnabled(isNextAllowed());
  }

  /**
   * {@inheritDoc}
   */
  public void setApplyButtonEnabled(final boolean enable) {
    // In the wizard the apply state drives Next, because there is no Apply button here.
    myPageControl.setNextEnabled(enable);

    updateGuiState();
  }
}
