/*
 * Supplies the factory for a site in INCOMPATIBLE mode, keeping GeneralFactory's state but a
 * reduced flow. buildUI creates the site operational and an IncompatibleViewFactory and requests
 * the operational cabinet, without registering for SCF delivery. requestInformationFromBTS only
 * starts the SW file transfer and closes SW update nodes.
 */
package com.nokia.em.bts.gui.nora.factory;

import com.nokia.em.bts.gui.common.component.SiteOperational;
import com.nokia.em.bts.gui.common.factory.StaticInfo;
import com.nokia.em.bts.gui.common.software.SWUpdateStopper;
import com.nokia.em.bts.gui.common.swversion.SWFileReceiver;
import com.nokia.em.bts.gui.common.view.AbstractViewFactory;
import com.nokia.em.bts.gui.common.view.IncompatibleViewFactory;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.state.Mode;

/**
 * this class contains the incompatible site specific factory.
 *
 */
public class IncompatibleFactory extends GeneralFactory {

  /**
   * constructor, initializes the factory
   */
  public IncompatibleFactory() {
    super();
  }

  /**
   * {@inheritDoc}
   */
  public void buildUI() {
    //create site operational
    mySiteOperational = new SiteOperational();
    //create view factory
    myGuiViewFactory = buildGuiViewFactory();
    // Unlike GeneralFactory, the site name is set before the view factory builds its UI, so
    // StaticInfo already holds it while the views are built.
    StaticInfo.setSiteName(mySiteOperational.getModelObject().getName());
    myGuiViewFactory.buildUI();
    if (myStatusBar == null) {
      myStatusBar = buildStatusBar();
    }
    //request operational cabinet
    mySiteOperational.getOperationalCabinet().actionPerformed(null);
  }


  /**
   * {@inheritDoc}
   */
  protected AbstractViewFactory buildGuiViewFactory() {
    return new IncompatibleViewFactory(this);
  }

  /**
   * {@inheritDoc}
   */
  public Mode getMode() {
    return Mode.INCOMPATIBLE;
  }

  /**
 * {@inheritDoc}
 */
public void requestInformationFromBTS() {
    // The SCF, licence, active test and PM requests that GeneralFactory makes are not issued here.
    SWFileReceiver swRec = PoseidonRuntime.getRuntime().getService(SWFileReceiver.class);
    swRec.startSWFileTransfer();
    //close sw update executable nodes
    SWUpdateStopper.execute();
}

}
