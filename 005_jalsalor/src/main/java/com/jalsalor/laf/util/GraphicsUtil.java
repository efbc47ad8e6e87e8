package com.jalsalor.laf.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Area;
import java.awt.LinearGradientPaint;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;
import java.awt.geom.RoundRectangle2D;
import java.net.URL;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.LookAndFeel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.table.JTableHeader;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;

import com.jalsalor.laf.ArcConstants;
import com.jalsalor.laf.ColorPalette;
import java.awt.Container;
import java.awt.Polygon;
import java.awt.Window;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.text.JTextComponent;
import java.awt.geom.GeneralPath;
import javax.swing.JTextField;
import javax.swing.JTree;
/**
 * Colour, image and drawing helpers of the look and feel.
 */
public class GraphicsUtil
{
   /**
    * The constructor is protected so that ColorUtil can extend the class; every member is static.
    */
   protected GraphicsUtil()
   {
   }

   /**
    * Decodes a colour written as a number ("#RRGGBB", "0xRRGGBB" or decimal).
    *
    * @return the colour, or null for null or an empty text
    */
   public static Color decodeColor(String text)
   {
      // Blank text counts as no colour, so a missing default gives null instead of an exception.
      if (text == null || text.trim().length() == 0)
      {
         return null;
      }
      // Color.decode throws NumberFormatException for text that is not a number, and the alpha is
      // always 255. "#FF8000" gives (255,128,0).
      return Color.decode(text.trim());
   }

   public static Color getColor(String text)
   {
      return decodeColor(text);
   }

   /** The colour with its alpha replaced by the given one (0..255). */
   public static Color withAlpha(Color color, int alpha)
   {
      // An alpha outside 0..255 makes the Color constructor throw IllegalArgumentException.
      return new Color(color.getRed(), color.getGreen(), color.getBlue(), alpha);
   }

   /** Black at the given alpha (0..255), a shade to lay over a surface. */
   public static Color shade(int alpha)
   {
      return new Color(0, 0, 0, alpha);
   }

   private static URL resource(String name)
   {
      // No name means no resource. "icons/x.png" resolves to "/com/jalsalor/laf/icons/x.png", and
      // getResource gives null when that file is absent.
      if (name == null || name.length() == 0)
      {
         return null;
      }
      // names without a leading slash are resolved in the look and feel's package
      return GraphicsUtil.class.getResource(name.startsWith("/") ? name : "/com/jalsalor/laf/" + name);
   }

   /** The image of the given resource of the look and feel, or null if there is none. */
   public static Image loadImage(String name)
   {
      URL url = resource(name);
      // ImageIcon waits for the image to load before returning, so the image is ready to draw.
      return url == null ? null : new ImageIcon(url).getImage();
   }

   /** The icon of the given resource of the look and feel, or null if there is none. */
   public static Icon getIcon(String name)
   {
      URL url = resource(name);
      return url == null ? null : new ImageIcon(url);
   }

   public static Icon loadIcon(String name)
   {
      return getIcon(name);
   }

   /** Switches antialiasing on and returns the hints the graphics had, for restoreRenderingHints. */
   public static Object saveRenderingHints(Graphics g)
   {
      // A plain Graphics has no hints, so null comes back, and restoreRenderingHints ignores null.
      if (!(g instanceof Graphics2D))
      {
         return null;
      }
      Graphics2D g2 = (Graphics2D) g;
      // The copy is taken before antialiasing is switched on, so restoring it puts back the state
      // from before the call.
      RenderingHints saved = (RenderingHints) g2.getRenderingHints().clone();
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      return saved;
   }

   /** Puts back the hints that saveRenderingHints returned. */
   public static void restoreRenderingHints(Graphics g, Object saved)
   {
      // Restoring replaces the whole hint set, so any hints changed between the save and the
      // restore are dropped as well.
      if (g instanceof Graphics2D && saved instanceof RenderingHints)
      {
         ((Graphics2D) g).setRenderingHints((RenderingHints) saved);
      }
   }

   /** Fills the rectangle with a vertical gradient from the first to the last colour. */
   public static void fillGradient(Graphics2D g, Color[] colors, int x, int y, int w, int h)
   {
      if (colors == null || colors.length == 0)
      {
         return;
      }
      // Only the first and last colours are used; the colours between them are skipped.
      Color top = colors[0];
      Color bottom = colors[colors.length - 1];
      // The end point is the last row, y+h-1, so that row gets the bottom colour exactly; the max
      // keeps the end point from rising above y when h is 0.
      g.setPaint(new GradientPaint(x, y, top, x, y + Math.max(h - 1, 0), bottom));
      g.fillRect(x, y, w, h);
   }

   /**
    * Paints a frame of the given insets in a vertical gradient of the colours, its corners rounded
    * by the arc.
    */
   public static void paintGradientBorder(Graphics2D g, Color[] colors, Insets insets, int x, int y, int w, int h,
                                          int arc)
   {
      if (colors == null || colors.length == 0)
      {
         return;
      }
      g.setPaint(new GradientPaint(x, y, colors[0], x, y + Math.max(h - 1, 0), colors[colors.length - 1]));
      // The frame is the outer rounded rectangle minus an inner one with the same arc: for insets
      // of 2 on a 100×30 box, the hole is 96×26 at (x+2, y+2).
      java.awt.geom.Area frame = new java.awt.geom.Area(new RoundRectangle2D.Float(x, y, w, h, arc, arc));
      frame.subtract(new java.awt.geom.Area(new RoundRectangle2D.Float(x + insets.left, y + insets.top,
            w - insets.left - insets.right, h - insets.top - insets.bottom, arc, arc)));
      g.fill(frame);
   }

   /** Draws the outline of the rectangle, its right and bottom edges inside the given size. */
   public static void drawRectangle(Graphics g, int x, int y, int w, int h)
   {
      // drawRect covers w+1 pixels, so w-1 keeps the frame within the w-wide area: a w of 10
      // covers x to x+9.
      g.drawRect(x, y, w - 1, h - 1);
   }

   /** Draws a one pixel frame in the given colour. */
   public static void drawBorderFrame(Graphics g, Color color, int x, int y, int w, int h)
   {
      g.setColor(color);
      drawRectangle(g, x, y, w, h);
   }

   /** Draws a raised bevel: the light colour on the top and left, the dark one on the bottom and right. */
   public static void drawBevel(Graphics g, Color light, Color dark, int x, int y, int w, int h)
   {
      g.setColor(light);
      // These lines end at x+w and y+h, so the bevel covers w+1 by h+1 pixels.
      g.drawLine(x, y, x + w, y);
      g.drawLine(x, y, x, y + h);
      g.setColor(dark);
      g.drawLine(x, y + h, x + w, y + h);
      g.drawLine(x + w, y, x + w, y + h);
   }

   /** The rounded rectangle of the given bounds and arc. */
   public static RectangularShape createRoundRect(JComponent c, int x, int y, int w, int h, int arc)
   {
      return new RoundRectangle2D.Float(x, y, w, h, arc, arc);
   }

   /** The rounded outline of the button, inside its bounds. */
   public static Shape createButtonOutline(AbstractButton button)
   {
      int arc = ArcConstants.getArcSize(button);
      // The outline is one pixel smaller than the button, so the stroke's right and bottom edges
      // stay inside it.
      return createRoundRect(button, 0, 0, button.getWidth() - 1, button.getHeight() - 1, arc);
   }

   /** Fills the rounded face of the button in the given colour. */
   public static void fillButtonBackground(Graphics g, AbstractButton button, int x, int y, int w, int h, Color color)
   {
      // A null colour paints nothing.
      if (color == null)
      {
         return;
      }
      g.setColor(color);
      int arc = ArcConstants.getArcSize(button);
      // A Graphics2D fills the float shape according to its rendering hints; a plain Graphics
      // falls back to the integer rounded rectangle.
      if (g instanceof Graphics2D)
      {
         ((Graphics2D) g).fill(createRoundRect(button, x, y, w, h, arc));
      }
      else
      {
         g.fillRoundRect(x, y, w, h, arc, arc);
      }
   }

   /** Draws the rounded frame of the button in the border colour, or the focus colour when it has focus. */
   public static void paintButtonFrame(Graphics2D g, AbstractButton button, int x, int y, int w, int h)
   {
      // Focus wins: a focused button takes the focus colour whatever its other state.
      g.setColor(button.hasFocus() ? ArcConstants.getFocusColor() : ArcConstants.getBorderColor());
      g.draw(createRoundRect(button, x, y, w - 1, h - 1, ArcConstants.getArcSize(button)));
   }

   // ---------------------------------------------------------------- rendering state

   public static Object saveState(Graphics g)
   {
      // The save and restore pairs from here on all hand on to saveRenderingHints and
      // restoreRenderingHints. The object a save returns must be given to a restore on the same
      // graphics.
      return saveRenderingHints(g);
   }

   public static void restoreState(Graphics g, Object saved)
   {
      restoreRenderingHints(g, saved);
   }

   public static Object saveRenderingState(Graphics g)
   {
      return saveRenderingHints(g);
   }

   public static void restoreRenderingState(Graphics g, Object saved)
   {
      restoreRenderingHints(g, saved);
   }

   public static Object saveHints(Graphics g)
   {
      return saveRenderingHints(g);
   }

   public static void restoreHints(Graphics g, Object saved)
   {
      restoreRenderingHints(g, saved);
   }

   public static Object setupRendering(Graphics g)
   {
      return saveRenderingHints(g);
   }

   public static void restoreRendering(Graphics g, Object saved)
   {
      restoreRenderingHints(g, saved);
   }

   // ---------------------------------------------------------------- shapes

