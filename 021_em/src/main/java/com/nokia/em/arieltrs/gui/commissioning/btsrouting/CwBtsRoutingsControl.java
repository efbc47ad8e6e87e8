package com.nokia.em.arieltrs.gui.commissioning.btsrouting;

import com.nokia.em.arieltrs.gui.ipproperties.btsrouting.BtsRoutingsControl;
import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.iprouting.BtsIpRoutingModelGroup;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.UserInterface;

import javax.swing.JFrame;

/**
 * Commissioning Wizard controller for BtsIpRoutings data model.
 */
public class CwBtsRoutingsControl extends BtsRoutingsControl {

  /**
   * Parent page controller
   */
  private BtsRoutingPageControl myPageControl;

  /**
   * Creates a new instance of this class.
   *
   * @param parent     Parent control
   * @param pageControl Routings page of Routings dialog which acts as edit wrapper
   * @param ipRouterRootModelElement Root model with IP routings inside
   * @param dcn        the dcn model
   */
  public CwBtsRoutingsControl(final EmMainControl parent, final BtsRoutingPageControl pageControl, final BtsIpRoutingModelGroup ipRouterRootModelElement, final DcnModelGroup dcn) {
    super(parent, ipRouterRootModelElement, dcn);
    // Apply changes are forwarded to this page's Next button.
    myPageControl = pageControl;
  }

  /**
   * {@inheritDoc}
   */
  public boolean isModifyingAllowed() {
    return true;
  }

  /**
   * Set state of next button according wizard logic
   * @param enable                  <code>true</code> enables the next button
   */
  public void setApplyButtonEnabled(final boolean enable) {
    // The Next button takes the apply state, since the wizard has no Apply button.
    myPageControl.setNextEnabled(enable);
    myView.updateGuiState();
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
    // After reloading, Next is enabled only if the refreshed data can be applied.
    setApplyButtonEnabled(isApplyAllowed());

  }
  
  @Override
  public boolean isControllerActive() {
    // The control counts as active only while its wizard page is visible.
    return isActive() && myPageControl.isShown();
  }

  @Override
  public JFrame getParentFrame() {
    return PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame();
  }

  @Override
  public ModelRoot getModelRoot() {
    // The model root comes from the wizard's main control, not from the inherited lookup.
    return myPageControl.getParentControl().getModelRoot();
  }
}
