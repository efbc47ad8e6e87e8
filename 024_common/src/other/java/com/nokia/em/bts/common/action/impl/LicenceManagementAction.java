/*
 * Licence management action that gives the base action a fresh LicenceManager as its task each
 * time createTask runs.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.licence.LicenceManager;

public class LicenceManagementAction extends BTSAction<LicenceManager> {

   public LicenceManagementAction() {
      super(LicenceManagementAction.class);
   }

   @Override
   protected LicenceManager createTask() {
      return new LicenceManager();
   }
}
