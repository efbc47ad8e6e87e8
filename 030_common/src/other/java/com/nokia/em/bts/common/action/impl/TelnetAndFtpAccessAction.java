/*
 * Action for direct Telnet and FTP access that always hands out the same DirectAccessHandler,
 * created on first request.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.directaccess.DirectAccessHandler;

public class TelnetAndFtpAccessAction extends BTSAction<DirectAccessHandler> {
   /**
    * Stays null until createController first runs, then holds the one handler this action returns.
    */
   private DirectAccessHandler directAccess;

   /**
    * Constructor.
    */
   public TelnetAndFtpAccessAction() {
      super(TelnetAndFtpAccessAction.class);
   }


   /*
    *
    * @see com.nokia.em.bts.common.action.BTSAction#createController()
    */
   @Override
   protected DirectAccessHandler createController() {
      // The handler is created lazily once, so later calls return that same instance.
      if (directAccess == null)
         directAccess = new DirectAccessHandler();
      return directAccess;
   }

}
