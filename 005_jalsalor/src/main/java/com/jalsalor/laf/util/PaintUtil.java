package com.jalsalor.laf.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;
import javax.swing.table.JTableHeader;
import javax.swing.text.JTextComponent;

import com.jalsalor.laf.ColorPalette;

/**
 * Paints the surfaces of the look and feel's components from the paints of the defaults (a
 * gradient, a painter or a colour under a key), or from the components' own backgrounds.
 */
public final class PaintUtil
{
   /** The texts of the labels whose search match is highlighted, to be put back afterwards. */
   private static final Map<JLabel, String> HIGHLIGHTED = new WeakHashMap<JLabel, String>();

   private PaintUtil()
   {
   }

   public static void paintBackground(Component c, Graphics g)
   {
      GraphicsUtil.fillBackground(c, g, 0);
   }

   public static void paintBackground(Component c, Graphics g, int inset)
   {
      GraphicsUtil.fillBackground(c, g, inset);
   }

   /** Fills the area with the component's background (the look and feel's painter where it has one). */
   public static void paintBackground(Component c, Graphics g, Rectangle area)
   {
      GraphicsUtil.fillPaint(g, c, c.getBackground(), area, true);
   }

   public static void paintOpaqueBackground(Component c, Graphics g)
   {
      // A non-opaque component is left untouched so that its parent shows through.
      if (c.isOpaque())
      {
         GraphicsUtil.fillBackground(c, g, 0);
      }
   }

   /** Paints the backdrop of the component: its parent's background under it. */
   public static void paintBackdrop(Component c, Graphics g)
   {
      BackgroundPainter.paintParentBackground(c, g);
   }

   /** Paints the component's surface: its background, the painter of the look and feel where it has one. */
   public static void paintSurface(Component c, Graphics g)
   {
      GraphicsUtil.fillBackground(c, g, 0);
   }

   public static void paintBackground(Component c, Graphics g, String key, Rectangle r)
   {
      GraphicsUtil.fillPaint(g, c, key, r, true);
   }

   public static void paintBackground(Component c, Graphics g, String key, int x, int y, int w, int h)
   {
      GraphicsUtil.fillPaint(g, c, key, new Rectangle(x, y, w, h), true);
   }

   public static void paintShape(Component c, Graphics g, String key, Shape shape)
   {
      GraphicsUtil.fillPaint(g, c, key, shape, true);
   }

   public static void paintShapeBackground(Component c, Graphics g, String key, Shape shape)
   {
      GraphicsUtil.fillPaint(g, c, key, shape, true);
   }

   public static void fillVerticalBackground(Component c, Graphics g, String key, int x, int y, int w, int h)
   {
      GraphicsUtil.fillPaint(g, c, key, new Rectangle(x, y, w, h), true);
   }

   public static void fillHorizontalBackground(Component c, Graphics g, String key, int x, int y, int w, int h)
   {
      GraphicsUtil.fillPaint(g, c, key, new Rectangle(x, y, w, h), false);
   }

   public static void fillVerticalShape(Component c, Graphics g, String key, Shape shape)
   {
      GraphicsUtil.fillPaint(g, c, key, shape, true);
   }

   public static void fillHorizontalShape(Component c, Graphics g, String key, Shape shape)
   {
      GraphicsUtil.fillPaint(g, c, key, shape, false);
   }

   public static void fillGradientRect(Component c, Graphics g, Color[] colors, int x, int y, int w, int h)
   {
      GraphicsUtil.fillPaint(g, c, colors, new Rectangle(x, y, w, h), true);
   }

   public static void paintGradient(Component c, Graphics g, Color[] colors, int x, int y, int w, int h)
   {
      GraphicsUtil.fillPaint(g, c, colors, new Rectangle(x, y, w, h), true);
   }

   public static void fillGradientShape(Component c, Graphics g, Color[] colors, Shape shape)
   {
      GraphicsUtil.fillPaint(g, c, colors, shape, true);
   }

   public static void paintGradient(Component c, Graphics g, Color[] colors, Shape shape)
   {
      GraphicsUtil.fillPaint(g, c, colors, shape, true);
   }

   public static void paintVerticalGradient(Component c, Graphics g, Color[] colors, Shape shape)
   {
      GraphicsUtil.fillPaint(g, c, colors, shape, true);
   }

   public static void paintHorizontalGradient(Component c, Graphics g, Color[] colors, Shape shape)
   {
      GraphicsUtil.fillPaint(g, c, colors, shape, false);
   }

   public static void paintOutline(Component c, Graphics g, Color[] colors, Shape shape)
   {
      GraphicsUtil.drawPaint(g, colors, shape);
   }

   public static void paintFocusBorder(Component c, Graphics g, String key, Shape shape)
   {
      // The focus outline is drawn only while the component has the focus; otherwise nothing at
      // all is drawn here.
      if (c.hasFocus())
      {
         GraphicsUtil.drawPaint(g, key, shape);
      }
   }

