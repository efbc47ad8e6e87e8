/*
 * A Metal text-field UI delegate that adds a look-and-feel popup menu, read-only keymap handling,
 * mouse rollover tracking, modified-status tracking and colors that follow the field's state. Each
 * install step has a matching uninstall step: installDefaults creates the modified-status handler
 * and uninstallDefaults detaches it, while installListeners creates the text and rollover handlers
 * and uninstallListeners detaches them, so uninstallListeners needs installListeners to have run
 * first. propertyChange recolors the field when "editable" or "enabled" changes, and applies table
 * margins and the small size variant when the field gets a new parent. Painting draws the custom
 * background, sets antialiasing, lets Metal paint the text, restores the clip and then draws a
 * label or prompt on top.
 */
package com.nokia.laf;

import com.nokia.laf.text.NetCaret;
import com.nokia.laf.text.NetFieldView;
import com.nokia.laf.text.NetTextComponentHandler;
import com.nokia.laf.text.ReadOnlyKeymap;
import com.nokia.laf.util.NetUtils;
import com.nokia.laf.util.LafUpdateListener;
import com.nokia.widgets.text.status.ModifiedStatusHandler;
import com.nokia.widgets.util.ClientPropertyUtil;
import com.nokia.widgets.util.ComponentUtils;

import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.metal.MetalTextFieldUI;
import javax.swing.text.Caret;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.Keymap;
import javax.swing.text.View;