   /**
    * The outline of a rounded rectangle whose corners on the given sides (SwingConstants.NORTH,
    * EAST, SOUTH or WEST) stay square. When open is set, the outline leaves out the edge of the
    * first given side, so that drawing it leaves that side open.
    */
   public static Shape roundedPath(float x, float y, float w, float h, float arc, boolean open, int... squareSides)
   {
      // Corner i sits at the start of side i: side 0 (north) runs from corner 0 to corner 1, side
      // 1 (east) from corner 1 to corner 2, and so on round.
      boolean[] square = new boolean[4]; // top left, top right, bottom right, bottom left
      int openSide = -1;
      for (int side : squareSides)
      {
         // Values other than the four compass sides are skipped.
         int i = sideIndex(side);
         if (i < 0)
         {
            continue;
         }
         // Squaring a side squares both of its corners: NORTH squares the top left and top right,
         // and WEST squares the bottom left and top left.
         square[i] = true;
         square[(i + 1) % 4] = true;
         // Only the first valid side can become the open one.
         if (openSide < 0)
         {
            openSide = i;
         }
      }
      // The radius is half the arc, capped at half the shorter side and never negative: an arc of
      // 8 on a 100×6 box gives 3.
      float r = Math.max(0f, Math.min(arc / 2f, Math.min(w, h) / 2f));
      float[][] corner = { { x, y }, { x + w, y }, { x + w, y + h }, { x, y + h } };
      // dir[i] points along side i, from corner i to corner i+1, and dir[(i+3)%4] is the direction
      // of the side arriving at corner i.
      float[][] dir = { { 1, 0 }, { 0, 1 }, { -1, 0 }, { 0, -1 } }; // direction of the side leaving each corner
      Path2D.Float path = new Path2D.Float();
      // An open outline starts at the corner that ends the open side, so that side is the one
      // never traced.
      int first = open && openSide >= 0 ? (openSide + 1) % 4 : 0;
      // A square corner's exit point is the corner itself.
      float[] start = exit(corner, dir, first, square[first] ? 0 : r);
      path.moveTo(start[0], start[1]);
      // The loop visits the next four corners in turn; the fourth is the starting corner again,
      // which completes the ring.
      for (int k = 1; k <= 4; k++)
      {
         int i = (first + k) % 4;
         float ri = square[i] ? 0 : r;
         // This is the point where the arriving side stops, r short of the corner.
         float[] in = { corner[i][0] - dir[(i + 3) % 4][0] * ri, corner[i][1] - dir[(i + 3) % 4][1] * ri };
         float[] out = exit(corner, dir, i, ri);
         path.lineTo(in[0], in[1]);
         if (ri > 0)
         {
            // The corner is the control point, so the curve bends round it from the arriving side
            // to the leaving one.
            path.quadTo(corner[i][0], corner[i][1], out[0], out[1]);
         }
         // The open side's corners are square, so the path ends exactly on the corner where that
         // side would begin. With NORTH open, it runs from the top right down, along the bottom
         // and up to the top left.
         if (open && openSide >= 0 && i == openSide)
         {
            return path;
         }
      }
      // In the closed form the last curve ended at the start point, so closing the path adds no
      // visible segment.
      path.closePath();
      return path;
   }

   private static float[] exit(float[][] corner, float[][] dir, int i, float r)
   {
      return new float[] { corner[i][0] + dir[i][0] * r, corner[i][1] + dir[i][1] * r };
   }

   private static int sideIndex(int side)
   {
      // This maps the SwingConstants sides to roundedPath's corner order, and anything else to -1.
      switch (side)
      {
         case SwingConstants.NORTH:
            return 0;
         case SwingConstants.EAST:
            return 1;
         case SwingConstants.SOUTH:
            return 2;
         case SwingConstants.WEST:
            return 3;
         default:
            return -1;
      }
   }

   public static RectangularShape createRoundShape(JComponent c, int x, int y, int w, int h, int arc)
   {
      return createRoundRect(c, x, y, w, h, arc);
   }

   public static Shape createRoundShape(JComponent c, int x, int y, int w, int h, int arc, int squareSide,
                                        boolean open)
   {
      return roundedPath(x, y, w, h, arc, open, squareSide);
   }

   public static RectangularShape roundRect(JComponent c, int x, int y, int w, int h, int arc)
   {
      return createRoundRect(c, x, y, w, h, arc);
   }

   public static RectangularShape createRoundedShape(JComponent c, int x, int y, int w, int h, int arc)
   {
      return createRoundRect(c, x, y, w, h, arc);
   }

   public static Shape createRoundedShape(JComponent c, int x, int y, int w, int h, int arc, int squareSide)
   {
      return roundedPath(x, y, w, h, arc, false, squareSide);
   }

   public static Shape createRoundedShape(JComponent c, int x, int y, int w, int h, int arc, int squareSide,
                                          int otherSquareSide)
   {
      return roundedPath(x, y, w, h, arc, false, squareSide, otherSquareSide);
   }

   public static Shape createPartiallyRoundedShape(JComponent c, int x, int y, int w, int h, int arc, int squareSide,
                                                   int otherSquareSide)
   {
      return roundedPath(x, y, w, h, arc, false, squareSide, otherSquareSide);
   }

   /** The rounded outline of the component, starting xOffset pixels in and heightAdjust pixels shorter. */
   public static RectangularShape createShape(JComponent c, int xOffset, int heightAdjust)
   {
      // The arc is fixed at 8. The -1 keeps the stroke inside, and xOffset is also taken off the
      // width so that the right edge stays put.
      return new RoundRectangle2D.Float(xOffset, 0, c.getWidth() - 1 - xOffset, c.getHeight() - 1 - heightAdjust, 8, 8);
   }

   public static Shape createShape(JComponent c, int x, int y, int w, int h, int arc, int squareSide)
   {
      return roundedPath(x, y, w, h, arc, false, squareSide);
   }

   public static Shape roundedShape(JComponent c, int x, int y, int w, int h, int arc, int squareSide)
   {
      return roundedPath(x, y, w, h, arc, false, squareSide);
   }

   public static Shape segmentShape(JComponent c, int x, int y, int w, int h, int arc, int squareSide,
                                    int otherSquareSide)
   {
      return roundedPath(x, y, w, h, arc, false, squareSide, otherSquareSide);
   }

   public static Shape createTabShape(JComponent c, int x, int y, int w, int h, int arc, int squareSide)
   {
      return roundedPath(x, y, w, h, arc, false, squareSide);
   }

   /** The shape of a popup attached to its invoker on the given side, whose corners there stay square. */
   public static Shape createAttachedShape(JPopupMenu popup, int x, int y, int w, int h, int arc, int attachedSide)
   {
      return roundedPath(x, y, w, h, arc, false, attachedSide);
   }

   /** The shape of a free popup: the top corners rounded by the arc, the bottom ones by the bottom radius. */
   public static Shape createStandardShape(JPopupMenu popup, int x, int y, int w, int h, int arc, int bottomRadius)
   {
      // The shape has two halves: the top comes from a rectangle rounded by the arc, the bottom
      // from one rounded by 2*bottomRadius.
      Area top = new Area(new RoundRectangle2D.Float(x, y, w, h, arc, arc));
      // Halving uses integer division: an h of 31 gives a top band of 15 rows, with the bottom
      // band starting at row 15.
      top.intersect(new Area(new Rectangle(x, y, w, h / 2)));
      Area bottom = new Area(new RoundRectangle2D.Float(x, y, w, h, bottomRadius * 2, bottomRadius * 2));
      // The bottom band reaches one row past the shape, but the intersection still ends at the
      // rounded rectangle's bottom.
      bottom.intersect(new Area(new Rectangle(x, y + h / 2, w, h - h / 2 + 1)));
      top.add(bottom);
      return top;
   }

   /**
    * The border outline of the component, its width stretched by the given amount (to push the
    * right edge out of view) and its height by the offset.
    */
   public static RectangularShape createBorderShape(JComponent c, int extraWidth, int offset)
   {
      // extraWidth widens the shape past the right edge so that edge lies beyond the component;
      // offset likewise lengthens the shape downwards.
      return createRoundRect(c, 0, 0, c.getWidth() - 1 + extraWidth, c.getHeight() - 1 + offset,
                             ArcConstants.getArc(c));
   }

   public static RectangularShape getBorderShape(JComponent c)
   {
      return createBorderShape(c, 0, 0);
   }

   public static Shape createOutline(AbstractButton button)
   {
      return createButtonOutline(button);
   }

   // ---------------------------------------------------------------- painting

   public static void drawOutline(Graphics g, Color color, int x, int y, int w, int h)
   {
      g.setColor(color);
      // drawRect with w and h covers w+1 by h+1 pixels, one more in each direction than drawFrame.
      g.drawRect(x, y, w, h);
   }

   public static void drawFrame(Graphics g, int x, int y, int w, int h)
   {
      g.setColor(ColorPalette.BORDER);
      drawRectangle(g, x, y, w, h);
   }

   /** Draws the dotted focus rectangle in the focus colour. */
   public static void drawFocusRect(Graphics g, int x, int y, int w, int h)
   {
      g.setColor(ArcConstants.getFocusColor());
      BasicGraphicsUtils.drawDashedRect(g, x, y, w, h);
   }

   public static void paintLine(Graphics g, int x, int y, int w, int h)
   {
      g.drawLine(x, y, x + w, y + h);
   }

   public static void fillRectWithColor(Graphics g, Color color, int x, int y, int w, int h)
   {
      if (color != null)
      {
         g.setColor(color);
         g.fillRect(x, y, w, h);
      }
   }

   public static void fillGradientRect(Graphics2D g, Color[] colors, int x, int y, int w, int h)
   {
      fillGradient(g, colors, x, y, w, h);
   }

   public static void fillGradientBorder(Graphics2D g, Color[] colors, Insets insets, int x, int y, int w, int h,
                                         int arc)
   {
      paintGradientBorder(g, colors, insets, x, y, w, h, arc);
   }

   public static void paintGradientFrame(Graphics2D g, Color[] colors, Insets insets, int x, int y, int w, int h,
                                         int arc)
   {
      paintGradientBorder(g, colors, insets, x, y, w, h, arc);
   }

   public static void paintFrame(Graphics2D g, Color[] colors, Insets insets, int x, int y, int w, int h, int arc)
   {
      paintGradientBorder(g, colors, insets, x, y, w, h, arc);
   }

   /** Paints the frame in the gradient stored in the defaults under the given key. */
   public static void paintFrame(Graphics2D g, String colorsKey, Insets insets, int x, int y, int w, int h, int arc)
   {
      Object colors = UIManager.get(colorsKey);
      if (colors instanceof Color[])
      {
         paintGradientBorder(g, (Color[]) colors, insets, x, y, w, h, arc);
      }
   }

   /** Draws the rounded frame of the combo box, in the focus colour while it has the focus. */
   public static void paintFrame(Graphics2D g, JComboBox combo, int x, int y, int w, int h, int arc)
   {
      // Antialiasing applies only to this frame; the caller's hints come back afterwards.
      Object hints = saveRenderingHints(g);
      // An open popup keeps the focus colour even after the combo box has lost the focus.
      g.setColor(combo.hasFocus() || combo.isPopupVisible() ? ArcConstants.getFocusColor()
                                                            : ArcConstants.getBorderColor());
      g.draw(createRoundRect(combo, x, y, w - 1, h - 1, arc));
      restoreRenderingHints(g, hints);
   }

