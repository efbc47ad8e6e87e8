/*
 * Static builders that assemble a controller with its model and view, and optionally a dialog
 * controller with its dialog model and window. Each builder calls the setters in the order those
 * classes need. Persistent variants mark the progress model with a boolean property before wiring,
 * and group variants use the group model, view and dialog. Overloads with fewer arguments fill in
 * new default models.
 */
package com.nokia.widgets.progress;

import com.nokia.widgets.progress.models.GroupProgressModel;
import com.nokia.widgets.progress.models.ProgressDialogModel;
import com.nokia.widgets.progress.models.ProgressModel;
import com.nokia.widgets.progress.views.GroupProgressDialog;
import com.nokia.widgets.progress.views.GroupProgressView;
import com.nokia.widgets.progress.views.ProgressBarDialog;
import com.nokia.widgets.progress.views.ProgressBarView;

import java.awt.Window;

public class ProgressFactory {
   /**
    * Name of the property that the persistent builders set to true on the model; it is built at
    * class load with a five-value XOR key cycle.
    */
   private static final String settingKey;

   // decodes the obfuscated setting key
   static {
      char[] chars = "".toCharArray();
      int position = 0;
      do {
         int key;
         switch (position % 5) {
            case 0:
               key = 77;
               break;
            case 1:
               key = 35;
               break;
            case 2:
               key = 18;
               break;
            case 3:
               key = 15;
               break;
            default:
               key = 41;
               break;
         }
         chars[position] = (char) (chars[position] ^ key);
         position++;
      } while (position < chars.length);
      settingKey = new String(chars).intern();
   }

   /**
    * The model is set before the view, so setView links the model into the new ProgressBarView at
    * once.
    */
   public static ProgressController createController(ProgressModel model) {
      ProgressController controller = new ProgressController();
      controller.setModel(model);
      controller.setView(new ProgressBarView(controller));
      return controller;
   }

   public static ProgressController createController() {
      return createController(new ProgressModel());
   }

   /**
    * Changes the caller's model by setting the property to true before wiring, so that model stays
    * marked after this returns.
    */
   public static ProgressController createPersistentController(ProgressModel model) {
      model.setProperty(settingKey, true);
      return createController(model);
   }

   public static ProgressController createPersistentController() {
      return createPersistentController(new ProgressModel());
   }

   /**
    * The argument's static type selects the GroupProgressModel overload, so the controller gets a
    * GroupProgressView rather than a bar view.
    */
   public static ProgressController createGroupController() {
      return createController(new GroupProgressModel());
   }

   public static ProgressController createController(GroupProgressModel model) {
      ProgressController controller = new ProgressController();
      controller.setModel(model);
      controller.setView(new GroupProgressView(controller));
      return controller;
   }

   public static ProgressDialogController createDialog(Window owner, ProgressDialogModel dialogModel) {
      return createDialog(owner, dialogModel, new ProgressModel());
   }

   /**
    * Order matters: the controller must already hold its model and view before the dialog's
    * setModel and setWindow register on them, and the dialog model is set before the window so
    * setWindow can pass it on.
    */
   public static ProgressDialogController createDialog(Window owner, ProgressDialogModel dialogModel, ProgressModel model) {
      ProgressController controller = createController(model);
      ProgressDialogController dialogController = new ProgressDialogController(controller);
      dialogController.setModel(dialogModel);
      dialogController.setWindow(new ProgressBarDialog(owner, dialogController));
      return dialogController;
   }

   /**
    * Same wiring as createDialog, but with a group controller and a GroupProgressDialog window.
    */
   public static ProgressDialogController createGroupDialog(Window owner, ProgressDialogModel dialogModel, GroupProgressModel model) {
      ProgressController controller = createController(model);
      ProgressDialogController dialogController = new ProgressDialogController(controller);
      dialogController.setModel(dialogModel);
      dialogController.setWindow(new GroupProgressDialog(owner, dialogController));
      return dialogController;
   }

   public static ProgressDialogController createGroupDialog(Window owner, ProgressDialogModel dialogModel) {
      return createGroupDialog(owner, dialogModel, new GroupProgressModel());
   }

   /**
    * Uses a fresh dialog model and a fresh group model.
    */
   public static ProgressDialogController createGroupDialog(Window owner) {
      return createGroupDialog(owner, new ProgressDialogModel());
   }

   public static ProgressDialogController createDialog(Window owner) {
      return createDialog(owner, new ProgressDialogModel());
   }

   public static ProgressDialogController createPersistentDialog(Window owner, ProgressDialogModel dialogModel) {
      return createPersistentDialog(owner, dialogModel, new ProgressModel());
   }

   /**
    * Same as createDialog, except the controller comes from createPersistentController, so the
    * given model is marked persistent before the dialog is attached.
    */
   public static ProgressDialogController createPersistentDialog(Window owner, ProgressDialogModel dialogModel, ProgressModel model) {
      ProgressController controller = createPersistentController(model);
      ProgressDialogController dialogController = new ProgressDialogController(controller);
      dialogController.setModel(dialogModel);
      dialogController.setWindow(new ProgressBarDialog(owner, dialogController));
      return dialogController;
   }

   /**
    * Uses a fresh dialog model and a fresh progress model, which is then marked persistent.
    */
   public static ProgressDialogController createPersistentDialog(Window owner) {
      return createPersistentDialog(owner, new ProgressDialogModel());
   }
}
