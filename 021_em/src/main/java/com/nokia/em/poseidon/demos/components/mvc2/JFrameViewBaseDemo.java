/*
 * A frame view for the MVC demos that takes the given title, sets a size of 400 by 300, and then
 * calls restoreSettings.
 */
package com.nokia.em.poseidon.demos.components.mvc2;

import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.swing.JFrameViewBase;

import java.awt.Dimension;

public class JFrameViewBaseDemo extends JFrameViewBase {

  public JFrameViewBaseDemo(Controller controller, String title) {
    super(controller, title);
    setSize(new Dimension(400, 300));
    restoreSettings();
  }

}