   /**
    * Fills the rounded area with the gradient of the first colours and draws its outline in the
    * gradient of the second.
    */
   public static void paintGradient(Graphics2D g, Color[] fill, Color[] outline, int x, int y, int w, int h, int arc)
   {
      RectangularShape shape = new RoundRectangle2D.Float(x, y, w, h, arc, arc);
      if (fill != null && fill.length > 0)
      {
         // These gradients end at y+h, one row past the end point that fillGradient uses.
         g.setPaint(new GradientPaint(x, y, fill[0], x, y + h, fill[fill.length - 1]));
         g.fill(shape);
      }
      if (outline != null && outline.length > 0)
      {
         g.setPaint(new GradientPaint(x, y, outline[0], x, y + h, outline[outline.length - 1]));
         g.draw(shape);
      }
   }

   public static void paintGradient(Graphics2D g, Color[] colors, Insets insets, int x, int y, int w, int h, int arc)
   {
      paintGradientBorder(g, colors, insets, x, y, w, h, arc);
   }

   /** Fills the button's rounded face over the given area with its background. */
   public static void fillComponentArea(Graphics2D g, AbstractButton button, int x, int y, int w, int h)
   {
      fillButtonBackground(g, button, x, y, w, h, button.getBackground());
   }

   /** Fills the button's rounded face over the given area with a vertical gradient of the colours. */
   public static void fillComponentGradient(Graphics g, AbstractButton button, int x, int y, int w, int h,
                                            Color[] colors)
   {
      // This needs a Graphics2D and at least one colour; otherwise nothing is painted.
      if (colors == null || colors.length == 0 || !(g instanceof Graphics2D))
      {
         return;
      }
      Graphics2D g2 = (Graphics2D) g;
      g2.setPaint(new GradientPaint(x, y, colors[0], x, y + h, colors[colors.length - 1]));
      g2.fill(createRoundRect(button, x, y, w, h, ArcConstants.getArcSize(button)));
   }

   public static void paintButtonFill(Graphics g, AbstractButton button, int x, int y, int w, int h)
   {
      ButtonModel model = button.getModel();
      // Pressed or selected wins over rollover; with none of these, the button's own background is
      // used.
      Color fill = model.isPressed() || model.isSelected() ? ArcConstants.getSelectionBackground()
                 : model.isRollover() ? ArcConstants.getRolloverColor() : button.getBackground();
      fillButtonBackground(g, button, x, y, w, h, fill);
   }

   public static void paintButtonOutline(Graphics g, AbstractButton button, Color color)
   {
      if (g instanceof Graphics2D && color != null)
      {
         g.setColor(color);
         ((Graphics2D) g).draw(createButtonOutline(button));
      }
   }

   /** Lays a translucent veil over a disabled component, so that it reads as inactive. */
   public static void paintOverlay(Graphics g, JComponent c)
   {
      // Enabled components get no veil.
      if (!c.isEnabled())
      {
         // An alpha of 96 of 255 lays about 38 percent of the background over the component.
         g.setColor(withAlpha(ColorPalette.BACKGROUND, 96));
         g.fillRect(0, 0, c.getWidth(), c.getHeight());
      }
   }

   /** Fills the given area of the popup, its edge next to the invoker, with the popup's background. */
   public static void paintEdgeArea(JPopupMenu popup, Graphics2D g, Area area)
   {
      g.setColor(popup.getBackground());
      g.fill(area);
   }

   /** Paints the end decoration of a field: a divider line before its right end. */
   public static void paintEndDecoration(Graphics2D g, JComponent c, int inset, int offset)
   {
      // The line sits inset pixels left of the right inset and runs from inset+offset down to
      // inset pixels above the bottom.
      int x = c.getWidth() - c.getInsets().right - inset;
      g.setColor(ColorPalette.DIVIDER);
      g.drawLine(x, inset + offset, x, c.getHeight() - inset - 1);
   }

