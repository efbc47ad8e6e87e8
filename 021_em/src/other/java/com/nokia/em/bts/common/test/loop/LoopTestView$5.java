/*
 * Focus listener that asks the view to refresh its selection each time the watched component loses
 * focus.
 */
package com.nokia.em.bts.common.test.loop;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class LoopTestView$5 extends FocusAdapter
{
  final LoopTestView view;

  LoopTestView$5(LoopTestView view)
  {
    this.view = view;
  }

  public void focusLost(FocusEvent e)
  {
    LoopTestView.refreshSelection(this.view);
  }
}
