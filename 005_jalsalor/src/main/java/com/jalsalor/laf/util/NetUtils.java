package com.jalsalor.laf.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.RectangularShape;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JComponent;

/**
 * The painting helpers of the Net UIs. They are the helpers of com.nokia.laf.util.NetUtils, the
 * same class of the look and feel's other version, and hand on to it.
 */
public final class NetUtils
{
   /**
    * Static helpers only; no instances.
    */
   private NetUtils()
   {
   }

   /**
    * This and the other unexplained methods here hand on unchanged to the same-named method of the
    * delegate class, with the same arguments and result.
    */
   public static Object antiAliasingOn(Graphics g)
   {
      return com.nokia.laf.util.NetUtils.antiAliasingOn(g);
   }

   public static Object antiAliasingOff(Graphics g)
   {
      return com.nokia.laf.util.NetUtils.antiAliasingOff(g);
   }

   public static void setAntialiasing(Graphics g, Object value)
   {
      com.nokia.laf.util.NetUtils.setAntialiasing(g, value);
   }

   public static Rectangle calculateMidPosition(Rectangle rect, int width, int height, Rectangle result)
   {
      return com.nokia.laf.util.NetUtils.calculateMidPosition(rect, width, height, result);
   }

   /**
    * The outline of the menu bar's section left of its curve, which starts at outlineWidth; the
    * outline stays within the given width.
    */
   public static Shape createCurvedOutline(Graphics g, JComponent comp, int width, int outlineWidth, int outlineHeight)
   {
      // The delegate builds the outline from outlineWidth alone; wrapping it in an Area allows the
      // intersection below, and callers get a new object on each call.
      Area area = new Area(com.nokia.laf.util.NetUtils.createCurvedOutline(g, comp, outlineWidth, outlineHeight));
      // This clips whatever the outline reaches past width, over the component's full height.
      // Example: width 80 with an outline 95 wide leaves nothing right of x = 80.
      area.intersect(new Area(new Rectangle(0, 0, width, comp.getHeight())));
      return area;
   }

   public static void draw2ColorRect(Graphics g, Color outer, Color inner, int x, int y, int w, int h)
   {
      com.nokia.laf.util.NetUtils.draw2ColorRect(g, outer, inner, x, y, w, h);
   }

   public static void draw3DShadowRect(Graphics g, Color upper, Color lower, int x, int y, int w, int h)
   {
      com.nokia.laf.util.NetUtils.draw3DShadowRect(g, upper, lower, x, y, w, h);
   }

   public static void drawDash(Graphics g, int x, int y, int w, int h)
   {
      com.nokia.laf.util.NetUtils.drawDash(g, x, y, w, h);
   }

   public static void drawFocus(Graphics g, int x, int y, int w, int h)
   {
      com.nokia.laf.util.NetUtils.drawFocus(g, x, y, w, h);
   }

   public static void drawRollover(Graphics g, int x, int y, int w, int h)
   {
      com.nokia.laf.util.NetUtils.drawRollover(g, x, y, w, h);
   }

   public static void drawRoundedRect(Graphics g, Color line, int x, int y, int w, int h)
   {
      com.nokia.laf.util.NetUtils.drawRoundedRect(g, line, x, y, w, h);
   }

   public static RectangularShape getOutline(JComponent comp)
   {
      return com.nokia.laf.util.NetUtils.getOutline(comp);
   }

   public static RectangularShape getOutlineForFill(JComponent comp)
   {
      return com.nokia.laf.util.NetUtils.getOutlineForFill(comp);
   }

   public static RectangularShape getRoundedRect(JComponent comp, int x, int y, int w, int h, int rounding)
   {
      return com.nokia.laf.util.NetUtils.getRoundedRect(comp, x, y, w, h, rounding);
   }

   public static Shape getRoundedRect(JComponent comp, int x, int y, int w, int h, int rounding, int straightEdge)
   {
      return com.nokia.laf.util.NetUtils.getRoundedRect(comp, x, y, w, h, rounding, straightEdge);
   }

   public static Shape getRoundedRectWithSharpCorner(JComponent comp, int x, int y, int w, int h, int rounding,
                                                     int sharpCorner)
   {
      return com.nokia.laf.util.NetUtils.getRoundedRectWithSharpCorner(comp, x, y, w, h, rounding, sharpCorner);
   }

   public static Color getParentBackground(Component comp)
   {
      return com.nokia.laf.util.NetUtils.getParentBackground(comp);
   }

   public static Dimension getPreferredButtonSize(AbstractButton button, int textIconGap)
   {
      return com.nokia.laf.util.NetUtils.getPreferredButtonSize(button, textIconGap);
   }

   public static boolean isTableCellEditor(JComponent comp)
   {
      return com.nokia.laf.util.NetUtils.isTableCellEditor(comp);
   }

   public static ImageIcon loadIcon(String fileName)
   {
      return com.nokia.laf.util.NetUtils.loadIcon(fileName);
   }

   public static boolean lookAndFeelCanReplace(Object resource)
   {
      return com.nokia.laf.util.NetUtils.lookAndFeelCanReplace(resource);
   }

   public static void paintDropShadow(Graphics g, JComponent comp, int x, int y, int w, int h)
   {
      com.nokia.laf.util.NetUtils.paintDropShadow(g, comp, x, y, w, h);
   }

   public static void paintMandatoryStripe(Graphics g, JComponent comp, int x, int y, int w, int h, boolean border)
   {
      com.nokia.laf.util.NetUtils.paintMandatoryStripe(g, comp, x, y, w, h, border);
   }

   public static void paintText(Graphics g, String text, int underlinedIndex, int x, int y, Color textColor,
                                Color shadowColor, int offset)
   {
      com.nokia.laf.util.NetUtils.paintText(g, text, underlinedIndex, x, y, textColor, shadowColor, offset);
   }

   /**
    * Repaints the mandatory stripe of the component after its state changed: the stripe is painted
    * by the parent, left of the component.
    */
   public static void refreshStripe(JComponent comp)
   {
      // The component repaints itself first, but the stripe lies outside its bounds, so this alone
      // would leave an old stripe on screen.
      comp.repaint();
      Component parent = comp.getParent();
      // Without a parent there is nothing to paint the stripe, so only the component is repainted.
      if (parent != null)
      {
         // This repaints a strip 10 pixels wide just left of the component, in the parent's
         // coordinates. A component at x = 40 gets x 30 to 39 repainted over its full height; a
         // stripe wider than 10 pixels would be only partly refreshed.
         parent.repaint(comp.getX() - 10, comp.getY(), 10, comp.getHeight());
      }
   }
}
