package com.nokia.em.arieltrs.gui.commissioning.atminterfaces;

import com.nokia.em.arieltrs.gui.atmproperties.atminterfaces.AtmInterfacesControl;
import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.model.atm.AtmModelGroup;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.UserInterface;

import javax.swing.JFrame;

/**
 * AtmInterfaces controller
 */
public class CwAtmInterfacesControl extends AtmInterfacesControl {

  /**
   * Atm Interfaces page controller
   */
  private AtmInterfacesPageControl myPageControl;

  /**
   * Creates a new instance of this class.
   *
   * @param parent    parent controller
   * @param pageControl  page of AtmInterfaces dialog which acts as edit wrapper
   * @param modelGroup Root model with AtmInterfaces inside
   */
  public CwAtmInterfacesControl(final EmMainControl parent, final AtmInterfacesPageControl pageControl, final AtmModelGroup modelGroup) {
    super(parent, modelGroup);
    myPageControl = pageControl;
  }

  /**
   * {@inheritDoc}
   */
  public boolean isModifyingAllowed() {
    return true;
  }

  /**
   * {@inheritDoc}
   */
  public void setApplyButtonEnabled(final boolean enable) {
    // The argument is ignored and Next follows isApplyAllowed directly, so refresh passing true
    // still reflects the real state.
    myPageControl.setNextEnabled(isApplyAllowed());
    myAtmInterfaceView.updateGuiState();
  }

  @Override
  public boolean isInCommissioningWizard() {
    return true;
  }

  @Override
  public EmMainControl getMainControl() {
    return myMainControl;
  }

  @Override
  public void refresh() {
    super.refresh();
    setApplyButtonEnabled(true);
  }

  @Override
  public boolean isControllerActive() {
    // The control counts as active only while its wizard page is also shown.
    return isActive() && myPageControl.isShown();
  }

  /**
   * {@inheritDoc}
   * @return {@inheritDoc}
   */
  public JFrame getParentFrame() {
    // Dialogs are parented to the main application frame, taken from the runtime UI service.
    return PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame();
  }
}
