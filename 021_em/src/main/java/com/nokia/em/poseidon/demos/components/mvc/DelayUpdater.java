package com.nokia.em.poseidon.demos.components.mvc;

import com.nokia.widgets.text.IntegerDocument;

import javax.swing.text.Document;

/**
 * Concrete document listener implementation for updating EModel state value.
 */
public class DelayUpdater extends DocumentModelUpdater {

  private final EModel myMainModel;

  /**
   * Returns a new {@link DelayUpdater}.
   *
   * @param theMainModel Application main model.
   */
  public DelayUpdater(final EModel theMainModel) {
    myMainModel = theMainModel;
  }

  @Override
  protected void update(final Document theDocument) {
    // An empty field maps to -1, the value EModel treats as "no delay", so the cast below only
    // runs on a non-empty document.
    if (theDocument.getLength() > 0) {
      final IntegerDocument intDocument = (IntegerDocument)theDocument;
      myMainModel.setDelay(intDocument.getValue());
    } else {
      myMainModel.setDelay(-1);
    }
  }
}