   /** Fills the area, a part of the bar, with the paint of the key. */
   public static void paintClipped(JProgressBar bar, Graphics g, String key, Shape area)
   {
      // A horizontal bar passes true, the flag the vertical fills use, so the gradient runs across
      // the bar's thickness; a vertical bar gets the horizontal direction.
      GraphicsUtil.fillPaint(g, bar, key, area, bar.getOrientation() == JProgressBar.HORIZONTAL);
   }

   /** Fills the area of the component with its background, so that nothing shows outside the shape. */
   public static void paintClipped(Component c, Graphics g, Shape shape)
   {
      GraphicsUtil.fillPaint(g, c, c.getBackground(), shape, true);
   }

   public static void paintTrack(JProgressBar bar, Graphics g, String key, boolean alongThickness, boolean roundStart,
                                 boolean roundEnd, int x, int y, int w, int h)
   {
      BackgroundPainter.paintGradient(bar, g, key, alongThickness, roundStart, roundEnd, x, y, w, h);
   }

   /** A disabled or read-only text component is filled with the disabled background. */
   public static void paintDisabledBackground(JTextComponent c, Graphics g)
   {
      g.setColor(ColorPalette.getDisabledBackground());
      // This covers the whole component, the border area included.
      g.fillRect(0, 0, c.getWidth(), c.getHeight());
   }

   public static void paintHeaderBackground(JTableHeader header, Graphics g)
   {
      GraphicsUtil.fillBackground(header, g, 0);
   }

   /** Fills the part of the viewport below the table's rows with the table's background. */
   public static void paintViewportBackground(Graphics g, JTable table, Rectangle area)
   {
      g.setColor(table.getBackground());
      g.fillRect(area.x, area.y, area.width, area.height);
   }

   /** A table whose background the look and feel set shows the disabled background when disabled. */
   public static boolean hasDisabledBackground(JTable table)
   {
      // Only a background the look and feel set (a UIResource) gives way to the disabled one; a
      // background set by the application stays.
      return !table.isEnabled() && table.getBackground() instanceof UIResource;
   }

   /** Paints a small triangle pointing right, its tip at x and y, the given size high. */
   public static void paintMarker(Graphics g, JComponent c, int x, int y, int size)
   {
      Polygon p = new Polygon();
      // Example: size 8 at (20, 10) gives the points (16, 6), (20, 10) and (16, 14). With integer
      // division, size 7 spans only 3 pixels above and 3 below.
      p.addPoint(x - size / 2, y - size / 2);
      p.addPoint(x, y);
      p.addPoint(x - size / 2, y + size / 2);
      g.setColor(c.isEnabled() ? ColorPalette.getAccentColor() : ColorPalette.DISABLED);
      g.fillPolygon(p);
   }

   /** Marks the matches of the searched text in the label's text; resetHighlight puts the text back. */
   public static void applyHighlightText(JLabel label, String searched)
   {
      String text = label.getText();
      // Nothing is marked on a missing text or an empty search. Text already in HTML is left
      // alone, which also makes a second call on a highlighted label a no-op, so the stored plain
      // text stays.
      if (text == null || searched == null || searched.length() == 0 || text.startsWith("<html>"))
      {
         return;
      }
      // Only the first match is marked. It is found case-insensitively, but the pieces are cut
      // from the original text, so the marked part keeps its own case.
      int at = text.toLowerCase().indexOf(searched.toLowerCase());
      if (at < 0)
      {
         return;
      }
      Color mark = UIManager.getColor("TextField.selectionBackground");
      // Masking with 0xffffff drops the alpha, so only the RGB part goes into the style. Example:
      // opaque white gives 0xffffffff, which becomes ffffff.
      String rgb = Integer.toHexString((mark != null ? mark : ColorPalette.HIGHLIGHT).getRGB() & 0xffffff);
      // The plain text is stored before setText so that resetHighlight can put it back. The map
      // holds its labels weakly, so it does not keep a discarded label reachable.
      HIGHLIGHTED.put(label, text);
      // Each of the three pieces is escaped, so that &, < and > in the label's own text show as
      // characters, not as markup.
      label.setText("<html>" + escape(text.substring(0, at)) + "<span style='background:#" + rgb + "'>"
                    + escape(text.substring(at, at + searched.length())) + "</span>"
                    + escape(text.substring(at + searched.length())) + "</html>");
   }

   public static void resetHighlight(JLabel label)
   {
      // Removing rather than reading means a second reset finds nothing and leaves the text as it
      // is.
      String text = HIGHLIGHTED.remove(label);
      if (text != null)
      {
         label.setText(text);
      }
   }

   private static String escape(String text)
   {
      // & must be replaced first; otherwise the &lt; and &gt; produced afterwards would turn into
      // &amp;lt; and &amp;gt;.
      return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
   }

   public static void resetCursor(Component c)
   {
      // With null, the component shows its parent's cursor again.
      c.setCursor(null);
   }

   /** The text cursor over a cell that can be edited. */
   public static void showEditCursor(Component c)
   {
      c.setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
   }

   /** Fills the rectangle with the paint that the defaults hold under the key (a gradient, painter or colour). */
   public static void paintWithKey(JComponent c, Graphics g, String key, int x, int y, int w, int h)
   {
      GraphicsUtil.fillPaint(g, c, key, new Rectangle(x, y, w, h), true);
   }
}
