/*
 * A Basic text-pane UI delegate that installs a custom caret and registers a custom HTML editor
 * kit before the standard defaults load. It also adds the look-and-feel popup menu, makes the pane
 * use the component's font and color, wraps the keymap for read-only panes and registers with the
 * shared update listener. Each addition made at install time has a matching removal at uninstall
 * time.
 */
package com.nokia.laf;

import com.nokia.laf.text.NetBasicCaret;
import com.nokia.laf.text.ReadOnlyKeymap;
import com.nokia.laf.util.NetUtils;
import com.nokia.laf.util.LafUpdateListener;
import com.nokia.widgets.util.ComponentUtils;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JTextPane;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicTextPaneUI;
import javax.swing.text.Caret;
import javax.swing.text.Keymap;

public class NetTextPaneUI
   extends BasicTextPaneUI
{
   public static ComponentUI createUI( JComponent comp )
   {
      return new NetTextPaneUI();
   }
   
   @Override
   protected Caret createCaret()
   {
      return new NetBasicCaret.UIResource();
   }

   @Override
   protected void installDefaults()
   {
      // The registration is static, so it applies to every editor pane that later creates a kit
      // for "text/html", not only to this pane; it runs before super.installDefaults.
      JTextPane.registerEditorKitForContentType( "text/html", "com.nokia.laf.text.NetHTMLEditorKit" );
      super.installDefaults();
      NetUtils.installDefaultPopupMenu( getComponent() );
      // With HONOR_DISPLAY_PROPERTIES set, styled and HTML text falls back to the component's font
      // and foreground when the content does not set them.
      getComponent().putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, true );
   }
   
   @Override
   protected void uninstallDefaults()
   {
      super.uninstallDefaults();
      // Only a popup marked UIResource is cleared, so a menu the application set stays in place.
      if( getComponent().getComponentPopupMenu() instanceof UIResource )
      {
         getComponent().setComponentPopupMenu( null );
      }
   }

   @Override
   protected void paintSafely( Graphics g )
   {
      super.paintSafely( g );
      NetLookAndFeel.toggleTextAntialiasing( g );
   }

   @Override
   protected Keymap createKeymap()
   {
      Keymap keyMap = super.createKeymap();
      // Read-only state is checked when the keymap is built, and a read-only pane gets a
      // ReadOnlyKeymap wrapper around the standard keymap.
      if( ComponentUtils.isReadOnly( getComponent() ) )
      {
         keyMap = new ReadOnlyKeymap( keyMap );
      }
      return keyMap;
   }
   
   @Override
   protected void installListeners()
   {
      super.installListeners();
      // Uses the same shared singleton listener as the text field UI, and is removed in
      // uninstallListeners.
      LafUpdateListener.getInstance().install( getComponent() );
   }
   
   @Override
   protected void uninstallListeners()
   {
      super.uninstallListeners();
      LafUpdateListener.getInstance().uninstall( getComponent() );
   }
   
   @Override
   protected void installKeyboardActions()
   {
     super.installKeyboardActions();
     NetUtils.installReadOnlyFocusInputMap( getComponent() );
   }
}
