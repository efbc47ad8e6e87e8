/*
 * Base for address editors bound to one address type, fixed at construction. That type decides
 * whether the editor uses a port, through RuleValidator, and which address values belong to it;
 * pens do nothing by default.
 */
package com.nokia.em.arieltrs.gui.ipproperties.ipfilter.editors;

import com.nokia.em.arieltrs.gui.ipproperties.ipfilter.IpFilterControl;
import com.nokia.em.bts.trs.model.dcn.RmIpAddress;

public abstract class DynamicAddressEditor extends DynamicEditor<IpFilterControl.Address>
{
   private final RmIpAddress.IpAddrType myType;

   protected DynamicAddressEditor( RmIpAddress.IpAddrType type )
   {
      myType = type;
   }

   public final boolean isUsingPort()
   {
      return RuleValidator.isUsingPort( myType );
   }

   @Override
   public final boolean isValueForThisEditor( IpFilterControl.Address value )
   {
      return myType == value.getType();
   }

   @Override
   protected void updatePens()
   {

   }
}
