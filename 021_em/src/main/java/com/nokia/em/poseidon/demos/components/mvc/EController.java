/*
 * Builds the demo's controller: it creates the roll action, then the main model, wraps that model
 * in a Swing-facing model, and gives a new dialog view to the base controller.
 */
package com.nokia.em.poseidon.demos.components.mvc;

import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class EController extends ControllerBase {

  private Action myRollAction;
  private final EModel myModel;

  public EController() {
    // The action must exist before the view is built, because EView's constructor reads it from
    // this controller.
    createActions();
    myModel = new EModel();
    final ESwingModel viewModel = new ESwingModel(myModel);
    myView = new EView(this, viewModel);
    setView(myView);
  }

  public void createActions() {

    myRollAction = new AbstractAction() {
      public void actionPerformed(final ActionEvent ae) {
         myModel.generateRandomValue();
      }
    };
  }

  public Action getRollAction() {
    return myRollAction;
  }
}
