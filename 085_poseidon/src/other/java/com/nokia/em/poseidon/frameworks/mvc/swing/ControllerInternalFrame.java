/*
 * Base JInternalFrame for the mvc framework's views inside a desktop pane, with the same life
 * cycle as the dialog and frame: init installs an internal-frame closing hook, then setController
 * registers the controller as a view listener. Listeners live in the component's own listenerList
 * under the ViewListener type, not in a separate set. saveState writes bounds plus iconified and
 * maximized flags under keys built from the concrete class name and constant suffixes, and
 * restoreState reads them back. dispose saves once, then removes the view listeners and the
 * closing hook.
 */
package com.nokia.em.poseidon.frameworks.mvc.swing;

import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.ModelEvent;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.frameworks.mvc.ViewListener;
import com.nokia.em.poseidon.util.PreferenceStore;
import com.nokia.em.poseidon.util.WindowBounds;

import java.awt.Rectangle;
import java.beans.PropertyVetoException;

import javax.swing.JInternalFrame;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import org.apache.log4j.Logger;

public abstract class ControllerInternalFrame extends JInternalFrame implements View {
   /**
    * Suffix appended to the class name to form the preference key for the iconified flag; the
    * static block fills STRINGS before any instance is built.
    */
   protected final String iconStateKey = STRINGS[1];
   /**
    * Suffix for the maximized flag's preference key, used the same way.
    */
   protected final String maximizedStateKey = STRINGS[0];
   protected Controller controller;
   protected boolean disposed;
   protected boolean confirmClose;
   protected InternalFrameAdapter closeListener;
   /**
    * Holds, by index, the maximized-key suffix, the iconified-key suffix and the message logged
    * when a restore is vetoed.
    */
   private static final String[] STRINGS;

   public ControllerInternalFrame(Controller controller) {
      this(controller, "", false, false, false, false);
   }

   public ControllerInternalFrame(Controller controller, String title) {
      this(controller, title, false, false, false, false);
   }

   public ControllerInternalFrame(Controller controller, String title, boolean resizable) {
      this(controller, title, resizable, false, false, false);
   }

   public ControllerInternalFrame(Controller controller, String title, boolean resizable, boolean closable) {
      this(controller, title, resizable, closable, false, false);
   }

   public ControllerInternalFrame(Controller controller, String title, boolean resizable, boolean closable, boolean maximizable) {
      this(controller, title, resizable, closable, maximizable, false);
   }

   public ControllerInternalFrame(Controller controller, String title, boolean resizable, boolean closable, boolean maximizable, boolean iconifiable) {
      super(title, resizable, closable, maximizable, iconifiable);
      this.init();
      this.setController(controller);
   }

   protected void init() {
      this.confirmClose = true;
      // closing is left to the close listener below
      this.setDefaultCloseOperation(0);
      this.closeListener = new InternalFrameAdapter() {
         @Override
         public void internalFrameClosing(InternalFrameEvent event) {
            // With no controller the closing event is dropped, so the frame stays open because its
            // default close operation does nothing.
            if (ControllerInternalFrame.this.controller != null) {
               ControllerInternalFrame.this.handleClose();
            }

         }
      };
      this.addInternalFrameListener(this.closeListener);
   }

   protected void handleClose() {
      if (this.controller != null) {
         if (this.confirmClose) {
            this.controller.validateClose();
            return;
         }

         this.controller.setClosing(false);
      }

   }

   protected void setConfirmClose(boolean confirmClose) {
      this.confirmClose = confirmClose;
   }

   /**
    * Walks the array copy returned by getListeners, so listeners added or removed during a
    * callback don't disturb this loop; only ViewListener entries are visited, and other listener
    * types in listenerList are left alone.
    */
   protected void notifyListeners(ModelEvent event) {
      ViewListener[] viewListeners;
      int count = (viewListeners = this.listenerList.getListeners(ViewListener.class)).length;

      for(int index = 0; index < count; ++index) {
         ViewListener listener = viewListeners[index];
         listener.modelChanged(event);
      }

   }

