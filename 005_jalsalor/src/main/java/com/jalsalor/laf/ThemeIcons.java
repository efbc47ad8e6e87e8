package com.jalsalor.laf;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.metal.MetalIconFactory;

/**
 * The icons of the CustomMetalLookAndFeel's defaults, taken from the NetIconFactory where it has
 * them.
 */
public class ThemeIcons
{
   /**
    * Protected so subclasses may extend the class; every member is static, so no instance is
    * needed.
    */
   protected ThemeIcons()
   {
   }

   public static Icon getRadioIcon()
   {
      return NetIconFactory.getRadioButtonIcon();
   }

   public static Icon getInactiveRadioIcon()
   {
      return NetIconFactory.getRadioButtonMenuItemIcon();
   }

   public static Icon getCheckBoxIcon()
   {
      return NetIconFactory.getCheckBoxIcon();
   }

   /** The check box icon paints the selected state from the button's model. */
   public static Icon getCheckBoxSelectedIcon()
   {
      return NetIconFactory.getCheckBoxIcon();
   }

   public static Icon getMenuCheckIcon()
   {
      return NetIconFactory.getCheckBoxMenuItemIcon();
   }

   public static Icon getHorizontalThumbIcon()
   {
      return NetIconFactory.getSliderIcon();
   }

   public static Icon getVerticalThumbIcon()
   {
      return NetIconFactory.getVerticalSliderIcon();
   }

   public static Icon getMediumIcon()
   {
      return NetIconFactory.getEmptyIcon();
   }

   public static Icon createDefaultIcon()
   {
      return NetIconFactory.getEmptyIcon();
   }

   public static Icon getFolderOpenIcon()
   {
      // Open and closed folders share one icon.
      return MetalIconFactory.getTreeFolderIcon();
   }

   public static Icon getFolderClosedIcon()
   {
      return MetalIconFactory.getTreeFolderIcon();
   }

   public static Icon getLeafIcon()
   {
      return MetalIconFactory.getTreeLeafIcon();
   }

   /** The expanded (active) and collapsed (inactive) toggle of a tree node. */
   public static Icon getActiveToggleIcon()
   {
      return MetalIconFactory.getTreeControlIcon(false);
   }

   public static Icon getInactiveToggleIcon()
   {
      // The argument is isCollapsed: true gives the collapsed toggle and false the expanded one.
      return MetalIconFactory.getTreeControlIcon(true);
   }

   public static Icon getSpinnerUpIcon()
   {
      // Each call makes a new icon.
      return createArrowIcon(true);
   }

   public static Icon getSpinnerDownIcon()
   {
      return createArrowIcon(false);
   }

   /** The spinner arrow made of the images for its basic, rollover, disabled and pressed states. */
   public static Icon createSpinnerArrows(String basic, String rollOver, String disabled, String pressed)
   {
      return NetIconFactory.getButtonIcon(basic, rollOver, disabled, pressed);
   }

   /** A small filled triangle pointing up or down, in the control text colour. */
   public static Icon createArrowIcon(boolean up)
   {
      return new ArrowIcon(up);
   }

   private static class ArrowIcon implements Icon, UIResource
   {
      private final boolean up;

      ArrowIcon(boolean up)
      {
         this.up = up;
      }

      @Override
      public void paintIcon(Component c, Graphics g, int x, int y)
      {
         // A disabled component paints in controlShadow from the defaults; with no component the
         // enabled colour is used.
         g.setColor(c != null && !c.isEnabled() ? UIManager.getColor("controlShadow")
                                                : CustomMetalLookAndFeel.getControlTextColor());
         // rows 0..3 of a 7 pixel wide triangle, the widest row at the base
         for (int row = 0; row < 4; row++)
         {
            // Up puts row 0, one pixel at x + 3, on top and row 3, from x to x + 6, at the bottom;
            // down mirrors it.
            int yy = up ? y + row : y + 3 - row;
            g.drawLine(x + 3 - row, yy, x + 3 + row, yy);
         }
      }

      @Override
      public int getIconWidth()
      {
         // 7 and 4 match the loop: 2 * 3 + 1 pixels in the widest row, and 4 rows.
         return 7;
      }

      @Override
      public int getIconHeight()
      {
         return 4;
      }
   }
}
