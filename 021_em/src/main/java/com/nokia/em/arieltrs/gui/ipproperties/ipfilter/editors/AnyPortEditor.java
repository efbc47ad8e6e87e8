/*
 * Port editor for the any-port type. It shows a fixed localized text in a text field that is
 * disabled at construction and stays disabled, because the enable hook does nothing. Visibility
 * toggles that field, and becoming visible sets the copy port type to any, so choosing this entry
 * changes the edited port.
 */
package com.nokia.em.arieltrs.gui.ipproperties.ipfilter.editors;

import com.nokia.em.bts.trs.model.dcn.RmIpPort;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import javax.swing.JTextField;

public class AnyPortEditor extends DynamicPortEditor
{
   private JTextField myAllField;

   public AnyPortEditor( JTextField allField )
   {
      super( RmIpPort.IpPortType.IP_PORT_ANY );

      ResourceBundle rb = I18n.getI18n().getBundle( this.getClass() );

      myAllField = allField;
      myAllField.setEnabled( false );
      myAllField.setText( rb.getString( "IpRulePropertyView.RulePortAnyValue_Text" ) );

      myName = rb.getString( "IpRulePropertyView.PortTypeAny_Text" );
   }

   @Override
   protected void clearImpl()
   {

   }

   @Override
   public void destroyImpl()
   {
      myAllField = null;
   }

   @Override
   public void setEditingEnabledImpl( boolean enabled )
   {
   }

   @Override
   protected void updateVisibility( boolean visible )
   {
      myAllField.setVisible( visible );
      if ( visible )
      {
         myCopyValue.setType( RmIpPort.IpPortType.IP_PORT_ANY );
      }
   }

}
