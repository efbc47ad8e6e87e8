/*
 * Paints the border of a ModuleIndoorSubrack: every rectangle from the base border becomes a
 * ColorPalette outline of the subrack moved one pixel down, and the background is filled over the
 * subrack's whole size.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;

import com.nokia.laf.util.PaintUtils;

public class IndoorSubrackBorder extends ModuleBorder {

  private ModuleIndoorSubrack subrack;

  public IndoorSubrackBorder(ModuleIndoorSubrack subrack) {
    super();
    this.subrack = subrack;
  }

  @Override
  protected Shape getBorderShape() {
    return createRectangle(0, 0, 0, 0);
  }
  
  @Override
  protected Shape createRectangle(int dx, int dy, int dw, int dh) {
    // The dy + 1 moves every shape down one pixel, matching the y of 1 that paintBackground uses.
    return ColorPalette.createOutline(subrack, dx, dy + 1, dw, dh,
            false, false, false, false);
  }
  
  @Override
  protected void paintBackground(Graphics2D graphics, Color color) {
    PaintUtils.fillBackground(graphics, subrack,
            0, 1, subrack.getWidth(), subrack.getHeight() + 1);
  }
}
