package com.nokia.em.bts.trs.model.iprouting.xoh;

import com.nokia.em.bts.trs.model.ModelDataValidator;

/**
 * ARIEL version of IpRoutingModelDataValidator.
 */
public class ArielIpRoutingModelDataValidator implements ModelDataValidator
{
   /**
    * Constructor
    */
   public ArielIpRoutingModelDataValidator()
   {
   }

   
   /**
    * Performs no validation.
    * @param response the response data
    */
   public void validate(Object response)
   {
   }
}
