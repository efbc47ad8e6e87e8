/*
 * Base for port editors bound to one port type, fixed at construction, which decides which port
 * values belong to the editor. It also exposes a range text that subclasses set; pens do nothing
 * by default.
 */
package com.nokia.em.arieltrs.gui.ipproperties.ipfilter.editors;

import com.nokia.em.arieltrs.gui.ipproperties.ipfilter.IpFilterControl;
import com.nokia.em.bts.trs.model.dcn.RmIpPort;

public abstract class DynamicPortEditor extends DynamicEditor<IpFilterControl.Port>
{
   private final RmIpPort.IpPortType myType;
   protected String myRange;

   protected DynamicPortEditor( RmIpPort.IpPortType type )
   {
      myType = type;
   }

   public final String getRangeText()
   {
      return myRange;
   }

   @Override
   public final boolean isValueForThisEditor( IpFilterControl.Port value )
   {
      return myType == value.getType();
   }

   @Override
   protected void updatePens()
   {
   }

}
