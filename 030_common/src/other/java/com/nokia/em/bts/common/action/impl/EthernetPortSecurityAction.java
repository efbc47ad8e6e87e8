/*
 * Opens Ethernet port security management. Each createCommand call builds a new controller around
 * the hardware model service.
 */
package com.nokia.em.bts.common.action.impl;

import com.nokia.em.bts.common.action.BTSAction;
import com.nokia.em.bts.common.eps.EthernetPortSecurityController;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.poseidon.PoseidonRuntime;

public class EthernetPortSecurityAction extends BTSAction<EthernetPortSecurityController>
{

   public EthernetPortSecurityAction()
   {
      super(EthernetPortSecurityAction.class);
   }

   @Override
   protected EthernetPortSecurityController createCommand()
   {
      // The service is looked up at command creation, not when the action is constructed.
      BTSHwModelService service = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
      return new EthernetPortSecurityController(service);
   }

}
