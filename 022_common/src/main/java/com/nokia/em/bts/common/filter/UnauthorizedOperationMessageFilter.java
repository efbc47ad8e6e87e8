/*
 * Watches incoming messages. When an empty message comes back unauthorized and the connection
 * supports read-only mode, it logs the message's sequence number and shows an
 * unauthorized-operation error dialog.
 */
package com.nokia.em.bts.common.filter;

import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.rp.master.filter.BTSMessageFilter;
import com.nokia.em.bts.rp.master.message.BTSMessage;
import com.nokia.em.bts.rp.master.message.EmptyMessage;
import com.nokia.em.sitemgr.services.cladapter.CLAdapterUtils;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Filters messages if application connected at CL has no rights for updating.
 */
public class UnauthorizedOperationMessageFilter implements BTSMessageFilter {
  private Logger myLogger = Logger.getLogger(getClass());

  /**
   * {@inheritDoc}
   */
  @Override
  public void filterMessage(BTSMessage message) {
    // Null messages are ignored.
    if (message != null) {
      if (message.isUnauthorized() && (message instanceof EmptyMessage) && CLAdapterUtils.isReadOnlySupported()) {
        myLogger.debug("401 message received. Sequence number is " + message.getSeqNbr());

        // The dialog is queued on the Swing event-dispatch thread, so filterMessage returns
        // without waiting for it.
        SwingUtilities.invokeLater(new Runnable() {

          @Override
          public void run() {
            StaticDialogs.showUnauthorizedOperationError();
          }
        });
      }
    }
  }
}
