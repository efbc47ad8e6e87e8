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
import java.awt.geom.Path2D;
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

import com.jalsalor.laf.ArcConstants;
import com.jalsalor.laf.ColorPalette;
/**
 * Colour, image and drawing helpers of the look and feel.
 */
public final class GraphicsUtil
{
   private GraphicsUtil()
   {
   }

   /**
    * Decodes a colour written as a number ("#RRGGBB", "0xRRGGBB" or decimal).
    *
    * @return the colour, or null for null or an empty text
    */
   public static Color decodeColor(String text)
   {
      if (text == null || text.trim().length() == 0)
      {
         return null;
      }
      return Color.decode(text.trim());
   }

   public static Color getColor(String text)
   {
      return decodeColor(text);
   }

   /** The colour with its alpha replaced by the given one (0..255). */
   public static Color withAlpha(Color color, int alpha)
   {
      return new Color(color.getRed(), color.getGreen(), color.getBlue(), alpha);
   }

   /** Black at the given alpha (0..255), a shade to lay over a surface. */
   public static Color shade(int alpha)
   {
      return new Color(0, 0, 0, alpha);
   }

   private static URL resource(String name)
   {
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
      if (!(g instanceof Graphics2D))
      {
         return null;
      }
      Graphics2D g2 = (Graphics2D) g;
      RenderingHints saved = (RenderingHints) g2.getRenderingHints().clone();
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      return saved;
   }

   /** Puts back the hints that saveRenderingHints returned. */
   public static void restoreRenderingHints(Graphics g, Object saved)
   {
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
      Color top = colors[0];
      Color bottom = colors[colors.length - 1];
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
      java.awt.geom.Area frame = new java.awt.geom.Area(new RoundRectangle2D.Float(x, y, w, h, arc, arc));
      frame.subtract(new java.awt.geom.Area(new RoundRectangle2D.Float(x + insets.left, y + insets.top,
            w - insets.left - insets.right, h - insets.top - insets.bottom, arc, arc)));
      g.fill(frame);
   }

   /** Draws the outline of the rectangle, its right and bottom edges inside the given size. */
   public static void drawRectangle(Graphics g, int x, int y, int w, int h)
   {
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
      return createRoundRect(button, 0, 0, button.getWidth() - 1, button.getHeight() - 1, arc);
   }

   /** Fills the rounded face of the button in the given colour. */
   public static void fillButtonBackground(Graphics g, AbstractButton button, int x, int y, int w, int h, Color color)
   {
      if (color == null)
      {
         return;
      }
      g.setColor(color);
      int arc = ArcConstants.getArcSize(button);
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
      g.setColor(button.hasFocus() ? ArcConstants.getFocusColor() : ArcConstants.getBorderColor());
      g.draw(createRoundRect(button, x, y, w - 1, h - 1, ArcConstants.getArcSize(button)));
   }

   // ---------------------------------------------------------------- rendering state

   public static Object saveState(Graphics g)
   {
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
      boolean[] square = new boolean[4]; // top left, top right, bottom right, bottom left
      int openSide = -1;
      for (int side : squareSides)
      {
         int i = sideIndex(side);
         if (i < 0)
         {
            continue;
         }
         square[i] = true;
         square[(i + 1) % 4] = true;
         if (openSide < 0)
         {
            openSide = i;
         }
      }
      float r = Math.max(0f, Math.min(arc / 2f, Math.min(w, h) / 2f));
      float[][] corner = { { x, y }, { x + w, y }, { x + w, y + h }, { x, y + h } };
      float[][] dir = { { 1, 0 }, { 0, 1 }, { -1, 0 }, { 0, -1 } }; // direction of the side leaving each corner
      Path2D.Float path = new Path2D.Float();
      int first = open && openSide >= 0 ? (openSide + 1) % 4 : 0;
      float[] start = exit(corner, dir, first, square[first] ? 0 : r);
      path.moveTo(start[0], start[1]);
      for (int k = 1; k <= 4; k++)
      {
         int i = (first + k) % 4;
         float ri = square[i] ? 0 : r;
         float[] in = { corner[i][0] - dir[(i + 3) % 4][0] * ri, corner[i][1] - dir[(i + 3) % 4][1] * ri };
         float[] out = exit(corner, dir, i, ri);
         path.lineTo(in[0], in[1]);
         if (ri > 0)
         {
            path.quadTo(corner[i][0], corner[i][1], out[0], out[1]);
         }
         if (open && openSide >= 0 && i == openSide)
         {
            return path;
         }
      }
      path.closePath();
      return path;
   }

   private static float[] exit(float[][] corner, float[][] dir, int i, float r)
   {
      return new float[] { corner[i][0] + dir[i][0] * r, corner[i][1] + dir[i][1] * r };
   }

   private static int sideIndex(int side)
   {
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
      Area top = new Area(new RoundRectangle2D.Float(x, y, w, h, arc, arc));
      top.intersect(new Area(new Rectangle(x, y, w, h / 2)));
      Area bottom = new Area(new RoundRectangle2D.Float(x, y, w, h, bottomRadius * 2, bottomRadius * 2));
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
      Object hints = saveRenderingHints(g);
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
      if (!c.isEnabled())
      {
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
      return !c.isEnabled() || c.getParent() instanceof JComboBox;
   }

   public static boolean hasDisabledBackground(JComponent c)
   {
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
      return (e.getModifiersEx() & mask) != 0;
   }

   /** Whether the scroll bar shows; stored on the list of a combo box's popup. */
   public static Object getScrollState(Component scrollBar)
   {
      return Boolean.valueOf(scrollBar != null && scrollBar.isVisible());
   }

   public static Color getSeparatorColor(JTable table)
   {
      Color grid = table.getGridColor();
      return grid != null ? grid : ColorPalette.GRID;
   }

   // ---------------------------------------------------------------- cursors

   public static void setClickableCursor(Component c)
   {
      c.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
   }

   public static void resetCursor(Component c)
   {
      c.setCursor(null);
   }

   // ---------------------------------------------------------------- installing

   /** Installs the colours, font and border that the defaults hold under the given prefix. */
   public static void installDefaults(AbstractButton button, String prefix)
   {
      LookAndFeel.installColorsAndFont(button, prefix + "background", prefix + "foreground", prefix + "font");
      LookAndFeel.installBorder(button, prefix + "border");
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
      LookAndFeel.installProperty(button, "opaque", Boolean.FALSE);
      LookAndFeel.installProperty(button, "rolloverEnabled", Boolean.TRUE);
   }

   public static void prepareButton(AbstractButton button)
   {
      installButton(button);
   }

   /** Makes a small tool button of the button: no focus, no painted face until the mouse is over it. */
   public static void configureButton(JButton button)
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
}
