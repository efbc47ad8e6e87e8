/*
 * Adapts EModel for the Swing view. It owns the combo box model and the numeric document, which
 * write the repeat flag and the delay straight into the main model. It also turns the main model's
 * value into the text the view shows.
 */
package com.nokia.em.poseidon.demos.components.mvc;

import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.frameworks.model.ModelBase;
import com.nokia.widgets.text.IntegerDocument;

import javax.swing.ComboBoxModel;

/**
 * Swing specific model class for the view.
 */
public class ESwingModel extends ModelBase {

  private final EModel myMainModel;
  private ComboBoxModel myRepeatSelectionModel;
  private IntegerDocument myDelayDoc;

  private String myTextValue;

  public ESwingModel(final EModel theMainModel) {
    myMainModel = theMainModel;
    init();
    addModel(myMainModel);
  }

  @Override
  public void init() {
    myTextValue = "-";
    myRepeatSelectionModel = new RepeatComboBoxModel(myMainModel);
    // The DelayUpdater pushes every edit of this document into the main model, and sends -1 when
    // the field is empty.
    myDelayDoc = new IntegerDocument(0, 10);
    myDelayDoc.addDocumentListener(new DelayUpdater(myMainModel));
  }

  public ComboBoxModel getRepeatSelectionModel() {
    return myRepeatSelectionModel;
  }

  public IntegerDocument getDelayDoc() {
    return myDelayDoc;
  }

  public String getTextValue() {
    return myTextValue;
  }

  @Override
  public void modelUpdated(final Model theModel) {
    // A value of -1 maps to a dash, which matches the text set in init. The text is stored before
    // the base call, so anything that call triggers reads the new text.
    myTextValue = myMainModel.getValue() != -1 ? String.valueOf(myMainModel.getValue())
        : String.valueOf("-");
    super.modelUpdated(theModel);
  }
}
