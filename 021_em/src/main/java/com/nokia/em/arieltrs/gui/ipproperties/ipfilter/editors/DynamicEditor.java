/*
 * Holds the shared state of one type-specific editor: an original and a copy value, pen icons, an
 * active and a visible flag, an enabled flag and one change listener. Public final methods fix the
 * order of steps and call subclass hooks for clearing, destroying, enabling, visibility, pens and
 * validation. Subclasses edit the copy and report edits through fireChangedEvent.
 */
package com.nokia.em.arieltrs.gui.ipproperties.ipfilter.editors;

import java.awt.Component;
import java.util.Collection;
import java.util.Collections;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;

public abstract class DynamicEditor<T>
{
   private final ChangeEvent myChangeEvent = new ChangeEvent( this );
   protected String myName;
   private ChangeListener myChangeListener;
   private boolean myIsActive;
   private boolean myIsVisible = true;
   protected Icon    myPenIcon;
   protected Icon    myNoPenIcon;
   protected T myOriginalValue;
   protected T myCopyValue;
   private boolean myIsEnabled;

   public final void clear()
   {
      // The hook runs while the values are still set; they are nulled afterwards and the pens
      // refreshed.
      clearImpl();
      myOriginalValue = null;
      myCopyValue = null;
      updatePens();
   }

   public final void destroy()
   {
      // The listener is dropped first so nothing done while clearing reaches it.
      myChangeListener = null;
      clear();
      destroyImpl();

      myPenIcon   = null;
      myNoPenIcon = null;
   }

   public final void setValue( T originalValue, T copyValue )
   {
      myOriginalValue = originalValue;
      myCopyValue     = copyValue;
      updatePens();
   }

   public Collection<Component> getFocusableComponents()
   {
      return Collections.emptyList();
   }

   public boolean isApplyAllowed()
   {
      return true;
   }

   public abstract boolean isValueForThisEditor( T value );

   public void changedUpdate(DocumentEvent e)
   {}

   public void insertUpdate(DocumentEvent e)
   {
      // Insert and remove both route to changedUpdate, so overriding that one method covers all
      // three document events.
      changedUpdate( e );
   }

   public void removeUpdate(DocumentEvent e)
   {
      changedUpdate( e );
   }

   public final void setActive( boolean active )
   {
      myIsActive = active;
      // Content is shown only when the editor is both visible and active; setVisible(true) on an
      // inactive editor still hides it.
      updateVisibility( myIsVisible && myIsActive );
      updatePens();
   }

   public final void setChangeListener( ChangeListener changeListener )
   {
      myChangeListener = changeListener;
   }

   public final void setEditingEnabled( boolean enabled )
   {
      myIsEnabled = enabled;
      // The flag is stored before the pen refresh because updatePens reads isEnabled.
      updatePens();
      setEditingEnabledImpl( enabled );
   }

   protected boolean isEnabled()
   {
      return myIsEnabled;
   }

   protected abstract void setEditingEnabledImpl( boolean enabled);

   protected abstract void updatePens();

   public final void setVisible( boolean visible )
   {
      myIsVisible = visible;
      updateVisibility( myIsVisible && myIsActive );
   }

   @Override
   public final String toString()
   {
      return myName;
   }

   public final RuleValidator.ValidationError validate()
   {
      RuleValidator.ValidationError v = validateImpl();
      if ( v != RuleValidator.ValidationError.NONE )
      {
        // Any error gets the component chosen by getBalloonComponent attached, which is null by
        // default.
        JComponent balloonHolder = getBalloonComponent( v );
        v.setBalloonComponent( balloonHolder );
      }
      return v;
   }

   public final void setModifiedIcons( Icon penIcon, Icon noPenIcon )
   {
      myPenIcon = penIcon;
      myNoPenIcon = noPenIcon;
   }

   protected abstract void clearImpl();

   protected abstract void destroyImpl();

   protected final void fireChangedEvent()
   {
      // Pens are refreshed before the listener is told.
      updatePens() ;
      if ( myChangeListener != null )
      {
         myChangeListener.stateChanged( myChangeEvent );
      }
   }

   protected JComponent getBalloonComponent( RuleValidator.ValidationError validationError )
   {
      return null;
   }

   protected abstract void updateVisibility( boolean visible );

   protected RuleValidator.ValidationError validateImpl()
   {
      return RuleValidator.ValidationError.NONE;
   }
}
