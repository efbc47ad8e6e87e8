/*
 * Base Swing dialog that acts as a view in the mvc framework. Each constructor builds the JDialog,
 * then init sets up the listener set and a window-closing hook, and only then setController
 * registers the controller as one of the view's listeners. A close request never disposes the
 * window directly: handleClose either asks the controller to validate the close or calls
 * setClosing(false) on it, depending on confirmClose. Showing and hiding are forwarded to the
 * controller's onShow and onHide on the event thread. Bounds are stored per subclass name on
 * dispose and read back by restoreBounds or centerOnParent.
 */
package com.nokia.em.poseidon.frameworks.mvc.swing;

import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.ModelEvent;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.frameworks.mvc.ViewListener;
import com.nokia.em.poseidon.util.WindowBounds;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.HeadlessException;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

public abstract class ControllerDialog extends JDialog implements View {
   /**
    * Current controller, kept in listeners while set and null after dispose or when none was
    * given; it is public, but changes should go through setController to keep the listener set in
    * step.
    */
   public Controller controller;
   protected boolean disposed;
   /**
    * Passed through to WindowBounds on every save and load; false by default and reset to false by
    * dispose.
    */
   protected boolean rememberBounds;
   protected Set<ViewListener> listeners;
   /**
    * True by default from init; when true a close request goes to controller.validateClose, when
    * false handleClose calls setClosing(false) instead.
    */
   protected boolean confirmClose;
   protected WindowAdapter closeListener;

   public ControllerDialog(Controller controller) throws HeadlessException {
      this(controller, (Frame)null, false);
   }

   public ControllerDialog(Controller controller, Frame owner) throws HeadlessException {
      this(controller, owner, false);
   }

   public ControllerDialog(Controller controller, Frame owner, boolean modal) throws HeadlessException {
      this(controller, owner, null, modal);
   }

   public ControllerDialog(Controller controller, Frame owner, String title) throws HeadlessException {
      this(controller, owner, title, false);
   }

   public ControllerDialog(Controller controller, Frame owner, String title, boolean modal) throws HeadlessException {
      super(owner, title, modal);
      // init must run before setController, which removes from and adds to the listener set that
      // init creates.
      this.init();
      this.setController(controller);
   }

   public ControllerDialog(Controller controller, Frame owner, String title, boolean modal, GraphicsConfiguration gc) {
      super(owner, title, modal, gc);
      this.init();
      this.setController(controller);
   }

   public ControllerDialog(Controller controller, Dialog owner) throws HeadlessException {
      this(controller, owner, false);
   }

   public ControllerDialog(Controller controller, Dialog owner, boolean modal) throws HeadlessException {
      this(controller, owner, null, modal);
   }

   public ControllerDialog(Controller controller, Dialog owner, String title) throws HeadlessException {
      this(controller, owner, title, false);
   }

   public ControllerDialog(Controller controller, Dialog owner, String title, boolean modal) throws HeadlessException {
      super(owner, title, modal);
      this.init();
      this.setController(controller);
   }

   public ControllerDialog(Controller controller, Dialog owner, String title, boolean modal, GraphicsConfiguration gc) throws HeadlessException {
      super(owner, title, modal, gc);
      this.init();
      this.setController(controller);
   }

   protected void init() {
      this.listeners = new HashSet();
      this.confirmClose = true;
      this.getContentPane().setLayout(new BorderLayout());
      // closing is left to the close listener below
      this.setDefaultCloseOperation(0);
      this.closeListener = new WindowAdapter() {
         @Override
         public void windowClosing(WindowEvent event) {
            ControllerDialog.this.handleClose();
         }
      };
      this.addWindowListener(this.closeListener);
   }

   /**
    * Called from the window-closing hook; with no controller nothing happens, and the dialog stays
    * open because its default close operation does nothing.
    */
   protected void handleClose() {
      try {
         if (this.controller == null) {
            return;
         }

         if (this.confirmClose) {
            this.controller.validateClose();
            return;
         }

         this.controller.setClosing(false);
      } catch (HeadlessException e) {
         throw e;
      }
   }

   protected void setConfirmClose(boolean confirmClose) {
      this.confirmClose = confirmClose;
   }

   /**
    * Calls modelChanged on each registered listener, the controller included; HashSet order is
    * unspecified, and a listener that adds or removes listeners during the call makes the iterator
    * fail fast.
    */
   protected void notifyListeners(ModelEvent event) {
      Iterator iterator = this.listeners.iterator();

      while(iterator.hasNext()) {
         ViewListener listener = (ViewListener)iterator.next();
         listener.modelChanged(event);
      }

   }

   public void saveBounds() {
      // Bounds are keyed by the concrete class name, so every instance of one subclass shares a
      // single saved position and size.
      WindowBounds.saveScaledBounds(this.getClass().getName(), this.getBounds(), this.rememberBounds);
   }

   protected void restoreBounds() {
      try {
         // A resizable dialog takes both size and position from storage, defaulting to its current
         // size centred over the parent; a fixed-size one keeps its size and only moves.
         if (this.isResizable()) {
            Rectangle bounds = WindowBounds.centeredBounds(this.getSize(), this.getParent());
            bounds = WindowBounds.loadScaledBounds(this.getClass().getName(), bounds, this.rememberBounds);
            this.setBounds(bounds);
            return;
         }

         this.centerOnParent();
      } catch (HeadlessException e) {
         throw e;
      }
   }

   protected void centerOnParent() {
      Rectangle bounds = WindowBounds.centeredBounds(this.getSize(), this.getParent());
      bounds = WindowBounds.loadScaledBounds(this.getClass().getName(), bounds, this.rememberBounds);
      // Only x and y of the stored or centred rectangle are applied, so the size set by layout or
      // pack is kept.
      this.setLocation(bounds.x, bounds.y);
   }

   protected void setRememberBounds(boolean rememberBounds) {
      this.rememberBounds = rememberBounds;
   }

   @Override
   public void setController(Controller controller) {
      try {
         this.removeListener(this.controller);
         if (controller != null) {
            this.addListener(controller);
         }
      } catch (HeadlessException e) {
         throw e;
      }

      this.controller = controller;
   }

   @Override
   public Controller getController() {
      return this.controller;
   }

   @Override
   public void setVisible(final boolean visible) {
      try {
         // Returning on an unchanged state keeps onShow or onHide from firing twice for the same
         // state.
         if (this.isVisible() == visible) {
            return;
         }
      } catch (HeadlessException e) {
         throw e;
      }

      // The callback is queued on the event thread instead of run here; for a modal dialog
      // super.setVisible(true) blocks, and the dialog's own event loop runs the queued onShow
      // while it is open. The controller is read only when the task runs, so if the dialog is
      // disposed in between, neither hook is called.
      SwingUtilities.invokeLater(new Runnable() {
         @Override
         public void run() {
            if (ControllerDialog.this.controller != null) {
               if (visible) {
                  ControllerDialog.this.controller.onShow();
               } else {
                  ControllerDialog.this.controller.onHide();
               }
            }

         }
      });
      super.setVisible(visible);
   }

   @Override
   public void dispose() {
      try {
         if (this.isDisposed()) {
            return;
         }
      } catch (HeadlessException e) {
         throw e;
      }

      // Saving comes before super.dispose and before rememberBounds is cleared, so it still sees
      // the live bounds and the caller's setting.
      this.saveBounds();
      super.dispose();
      this.disposed = true;
      this.confirmClose = true;
      this.rememberBounds = false;
      this.listeners.clear();
      this.removeWindowListener(this.closeListener);
      this.controller = null;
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
