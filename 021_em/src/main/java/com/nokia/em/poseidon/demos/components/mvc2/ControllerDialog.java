/*
 * A small dialog that drives another controller's view through Show/Hide and Destroy buttons. The
 * dialog has its own controller, separate from the one it drives. Pressing Destroy destroys both
 * controllers, and closing the window destroys the driven one too.
 */
package com.nokia.em.poseidon.demos.components.mvc2;

import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.swing.JDialogViewBase;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class ControllerDialog extends JDialogViewBase {
  private Controller myViewController;
  
  public ControllerDialog(Controller controller, Controller viewController, Frame parent) {
    super(controller, parent);
    myViewController = viewController;
    buildUI();
    restoreSettings();
  }
  
  private void buildUI() {
    JPanel p = new JPanel();
    p.setLayout(new MigLayout());
    
    JButton showButton = new JButton("Show/Hide");
    showButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // After the driven controller is destroyed, Show/Hide does nothing.
        if (!myViewController.isDestroyed())
          myViewController.setVisible(!myViewController.isVisible());
      }
    });
    p.add(showButton);
    
    JButton destroyButton = new JButton("Destroy");
    destroyButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // This destroys the dialog's own controller first, then the driven one.
        myController.destroy();
        myViewController.destroy();
      }
    });
    p.add(destroyButton);
    setContentPane(p);
    pack();
  }
  
  @Override
  protected void handleWindowClosing() {
    // The driven controller is destroyed before the base close handling runs, so its view does not
    // outlive this dialog.
    if (myViewController != null) myViewController.destroy();
    super.handleWindowClosing();
  }

}
