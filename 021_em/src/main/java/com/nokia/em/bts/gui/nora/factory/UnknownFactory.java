package com.nokia.em.bts.gui.nora.factory;

import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.gui.common.software.SWUpdateStopper;
import com.nokia.em.bts.gui.common.swversion.SWFileReceiver;
import com.nokia.em.bts.gui.nora.facility.Tools;
import com.nokia.em.poseidon.PoseidonRuntime;

/**
 * UnknownFactory used when cabinet specific factory cannot be resolved.
 *
 *
 */
public class UnknownFactory extends GeneralFactory {

  /**
   * constructor
   */
  public UnknownFactory() {
    super();
  }

  /**
   * {@inheritDoc}
   */
  public void requestInformationFromBTS() {
    // Only the software file list is requested before the error dialog is shown.
    SWFileReceiver swRec = PoseidonRuntime.getRuntime().getService(SWFileReceiver.class);
    swRec.startSWFileTransfer();
    //close sw update executable nodes
    SWUpdateStopper.execute();
    showUnknownCabinetError();
  }

  /**
   * Error dialog displayed how to cope with unidentified cabinet situation.
   */
  private void showUnknownCabinetError() {
    // Any failure while building the dialog, such as a missing resource key, is logged rather than
    // propagated.
    try {
      StaticDialogs.getErrorDialog(
          myRB.getString("connectUnknown_Text"),
          myRB.getString("missingProdCode_Text"),
          myRB.getString("cannotIdentifyCabinet_Text"),
          null);
    }
    catch (Exception e) {
      Tools.writeLog(this, e);
    }
  }
}
