package com.nokia.em.bts.common.factory;

import com.nokia.em.bts.common.software.SWUpdateController;
import com.nokia.em.bts.common.swversion.SWFileReceiver;
import com.nokia.em.bts.common.view.AbstractViewFactory;
import com.nokia.em.bts.common.view.IncompatibleViewFactory;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.state.Mode;

import org.apache.log4j.Logger;

/**
 * Factory for the incompatible mode.
 */
public class IncompatibleFDSWFactory extends ModuleBTSFactoryConnected
{
  /**
   * Constructor; constructs the data to be passed to the factory.
   * @param theData data needed for the UI initialisation
   */
  public IncompatibleFDSWFactory(final FactoryData theData)
  {
    // The superclass registers this factory as an activation listener here.
    super(theData);
  }

  /** {@inheritDoc} */
  public void buildUI()
  {
    // buildUI overrides the superclass version without calling it, so this mode never registers an
    // AppCommProxy listener or sets the RD or vendor flags. The superclass destroy still removes
    // that listener.
    myViewFactory = buildViewFactory();
    myViewFactory.buildUI();
    if (myStatusBar == null)
    {
      myStatusBar = buildStatusBar();
    }
  }
  
  /** {@inheritDoc} */
  public void invokeInterrupt()
  {
    // no need to implement
  }

  /** {@inheritDoc} */
  public void invokeResume()
  {
    // If we are still in incompatible mode and the Update software dialog is not visible,
    // show it again
    if (StaticInfo.getBTSApplication().getMode() == Mode.INCOMPATIBLE
        && !SWUpdateController.getInstance().isVisible())
    {
      // The dialog is reopened only while the application is still incompatible and the dialog is
      // hidden. This avoids a second dialog.
      Logger.getLogger(getClass()).debug(
          "InvokeResume called, showing starting SW update Dialog");
      showSWUpdateDialog();
    }
  }

  /** {@inheritDoc} */
  public Mode getMode()
  {
    // Fixed, so setMode has no effect on this factory.
    return Mode.INCOMPATIBLE;
  }

  /**
   * @return the view factory to the Incompatible view
   * {@inheritDoc}
   */
  protected AbstractViewFactory buildViewFactory()
  {
    // Uses the incompatible view instead of the standard ViewFactory.
    return new IncompatibleViewFactory(this);
  }

  /**
   * Starts the SW file transfer.
   */
  public void requestInformationFromBTS()
  {
    // In incompatible mode, activation only starts the SW file transfer. It skips the site and
    // alarm setup done by the superclass.
    final SWFileReceiver swReceiver = (SWFileReceiver) PoseidonRuntime.getRuntime()
        .getService(SWFileReceiver.class);
    swReceiver.startSWFileTransfer();
  }
}
