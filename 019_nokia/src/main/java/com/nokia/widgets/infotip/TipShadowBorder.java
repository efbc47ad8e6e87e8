package com.nokia.widgets.infotip;

import com.jalsalor.widgets.infotip.InfoTipBorder;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;

import javax.swing.UIManager;

/**
 * The border of an info tip that is drawn with a drop shadow. Subclasses paint the shadow and call
 * {@link #paintCalloutArrow(Graphics2D, InfoTip, boolean, boolean)} for the arrow that points from
 * the tip at its invoker, above or below the tip.
 */
public class TipShadowBorder extends InfoTipBorder
{
  /**
   * Paints the arrow at the tip's arrow location (its middle when none is set): on the top edge
   * pointing up when the invoker is above the tip, on the bottom edge pointing down when it is
   * below. Nothing is painted when the invoker is neither above nor below.
   *
   * @param g2d graphics of the tip
   * @param tip the tip the border belongs to
   * @param isInvokerAboveTip true when the invoker lies above the tip
   * @param isInvokerBelowTip true when the invoker lies below the tip
   */
  protected void paintCalloutArrow(Graphics2D g2d, InfoTip tip, boolean isInvokerAboveTip, boolean isInvokerBelowTip)
  {
    // With the invoker neither above nor below, no arrow is painted.
    if (!isInvokerAboveTip && !isInvokerBelowTip)
    {
      return;
    }
    // A negative arrow location means none is set, so the arrow is centred.
    int arrowX = tip.getArrowXLocation() >= 0 ? tip.getArrowXLocation() : tip.getWidth() / 2;
    Polygon arrow = new Polygon();
    // If both flags are true, the arrow is drawn at the bottom.
    if (isInvokerBelowTip)
    {
      // The -1 puts the point on the last pixel row: with a height of 40 the point is on row 39.
      int base = tip.getHeight() - 1 - ARROW_SIZE;
      arrow.addPoint(arrowX - ARROW_SIZE, base);
      arrow.addPoint(arrowX, tip.getHeight() - 1);
      arrow.addPoint(arrowX + ARROW_SIZE, base);
    }
    else
    {
      arrow.addPoint(arrowX - ARROW_SIZE, ARROW_SIZE);
      arrow.addPoint(arrowX, 0);
      arrow.addPoint(arrowX + ARROW_SIZE, ARROW_SIZE);
    }
    // A copy keeps the antialiasing hint and colours out of the caller's graphics; it is disposed
    // at the end.
    Graphics2D g2 = (Graphics2D) g2d.create();
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    // Falls back to the tip's background and to gray when the look and feel defines no tooltip
    // colours.
    Color background = UIManager.getColor("ToolTip.background");
    g2.setColor(background != null ? background : tip.getBackground());
    g2.fill(arrow);
    Color line = UIManager.getColor("ToolTip.foreground");
    g2.setColor(line != null ? line : Color.GRAY);
    g2.draw(arrow);
    g2.dispose();
  }
}
