/*
 * Selects the first tab of the owning view's tabbed pane whenever the watched window opens.
 */
package com.nokia.em.bts.common.test;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class BerTestView$1 extends WindowAdapter
{
  final BerTestView owner;
  
  BerTestView$1(BerTestView owner) { this.owner = owner; }
  
  public void windowOpened(WindowEvent e)
  {
    BerTestView.getTabbedPane(this.owner).setSelectedIndex(0);
  }
}
