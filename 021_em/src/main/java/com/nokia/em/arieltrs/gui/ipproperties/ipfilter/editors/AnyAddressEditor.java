/*
 * Address editor for the wildcard type, with no components of its own; its clear, destroy and
 * enable hooks do nothing. Becoming visible sets the copy address type to wildcard, which is how
 * choosing this entry changes the edited address.
 */
package com.nokia.em.arieltrs.gui.ipproperties.ipfilter.editors;

import com.nokia.em.bts.trs.model.dcn.RmIpAddress;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

public class AnyAddressEditor extends DynamicAddressEditor
{

   public AnyAddressEditor()
   {
      super( RmIpAddress.IpAddrType.IP_ADDR_WILDCARD );
      ResourceBundle rb = I18n.getI18n().getBundle( this.getClass() );
      myName = rb.getString( "IpRulePropertyView.AddressTypeAny_Text" );
   }

   @Override
   protected void clearImpl()
   {

   }

   @Override
   public void destroyImpl()
   {
   }

   @Override
   public void setEditingEnabledImpl( boolean enabled )
   {
   }

   @Override
   protected void updateVisibility( boolean visible )
   {
      if ( visible )
      {
         myCopyValue.setType( RmIpAddress.IpAddrType.IP_ADDR_WILDCARD );
      }
   }

}