   /**
    * Bounds are keyed by the class name alone, and each flag by the class name plus its suffix, so
    * instances of one subclass share their saved state.
    */
   protected void saveState() {
      WindowBounds.saveBounds(this.getClass().getName(), this.getBounds());
      PreferenceStore preferences = PreferenceStore.getInstance();
      preferences.putBoolean(this.getClass().getName() + this.iconStateKey, this.isIcon());
      preferences.putBoolean(this.getClass().getName() + this.maximizedStateKey, this.isMaximum());
   }

   protected void restoreState() {
      Rectangle defaultBounds = WindowBounds.centeredBounds(this.getSize(), this.getParent());
      // Stored bounds win; otherwise the current size is centred on the parent.
      Rectangle storedBounds = WindowBounds.loadBounds(this.getClass().getName(), defaultBounds);
      this.setBounds(storedBounds);
      // Both state changes share one try block, so if setIcon is vetoed, setMaximum is skipped and
      // the veto is only logged.
      try {
         PreferenceStore preferences = PreferenceStore.getInstance();
         this.setIcon(preferences.getBoolean(this.getClass().getName() + this.iconStateKey, false));
         this.setMaximum(preferences.getBoolean(this.getClass().getName() + this.maximizedStateKey, false));
      } catch (PropertyVetoException e) {
         Logger.getLogger(this.getClass()).error(STRINGS[2], e);
      }
   }

   @Override
   public void setController(Controller controller) {
      this.removeListener(this.controller);
      if (controller != null) {
         this.addListener(controller);
      }

      this.controller = controller;
   }

   @Override
   public Controller getController() {
      return this.controller;
   }

   @Override
   public void setVisible(boolean visible) {
      // super.setVisible runs before the controller callback, and a repeated call with the same
      // value does nothing.
      if (this.isVisible() == visible) {
         return;
      } else {
         super.setVisible(visible);
         if (this.controller != null) {
            if (visible) {
               this.controller.onShow();
            } else {
               this.controller.onHide();
            }
         }

      }
   }

   @Override
   public void dispose() {
      if (this.isDisposed()) {
         return;
      } else {
         // State is saved before super.dispose, so the saved bounds and flags still describe the
         // live frame.
         this.saveState();
         super.dispose();
         this.disposed = true;
         this.confirmClose = true;
         // Removal iterates a copy of the ViewListener entries, so each remove leaves the loop
         // intact; listeners of other types stay registered.
         ViewListener[] viewListeners;
         int count = (viewListeners = this.listenerList.getListeners(ViewListener.class)).length;

         for(int index = 0; index < count; ++index) {
            ViewListener listener = viewListeners[index];
            this.listenerList.remove(ViewListener.class, listener);
         }

         this.removeInternalFrameListener(this.closeListener);
         this.controller = null;
      }
   }

   @Override
   public boolean isDisposed() {
      return this.disposed;
   }

   @Override
   public void addListener(ViewListener listener) {
      // Listeners go into JComponent's shared listenerList keyed by ViewListener.class, the same
      // key that notifyListeners and dispose read back.
      this.listenerList.add(ViewListener.class, listener);
   }

   @Override
   public void removeListener(ViewListener listener) {
      this.listenerList.remove(ViewListener.class, listener);
   }

   // XOR-decodes an encoded constant; the key repeats every five characters
   private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();
      int index = 0;

      do {
         int key;
         switch(index % 5) {
         case 0:
            key = 69;
            break;
         case 1:
            key = 49;
            break;
         case 2:
            key = 86;
            break;
         case 3:
            key = 108;
            break;
         default:
            key = 8;
         }

         chars[index] = (char)(chars[index] ^ key);
         ++index;
      } while(index < chars.length);

      // The result is interned, so each constant is the canonical String instance.
      return (new String(chars)).intern();
   }

   static {
      // Runs at class load, so STRINGS is set before any instance field initializer reads it.
      String[] strings = new String[3];
      strings[0] = decode("");
      strings[1] = decode("");
      strings[2] = decode("");
      STRINGS = strings;
   }
}
