package com.nokia.em.poseidon.demos.components.mvc2;

import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.swing.JDialogViewBase;

import java.awt.Dimension;

/**
 * A dialog view of the MVC demo.
 */
public class JDialogViewBaseDemo extends JDialogViewBase {

  /**
   * Title and default size are set before restoreSettings, so the saved settings are applied last.
   */
  public JDialogViewBaseDemo(Controller controller) {
    super(controller);
    setTitle("JDialogViewBase");
    // Sets a default size first so restoreSettings can then replace it with saved settings.
    setSize(new Dimension(400, 300));
    restoreSettings();
  }

}
