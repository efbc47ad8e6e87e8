/*
 * Paints tab borders in two ways: one fills a gradient of the painter's colours over the component
 * less two columns and one row, and the other hands a UIManager colour and the size less one to
 * GraphicsUtil.
 */
package com.nokia.laf.painters;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;

import com.nokia.laf.util.GradientUtil;
import com.nokia.laf.util.GraphicsUtil;

public class TabBorderPainter extends BackgroundPainter {

  private static final String colorKey = "".intern();

  public TabBorderPainter(Color[] colors) {
    super(colors);
  }

  @Override
  public void paint(Graphics g, JComponent c) {
    GradientUtil.paintGradient(
      c,
      g,
      getColors(),
      c.getWidth() - 2,
      c.getHeight() - 1,
      1,
      0);
  }

  @Override
  public void paint(Graphics g, JComponent c, int w, int h) {
    GraphicsUtil.paint(
      g,
      UIManager.getColor(colorKey),
      0,
      0,
      w - 1,
      h - 1,
      7);
  }

  /**
   * Marked UIResource so Swing treats it as a look-and-feel default that it may replace when the
   * UI is reinstalled.
   */
  public static class UIResourceTabBorderPainter extends TabBorderPainter implements UIResource {
    public UIResourceTabBorderPainter(Color[] colors) {
      super(colors);
    }
  }

}
