package com.nokia.laf.painters;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

/**
 * Paints two-part gradients; args[0] holds the colors and args[1] a Boolean choosing vertical
 * (true) or horizontal layout.
 */
public class ButtonGradientPainter extends GradientPainter {

  public static final ButtonGradientPainter INSTANCE = new ButtonGradientPainter(
      16);

  public ButtonGradientPainter(int cacheSize) {
    super(cacheSize);
  }

  /**
   * This method draws a button gradient onto the given Graphics.
   * 
   * @param c A non-null reference to the target component.
   * @param g A non-null reference to a Graphics to draw into.
   * @param w The width of the area to draw the gradient.
   * @param h The height of the area to draw the gradient.
   * @param args a non-null array of non-null objects
   */
  protected void paintToImage(Component c, Graphics g, int w, int h,
                              Object[] args) {

    Graphics2D g2 = (Graphics2D)g;
    Color[] gc = (Color[])args[0];
    boolean v = ((Boolean)args[1]).booleanValue();

    if (v) drawVerticalDoubleGradient(g2, gc, w, h);
    else drawHorizontalDoubleGradient(g2, gc, w, h);
  }

  // These helper methods draw two linear gradients side by side,
  // one for each half of the area.

  private void drawVerticalDoubleGradient(Graphics2D g2, Color[] colors,
                                          int w, int h) {

    int midy = h / 2;
    // An odd height gives the extra row to the top half, e.g. h = 7 gives midy = 4 and a bottom
    // half of 3 rows.
    if (h % 2 != 0) midy++;

    Color t = null, tm = null, bm = null, b = null;

    if (colors.length == 4) {
      t = colors[0];
      tm = colors[1];
      bm = colors[2];
      b = colors[3];
    } else {
      // With only two colors, each outer end is derived by shifting the inner color one step per
      // row, so a midy of 4 lightens the top by 3 per channel.
      t = incrementColor(colors[0], midy - 1);
      tm = colors[0];
      bm = colors[1];
      // The bottom end is darkened by the same amount the top end is lightened.
      b = incrementColor(colors[1], -(midy - 1));
    }

    g2.setPaint(new GradientPaint(0, 0, t, 0, midy - 1, tm));
    g2.fillRect(0, 0, w, midy);
    g2.setPaint(new GradientPaint(0, midy, bm, 0, h - 1, b));
    g2.fillRect(0, midy, w, h - midy);
  }

  private static Color incrementColor(Color color, int increment) {
    return new Color(incrementColorComponent(color.getRed(), increment),
                     incrementColorComponent(color.getGreen(), increment),
                     incrementColorComponent(color.getBlue(), increment));
  }

  /**
   * Clamps to 0..255 so the Color constructor never receives an out-of-range component.
   */
  private static int incrementColorComponent(int color, int increment) {
    int newValue = color + increment;
    if (newValue < 0)
      return 0;
    if (newValue > 255)
      return 255;
    return newValue;
  }

  private void drawHorizontalDoubleGradient(Graphics2D g2, Color[] colors,
                                            int w, int h) {
    float midx = w / 2f;
    g2.setPaint(new GradientPaint(0, 0, colors[0], midx, 0, colors[1]));
    g2.fillRect(0, 0, (int)(midx), h);
    // The horizontal variant always reads four colors, so a shorter array fails here or on the
    // first paint.
    g2.setPaint(new GradientPaint(midx + 1, 0, colors[2], w - 1, 0, colors[3]));
    g2.fillRect((int)(midx), 0, (int)(w - midx), h);
  }

}
