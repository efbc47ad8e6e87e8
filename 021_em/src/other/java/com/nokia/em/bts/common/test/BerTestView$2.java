/*
 * Moves keyboard focus to the owning view's start button as soon as the window it listens to
 * opens.
 */
package com.nokia.em.bts.common.test;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class BerTestView$2 extends WindowAdapter
{
  final BerTestView owner;
  
  BerTestView$2(BerTestView owner) { this.owner = owner; }
  
  public void windowOpened(WindowEvent e)
  {
    BerTestView.getStartButton(this.owner).requestFocusInWindow();
  }
}
