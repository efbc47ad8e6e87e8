package com.nokia.em.poseidon.gui.raml;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.UserInterface;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.SwingUtilities;

/**
 * UI factory to create UI elements for the validation details
 *
 */
public class ValidationDetailsUIFactory {

  /**
   * Lazily created singleton; getInstance is synchronized so concurrent first calls still produce
   * only one factory.
   */
  private static ValidationDetailsUIFactory myFactoryInstance;

  public static synchronized ValidationDetailsUIFactory getInstance() {
    if (myFactoryInstance == null) {
      myFactoryInstance = new ValidationDetailsUIFactory();
    }
    return myFactoryInstance;
  }

  /**
   * Creates a panel containing the details of the validation
   *
   * @return Controller configured to use the panel
   */
  public ValidationDetailsController createControllerWithPanel() {
    // The controller is created first because the panel takes it in its constructor, and the view
    // is set afterwards to close the cycle.
    ValidationDetailsController controller = new ValidationDetailsController();
    ValidationDetailsPanel panel = new ValidationDetailsPanel(controller);
    controller.setView(panel);
    return controller;
  }

  /**
   * Creates a dialog containing the details of the validation. The return type is of the controller,
   * but the dialog can be found in the controller. This makes it possible to exchange between panel
   * based or dialog based details.
   *
   * @return Controller configured to use a ValidationDetailsDialog
   */
  public ValidationDetailsController createControllerWithDialog(Component parentComp, String title) {
    // Same wiring as the panel variant, so callers can swap between panel and dialog views behind
    // the same controller type.
    ValidationDetailsController controller = new ValidationDetailsController();
    ValidationDetailsDialog dialog = createValidationDetailsDialog(controller, parentComp, title);
    controller.setView(dialog);
    return controller;
  }

  /**
   * Creates a dialog for the validation details
   *
   * @param controller Controller
   * @param parentComp Parent component, which should be the top most component of all the application
   * @param title Title of the dialog
   * @return Dialog which can be shown
   */
  private static ValidationDetailsDialog createValidationDetailsDialog(ValidationDetailsController controller, Component parentComp,
      String title) {
    ValidationDetailsDialog detailsDialog = null;
    // A null parent resolves to the application's main frame, so the dialog always gets a frame or
    // dialog owner.
    Window window = getWindowForComponent(parentComp);
    // The dialog constructors differ by owner type, so the window is dispatched on Frame or else
    // cast to Dialog.
    if (window instanceof Frame) {
      detailsDialog = new ValidationDetailsDialog(controller, (Frame)window, title);
    }
    else {
      detailsDialog = new ValidationDetailsDialog(controller, (Dialog)window, title);
    }
    return detailsDialog;
  }

  /**
   * Walks up the ancestor chain until a Frame or Dialog is reached; a component with no window
   * ancestor ends at the UserInterface service frame.
   */
  private static Window getWindowForComponent(Component parentComponent) {
    if (parentComponent == null) {
      UserInterface gui = PoseidonRuntime.getRuntime().getService(UserInterface.class);
      return gui.getFrame();
    }
    if (parentComponent instanceof Frame || parentComponent instanceof Dialog) {
      return (Window)parentComponent;
    }
    // Recursion terminates because getWindowForComponent returns null at the top, which falls into
    // the null branch.
    return getWindowForComponent(SwingUtilities.getWindowAncestor(parentComponent));
  }

}
