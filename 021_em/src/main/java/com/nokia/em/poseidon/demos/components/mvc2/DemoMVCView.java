/*
 * A panel of four buttons. Each button creates a new ControllerBase with one kind of view base
 * (panel, dialog, frame or internal frame), then opens a ControllerDialog to show, hide or destroy
 * it. Each click makes a new pair, so several demos can be open at the same time. The application
 * frame comes from the runtime's UserInterface service and is the parent of the control dialogs
 * for the panel and dialog demos. The two frame demos pass no parent.
 */
package com.nokia.em.poseidon.demos.components.mvc2;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.widgets.PPanel;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;

import net.miginfocom.swing.MigLayout;

public class DemoMVCView extends PPanel {

  public DemoMVCView() {
    super();
    
    setLayout(new MigLayout());
    
    // This is looked up once, at construction, and captured by the first two handlers.
    final JFrame mainFrame = PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame();
    
    JButton jpanelBaseDemoButton = new JButton("JPanelViewBase Demo");
    jpanelBaseDemoButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        ControllerBase controller = new ControllerBase();
        JPanelViewBaseDemo view = new JPanelViewBaseDemo(controller);
        controller.setView(view);
        // The panel view is embedded in this panel with the "span" constraint. revalidate makes
        // the layout show it, so no setVisible call is needed here.
        add(view, "span");
        revalidate();
        createControllerDialog(controller, mainFrame);        
      }
    });
    add(jpanelBaseDemoButton); 

    JButton jdialogBaseDemoButton = new JButton("JDialogViewBase Demo");
    jdialogBaseDemoButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        ControllerBase controller = new ControllerBase();
        controller.setView(new JDialogViewBaseDemo(controller));
        // A dialog view stays hidden until its controller is made visible.
        controller.setVisible(true);
        createControllerDialog(controller, mainFrame);
      }
    });
    add(jdialogBaseDemoButton);
    
    JButton jframeBaseDemoButton = new JButton("JFrameViewBase Demo");
    jframeBaseDemoButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        ControllerBase controller = new ControllerBase();
        controller.setView(new JFrameViewBaseDemo(controller, "JFrameViewBase"));
        controller.setVisible(true);
        createControllerDialog(controller, null);
      }
    });
    add(jframeBaseDemoButton);
    
    JButton jinternalframeBaseDemoButton = new JButton("JInternalFrameViewBase Demo");
    jinternalframeBaseDemoButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {        
        // A host frame demo opens first, and its content pane is replaced with a desktop pane so
        // the internal frame has a place to be shown.
        ControllerBase jframe = new ControllerBase();
        JFrameViewBaseDemo jframeView = new JFrameViewBaseDemo(jframe, "Parent Frame for InternalFrameViewBase");
        jframe.setView(jframeView);
        JDesktopPane desktopPane = new JDesktopPane();
        jframeView.setContentPane(desktopPane);
        jframe.setVisible(true);
        
        ControllerBase controller = new ControllerBase();
        JInternalFrameViewBaseDemo view = new JInternalFrameViewBaseDemo(controller);
        controller.setView(view);
        desktopPane.add(view);
        view.handleSize();
        controller.setVisible(true);
        // Only the internal frame's controller gets a control dialog; the host frame has none.
        createControllerDialog(controller, null);        
      }
    });
    add(jinternalframeBaseDemoButton, "wrap");
  }
  
  /**
   * The dialog is wrapped in its own ControllerBase, separate from the controller it drives.
   */
  private void createControllerDialog(Controller controller, Frame parent) {
    ControllerBase controllerController = new ControllerBase();
    controllerController.setView(new ControllerDialog(controllerController, controller, parent));
    controllerController.setVisible(true);    
  }
}