public class NetTextFieldUI
   extends MetalTextFieldUI
{
   /**
    * Created in installListeners and detached in uninstallListeners; it is null before
    * installListeners runs.
    */
   protected NetTextComponentHandler myHandler;
   /**
    * Tracks the mouse over the field; installed and uninstalled together with myHandler.
    */
   protected MousePositionTracker myRolloverHandler;
   /**
    * Set in installDefaults only when a component is present, which is why uninstallDefaults
    * checks it for null.
    */
   protected ModifiedStatusHandler myModifiedValueHandler = null;
   
   /**
    * Swing calls this reflectively for each text field, so every field gets its own delegate and
    * its own handler fields.
    */
   public static ComponentUI createUI( JComponent c ) 
   {
      return new NetTextFieldUI();
   }
   
   @Override
   protected void installDefaults()
   {
      // The superclass runs first so the standard Metal defaults are in place before the additions
      // below.
      super.installDefaults();
      NetUtils.installDefaultPopupMenu( getComponent() );
      // The look-and-feel default is copied only when the field has no value of its own, so a
      // value set by the application survives a re-install.
      if( getComponent().getClientProperty( "TextField.validateOnFocusLost" ) == null )
      {
         getComponent().putClientProperty( "TextField.validateOnFocusLost",
                                           UIManager.get( "TextField.validateOnFocusLost" ) );
      }
      // The field is made non-opaque, so Basic's painting does not fill the background;
      // paintBackground draws it through NetUtils instead.
      getComponent().setOpaque(false);
      if(getComponent() != null) {         
         // The parent can still be null at install time; setMargin ignores a null parent, and
         // propertyChange applies the margin again when "ancestor" changes.
         setMargin(getComponent().getParent());
         myModifiedValueHandler = ModifiedStatusHandler.create(getComponent());
      }
   }

   @Override
   protected void uninstallDefaults()
   {
      super.uninstallDefaults();
      // Only a popup marked UIResource, which is the one the look and feel installed, is removed;
      // a menu set by the application is kept.
      if( getComponent().getComponentPopupMenu() instanceof UIResource )
      {
         getComponent().setComponentPopupMenu( null );
      }
      if(myModifiedValueHandler != null){
         myModifiedValueHandler.uninstallFrom(getComponent());
      }
   }

   @Override
   protected Keymap createKeymap()
   {
      Keymap keyMap = super.createKeymap();
      // Whether the field is read-only is checked here, when the keymap is built, and a read-only
      // field gets the keymap wrapped in ReadOnlyKeymap.
      if( ComponentUtils.isReadOnly( getComponent() ) )
      {
         keyMap = new ReadOnlyKeymap( keyMap );
      }
      return keyMap;
   }

   @Override
   protected void installKeyboardActions()
   {
      super.installKeyboardActions();
      NetUtils.installReadOnlyFocusInputMap( getComponent() );
   }

   @Override
   protected void installListeners()
   {
      super.installListeners();
      // The handler gets the Basic property prefix, so it reads "TextField"-prefixed UIManager
      // keys.
      myHandler = new NetTextComponentHandler( getPropertyPrefix(), getComponent() );
      myRolloverHandler = new MousePositionTracker();
      myRolloverHandler.install( getComponent() );
      // A single shared listener instance serves every component, so install and uninstall must be
      // paired for each field.
      LafUpdateListener.getInstance().install( getComponent() );
   }

   @Override
   protected void uninstallListeners()
   {
      super.uninstallListeners();
      myHandler.uninstallFrom( getComponent() );
      myRolloverHandler.uninstall( getComponent() );
      LafUpdateListener.getInstance().uninstall( getComponent() );
   }

   @Override
   protected void paintSafely( Graphics g )
   {
      JTextComponent component = getComponent();
      // Because the field is non-opaque, super.paintSafely skips its own background fill, so the
      // background is drawn once here and underneath the text.
      paintBackground( g );
      // The clip is saved so that the label or prompt is drawn with the clip that was in effect on
      // entry, whatever super.paintSafely changed.
      Shape oldClip = g.getClip();
      // Shape antialiasing is turned off, and text antialiasing is then set by NetLookAndFeel
      // before Metal paints the text.
      NetUtils.setAntialiasing( g, RenderingHints.VALUE_ANTIALIAS_OFF );
      NetLookAndFeel.toggleTextAntialiasing( g );
      super.paintSafely( g );
      g.setClip( oldClip );
      // The label or prompt is drawn last, so it appears over the painted text area.
      NetUtils.paintLabelOrPrompt( g, component );
   }

   @Override
   protected Caret createCaret()
   {
      return new NetCaret.UIResource();
   }

   /**
    * Creates the view for the passed in <code>Element</code>. If the
    * i18n (internationalization) property of the document is true the
    * view of the superclass is used, otherwise a NetFieldView.
    *
    * @param elem       the element
    *
    * @return the view
    */
   @Override
   public View create(Element elem)
   {
      Document doc = elem.getDocument();
      // Boolean.TRUE.equals treats a missing or non-Boolean "i18n" property as false, so such
      // documents get a NetFieldView.
      Object i18nFlag = doc.getProperty("i18n");
      if (Boolean.TRUE.equals(i18nFlag)) {
         return super.create(elem);
      }
      return new NetFieldView(elem);
   }
   
   @Override
   public void propertyChange(final PropertyChangeEvent evt)
   {
      // Only these two properties trigger recoloring; the event is passed on so the color code can
      // read its new value.
      if( "editable".equals( evt.getPropertyName() ) || "enabled".equals( evt.getPropertyName() ) )
      {
         updateBackgroundAndForeground( (JTextComponent) evt.getSource(), evt );
      }
      else if( "ancestor".equals( evt.getPropertyName() ) && getComponent() != null )
      {
         // When the field's parent is a JTable, the field is switched to the small size variant.
         if(getComponent().getParent() instanceof JTable) {
            // text fields inside tables use the small size variant
            getComponent().putClientProperty( "JComponent.sizeVariant", "small");
         }
         // The margin is applied again on each ancestor change, because the parent can be absent
         // when installDefaults runs.
         setMargin(getComponent().getParent());
      }
   }
   
   /**
    * set the default, if not applied through set, margin value for text field.
    */
   private void setMargin(final Container parent){
      if(parent != null) {
         // The table margin is set only when NetUtils.lookAndFeelCanReplace accepts the current
         // margin and the parent is a JTable; any other parent leaves the margin unchanged.
         if (NetUtils.lookAndFeelCanReplace(getComponent().getMargin()) && parent instanceof JTable){
            getComponent().setMargin( UIManager.getInsets("TextField.tableMargin"));
            // A repaint is requested so the new insets are shown at once.
            getComponent().repaint();
         }
      }
   }

   /**
    * Update the background and foreground colors of the component based on the component's 
    * state
    * @param c The component
    * @param evt The change event
    */
   private void updateBackgroundAndForeground( JTextComponent c, PropertyChangeEvent evt )
   {
      Color background = c.getBackground();
      // Only a background the look and feel supplied (a UIResource) is recolored; a color the
      // application set is never overwritten.
      if( background instanceof UIResource )
      {
         Color newBackground = null;
         Color newForeground = null;
         String prefix = getPropertyPrefix();
         // Priority order: a disabled field takes disabledBackground; if that key is missing, or
         // the field is enabled, a non-editable field takes inactiveBackground; otherwise the
         // normal colors apply.
         if( !c.isEnabled() )
         {
            newBackground = UIManager.getColor( prefix + ".disabledBackground" );
         }
         if( newBackground == null )
         {
            if( !c.isEditable() )
            {
               newBackground = UIManager.getColor( prefix + ".inactiveBackground" );
            }
         }
         if( newBackground == null )
         {
            // Example: "enabled" becomes true, invalidEntry is TRUE, OrangeTouch.displayErrorIcon
            // is explicitly false (it defaults to true when unset) and requiredButMissing is
            // exactly FALSE (null fails the test); the field then keeps its normal background but
            // takes invalidForeground.
            if(Boolean.TRUE.equals( evt.getNewValue()) && 
                  Boolean.TRUE.equals(c.getClientProperty("invalidEntry") ) && 
                  !ClientPropertyUtil.booleanValue(c, "OrangeTouch.displayErrorIcon", true) && 
                  Boolean.FALSE.equals(c.getClientProperty("requiredButMissing") ) )
            {
               newBackground = UIManager.getColor( prefix + ".background" );
               newForeground = UIManager.getColor( prefix + ".invalidForeground" );
            }
            else
            {
               newBackground = UIManager.getColor( prefix + ".background" );
               newForeground = UIManager.getColor( prefix + ".foreground" );
            }
         }
         // The reference comparison skips setBackground when UIManager returns the instance
         // already in use, which avoids a redundant property change.
         if( newBackground != null && newBackground != background )
         {
            c.setBackground( newBackground );
         }
         // The foreground follows the same rule as the background: it is replaced only when the
         // current color is a UIResource.
         if( newForeground != null && c.getForeground() instanceof UIResource && 
             newForeground != c.getForeground())
         {
            c.setForeground( newForeground );
         }
      }
   }
   
   @Override
   protected void paintBackground( Graphics g )
   {
      NetUtils.paintTextComponentBackground( g, getComponent() );
   }
}
