/*
 * Repaints the whole owning view each time a key is released in the component it listens to.
 */
package com.nokia.em.bts.common.test;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class BerTestView$3 extends KeyAdapter
{
  final BerTestView owner;
  
  BerTestView$3(BerTestView owner) { this.owner = owner; }
  
  public void keyReleased(KeyEvent e)
  {
    this.owner.repaint();
  }
}
