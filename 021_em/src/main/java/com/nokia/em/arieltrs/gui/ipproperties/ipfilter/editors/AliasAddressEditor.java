/*
 * Edits the alias of an address through a combo listing the aliases that the copy address offers.
 * When the editor becomes visible it refills the combo, selects the copy's alias or the first
 * entry, and writes the shown choice back into the copy. The myProcessChanges flag is off during
 * these programmatic changes and on afterwards. Only later item events therefore write the alias
 * into the copy, notify the listener and refresh the pen.
 */
package com.nokia.em.arieltrs.gui.ipproperties.ipfilter.editors;

import com.nokia.em.bts.trs.model.dcn.RmIpAddress;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;

public class AliasAddressEditor extends DynamicAddressEditor implements ItemListener
{
   private DefaultComboBoxModel myComboModel;
   private JComboBox     myAliasAddressComboBox;
   private JLabel        myAliasLabel;
   private JLabel        myPenPlaceHolder;
   private boolean       myProcessChanges;

   public AliasAddressEditor( JLabel aliasLabel, JLabel penPlaceHolder, JComboBox aliasAddressComboBox )
   {
      super( RmIpAddress.IpAddrType.IP_ADDR_ALIAS );
      ResourceBundle rb = I18n.getI18n().getBundle( this.getClass() );
      // This localized name is what the type combo shows, through toString in the base class.
      myName = rb.getString( "IpRulePropertyView.AddressTypeAlias_Text" );

      myAliasLabel           = aliasLabel;
      myPenPlaceHolder       = penPlaceHolder;
      myAliasAddressComboBox = aliasAddressComboBox;

      myComboModel = new DefaultComboBoxModel();
      myAliasAddressComboBox.setModel(myComboModel);
      myAliasAddressComboBox.addItemListener( this );
   }

   @Override
   public void clearImpl()
   {
      // Processing is switched off first so the item events from emptying the model do not write
      // into the copy.
      myProcessChanges = false;
      myComboModel.removeAllElements();
   }

   @Override
   public void destroyImpl()
   {
      if ( myAliasAddressComboBox != null )
      {
         myAliasAddressComboBox.removeItemListener( this );
         myAliasAddressComboBox = null;
      }
      myPenPlaceHolder = null;
      myComboModel     = null;
      myAliasLabel     = null;
   }

   @Override
   public Collection<Component> getFocusableComponents()
   {
      Collection<Component> components = new ArrayList<Component>( 1 );
      components.add( myAliasAddressComboBox );
      return components;
   }

   @Override
   public void itemStateChanged( ItemEvent itemEvent )
   {
      if ( myProcessChanges )
      {
         // Runs for every item event once processing is on, storing the current selection as the
         // copy's alias.
         myCopyValue.setAlias( myAliasAddressComboBox.getSelectedItem().toString() );
         fireChangedEvent();
         updatePens();
      }
   }

   @Override
   public void setEditingEnabledImpl( boolean enabled )
   {
      myAliasAddressComboBox.setEnabled( enabled );
   }

   @Override
   protected void updateVisibility( boolean visible )
   {
      if ( visible )
      {
         myProcessChanges = false;
         updateAliasCombo();
         // A copy without an alias falls back to the first listed alias.
         if ( myCopyValue.getAlias() == null )
         {
            myAliasAddressComboBox.setSelectedIndex( 0 );
         }
         else
         {
            myAliasAddressComboBox.setSelectedItem( myCopyValue.getAlias() );
         }
         myProcessChanges = true;
         // Written back so the copy holds the displayed alias even when index 0 was chosen by
         // default.
         myCopyValue.setAlias( myAliasAddressComboBox.getSelectedItem().toString() );
         updatePens();
      }
      myAliasLabel.setVisible( visible );
      myPenPlaceHolder.setVisible( visible );
      myAliasAddressComboBox.setVisible( visible );
   }

   private void updateAliasCombo()
   {
      myComboModel.removeAllElements();
      for ( String alias : myCopyValue.getAliases() )
      {
         myComboModel.addElement( alias );
      }
   }

   @Override
   protected void updatePens()
   {
      // The pen marks an alias change only while the address type itself is unchanged
      boolean penHidden = ( myOriginalValue == null ) || !isEnabled() ||
                          ( myOriginalValue.getType() != myCopyValue.getType() ) ||
                          ( ( myOriginalValue.getAlias() != null ) && ( myOriginalValue.getAlias().equals( myCopyValue.getAlias() ) ) );
      // A null original alias never counts as matching, so with the same type the pen shows. An
      // original alias a with a copy alias b likewise shows the pen.
      myPenPlaceHolder.setIcon( penHidden ? myNoPenIcon : myPenIcon );
   }

}
