/*
 * Paints popup menu separators one pixel high. A full-width line in the background color comes
 * first, then a foreground line inset 6 pixels on the left and 8 on the right. A single shared
 * instance serves every separator.
 */
package com.nokia.laf;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.metal.MetalPopupMenuSeparatorUI;

public class NetPopupMenuSeparatorUI extends MetalPopupMenuSeparatorUI {
  private static NetPopupMenuSeparatorUI thePopupMenuSeparatorUI = new NetPopupMenuSeparatorUI();
  
  public static ComponentUI createUI(JComponent comp) {
    return thePopupMenuSeparatorUI;
  }
  
  public void paint(Graphics g, JComponent comp) {
    int width = comp.getWidth();
    Container parent = comp.getParent();
    // A background still taken from defaults (a UIResource) is swapped for the parent's background
    // so the line blends into the menu, while an explicitly set color is kept.
    Color background = (parent != null && comp.getBackground() instanceof UIResource) ? parent.getBackground() : comp.getBackground();
    g.setColor(background);
    g.drawLine(0, 0, width, 0);
    g.setColor(comp.getForeground());
    g.drawLine(6, 0, width - 8, 0);
  }
  
  public Dimension getPreferredSize(JComponent comp) {
    return new Dimension(0, 1);
  }
}
