/*
 * Recomputes the view's enable flag on each insertion into or removal from the observed document.
 * With controlFlag zero, an empty duration field clears the flag; otherwise the flag is set when
 * at least one test object is selected. The buttons are updated afterwards on every path.
 */
package com.nokia.em.bts.common.test.loop;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class LoopTestView$RdDurationDocumentHandler
  implements DocumentListener
{
  final LoopTestView view;

  private LoopTestView$RdDurationDocumentHandler(LoopTestView view)
  {
    this.view = view;
  }

  public void insertUpdate(DocumentEvent e)
  {
    int cc = LoopTestView.controlFlag;

    int state = LoopTestView.getRdDurationField(this.view).getText().equals("") ? 1 : 0;
    if (cc == 0)
    {
      if (state != 0)
      {
        LoopTestView.setEnableFlag(this.view, false);

        LoopTestView.updateButtons(this.view);

        return;
      }
      state = LoopTestView.getTestObjectSelector(this.view).getSelectedTestObjects().size();
    }
    if (cc == 0) {
      state = state > 0 ? 1 : 0;
    }
    LoopTestView.setEnableFlag(this.view, state != 0);
    LoopTestView.updateButtons(this.view);
  }

  public void removeUpdate(DocumentEvent e) {
    insertUpdate(e);
  }

  public void changedUpdate(DocumentEvent e)
  {
  }

  LoopTestView$RdDurationDocumentHandler(LoopTestView view, LoopTestView$1 unused)
  {
    this(view);
  }
}
