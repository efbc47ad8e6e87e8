/*
 * Drives an address-type combo box whose items are address editors, one per type, plus an optional
 * port editor. The constructor loads the editors into the combo model. It also registers this
 * object as the change listener of each editor and of the port editor, so every sub-editor change
 * is re-sent to one outside listener as this object's own event. setAddress gives each editor the
 * original and copy address and selects the editor whose type matches the copy. That selection
 * event activates only the chosen editor and shows the port editor only if that type uses a port.
 * A pen icon beside the combo marks a type change between original and copy.
 */
package com.nokia.em.arieltrs.gui.ipproperties.ipfilter.editors;

import com.nokia.em.arieltrs.gui.ipproperties.ipfilter.IpFilterControl;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class AddressEditorCombo implements ItemListener, ChangeListener
{
   /**
    * One event instance is reused for every notification, with this object as its source whichever
    * sub-editor changed.
    */
   private final ChangeEvent myChangeEvent = new ChangeEvent( this );
   private ChangeListener myChangeListener;
   private Icon myNoPenIcon;
   private Icon myPenIcon;
   private JLabel myPenIconHolder;
   private IpFilterControl.Address myCopyAddress;
   private IpFilterControl.Address myOriginalAddress;
   private JComboBox myAddressTypeComboBox;
   private JLabel    myAddressTypeLabel;
   private PortEditorCombo myPortEditor;

   public AddressEditorCombo( JLabel addressTypeLabel, JLabel penIconHolder, JComboBox addressTypeComboBox, PortEditorCombo portEditor, DynamicAddressEditor... editor )
   {
      myAddressTypeLabel    = addressTypeLabel;
      myPenIconHolder       = penIconHolder;
      myAddressTypeComboBox = addressTypeComboBox;
      myPortEditor          = portEditor;

      DefaultComboBoxModel addressTypeComboModel = new DefaultComboBoxModel();
      for ( DynamicAddressEditor anEditor : editor )
      {
         addressTypeComboModel.addElement( anEditor );
         anEditor.setActive( false );
         anEditor.setChangeListener( this );
      }
      // Adding the first element to a DefaultComboBoxModel selects it, so the selection is reset
      // to none here. The item listener is attached only afterwards, so construction runs no
      // selection handling.
      addressTypeComboModel.setSelectedItem( null );
      myAddressTypeComboBox.setModel(addressTypeComboModel);
      myAddressTypeComboBox.addItemListener( this );

      if ( myPortEditor != null )
      {
         myPortEditor.setChangeListener( this );
      }
   }

   public void clear()
   {
      myOriginalAddress = null;
      myCopyAddress = null;
      updatePens();
      // Clearing the selection fires only a deselect event, which itemStateChanged ignores, so the
      // editors' active flags are left as they were.
      myAddressTypeComboBox.setSelectedItem( null );
      for ( int i = 0; i < myAddressTypeComboBox.getModel().getSize(); i++ )
      {
         DynamicAddressEditor e = (DynamicAddressEditor)myAddressTypeComboBox.getModel().getElementAt( i );
         e.clear();
      }
      if ( myPortEditor != null )
      {
         myPortEditor.clear();
      }
   }

   public void destroy()
   {
      // The null check makes a second destroy call do nothing, since the first one nulls the combo
      // field.
      if ( myAddressTypeComboBox != null )
      {
         myAddressTypeComboBox.removeItemListener( this );
         for ( int i = 0; i < myAddressTypeComboBox.getModel().getSize(); i++ )
         {
            DynamicAddressEditor e = (DynamicAddressEditor)myAddressTypeComboBox.getModel().getElementAt( i );
            e.destroy();
         }
         myAddressTypeComboBox.removeAll();
         if ( myPortEditor != null )
         {
            myPortEditor.destroy();
            myPortEditor = null;
         }
         myAddressTypeComboBox = null;
         myAddressTypeLabel    = null;
         myChangeListener      = null;
         myPenIconHolder       = null;
         myPenIcon             = null;
         myNoPenIcon           = null;
         myOriginalAddress     = null;
         myCopyAddress         = null;
      }
   }

   public List<Component> getFocusableComponents()
   {
      List<Component> components = new ArrayList<Component>();
      components.add( myAddressTypeComboBox );
      // The order is the type combo, then each editor's components in combo order, then the port
      // components.
      for ( int i = 0; i < myAddressTypeComboBox.getModel().getSize(); i++ )
      {
         DynamicAddressEditor e = (DynamicAddressEditor)myAddressTypeComboBox.getModel().getElementAt( i );
         components.addAll( e.getFocusableComponents() );
      }
      if ( myPortEditor != null )
      {
         components.addAll( myPortEditor.getFocusableComponents() );
      }
      return components;
   }

   public boolean isApplyAllowed()
   {
      DynamicAddressEditor e = (DynamicAddressEditor)myAddressTypeComboBox.getSelectedItem();
      if ( e != null )
      {
         // With no type selected the answer is true. Otherwise the selected editor must allow
         // apply, and the port editor is consulted only when it exists and the selected type uses
         // a port.
         return e.isApplyAllowed() && ( ( myPortEditor == null ) || !e.isUsingPort() || myPortEditor.isApplyAllowed() );
      }
      return true;
   }

   @Override
   public void itemStateChanged( ItemEvent itemEvent )
   {
      // Only SELECTED events are handled; each editor is activated if it is the selected one and
      // deactivated otherwise.
      if ( itemEvent.getStateChange() == ItemEvent.SELECTED )
      {
         DynamicAddressEditor selectedEditor = (DynamicAddressEditor)myAddressTypeComboBox.getSelectedItem();
         for ( int i = 0; i < myAddressTypeComboBox.getModel().getSize(); i++ )
         {
            DynamicAddressEditor e = (DynamicAddressEditor)myAddressTypeComboBox.getModel().getElementAt( i );
            e.setActive( e == selectedEditor );
         }
         if ( ( selectedEditor != null ) && ( myPortEditor != null ) )
         {
            myPortEditor.setVisible( selectedEditor.isUsingPort() );
         }
         // The null argument is harmless because stateChanged always forwards the shared event,
         // telling the outer listener that the type changed.
         stateChanged( null );
         updatePens();
      }
   }

   public void setModifiedIcons( Icon penIcon, Icon noPenIcon )
   {
      myPenIcon   = penIcon;
      myNoPenIcon = noPenIcon;

      // The icons are passed on to every editor; the combo's own pen keeps its current icon until
      // the next updatePens call.
      for ( int i = 0; i < myAddressTypeComboBox.getModel().getSize(); i++ )
      {
         DynamicAddressEditor e = (DynamicAddressEditor)myAddressTypeComboBox.getModel().getElementAt( i );
         ((DynamicEditor)e).setModifiedIcons( penIcon, noPenIcon );
      }
   }

   public void setAddress(IpFilterControl.Address originalAddress, IpFilterControl.Address copyAddress, IpFilterControl.Port originalPort, IpFilterControl.Port copyPort )
   {
      myOriginalAddress = originalAddress;
      myCopyAddress     = copyAddress;
      updatePens();
      if ( myPortEditor != null )
      {
         // When there is no original address or it does not use a port, the port editor gets null
         // as its original port.
         myPortEditor.setPort( ( myOriginalAddress == null ) || !myOriginalAddress.isUsingPort() ? null : originalPort, copyPort );
      }
      for ( int i = 0; i < myAddressTypeComboBox.getModel().getSize(); i++ )
      {
         DynamicAddressEditor e = (DynamicAddressEditor)myAddressTypeComboBox.getModel().getElementAt( i );
         // Values are set on every editor before any selection, so the editor activated by the
         // selection already holds the copy it will show. If several editors match the copy's
         // type, the last match stays selected.
         e.setValue( originalAddress, copyAddress );
         if ( e.isValueForThisEditor( copyAddress ) )
         {
            myAddressTypeComboBox.getModel().setSelectedItem( e );
         }
      }
   }

   public void setChangeListener( ChangeListener changeListener )
   {
      myChangeListener = changeListener;
   }

   public void setEditingEnabled( boolean enabled )
   {
      myAddressTypeComboBox.setEnabled( enabled );
      for ( int i = 0; i < myAddressTypeComboBox.getModel().getSize(); i++ )
      {
         DynamicAddressEditor e = (DynamicAddressEditor)myAddressTypeComboBox.getModel().getElementAt( i );
         e.setEditingEnabled( enabled );
      }
      if ( myPortEditor != null )
      {
         myPortEditor.setEditingEnabled( enabled );
      }
      // Pens are refreshed after the enable change because a disabled combo always shows the
      // no-pen icon.
      updatePens();
   }

   @Override
   public void stateChanged( ChangeEvent changeEvent )
   {
      if ( myChangeListener != null )
      {
         myChangeListener.stateChanged( myChangeEvent );
      }
   }

   public RuleValidator.ValidationError validate()
   {
      DynamicAddressEditor e = (DynamicAddressEditor)myAddressTypeComboBox.getSelectedItem();
      if ( e != null )
      {
         RuleValidator.ValidationError v = e.validate();
         // The port editor is validated only if the address editor reports no error and its type
         // uses a port, so the address error is returned when both fail.
         if ( ( v == RuleValidator.ValidationError.NONE ) && ( myPortEditor != null ) && e.isUsingPort() )
         {
            v = myPortEditor.validate();
         }
         return v;
      }
      return RuleValidator.ValidationError.NONE;
   }

   private void updatePens()
   {
      // The pen appears only when an original exists, the combo is enabled and the types differ.
      // For example, an alias original with a wildcard copy gives the pen, while equal types give
      // the no-pen icon.
      myPenIconHolder.setIcon( ( myOriginalAddress == null ) || !myAddressTypeComboBox.isEnabled() || ( myOriginalAddress.getType() == myCopyAddress.getType() ) ? myNoPenIcon : myPenIcon );
   }

}
