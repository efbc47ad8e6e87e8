/*
 * Base JFrame for the mvc framework's views, wired like the dialog: init creates the listener set
 * and a window-closing hook before setController registers the controller as a listener. A close
 * request goes to handleClose, which asks the controller to validate it or calls
 * setClosing(false), depending on confirmClose. Showing and hiding notify the controller
 * synchronously, after the window has changed state. Both bounds and extended state are persisted
 * under the subclass name and restored by restoreBounds.
 */
package com.nokia.em.poseidon.frameworks.mvc.swing;

import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.ModelEvent;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.frameworks.mvc.ViewListener;
import com.nokia.em.poseidon.util.WindowBounds;

import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JFrame;

public abstract class ControllerFrame extends JFrame implements View {
   protected Controller controller;
   protected boolean disposed;
   protected Set<ViewListener> listeners;
   protected boolean confirmClose;
   protected WindowAdapter closeListener;

   public ControllerFrame(Controller controller, String title, GraphicsConfiguration gc) {
      super(title, gc);
      this.init();
      this.setController(controller);
   }

   public ControllerFrame(Controller controller, String title) {
      super(title);
      this.init();
      this.setController(controller);
   }

   public ControllerFrame(Controller controller, GraphicsConfiguration gc) {
      super(gc);
      this.init();
      this.setController(controller);
   }

   public ControllerFrame(Controller controller) {
      this.init();
      this.setController(controller);
   }

   protected void init() {
      this.listeners = new HashSet();
      this.confirmClose = true;
      // closing is left to the close listener below
      this.setDefaultCloseOperation(0);
      this.closeListener = new WindowAdapter() {
         @Override
         public void windowClosing(WindowEvent event) {
            ControllerFrame.this.handleClose();
         }
      };
      this.addWindowListener(this.closeListener);
   }

   /**
    * With no controller, a close request is ignored and the frame stays open, because the default
    * close operation does nothing.
    */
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

   protected void notifyListeners(ModelEvent event) {
      Iterator iterator = this.listeners.iterator();

      while(iterator.hasNext()) {
         ViewListener listener = (ViewListener)iterator.next();
         listener.modelChanged(event);
      }

   }

   /**
    * Bounds and extended state share the class-name key, so all instances of a subclass share one
    * record; dispose calls this before the frame is released.
    */
   protected void saveBounds() {
      WindowBounds.saveBounds(this.getClass().getName(), this.getBounds());
      WindowBounds.saveInt(this.getClass().getName(), this.getExtendedState());
   }

   protected void restoreBounds() {
      // The default is the current size centred over the parent. A frame never sized has zero
      // width and height, so it falls back to the screen's usable area, and stored bounds then
      // override either default.
      Rectangle bounds = WindowBounds.centeredBounds(this.getSize(), this.getParent());
      Rectangle maximumBounds = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
      if (bounds.height == 0 && bounds.width == 0) {
         bounds = maximumBounds;
      }

      Rectangle storedBounds = WindowBounds.loadBounds(this.getClass().getName(), bounds);
      this.setBounds(storedBounds);
      // Bounds that exactly fill the usable area count as maximized, so a frame with no size and
      // nothing stored opens maximized; otherwise the saved extended state is restored, 0 (normal)
      // when none was saved.
      if (maximumBounds.equals(this.getBounds())) {
         // 6 = MAXIMIZED_BOTH
         this.setExtendedState(6);

      } else {
         this.setExtendedState(WindowBounds.loadInt(this.getClass().getName(), 0));
      }
   }

   @Override
   public void setController(Controller controller) {
      // The previous controller is unhooked first, so a frame never has two controllers listening;
      // null only detaches.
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
      // super.setVisible runs before the callback, so onShow sees the frame already showing; a
      // repeated call with the same value does nothing.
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
      // The disposed flag makes the body run once, so a second dispose neither saves bounds again
      // nor touches cleared state.
      if (this.isDisposed()) {
         return;
      } else {
         this.saveBounds();
         super.dispose();
         this.disposed = true;
         this.confirmClose = true;
         this.listeners.clear();
         this.removeWindowListener(this.closeListener);
         this.controller = null;
      }
   }

   @Override
   public boolean isDisposed() {
      return this.disposed;
   }

   @Override
   public void addListener(ViewListener listener) {
      this.listeners.add(listener);
   }

   @Override
   public void removeListener(ViewListener listener) {
      this.listeners.remove(listener);
   }
}
