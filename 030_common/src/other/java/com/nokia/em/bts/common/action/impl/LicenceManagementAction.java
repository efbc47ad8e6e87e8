/*
 * Opens licence management by creating a new LicenceController for each createCommand call.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.licence.LicenceController;

public class LicenceManagementAction extends BTSAction<LicenceController>
{
   public LicenceManagementAction()
   {
      super(LicenceManagementAction.class);
   }

   @Override
   protected LicenceController createCommand()
   {
      return new LicenceController();
   }
}
