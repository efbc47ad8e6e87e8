package com.nokia.em.poseidon.demos.components.mvc2;

import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.swing.JPanelViewBase;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * A panel view of the MVC demo; the demo adds it to its own panel.
 */
public class JPanelViewBaseDemo extends JPanelViewBase {

  /**
   * Unlike the dialog and frame demo views, this panel sets no size and restores no settings.
   */
  public JPanelViewBaseDemo(Controller controller) {
    super(controller);
    setBorder(BorderFactory.createTitledBorder("JPanelViewBase"));
    add(new JLabel("A JPanelViewBase view"));
  }

}
