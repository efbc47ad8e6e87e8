/*
 * Hides a popup-like container when the user acts elsewhere. attach hooks it into global AWT
 * events, the owning window, that window's root pane and the shared MenuSelectionManager. dismiss
 * undoes all of this and then hides the container. stateChanged records a popup menu opened from
 * inside the container, and eventDispatched uses that record and the parent chain to decide
 * whether a key or mouse event closes the container. Closing, deactivating or iconifying the
 * window also closes it, and so does any move, resize, show or hide of the window or its root
 * pane.
 */
package com.jalsalor.laf.toolbar;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.security.AccessController;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.JTextComponent;

import com.jalsalor.widgets.util.PropertyUtil;

public class PopupDismisser implements AWTEventListener, ComponentListener, WindowListener, ChangeListener {
   private Window window;
   /**
    * Holds the innermost popup menu on the current selection path whose invoker is inside the
    * container, or null; stateChanged sets it.
    */
   private JComponent popup;
   private Container container;

   public PopupDismisser(Container container) {
      this.popup = null;
      this.container = container;
   }

   @Override
   public void eventDispatched(AWTEvent event) {
      int flag = OverflowButton.flag;
      // Events that arrive while the container is hidden are ignored, including any that come
      // after a dismissal.
      if(this.container.isVisible()) {
         Component source = (Component)event.getSource();
         // 401 KEY_PRESSED, 501 MOUSE_PRESSED, 502 MOUSE_RELEASED, 506 MOUSE_DRAGGED, 507 MOUSE_WHEEL
         switch(event.getID()) {
         case 401:
            KeyEvent keyEvent = (KeyEvent)event;
            // Escape closes the container only while no tracked popup menu is open.
            if(this.popup == null && keyEvent.getKeyCode() == 27) {
               this.dismiss();
               if(flag == 0) {
                  break;
               }
            }

            // Enter closes the container when pressed in a text component inside it that has at
            // least one action listener.
            if(keyEvent.getKeyCode() == 10 && this.isWithin(source) && source instanceof JTextComponent && source.getListeners(ActionListener.class).length > 0) {
               this.dismiss();
            }
            break;
         case 501:
            // A press inside the container keeps it open; a press anywhere else closes it.
            if(this.isWithin(source)) {
               break;
            }

            this.dismiss();
            if(flag == 0) {
               break;
            }
         case 502:
            // A release on the tracked popup menu, when that menu was opened from inside the
            // container, also closes the container.
            if(this.popup instanceof JPopupMenu && this.isWithin(((JPopupMenu)this.popup).getInvoker()) && SwingUtilities.isDescendingFrom(source, this.popup)) {
               this.dismiss();
               if(flag == 0) {
                  break;
               }
            }

            // A component inside the container can opt in to closing on mouse release through a
            // boolean client property under lookupKey; a release that is a popup trigger does not
            // close it.
            boolean marked = source instanceof JComponent?PropertyUtil.getBooleanProperty((JComponent)source, lookupKey):false;
            if(!marked || !this.isWithin(source) || ((MouseEvent)event).isPopupTrigger()) {
               break;
            }

            this.dismiss();
            if(flag == 0) {
               break;
            }
         case 506:
            if(this.isWithin(source)) {
               break;
            }

            this.dismiss();
            if(flag == 0) {
               break;
            }
         // Wheel movement anywhere closes the container.
         case 507:
            this.dismiss();
         }
      }

   }

   public void attach(Window window) {
      // The AWT listener is added even when window is null; the window, root pane and
      // menu-selection listeners are added only when a window is given.
      AccessController.doPrivileged(new AttachListener(this));
      this.window = window;
      if(this.window != null) {
         if(this.window instanceof RootPaneContainer) {
            ((RootPaneContainer)this.window).getRootPane().addComponentListener(this);
         }

         this.window.addComponentListener(this);
         this.window.addWindowListener(this);
         MenuSelectionManager.defaultManager().addChangeListener(this);
      }

   }

