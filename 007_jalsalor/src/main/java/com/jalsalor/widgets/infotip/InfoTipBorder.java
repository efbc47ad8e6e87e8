package com.jalsalor.widgets.infotip;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.geom.Area;
import java.awt.geom.RoundRectangle2D;

import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

/**
 * The rounded border of info tips and notifications. On an {@link InfoTip} whose arrow location
 * is set, the border leaves room above the tip for an arrow pointing up at that x.
 */
public class InfoTipBorder extends AbstractBorder
{
  /** The height of the arrow that points at the tip's invoker. */
  protected static final int ARROW_SIZE = 7;

  private static final int ARC = 14;

  @Override
  public Insets getBorderInsets(Component c)
  {
    // A new Insets on every call, so the caller may change it.
    return getBorderInsets(c, new Insets(0, 0, 0, 0));
  }

  @Override
  public Insets getBorderInsets(Component c, Insets insets)
  {
    // The top grows by the arrow: 4 + 7 = 11 with an arrow, else 4.
    insets.set(4 + getArrowHeight(c), 7, 7, 7);
    return insets;
  }

  @Override
  public boolean isBorderOpaque()
  {
    return false;
  }

  @Override
  public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
  {
    Graphics2D g2 = (Graphics2D) g.create();
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    int arrowHeight = getArrowHeight(c);
    // The rounded body starts below the arrow, and the arrow's tip sits at y.
    int top = y + arrowHeight;
    Area outline = new Area(new RoundRectangle2D.Float(x, top, width - 1, height - 1 - arrowHeight, ARC, ARC));
    if (arrowHeight > 0)
    {
      // The arrow location is relative to x. The base points sit one pixel inside the body, so the
      // union has no line across the arrow's base.
      int arrowX = x + ((InfoTip) c).getArrowXLocation();
      Polygon arrow = new Polygon();
      arrow.addPoint(arrowX - ARROW_SIZE, top + 1);
      arrow.addPoint(arrowX, y);
      arrow.addPoint(arrowX + ARROW_SIZE, top + 1);
      Color background = UIManager.getColor("ToolTip.background");
      // Falls back to the component's background when the key is not set.
      g2.setColor(background != null ? background : c.getBackground());
      g2.fill(arrow);
      outline.add(new Area(arrow));
    }
    Color line = UIManager.getColor("ToolTip.foreground");
    g2.setColor(line != null ? line : Color.GRAY);
    g2.setStroke(new BasicStroke(1f));
    g2.draw(outline);
    g2.dispose();
  }

  private static int getArrowHeight(Component c)
  {
    // Only an InfoTip with an arrow location of 0 or more has an arrow; any other component, or a
    // negative location, has none.
    return c instanceof InfoTip && ((InfoTip) c).getArrowXLocation() >= 0 ? ARROW_SIZE : 0;
  }
}
