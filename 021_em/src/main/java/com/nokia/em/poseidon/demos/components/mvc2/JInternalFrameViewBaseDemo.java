package com.nokia.em.poseidon.demos.components.mvc2;

import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.swing.JInternalFrameViewBase;

import java.awt.Dimension;

/**
 * An internal frame view of the MVC demo, shown in a desktop pane.
 */
public class JInternalFrameViewBaseDemo extends JInternalFrameViewBase {

  public JInternalFrameViewBaseDemo(Controller controller) {
    // The two true flags go to the base constructor as given; sizing waits for handleSize.
    super(controller, "JInternalFrameViewBase", true, true);
  }

  /**
   * Sizes the frame once it stands in its desktop pane: a default size first, which restoreSettings
   * then replaces with saved settings.
   */
  public void handleSize() {
    setSize(new Dimension(300, 200));
    restoreSettings();
  }

}