   @Override
   public void stateChanged(ChangeEvent event) {
      int flag = OverflowButton.flag;
      MenuElement[] selectedPath = MenuSelectionManager.defaultManager().getSelectedPath();
      // Only the innermost popup menu counts, and only if its invoker lies inside the container;
      // any other selection, and an empty or null path, clears popup.
      if(selectedPath != null && selectedPath.length > 0) {
         JPopupMenu menu = this.findPopupMenu(selectedPath);
         if(menu != null && this.isWithin(menu.getInvoker())) {
            this.popup = menu;
            if(flag == 0) {
               return;
            }
         }

         this.popup = null;
         if(flag == 0) {
            return;
         }
      }

      this.popup = null;
   }

   public void detach() {
      // AWT and Swing treat removing an unregistered listener as a no-op, so this is harmless when
      // one event leads to several dismissals.
      MenuSelectionManager.defaultManager().removeChangeListener(this);
      AccessController.doPrivileged(new DetachListener(this));
      if(this.window != null) {
         if(this.window instanceof RootPaneContainer) {
            ((RootPaneContainer)this.window).getRootPane().removeComponentListener(this);
         }

         this.window.removeComponentListener(this);
         this.window.removeWindowListener(this);
      }

   }

   @Override
   public void windowActivated(WindowEvent event) {
   }

   @Override
   public void windowClosed(WindowEvent event) {
      this.dismiss();
   }

   @Override
   public void windowClosing(WindowEvent event) {
      this.dismiss();
   }

   @Override
   public void windowDeactivated(WindowEvent event) {
      this.dismiss();
   }

   @Override
   public void windowDeiconified(WindowEvent event) {
   }

   @Override
   public void windowIconified(WindowEvent event) {
      this.dismiss();
   }

   @Override
   public void windowOpened(WindowEvent event) {
   }

   @Override
   public void componentHidden(ComponentEvent event) {
      this.dismiss();
   }

   @Override
   public void componentMoved(ComponentEvent event) {
      this.dismiss();
   }

   @Override
   public void componentResized(ComponentEvent event) {
      this.dismiss();
   }

   @Override
   public void componentShown(ComponentEvent event) {
      this.dismiss();
   }

   /**
    * Every closing callback passes through here, so all listeners are gone before the container is
    * hidden.
    */
   void dismiss() {
      this.detach();
      this.container.setVisible(false);
   }

   private JPopupMenu findPopupMenu(Object[] path) {
      int flag = OverflowButton.flag;
      // Scans from the end of the path, so the deepest popup menu wins: for a path of menu bar,
      // menu, popup and item, the scan starts at index 3 and returns the element at index 2.
      int index = path.length - 1;
      boolean checkIndex = flag == 0;

      while(true) {
         if(checkIndex) {
            if(index < 0) {
               return null;
            }
         }

         if(path[index] instanceof JPopupMenu) {
            return (JPopupMenu)path[index];
         }

         --index;
         checkIndex = true;
      }
   }

   private boolean isWithin(Component component) {
      int flag = OverflowButton.flag;
      // Walks up through getParent and returns true on reaching the container, or false at the top
      // of the hierarchy.
      Component current = component;
      boolean checkNull = flag == 0;

      while(true) {
         if(checkNull) {
            if(current == null) {
               return false;
            }
         }

         if(current == this.container) {
            return true;
         }

         current = current.getParent();
         checkNull = true;
      }
   }

   // Strings are stored XOR-masked and unmasked when the class is loaded.
   private static String decode(String masked) {
      char[] chars = masked.toCharArray();
      // Each character is XORed with one of five keys, chosen by its index modulo 5; applying the
      // same keys a second time gives back the input.
      for(int i = 0; i < chars.length; i++) {
         int key;
         switch(i % 5) {
         case 0:
            key = 87;
            break;
         case 1:
            key = 40;
            break;
         case 2:
            key = 116;
            break;
         case 3:
            key = 21;
            break;
         default:
            key = 41;
            break;
         }
         chars[i] = (char)(chars[i] ^ key);
      }
      return new String(chars).intern();
   }

   private static final String lookupKey = decode("");
}
