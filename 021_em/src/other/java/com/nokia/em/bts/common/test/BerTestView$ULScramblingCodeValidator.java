package com.nokia.em.bts.common.test;

import com.jalsalor.widgets.text.PValidationEvent;
import com.jalsalor.widgets.text.PValidationException;
import com.jalsalor.widgets.text.PValidationListener;

import javax.swing.text.BadLocationException;

/**
 * <code>PValidationListener</code> class that enables the start button
 * depending on the text entered by the user.
 */
final class BerTestView$ULScramblingCodeValidator
    implements PValidationListener {
    final BerTestView owner;

  private BerTestView$ULScramblingCodeValidator(BerTestView owner)
  {
    this.owner = owner;
  }
  
  /**
   * Enables the start button if the text field is not empty, as long as
   * the selected test is in state -1.
   *
   * @param event  validation event corresponding to the action.
   */
  public final void validate(PValidationEvent event)
    throws PValidationException {
    String contents = "";

    try {
      contents = event.getDocument().getText(0,
          event.getDocument().getLength());
    } catch (BadLocationException be) {
      // it should not happen
      throw new PValidationException();
    }
    
    // leave the start button alone unless the selected test is in state -1
    if(BerTestView.getModel(owner).getScenarioState(BerTestView.getTestNames(owner)[BerTestView.
                                          getSelectedTestIndex(owner)]) != -1)
      return;

    BerTestView.getStartButton(owner).setEnabled(!contents.equals(""));
  }

  BerTestView$ULScramblingCodeValidator(BerTestView owner, BerTestView$1 marker)
  {
    this(owner);
  }
};
