/*
 * Reacts to a change event by posting a LoopTestView$1$1 to the event dispatch queue, so the
 * default button is updated only after the current event completes.
 */
package com.nokia.em.bts.common.test.loop;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class LoopTestView$1
  implements ChangeListener
{
  final LoopTestView view;

  LoopTestView$1(LoopTestView view)
  {
    this.view = view;
  }

  public void stateChanged(ChangeEvent e)
  {
    SwingUtilities.invokeLater(new LoopTestView$1$1(this));
  }
}