   /**
    * Draws the text with the mnemonic underlined, in the foreground colour, over a shadow copy
    * moved by the given offset when a shadow colour is given.
    */
   public static void drawString(Graphics g, String text, int mnemonicIndex, int x, int y, Color foreground,
                                 Color shadow, int shadowOffset)
   {
      if (text == null)
      {
         return;
      }
      // The shadow is drawn first so the text covers it; a null colour or a zero offset leaves it
      // out.
      if (shadow != null && shadowOffset != 0)
      {
         g.setColor(shadow);
         BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemonicIndex, x, y + shadowOffset);
      }
      g.setColor(foreground);
      BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemonicIndex, x, y);
   }

   public static void drawText(Graphics g, String text, int mnemonicIndex, int x, int y, Color foreground,
                               Color shadow, int shadowOffset)
   {
      drawString(g, text, mnemonicIndex, x, y, foreground, shadow, shadowOffset);
   }

   // ---------------------------------------------------------------- bounds and sizes

   public static Rectangle getFullBounds(JComponent c)
   {
      return new Rectangle(0, 0, c.getWidth(), c.getHeight());
   }

   /** The area inside the component's insets, grown by the given margins. */
   public static Rectangle getComponentPaintBounds(JComponent c, int left, int top, int right, int bottom)
   {
      Insets in = c.getInsets();
      // This grows the inner area by the margins: insets of 2 and margins of 1 on a 100×30
      // component give (1, 1, 98, 28).
      return new Rectangle(in.left - left, in.top - top, c.getWidth() - in.left - in.right + left + right,
                           c.getHeight() - in.top - in.bottom + top + bottom);
   }

   public static Rectangle getPaintBounds(AbstractButton button, int left, int top, int right, int bottom)
   {
      return getComponentPaintBounds(button, left, top, right, bottom);
   }

   /** The preferred size of the button's icon and text with the given gap, plus its insets. */
   public static Dimension getPreferredSize(AbstractButton button, int gap)
   {
      return BasicGraphicsUtils.getPreferredButtonSize(button, gap);
   }

   // ---------------------------------------------------------------- component tests

   public static boolean isRtl(JComboBox combo)
   {
      return !combo.getComponentOrientation().isLeftToRight();
   }

   public static boolean usesRtl(JComboBox combo)
   {
      return isRtl(combo);
   }

   public static boolean isInCombo(JComboBox combo)
   {
      return combo != null && combo.isEditable();
   }

   public static boolean isRaised(JComponent c)
   {
      // A button counts as raised while its border is painted and it is not pressed.
      return c instanceof AbstractButton && ((AbstractButton) c).isBorderPainted()
             && !((AbstractButton) c).getModel().isPressed();
   }

   public static boolean isArmedAndPressed(AbstractButton button)
   {
      return button.getModel().isArmed() && button.getModel().isPressed();
   }

   /** A component without a border of its own, or with an empty one, is painted flat. */
   public static boolean isBorderless(Component c)
   {
      return !(c instanceof JComponent) || ((JComponent) c).getBorder() == null;
   }

   public static boolean hidesDecorations(JComponent c)
   {
      // Disabled components, and components directly inside a combo box, hide their decorations.
      return !c.isEnabled() || c.getParent() instanceof JComboBox;
   }

   public static boolean hasDisabledBackground(JComponent c)
   {
      // This holds only for an opaque component whose background the look and feel set.
      return c.isOpaque() && c.getBackground() instanceof UIResource;
   }

   public static boolean hasCustomColors(JTableHeader header)
   {
      return !(header.getBackground() instanceof UIResource);
   }

   public static boolean useThemeDisabledColor(JTableHeader header)
   {
      return hasCustomColors(header);
   }

   /** An icon that the look and feel set, and may therefore replace. */
   public static boolean isDefaultIcon(Icon icon)
   {
      // Null counts as well, so a missing icon can be filled in.
      return icon == null || icon instanceof UIResource;
   }

   public static boolean isReplaceableIcon(Icon icon)
   {
      return isDefaultIcon(icon);
   }

   public static boolean isDefaultMargin(Insets margin)
   {
      return margin == null || margin instanceof UIResource;
   }

   /** A click with the menu shortcut key (Ctrl, or Command on the Mac) held toggles the selection. */
   public static boolean isShortcutToggle(MouseEvent e)
   {
      int mask = java.awt.Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx();
      // The menu shortcut mask is in the extended form, so it is compared with the extended
      // modifiers.
      return (e.getModifiersEx() & mask) != 0;
   }

   /** Whether the scroll bar shows; stored on the list of a combo box's popup. */
   public static Object getScrollState(Component scrollBar)
   {
      // The state is false also when there is no scroll bar.
      return Boolean.valueOf(scrollBar != null && scrollBar.isVisible());
   }

   public static Color getSeparatorColor(JTable table)
   {
      Color grid = table.getGridColor();
      // A table without a grid colour falls back to the palette's grid colour.
      return grid != null ? grid : ColorPalette.GRID;
   }

   // ---------------------------------------------------------------- cursors

   public static void setClickableCursor(Component c)
   {
      c.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
   }

   public static void resetCursor(Component c)
   {
      // A null cursor makes the component show its parent's cursor.
      c.setCursor(null);
   }

   // ---------------------------------------------------------------- installing

   /** Installs the colours, font and border that the defaults hold under the given prefix. */
   public static void installDefaults(AbstractButton button, String prefix)
   {
      // LookAndFeel replaces only null or UIResource values, so colours, a font and a border that
      // the application set are kept.
      LookAndFeel.installColorsAndFont(button, prefix + "background", prefix + "foreground", prefix + "font");
      LookAndFeel.installBorder(button, prefix + "border");
      // Only a margin that is null or a UIResource is replaced, and only when the defaults hold
      // one.
      if (isDefaultMargin(button.getMargin()))
      {
         Insets margin = UIManager.getInsets(prefix + "margin");
         if (margin != null)
         {
            button.setMargin(margin);
         }
      }
   }

   public static void updateProperties(AbstractButton button, String prefix)
   {
      installDefaults(button, prefix);
   }

   /** Sets a button up for the look and feel's painting: the UI paints its face and rollover. */
   public static void installButton(AbstractButton button)
   {
      // installProperty leaves untouched any property the application set itself.
      LookAndFeel.installProperty(button, "opaque", Boolean.FALSE);
      LookAndFeel.installProperty(button, "rolloverEnabled", Boolean.TRUE);
   }

   public static void prepareButton(AbstractButton button)
   {
      installButton(button);
   }

   /** Makes a small tool button of the button: no focus, no painted face until the mouse is over it. */
   public static void configureButton(AbstractButton button)
   {
      button.setFocusable(false);
      button.setContentAreaFilled(false);
      button.setRolloverEnabled(true);
      button.setBorderPainted(false);
   }

   /** The icon of the look and feel's resource of the given name. */
   public static Icon createIcon(String name)
   {
      return getIcon(name);
   }

   // ---------------------------------------------------------------- the shared painting core

   /** The paint that a key of the defaults holds, or the value itself when it is no key. */
   static Object paintOf(Object keyOrValue)
   {
      // A String is always taken as a key, so a missing key yields null and nothing is painted.
      return keyOrValue instanceof String ? UIManager.get(keyOrValue) : keyOrValue;
   }

   /**
    * Fills the shape with the paint: a gradient of colours (running down, or across when not
    * vertical), a painter of the look and feel, or a plain colour. Nothing is painted for no paint.
    */
   static void fillPaint(Graphics g, Component c, Object keyOrValue, Shape shape, boolean vertical)
   {
      Object value = paintOf(keyOrValue);
      if (value == null || shape == null)
      {
         return;
      }
      Rectangle r = shape.getBounds();
      // A painter needs a JComponent. With any other component it falls through and, not being a
      // Color, is not painted.
      if (value instanceof com.jalsalor.laf.painters.BackgroundPainter && c instanceof JComponent)
      {
         // The clip and translation go on a copy so they never reach the caller's graphics, and
         // finally disposes of the copy even when the painter throws.
         Graphics copy = g.create();
         try
         {
            // A Graphics2D clips to the exact shape; a plain Graphics can only clip to the shape's
            // bounds.
            if (copy instanceof Graphics2D)
            {
               ((Graphics2D) copy).clip(shape);
            }
            else
            {
               copy.clipRect(r.x, r.y, r.width, r.height);
            }
            // The painter draws from (0,0) at the bounds' size: a shape at (10,5) that is 80×20 is
            // painted as 80×20 from the origin.
            copy.translate(r.x, r.y);
            ((com.jalsalor.laf.painters.BackgroundPainter) value).paint(copy, (JComponent) c, r.width, r.height);
         }
         finally
         {
            copy.dispose();
         }
         return;
      }
      // Without a Graphics2D, only painters can be drawn.
      if (!(g instanceof Graphics2D))
      {
         return;
      }
      Graphics2D g2 = (Graphics2D) g;
      // The caller's paint is put back after the fill.
      java.awt.Paint saved = g2.getPaint();
      if (value instanceof Color[])
      {
         g2.setPaint(gradient((Color[]) value, r, vertical));
      }
      else if (value instanceof Color)
      {
         g2.setPaint((Color) value);
      }
      else
      {
         // Any other value is ignored; nothing has been changed yet, so there is nothing to
         // restore.
         return;
      }
      g2.fill(shape);
      g2.setPaint(saved);
   }

   /** Draws the outline of the shape with the paint, as fillPaint fills it. */
   static void drawPaint(Graphics g, Object keyOrValue, Shape shape)
   {
      Object value = paintOf(keyOrValue);
      if (value == null || shape == null || !(g instanceof Graphics2D))
      {
         return;
      }
      Graphics2D g2 = (Graphics2D) g;
      java.awt.Paint saved = g2.getPaint();
      if (value instanceof Color[])
      {
         // Outlines always get a top-down gradient.
         g2.setPaint(gradient((Color[]) value, shape.getBounds(), true));
      }
      else if (value instanceof Color)
      {
         g2.setPaint((Color) value);
      }
      else
      {
         return;
      }
      g2.draw(shape);
      g2.setPaint(saved);
   }

   /** The gradient through the colours over the rectangle, from its top down or its left across. */
   static java.awt.Paint gradient(Color[] colors, Rectangle r, boolean vertical)
   {
      // LinearGradientPaint needs at least two colours, so a single colour is returned as a plain
      // paint. The array must hold at least one colour.
      if (colors.length == 1)
      {
         return colors[0];
      }
      // The end point stays at least one pixel from the start, since LinearGradientPaint rejects
      // equal points; a shape one pixel high still gets a gradient.
      float x2 = vertical ? r.x : r.x + Math.max(r.width - 1, 1);
      float y2 = vertical ? r.y + Math.max(r.height - 1, 1) : r.y;
      float[] fractions = new float[colors.length];
      for (int i = 0; i < colors.length; i++)
      {
         // The stops are evenly spaced and strictly rising, as LinearGradientPaint requires: three
         // colours give 0, 0.5 and 1.
         fractions[i] = (float) i / (colors.length - 1);
      }
      return new LinearGradientPaint(r.x, r.y, x2, y2, fractions, colors);
   }

   /** Fills the component's area, inset on each side, with its background (a painter or a colour). */
   static void fillBackground(Component c, Graphics g, int inset)
   {
      // The inset applies on all four sides: a 100×30 component with an inset of 2 fills (2, 2,
      // 96, 26).
      fillPaint(g, c, c.getBackground(), new Rectangle(inset, inset, c.getWidth() - 2 * inset,
                                                      c.getHeight() - 2 * inset), true);
   }

   // ---------------------------------------------------------------- label highlights

   /** The client property of a label that holds its highlighter, as the widgets' labels keep it. */
   private static final String HIGHLIGHTER_PROPERTY = "OrangeTouch.highlighter";

   /**
    * Highlights the label's text from start to end (exclusive) in the colour: the range is added to
    * the label's highlighter, which is created when the label has none.
    */
   public static void addHighlight(JLabel label, int start, int end, Color color)
   {
      // The highlighter is kept as a client property, so later calls add to the same one.
      Object value = label.getClientProperty(HIGHLIGHTER_PROPERTY);
      com.nokia.widgets.labels.highlight.LabelHighlighter highlighter;
      if (value instanceof com.nokia.widgets.labels.highlight.LabelHighlighter)
      {
         highlighter = (com.nokia.widgets.labels.highlight.LabelHighlighter) value;
      }
      else
      {
         // A highlighter is created only when the property holds none, and it is stored at once
         // for the next call.
         highlighter = new com.jalsalor.widgets.labels.highlight.Highlighter();
         label.putClientProperty(HIGHLIGHTER_PROPERTY, highlighter);
      }
      highlighter.addHighlight(start, end, new com.nokia.widgets.labels.highlight.DefaultLabelHighlightPainter(color));
      // The label is repainted so the new range shows.
      label.repaint();
   }

   // ---------------------------------------------------------------- more component tests and painting

   public static boolean isRightToLeft(Component c)
   {
      return !c.getComponentOrientation().isLeftToRight();
   }

   public static boolean isSelected(AbstractButton button)
   {
      return button.getModel().isSelected();
   }

   /** The rounded outline of the component over its whole size. */
   public static RectangularShape getDefaultShape(JComponent c)
   {
      // The -1 keeps the stroked outline inside the component.
      return createRoundRect(c, 0, 0, c.getWidth() - 1, c.getHeight() - 1, ArcConstants.getArc(c));
   }

   /** Sets the graphics up for painting the component: the look and feel's antialiasing. */
   public static void setupGraphics(Graphics g, JComponent c)
   {
      if (g instanceof Graphics2D)
      {
         ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      }
   }

   /** Draws the rounded frame of the button in the given colour. */
   public static void paintButtonFrame(Graphics2D g, AbstractButton button, Color color, int x, int y, int w, int h)
   {
      if (color == null)
      {
         // A null colour paints nothing.
         return;
      }
      g.setColor(color);
      g.draw(createRoundRect(button, x, y, w - 1, h - 1, ArcConstants.getArcSize(button)));
   }

   // ---------------------------------------------------------------- colours

   public static Color parseColor(String text)
   {
      return decodeColor(text);
   }

   /** The colour named by the text of the defaults. */
   public static Color resolve(String text)
   {
      return decodeColor(text);
   }

   public static Color adjustAlpha(Color color, int alpha)
   {
      return withAlpha(color, alpha);
   }

   /** Black at the given alpha, a shade to lay over a surface. */
   public static Color gray(int alpha)
   {
      return shade(alpha);
   }

   public static Color getFilterLineColor(JTable table)
   {
      return getSeparatorColor(table);
   }

   // ---------------------------------------------------------------- rendering

   public static Object enableAntialiasing(Graphics g)
   {
      return saveRenderingHints(g);
   }

   public static void restoreAntialiasing(Graphics g, Object saved)
   {
      restoreRenderingHints(g, saved);
   }

   public static void setAntialiasing(Graphics g, Object saved)
   {
      restoreRenderingHints(g, saved);
   }

   // ---------------------------------------------------------------- shapes and bounds

   public static Shape createRectShape(JComponent c, int x, int y, int w, int h, int arc, int squareSide)
   {
      return roundedPath(x, y, w, h, arc, false, squareSide);
   }

   public static Shape createHighlightShape(JMenuItem item, int x, int y, int w, int h, int arc, int squareSide)
   {
      return roundedPath(x, y, w, h, arc, false, squareSide);
   }

   public static Shape createPopupShape(JComponent c, int x, int y, int w, int h, int arc, int squareSide,
                                        int otherSquareSide)
   {
      return roundedPath(x, y, w, h, arc, false, squareSide, otherSquareSide);
   }

   public static RectangularShape createBadgeShape(JComponent c, int x, int y, int w, int h, int arc)
   {
      return createRoundRect(c, x, y, w, h, arc);
   }

   /** The rounded area of the given bounds with the component's arc. */
   public static Shape createArea(Component c, int x, int y, int w, int h)
   {
      // Components that are not JComponents get an arc of 6.
      int arc = c instanceof JComponent ? ArcConstants.getArc((JComponent) c) : 6;
      return new Area(new RoundRectangle2D.Float(x, y, w, h, arc, arc));
   }

   /** The rounded outline of the component's arrow button, moved in by the given offsets. */
   public static RectangularShape createArrowButtonShape(JComponent c, int dx, int dy)
   {
      // The offsets are also taken off the size, so the right and bottom edges stay put.
      return createRoundRect(c, dx, dy, c.getWidth() - 1 - dx, c.getHeight() - 1 - dy, ArcConstants.getArc(c));
   }

   public static Shape getComponentShape(JComponent c)
   {
      return getDefaultShape(c);
   }

   public static Rectangle getBounds(Component c, int x, int y, int w, int h)
   {
      return new Rectangle(x, y, w, h);
   }

   /** The area of the component inside its insets. */
   public static Rectangle getBackgroundBounds(JComponent c)
   {
      Insets in = c.getInsets();
      return new Rectangle(in.left, in.top, c.getWidth() - in.left - in.right, c.getHeight() - in.top - in.bottom);
   }

   /** The rectangle of the given size centred in the area; stored in result when one is given. */
   public static Rectangle getContentRect(Rectangle area, int w, int h, Rectangle result)
   {
      Rectangle r = result != null ? result : new Rectangle();
      // Centring uses integer halving, so content larger than the area starts before it: a width
      // of 10 in an area 7 wide gives area.x-1.
      r.setBounds(area.x + (area.width - w) / 2, area.y + (area.height - h) / 2, w, h);
      return r;
   }

   public static void clear(Rectangle r)
   {
      r.setBounds(0, 0, 0, 0);
   }

   // ---------------------------------------------------------------- painting

   public static void paintShape(JComponent c, Graphics2D g, Shape shape)
   {
      fillPaint(g, c, c.getBackground(), shape, true);
   }

   public static void paintBackground(Graphics g, JComponent c)
   {
      fillBackground(c, g, 0);
   }

   public static void paintTextBackground(Graphics g, JTextComponent c)
   {
      if (c.isOpaque())
      {
         fillBackground(c, g, 0);
      }
   }

   public static void paintTextOverlay(Graphics g, JTextComponent c)
   {
      paintOverlay(g, c);
   }

   public static void paintTableBackground(Graphics g, JTable table, Rectangle area)
   {
      g.setColor(table.getBackground());
      g.fillRect(area.x, area.y, area.width, area.height);
   }

   /** Fills the shape with the background of the viewport's view, inset by the given amount. */
   public static void paintViewportArea(JViewport viewport, Graphics2D g, Shape shape, int inset)
   {
      Component view = viewport.getView();
      // A viewport without a view uses its own background.
      g.setColor(view != null ? view.getBackground() : viewport.getBackground());
      Rectangle r = shape.getBounds();
      Area area = new Area(shape);
      // The shape is intersected with its bounds shrunk by the inset on every side, so a rounded
      // shape keeps its corners: bounds of 100×30 with an inset of 1 give (x+1, y+1, 98, 28).
      area.intersect(new Area(new Rectangle(r.x + inset, r.y + inset, r.width - 2 * inset, r.height - 2 * inset)));
      g.fill(area);
   }

   public static void fillScreenBackground(JScrollPane pane, Graphics2D g, Shape shape)
   {
      paintViewportArea(pane.getViewport(), g, shape, 0);
   }

   /** Fills the corners outside the component's rounded outline with the given colour. */
   public static void fillCorners(Graphics g, Color color, int x, int y, int w, int h)
   {
      if (!(g instanceof Graphics2D))
      {
         return;
      }
      Area corners = new Area(new Rectangle(x, y, w, h));
      // The corners are the box minus a rectangle rounded by an arc of 6, so only what lies
      // outside the rounding is filled.
      corners.subtract(new Area(new RoundRectangle2D.Float(x, y, w, h, 6, 6)));
      g.setColor(color);
      ((Graphics2D) g).fill(corners);
   }

   public static void drawDottedRect(Graphics g, int x, int y, int w, int h)
   {
      BasicGraphicsUtils.drawDashedRect(g, x, y, w, h);
   }

   public static void paintFocusRect(Graphics g, int x, int y, int w, int h)
   {
      drawFocusRect(g, x, y, w, h);
   }

   public static void drawRoundBorder(Graphics g, Color color, int x, int y, int w, int h, int arc)
   {
      g.setColor(color);
      g.drawRoundRect(x, y, w, h, arc, arc);
   }

   public static void paintBottomLine(Graphics2D g, int x, int y, int w)
   {
      g.setColor(ColorPalette.DIVIDER);
      g.drawLine(x, y, x + w - 1, y);
   }

   public static void paintOutline(Graphics2D g, Color[] colors, Insets insets, int x, int y, int w, int h, int arc)
   {
      paintGradientBorder(g, colors, insets, x, y, w, h, arc);
   }

   public static void paintRoundedGradient(Graphics2D g, Color[] colors, Insets insets, int x, int y, int w, int h,
                                           int arc)
   {
      paintGradientBorder(g, colors, insets, x, y, w, h, arc);
   }

   public static void paintOutline(JScrollPane pane, Graphics g, String key, Shape shape)
   {
      drawPaint(g, key, shape);
   }

   /** Draws the rounded outline of the button in the border colour, its focus colour while focused. */
   public static void paintButtonOutline(Graphics2D g, AbstractButton button, int x, int y, int w, int h)
   {
      paintButtonFrame(g, button, x, y, w, h);
   }

   /** Fills the rounded face of the button with the gradient of the colours. */
   public static void paintButtonBackground(Graphics g, AbstractButton button, int x, int y, int w, int h,
                                            Color[] colors)
   {
      fillComponentGradient(g, button, x, y, w, h, colors);
   }

   /** Draws the rounded selection frame of a menu item. */
   public static void paintSelectionBorder(Graphics g, JMenuItem item, int x, int y, int w, int h, Rectangle textRect)
   {
      if (g instanceof Graphics2D)
      {
         Object hints = saveRenderingHints(g);
         g.setColor(ColorPalette.getSelectedBorderColor());
         ((Graphics2D) g).draw(createRoundRect(item, x, y, w, h, ArcConstants.getArc(item)));
         restoreRenderingHints(g, hints);
      }
   }

   /** Paints the down arrow of a combo box button, centred, moved right by the offset. */
   public static void paintArrow(Graphics2D g, JComponent c, int offset, int dy)
   {
      int size = 7;
      int x = (c.getWidth() - size) / 2 + offset;
      // This centres a triangle 7 wide and 4 high: on a 20×20 button with no offsets, the points
      // are (6,8), (13,8) and (9,12).
      int y = (c.getHeight() - size / 2) / 2 + dy;
      Polygon p = new Polygon();
      p.addPoint(x, y);
      p.addPoint(x + size, y);
      p.addPoint(x + size / 2, y + size / 2 + 1);
      g.setColor(c.isEnabled() ? ColorPalette.getIconColor() : ColorPalette.DISABLED);
      g.fillPolygon(p);
   }

   // ---------------------------------------------------------------- text

   /** The lines of the text, split at its line breaks. */
   public static String[] splitLines(String text)
   {
      // \r\n is tried before \r so it counts as a single break, and the -1 limit keeps trailing
      // empty lines: "a\n" gives "a" and "". The text must not be null.
      return text.split("\r\n|\r|\n", -1);
   }

   /** The text clipped to the width, ending in "..." when it had to be cut. */
   public static String clipString(String text, FontMetrics fm, int width)
   {
      if (text == null || fm.stringWidth(text) <= width)
      {
         return text;
      }
      String dots = "...";
      // The room left after the dots may be negative, which leaves just "...".
      int room = width - fm.stringWidth(dots);
      int end = 0;
      // Characters are added while the prefix still fits the room: for a width of 50, dots 9 wide
      // and characters 8 wide, 5 characters stay.
      while (end < text.length() && fm.stringWidth(text.substring(0, end + 1)) <= room)
      {
         end++;
      }
      return text.substring(0, end) + dots;
   }

   /**
    * Lays the label's icon and text out in the view rectangle, as SwingUtilities does; the given
    * height limits the text's height, and a rotated label lays out its height as its width.
    */
   public static String layoutCompoundLabel(JLabel label, FontMetrics fm, String text, Icon icon, int verticalAlignment,
                                            int horizontalAlignment, int verticalTextPosition,
                                            int horizontalTextPosition, Rectangle viewR, Rectangle iconR,
                                            Rectangle textR, int gap, int height, boolean rotated)
   {
      // A rotated label is laid out as if its width and height were swapped.
      Rectangle view = rotated ? new Rectangle(viewR.y, viewR.x, viewR.height, viewR.width) : viewR;
      String clipped = SwingUtilities.layoutCompoundLabel(label, fm, text, icon, verticalAlignment,
                                                          horizontalAlignment, verticalTextPosition,
                                                          horizontalTextPosition, view, iconR, textR, gap);
      // The height limit can only shrink the text rectangle; a height of 0 or less sets no limit.
      if (height > 0 && textR.height > height)
      {
         textR.height = height;
      }
      return clipped;
   }

   /** Lays the label out inside its insets. */
   public static String layoutLabel(JLabel label, FontMetrics fm, Rectangle iconR, Rectangle textR, Rectangle viewR,
                                    boolean rotated)
   {
      Insets in = label.getInsets();
      viewR.setBounds(in.left, in.top, label.getWidth() - in.left - in.right, label.getHeight() - in.top - in.bottom);
      // A disabled label shows its disabled icon.
      return layoutCompoundLabel(label, fm, label.getText(), label.isEnabled() ? label.getIcon()
                                                                                 : label.getDisabledIcon(),
                                 label.getVerticalAlignment(), label.getHorizontalAlignment(),
                                 label.getVerticalTextPosition(), label.getHorizontalTextPosition(), viewR, iconR,
                                 textR, label.getIconTextGap(), -1, rotated);
   }

   /**
    * Paints the label's text at the position with its mnemonic underlined: in the foreground colour
    * when the label is enabled, else in the disabled colour.
    *
    * @return true when the text was painted
    */
   public static boolean paintText(JLabel label, Graphics g, String text, int x, int y, int mnemonic,
                                   int mnemonicIndex)
   {
      if (text == null)
      {
         return false;
      }
      // Disabled text always uses the palette's disabled colour, not the label's own.
      g.setColor(label.isEnabled() ? label.getForeground() : ColorPalette.DISABLED);
      BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemonicIndex, x, y);
      return true;
   }

   /**
    * Paints the text with its range from start to end (exclusive) on the highlight colour.
    *
    * @return true when the text was painted
    */
   public static boolean paintTextRange(Graphics g, String text, int x, int y, int mnemonicIndex, int start, int end)
   {
      if (text == null)
      {
         return false;
      }
      FontMetrics fm = g.getFontMetrics();
      // The range is clamped into the text, and an end before the start gives an empty range:
      // start 3 and end 1 on "abcdef" highlight nothing.
      int from = Math.max(0, Math.min(start, text.length()));
      int to = Math.max(from, Math.min(end, text.length()));
      int left = x + fm.stringWidth(text.substring(0, from));
      int width = fm.stringWidth(text.substring(from, to));
      Color foreground = g.getColor();
      g.setColor(ColorPalette.matchColor());
      // The fill rises from the baseline by the ascent and spans the font's full height, behind
      // the text.
      g.fillRect(left, y - fm.getAscent(), width, fm.getHeight());
      // The caller's colour is put back before the text is drawn, so the text keeps that colour.
      g.setColor(foreground);
      BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemonicIndex, x, y);
      return true;
   }

   // ---------------------------------------------------------------- installing

   public static void initialize(AbstractButton button)
   {
      installButton(button);
   }

   public static void installButtonDefaults(AbstractButton button)
   {
      installButton(button);
   }

   public static void installColors(AbstractButton button)
   {
      // The prefix is the UI class ID without "UI": "ButtonUI" gives "Button.".
      installColors(button, button.getUIClassID().replace("UI", "") + ".");
   }

   public static void installColors(AbstractButton button, String prefix)
   {
      LookAndFeel.installColorsAndFont(button, prefix + "background", prefix + "foreground", prefix + "font");
   }

   public static void applyColors(AbstractButton button, String prefix)
   {
      installColors(button, prefix);
   }

   public static void installPrefixedDefaults(AbstractButton button, String prefix)
   {
      installDefaults(button, prefix);
   }

   /** A menu item painted by the look and feel: not opaque, so its selection frame shows. */
   public static void prepareMenuItem(JMenuItem item)
   {
      LookAndFeel.installProperty(item, "opaque", Boolean.FALSE);
   }

   public static void installTextDefaults(JTextComponent c)
   {
      LookAndFeel.installProperty(c, "opaque", Boolean.TRUE);
      // Only a margin that is null or a UIResource is replaced; when the defaults hold no margin,
      // null is set.
      if (c.getMargin() == null || c.getMargin() instanceof UIResource)
      {
         c.setMargin(UIManager.getInsets("TextField.margin"));
      }
   }

   /** The text component selects all its text when it gains the focus by the keyboard. */
   public static void installActions(JTextComponent c)
   {
      c.setDragEnabled(true);
   }

   public static void installKeyBindings(JTextComponent c)
   {
      installActions(c);
   }

   public static void setHandCursor(Component c)
   {
      setClickableCursor(c);
   }

   // ---------------------------------------------------------------- component tests

   public static boolean hasDisabledFill(JComponent c)
   {
      return hasDisabledBackground(c);
   }

   /** A border that the look and feel set, and may therefore replace. */
   public static boolean isReplaceableBorder(Border border)
   {
      return border == null || border instanceof UIResource;
   }

   public static boolean isVisibleScrollBar(JScrollBar bar)
   {
      return bar != null && bar.isVisible();
   }

   public static Object getComponentState(JScrollBar bar)
   {
      return getScrollState(bar);
   }

   /** A component that is not enabled takes no part in the pointer feedback. */
   public static boolean isExcluded(Component c)
   {
      return c == null || !c.isEnabled();
   }

   /** A combo box inside a table (as its cell editor or header) is drawn flat. */
   public static boolean isFlatStyle(JComboBox combo)
   {
      Container parent = combo.getParent();
      // A combo box counts as flat when it sits in a table or its header, or when it is marked as
      // a table cell editor by client property.
      return parent instanceof JTable || parent instanceof javax.swing.table.JTableHeader
             || Boolean.TRUE.equals(combo.getClientProperty("JComboBox.isTableCellEditor"));
   }

   public static boolean isNarrowArrow(JComboBox combo)
   {
      return isFlatStyle(combo);
   }

   public static boolean isHighlighted(JComboBox combo)
   {
      return combo.hasFocus() || combo.isPopupVisible();
   }

   /** The window of the root pane is the active one. */
   public static boolean isHighlighted(JRootPane rootPane)
   {
      Window window = SwingUtilities.getWindowAncestor(rootPane);
      return window != null && window.isActive();
   }

   /** A root pane decorated as a dialog or a palette has the compact title bar. */
   public static boolean isCompactWindow(JRootPane rootPane)
   {
      int style = rootPane.getWindowDecorationStyle();
      // Any decoration other than a plain frame or none, such as the dialog or palette styles,
      // counts as compact.
      return style != JRootPane.FRAME && style != JRootPane.NONE;
   }

   public static boolean isFrameDecorated(JRootPane rootPane)
   {
      return rootPane.getWindowDecorationStyle() == JRootPane.FRAME;
   }

   public static boolean hasOptionPane(JRootPane rootPane)
   {
      return contains(rootPane.getContentPane(), JOptionPane.class);
   }

   private static boolean contains(Container container, Class<?> type)
   {
      for (Component child : container.getComponents())
      {
         // This is a depth-first search of the whole tree below the content pane; every Swing
         // component is a Container, so nested panels are searched too.
         if (type.isInstance(child) || child instanceof Container && contains((Container) child, type))
         {
            return true;
         }
      }
      return false;
   }

   /** The menu shortcut key (Ctrl, or Command on the Mac) is held during the mouse event. */
   public static boolean isMenuShortcutEvent(MouseEvent e)
   {
      return isShortcutToggle(e);
   }

   // ---------------------------------------------------------------- highlights

   /** Adds a highlighted range in the given colour to the label's highlighter. */
   public static void applyHighlight(JLabel label, int start, int end, Color color)
   {
      addHighlight(label, start, end, color);
   }

   // ---------------------------------------------------------------- synonyms of the UIs of other versions

   public static Object applyRenderingHints(Graphics g)
   {
      return saveRenderingHints(g);
   }

   public static Object beginAntialiasing(Graphics g)
   {
      return saveRenderingHints(g);
   }

   public static void endAntialiasing(Graphics g, Object saved)
   {
      restoreRenderingHints(g, saved);
   }

   public static Object enableSmoothing(Graphics g)
   {
      return saveRenderingHints(g);
   }

   public static void restoreSmoothing(Graphics g, Object saved)
   {
      restoreRenderingHints(g, saved);
   }

   public static void restoreGraphics(Graphics g, Object saved)
   {
      restoreRenderingHints(g, saved);
   }

   public static Color toColor(String text)
   {
      return decodeColor(text);
   }

   public static Color adjust(Color color, int alpha)
   {
      return withAlpha(color, alpha);
   }

   /** The colour moved towards white by the factor (0..1): 0 keeps it, 1 makes it white. */
   public static Color deriveHighlight(Color color, double factor)
   {
      return new Color(blend(color.getRed(), 255, factor), blend(color.getGreen(), 255, factor),
                       blend(color.getBlue(), 255, factor), color.getAlpha());
   }

   /** The colour moved towards black by the factor (0..1): 0 keeps it, 1 makes it black. */
   public static Color deriveShade(Color color, double factor)
   {
      return new Color(blend(color.getRed(), 0, factor), blend(color.getGreen(), 0, factor),
                       blend(color.getBlue(), 0, factor), color.getAlpha());
   }

   private static int blend(int from, int to, double factor)
   {
      // The factor is clamped to 0..1: 100 moved halfway towards 255 gives 178.
      return (int) Math.round(from + (to - from) * Math.max(0d, Math.min(1d, factor)));
   }

   public static Rectangle centerRectangle(Rectangle area, int w, int h, Rectangle result)
   {
      return getContentRect(area, w, h, result);
   }

   public static void reset(Rectangle r)
   {
      clear(r);
   }

   /** Fills the area with the background colour, clearing what was painted there. */
   public static void clearArea(Graphics g, Rectangle area)
   {
      g.setColor(ColorPalette.BACKGROUND);
      g.fillRect(0, 0, area.width, area.height);
   }

   public static String clipText(String text, FontMetrics fm, int width)
   {
      return clipString(text, fm, width);
   }

   /** The text clipped to the width that is left after the given offset. */
   public static String clipText(String text, FontMetrics fm, int offset, int width)
   {
      return clipString(text, fm, width - offset);
   }

   public static Dimension computePreferredSize(AbstractButton button, int gap, boolean ignored)
   {
      return getPreferredSize(button, gap);
   }

   public static String computeTextBounds(JLabel label, FontMetrics fm, Rectangle iconR, Rectangle viewR,
                                          Rectangle textR, boolean rotated)
   {
      return layoutLabel(label, fm, iconR, textR, viewR, rotated);
   }

   public static RectangularShape createBaseShape(JComponent c)
   {
      return getDefaultShape(c);
   }

   public static RectangularShape createFrameShape(JComponent c)
   {
      return getDefaultShape(c);
   }

   public static Shape createComponentShape(JComponent c)
   {
      return getDefaultShape(c);
   }

   public static Shape getShape(JComponent c)
   {
      return getDefaultShape(c);
   }

   public static Rectangle getPaintArea(JComponent c)
   {
      return getBackgroundBounds(c);
   }

   public static Rectangle createPaintArea(AbstractButton button, int x, int y, int w, int h)
   {
      return new Rectangle(x, y, w, h);
   }

   public static Shape createRoundedBorderShape(JComponent c, int x, int y, int w, int h, int arc, int squareSide,
                                                int otherSquareSide)
   {
      return roundedPath(x, y, w, h, arc, false, squareSide, otherSquareSide);
   }

   public static Shape createRoundedTabShape(JMenuItem item, int x, int y, int w, int h, int arc, int squareSide)
   {
      return roundedPath(x, y, w, h, arc, false, squareSide);
   }

   /**
    * The outline of a banner's section left of its curve: the section's top edge lies outlineHeight
    * above the component's bottom inset, runs to outlineWidth and comes down in an S-curve, 68
    * pixels wide, to the bottom inset.
    */
   public static GeneralPath createTabPath(Graphics g, JComponent comp, int outlineWidth, int outlineHeight)
   {
      int bottom = comp.getHeight() - comp.getInsets().bottom;
      float top = bottom - outlineHeight;
      float curveWidth = 68;
      GeneralPath path = new GeneralPath();
      path.moveTo(0, top);
      path.lineTo(outlineWidth, top);
      // The S-curve spans 68 pixels from outlineWidth. For an outlineWidth of 100 it runs from x
      // 100 to 168 through its midpoint at 134, with control points 10 pixels either side.
      float midX = outlineWidth + curveWidth / 2;
      float midY = (top + bottom) / 2;
      path.quadTo(midX - 10, top, midX, midY);
      path.quadTo(midX + 10, bottom, outlineWidth + curveWidth, bottom);
      path.lineTo(0, bottom);
      path.closePath();
      return path;
   }

   /** The outline of createTabPath, kept within the given width. */
   public static Shape createRoundedPath(Graphics g, JComponent comp, int width, int outlineWidth, int outlineHeight)
   {
      Area area = new Area(createTabPath(g, comp, outlineWidth, outlineHeight));
      // The outline is clipped to the given width, so any part of the curve beyond it is cut off.
      area.intersect(new Area(new Rectangle(0, 0, width, comp.getHeight())));
      return area;
   }

   public static Shape createHeaderShape(Graphics g, JComponent comp, int width, int outlineWidth, int outlineHeight)
   {
      return createRoundedPath(g, comp, width, outlineWidth, outlineHeight);
   }

   public static Color getDisabledBackground(JComboBox combo)
   {
      return ColorPalette.getDisabledBackground();
   }

   public static Color getTableOutlineColor(JTable table)
   {
      return table.hasFocus() ? ColorPalette.getFocusRingColor() : ColorPalette.getBorderColor();
   }

   /** The background of the scroll pane's view, or the pane's own when it has none. */
   public static Color getViewportColor(JScrollPane pane)
   {
      JViewport viewport = pane.getViewport();
      Component view = viewport == null ? null : viewport.getView();
      // With no viewport or no view, the pane's own background is used.
      return view != null ? view.getBackground() : pane.getBackground();
   }

   public static boolean isCompact(JComboBox combo)
   {
      return isFlatStyle(combo);
   }

   public static boolean isDefaultInsets(Insets insets)
   {
      return isDefaultMargin(insets);
   }

   public static boolean isReplaceableInsets(Insets insets)
   {
      return isDefaultMargin(insets);
   }

   public static boolean isHeaderVisible(Component header)
   {
      // A header counts as shown only when it is visible and has been added to a parent.
      return header != null && header.isVisible() && header.getParent() != null;
   }

   public static boolean isShown(Component c)
   {
      return c != null && c.isVisible();
   }

   public static boolean isMaximized(JRootPane rootPane)
   {
      Window window = SwingUtilities.getWindowAncestor(rootPane);
      // Both maximize bits must be set: a window maximized only horizontally does not count.
      return window instanceof java.awt.Frame
             && (((java.awt.Frame) window).getExtendedState() & java.awt.Frame.MAXIMIZED_BOTH) == java.awt.Frame.MAXIMIZED_BOTH;
   }

   public static boolean isMessageDialog(JRootPane rootPane)
   {
      return hasOptionPane(rootPane);
   }

   /** The title bar of a frame is light, that of a dialog dark. */
   public static boolean hasLightTitle(JRootPane rootPane)
   {
      return isFrameDecorated(rootPane);
   }

   public static boolean hasSpecialBorder(JRootPane rootPane)
   {
      return isCompactWindow(rootPane);
   }

   /** The table's selection shows in the active colours while the table has the focus. */
   public static boolean isSelectionActive(JTable table)
   {
      // An editing table keeps the active colours even while its editor holds the focus.
      return table.isFocusOwner() || table.isEditing();
   }

   public static boolean paintsDisabledBackground(JTable table)
   {
      return !table.isEnabled() && table.getBackground() instanceof UIResource;
   }

   public static boolean isToggleClick(MouseEvent e)
   {
      return isShortcutToggle(e);
   }

   /** A field with an icon or decoration at its start leaves room before its text. */
   public static boolean needsTextOffset(JTextField field)
   {
      Insets margin = field.getMargin();
      // A left margin of more than 2 pixels means the field leaves room before its text.
      return margin != null && margin.left > 2;
   }

   public static boolean useAltArrow(JComponent c)
   {
      return isRightToLeft(c);
   }

   public static void showEditHover(Component c)
   {
      c.setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
   }

   public static void hideEditHover(Component c)
   {
      c.setCursor(null);
   }

   // installing

   public static void applyComponentDefaults(JTextComponent c)
   {
      installTextDefaults(c);
   }

   public static void installKeyActions(JTextComponent c)
   {
      installActions(c);
   }

   public static void installKeyboardActions(JTextComponent c)
   {
      installActions(c);
   }

   public static void installTextActions(JTextComponent c)
   {
      installActions(c);
   }

   public static void installTextKeyboardActions(JTextComponent c)
   {
      installActions(c);
   }

   public static void applyPrefixedDefaults(AbstractButton button, String prefix)
   {
      installDefaults(button, prefix);
   }

   public static void installProperties(AbstractButton button, String prefix)
   {
      installDefaults(button, prefix);
   }

   public static void applyStyle(AbstractButton button, String prefix)
   {
      installColors(button, prefix);
   }

   public static void configureComponent(JMenuItem item)
   {
      prepareMenuItem(item);
   }

   /** A window of the look and feel: it keeps its shape, and its background is that of its content. */
   public static void configureWindow(Window window)
   {
      window.setBackground(ColorPalette.BACKGROUND);
   }

   public static void prepareLabel(JLabel label, String searched)
   {
      PaintUtil.applyHighlightText(label, searched);
   }

   public static void restoreLabel(JLabel label)
   {
      PaintUtil.resetHighlight(label);
   }

   public static void highlight(JLabel label, int start, int end, Color color)
   {
      addHighlight(label, start, end, color);
   }

   // text painting

   public static boolean drawHighlightedString(Graphics g, String text, int x, int y, int mnemonicIndex, int start,
                                               int end)
   {
      return paintTextRange(g, text, x, y, mnemonicIndex, start, end);
   }

   public static boolean drawLabelString(JLabel label, Graphics g, String text, int x, int y, int mnemonic,
                                         int mnemonicIndex)
   {
      return paintText(label, g, text, x, y, mnemonic, mnemonicIndex);
   }

   public static boolean paintLabelText(JLabel label, Graphics g, String text, int x, int y, int mnemonic,
                                        int mnemonicIndex)
   {
      return paintText(label, g, text, x, y, mnemonic, mnemonicIndex);
   }

   /**
    * Paints the text of a disabled label in the disabled colour with its mnemonic character
    * underlined, over a light copy moved by the given offset.
    *
    * @return true when the text was painted
    */
   public static boolean drawStringWithMnemonic(Graphics g, String text, int mnemonic, int x, int y, int offset)
   {
      if (text == null)
      {
         return false;
      }
      // A mnemonic of 0 underlines nothing; otherwise the first case-insensitive match is
      // underlined: 's' in "Save As" underlines index 0.
      int index = mnemonic == 0 ? -1 : text.toUpperCase().indexOf(Character.toUpperCase((char) mnemonic));
      drawString(g, text, index, x, y, ColorPalette.DISABLED, ColorPalette.COLOR_WHITE_20, offset);
      return true;
   }

   /** Paints the text of a disabled label, its mnemonic at the index. */
   public static boolean paintString(Graphics g, String text, int mnemonicIndex, int x, int y, int offset)
   {
      if (text == null)
      {
         return false;
      }
      drawString(g, text, mnemonicIndex, x, y, ColorPalette.DISABLED, ColorPalette.COLOR_WHITE_20, offset);
      return true;
   }

   /** Paints the text shown by an empty tree: centred, in the disabled colour. */
   public static void paintEmptyText(Graphics g, JTree tree, String text)
   {
      // Nothing is drawn while the tree has rows or when there is no text.
      if (text == null || tree.getRowCount() > 0)
      {
         return;
      }
      FontMetrics fm = g.getFontMetrics(tree.getFont());
      g.setColor(ColorPalette.DISABLED);
      // Putting the baseline at the middle plus half the ascent centres the text vertically.
      g.drawString(text, (tree.getWidth() - fm.stringWidth(text)) / 2, (tree.getHeight() + fm.getAscent()) / 2);
   }

   // component painting

   public static void paintFieldBackground(Graphics g, JTextComponent c)
   {
      paintTextBackground(g, c);
   }

   public static void paintFieldForeground(Graphics g, JTextComponent c)
   {
      paintOverlay(g, c);
   }

   public static void paintForeground(Graphics g, JTextComponent c)
   {
      paintOverlay(g, c);
   }

   public static void paintTextDecorations(Graphics g, JTextComponent c)
   {
      paintOverlay(g, c);
   }

   public static void paintColorFrame(Graphics2D g, Color[] colors, Insets insets, int x, int y, int w, int h, int arc)
   {
      paintGradientBorder(g, colors, insets, x, y, w, h, arc);
   }

   public static void paintGradientBox(Graphics2D g, Color[] colors, Insets insets, int x, int y, int w, int h, int arc)
   {
      paintGradientBorder(g, colors, insets, x, y, w, h, arc);
   }

   /** Draws the component's rounded border inside its insets, in the focus colour while it has the focus. */
   public static void paintComponentBorder(Component c, Graphics g, int x, int y, int w, int h, Insets insets, int arc)
   {
      if (!(g instanceof Graphics2D))
      {
         return;
      }
      // The border sits one pixel outside the inner area at the left and top and ends on its right
      // and bottom edges: insets of 2 on a 100×30 box give (1, 1, 97, 27).
      g.setColor(c.hasFocus() ? ColorPalette.getFocusRingColor() : ColorPalette.getBorderColor());
      ((Graphics2D) g).draw(new RoundRectangle2D.Float(x + insets.left - 1, y + insets.top - 1,
                                                       w - insets.left - insets.right + 1,
                                                       h - insets.top - insets.bottom + 1, arc, arc));
   }

   /** Draws the rounded frame of a combo box panel in the border colour, the focus colour while focused. */
   public static void paintPanelFrame(JComponent panel, Graphics g, int x, int y, int w, int h, Color border,
                                      Color focus, int arc)
   {
      if (!(g instanceof Graphics2D))
      {
         return;
      }
      g.setColor(isFocused(panel) ? focus : border);
      ((Graphics2D) g).draw(new RoundRectangle2D.Float(x, y, w - 1, h - 1, arc, arc));
   }

   public static boolean isFocused(Component c)
   {
      Component owner = java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
      // A component counts as focused when it holds the focus itself or, as a container, when the
      // focus owner lies inside it.
      return c != null && (c.hasFocus() || c instanceof java.awt.Container && owner != null
                           && SwingUtilities.isDescendingFrom(owner, c));
   }

   /** Fills the row's rounded highlight under the mouse. */
   public static void paintRollover(Graphics g, Component c, int x, int y, int w, int h, Rectangle clip)
   {
      if (g instanceof Graphics2D)
      {
         g.setColor(ColorPalette.getRolloverColor());
         ((Graphics2D) g).fill(new RoundRectangle2D.Float(x, y, w, h, 6, 6));
      }
   }

   /** Draws the rounded frame of the selected row. */
   public static void paintRowBorder(Graphics g, Component c, int x, int y, int w, int h, Rectangle clip)
   {
      if (g instanceof Graphics2D)
      {
         g.setColor(ColorPalette.getSelectedBorderColor());
         ((Graphics2D) g).draw(new RoundRectangle2D.Float(x, y, w, h, 6, 6));
      }
   }

   /** Draws the rounded focus frame around the button's text. */
   public static void paintRoundedFocus(Graphics g, AbstractButton button, int x, int y, int w, int h, Rectangle text)
   {
      if (button.isFocusPainted() && button.hasFocus() && g instanceof Graphics2D)
      {
         g.setColor(ColorPalette.getFocusRingColor());
         ((Graphics2D) g).draw(new RoundRectangle2D.Float(x, y, w, h, 6, 6));
      }
   }

   /** A soft shadow under a line, three pixels deep. */
   public static void paintShadow(Graphics2D g, int x, int y, int w)
   {
      for (int i = 0; i < 3; i++)
      {
         // The three lines have alphas of 40, 28 and 16, fading downwards.
         g.setColor(shade(40 - 12 * i));
         g.drawLine(x, y + i, x + w, y + i);
      }
   }

   /** The highlight along the top edge of a decorated window. */
   public static void paintTopEdge(Graphics2D g, JRootPane rootPane, int x, int y, int w, int arc)
   {
      // The edge is brighter (160) in the active window than in an inactive one (90), and it stops
      // arc/2 short of each end to stay clear of the rounded corners.
      g.setColor(withAlpha(ColorPalette.COLOR_WHITE_20, isHighlighted(rootPane) ? 160 : 90));
      g.drawLine(x + arc / 2, y, x + w - arc / 2, y);
   }

   /** The small triangle that marks an edited cell, its tip at x and y. */
   public static void paintEditMarker(Graphics g, JComponent c, int x, int y, int size)
   {
      PaintUtil.paintMarker(g, c, x, y, size);
   }

   /**
    * Paints the mark after a label's text (or its icon when it has no text), where the label shows
    * that it can be clicked.
    */
   public static void paintMarker(Graphics g, JComponent c, String text, Icon icon, int textPosition,
                                  Rectangle view, Rectangle iconR, int gap)
   {
      // The mark follows the right end of the text, measured from the view's left edge, or the
      // right end of the icon when there is no text.
      int right = text != null ? view.x + g.getFontMetrics(c.getFont()).stringWidth(text)
                               : iconR.x + iconR.width;
      // The mark sits the gap plus 4 pixels beyond that end, centred in the view's height, and is
      // 6 pixels in size.
      PaintUtil.paintMarker(g, c, right + gap + 4, view.y + view.height / 2, 6);
   }

   public static void paintIconTextDecoration(Graphics g, JComponent c, String text, Icon icon, int textPosition,
                                              Rectangle view, Rectangle iconR, int gap)
   {
      paintMarker(g, c, text, icon, textPosition, view, iconR, gap);
   }

   /** Paints a day cell of the date picker: the rounded selection of the selected day. */
   public static void drawCell(Graphics g, JLabel cell, int x, int y, int w, int h, Rectangle clip)
   {
      if (g instanceof Graphics2D)
      {
         g.setColor(cell.getBackground());
         ((Graphics2D) g).fill(new RoundRectangle2D.Float(x, y, w, h, 6, 6));
      }
   }

   public static Dimension getPreferredButtonSize(AbstractButton button, int gap)
   {
      return getPreferredSize(button, gap);
   }

   public static Shape createRoundShape(JComponent c, int x, int y, int w, int h, int arc, int squareSide)
   {
      return roundedPath(x, y, w, h, arc, false, squareSide);
   }

   /** Fills the part of the table's area given with the table's background. */
   public static void paintBackground(Graphics g, JTable table, Rectangle area)
   {
      paintTableBackground(g, table, area);
   }

   /** Fills the component's background, its right edge moved by the adjustment, inset on each side. */
   public static void paintBackground(Graphics2D g, JComponent c, int adjust, int inset)
   {
      // The adjustment moves only the right edge: a positive value widens the area and a negative
      // one narrows it.
      fillPaint(g, c, c.getBackground(), new Rectangle(inset, inset, c.getWidth() - 2 * inset + adjust,
                                                       c.getHeight() - 2 * inset), true);
   }

   public static Shape createCornerShape(JComponent c, int x, int y, int w, int h, int arc, int squareSide,
                                         int otherSquareSide)
   {
      return roundedPath(x, y, w, h, arc, false, squareSide, otherSquareSide);
   }

   // ---------------------------------------------------------------- forms the UIs of the other versions call

   /** As {@link #clipString(String, FontMetrics, int)}, keeping room for extra pixels after the text. */
   public static String clipString(String text, FontMetrics fm, int width, int extra)
   {
      return clipString(text, fm, width - extra);
   }

   /**
    * Draws the text of a field's hint (its prompt, shown while it holds no value of its own) from
    * the given character on, in the field's disabled text colour, with the mnemonic underlined.
    */
   public static void drawText(JTextComponent c, Graphics g, String text, int x, int y, int start,
                               int mnemonicIndex)
   {
      // A start past the end of the text draws nothing, and a negative start is taken as 0.
      if (text == null || start >= text.length())
      {
         return;
      }
      g.setColor(c.getDisabledTextColor());
      BasicGraphicsUtils.drawStringUnderlineCharAt(g, text.substring(Math.max(0, start)), mnemonicIndex, x, y);
   }

   /** Draws the text in the current colour with the mnemonic underlined; true when there was text. */
   public static boolean drawString(Graphics g, String text, int mnemonic, int x, int y, int mnemonicIndex)
   {
      if (text == null)
      {
         return false;
      }
      BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, mnemonicIndex, x, y);
      return true;
   }

   /** The component's rounded outline at the given place and size, in the default arc. */
   public static RectangularShape createRoundRect(Component c, int x, int y, int w, int h)
   {
      // The arc is fixed at 8; the component is not consulted.
      return new RoundRectangle2D.Float(x, y, w, h, 8, 8);
   }

   public static RectangularShape createShape(JComponent c, int x, int y, int w, int h)
   {
      return createRoundRect(c, x, y, w, h);
   }

   /** A rectangle of the given size, rounded by the arc width and height when {@code rounded}. */
   public static RectangularShape createRoundedShape(JComponent c, int x, int y, int w, int h, int arcWidth,
                                                     int arcHeight, boolean rounded)
   {
      return rounded ? new RoundRectangle2D.Float(x, y, w, h, arcWidth, arcHeight)
                     : new java.awt.geom.Rectangle2D.Float(x, y, w, h);
   }

   public static Shape createEdgeShape(JComponent c, int x, int y, int w, int h, int arc, int squareSide)
   {
      return roundedPath(x, y, w, h, arc, false, squareSide);
   }

   /** Draws the component's rounded outline in the border colour. */
   public static void paintOutline(Graphics g, JComponent c)
   {
      // g must be a Graphics2D; the cast throws otherwise.
      Object saved = saveRenderingHints(g);
      g.setColor(ColorPalette.BORDER);
      ((Graphics2D) g).draw(createRoundRect(c, 0, 0, c.getWidth() - 1, c.getHeight() - 1));
      restoreRenderingHints(g, saved);
   }

   /**
    * Lays the disabled veil over the label; the text, icon and layout arguments of the label UIs
    * that call this form do not change the veiled area, which is the whole component.
    */
   public static void paintOverlay(Graphics g, JComponent c, String text, Icon icon, int textPosition,
                                   Rectangle viewRect, Rectangle iconRect, int gap)
   {
      paintOverlay(g, c);
   }

   /** Installs the defaults of a text component (see {@link #installTextDefaults(JTextComponent)}). */
   public static void installDefaults(JTextComponent c)
   {
      installTextDefaults(c);
   }

   /** Draws a horizontal line of the given width in the line colour. */
   public static void paintLine(Graphics g, int x, int y, int width)
   {
      g.setColor(ColorPalette.LINE);
      g.drawLine(x, y, x + width, y);
   }

   /** Fills the rectangle with the colours' vertical gradient. */
   public static void paintGradient(Graphics2D g, Color[] colors, int x, int y, int w, int h)
   {
      // With no component, fillPaint never takes its painter branch, so only the colours are
      // painted.
      fillPaint(g, null, colors, new Rectangle(x, y, w, h), true);
   }

   /** A combo box's arrow button shows its pressed face while the combo box's list is open. */
   public static boolean isSpecialComboBox(JComboBox comboBox)
   {
      return comboBox.isPopupVisible();
   }

   /** The colour of the track of a scroll bar beside a table: the table's outline colour. */
   public static Color getTableTrackColor(JScrollPane pane)
   {
      return PainterUtil.getBorderColor(pane);
   }

   /** Fills the rounded rectangle in the colour. */
   public static void fillRoundedRect(Graphics g, Color color, int x, int y, int w, int h, int arc)
   {
      Object saved = saveRenderingHints(g);
      g.setColor(color);
      g.fillRoundRect(x, y, w, h, arc, arc);
      restoreRenderingHints(g, saved);
   }

   /**
    * Whether the mouse event lies on a shown scroll bar of the scroll pane that holds the component
    * (scroll bars laid over the view take the mouse before the view's items do).
    */
   public static boolean isOnScrollBar(java.awt.event.MouseEvent e, JComponent c)
   {
      JScrollPane pane = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, c);
      if (pane == null)
      {
         return false;
      }
      // The event's point is converted into the pane's coordinates, where the scroll bars' bounds
      // are measured because the bars are the pane's children.
      java.awt.Point p = SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), pane);
      return onBar(pane.getVerticalScrollBar(), p) || onBar(pane.getHorizontalScrollBar(), p);
   }

   private static boolean onBar(JComponent bar, java.awt.Point p)
   {
      // A hidden bar, or one not on screen, never takes the mouse.
      return bar != null && bar.isShowing() && bar.getBounds().contains(p);
   }
}
