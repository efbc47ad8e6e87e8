package com.nokia.em.bts.gui.nora.commissioning.controller;

import com.nokia.em.bts.gui.common.commissioning.CommissioningMediator;
import com.nokia.em.bts.gui.common.commissioning.controller.PageController;
import com.nokia.em.bts.gui.common.commissioning.model.PageModel;
import com.nokia.em.bts.gui.common.util.ValidationResult;
import com.nokia.em.bts.gui.nora.commissioning.view.WCDMACarrierView;

/**
 * This controller is responsible for controlling the carrier candidates view and model.
 * 
 */
public class WCDMACarrierController extends PageController
{
  private WCDMACarrierView myView;

  protected static final String SPECIFIC_HELP_ID = "BTS_CommissioningWizard_WCDMACarrierCandidates";

  /**
   * Constructor of the WCDMACarrierController is used.
   * 
   * @param aName is String
   * @param aModel is PageModel
   * @param aCommissioningMediator is CommissioningMediator
   * 
   */
  public WCDMACarrierController( final String aName, final PageModel aModel,
      final CommissioningMediator aCommissioningMediator )
  {
    super( aName, aModel, aCommissioningMediator );

    myView = new WCDMACarrierView( this, aModel );
    setView( myView );

    // The view is asked to show itself right away, while the controller is still being built.
    getView().showRequest();
  }

  /**
   * It sets help id.
   * 
   * {@inheritDoc}
   */
  @Override
  protected String getOnlineHelpId()
  {
    return SPECIFIC_HELP_ID;
  }

  /**
   * Exit WCDMA Carrier view: closes open balloon messages.
   * @return boolean
   */
  @Override
  public final boolean doNext()
  {
    // Open balloon messages are closed before leaving; leaving forward is always allowed.
    myView.closeOpenBalloonMessages();
    return true;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void saveToModel()
  {
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public ValidationResult validateUserInput()
  {
    // Validation always returns null here, not an OK result, so callers must handle null.
    return null;
  }
  
  /**
   * Tells the view not to empty itself and goes to the previous page.
   * @return boolean
   */
  @Override
  public boolean doPrevious()
  {
    // The view is told to keep its contents before the page goes back, so they are still there on
    // return.
    myView.setShouldEmpty( false );
    return super.doPrevious();
  }
}
