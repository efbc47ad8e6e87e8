package com.jalsalor.laf.borders;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JComponent;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.UIResource;

/**
 * The base of the look and feel's borders: an empty border of fixed insets that subclasses paint
 * into. A panel border also paints the background of the panel it frames (paintBackground), with a
 * title row at its top and a footer row at its bottom when it has them.
 */
public class BaseBorder extends EmptyBorder implements UIResource
{
   // When non-zero, the borders' loops and branches take their alternative path.
   public static int flowFlag;
   public static int sharedFlag;
   public static int controlFlag;
   public static int flag;

   private static final int ROW_HEIGHT = 20;
   private static final int FOOTER_HEIGHT = 10;

   protected String title;
   protected int footerHeight;

   /** Insets that a subclass sets in place of the ones given to the constructor. */
   protected Insets borderInsets;

   public BaseBorder()
   {
      this(0, 0, 0, 0);
   }

   public BaseBorder(Insets insets)
   {
      super(insets);
   }

   public BaseBorder(int top, int left, int bottom, int right)
   {
      super(top, left, bottom, right);
   }

   /** The border of a panel with the title (shown in a row at its top when it has a header) and a footer. */
   public BaseBorder(String title, boolean header, boolean footer)
   {
      // With header and footer the insets are 20, 2, 12, 2; with neither, 2 on each side.
      this(header ? ROW_HEIGHT : 2, 2, 2 + (footer ? FOOTER_HEIGHT : 0), 2);
      this.title = title;
      this.footerHeight = footer ? FOOTER_HEIGHT : 0;
   }

   @Override
   public Insets getBorderInsets(java.awt.Component c, Insets insets)
   {
      // A set borderInsets replaces the constructor's insets in all three getters.
      if (borderInsets == null)
      {
         return super.getBorderInsets(c, insets);
      }
      // Writes into the caller's object instead of making a new one.
      insets.set(borderInsets.top, borderInsets.left, borderInsets.bottom, borderInsets.right);
      return insets;
   }

   @Override
   public Insets getBorderInsets(java.awt.Component c)
   {
      // A copy, so changes to the result leave this border unchanged.
      return borderInsets == null ? super.getBorderInsets(c) : (Insets) borderInsets.clone();
   }

   @Override
   public Insets getBorderInsets()
   {
      return borderInsets == null ? super.getBorderInsets() : (Insets) borderInsets.clone();
   }

   /** Fills the panel's rounded area, above its footer, with the panel's background. */
   public void paintBackground(Graphics g, JComponent c)
   {
      // Other graphics paint nothing.
      if (g instanceof java.awt.Graphics2D)
      {
         // One less than width and height keeps the edges inside the component. The footer band
         // stays unfilled, and a component at most footerHeight + 1 tall fills nothing.
         g.setColor(c.getBackground());
         ((java.awt.Graphics2D) g).fill(new RoundRectangle2D.Float(0, 0, c.getWidth() - 1,
                                                                   c.getHeight() - 1 - footerHeight, 8, 8));
      }
   }
}
