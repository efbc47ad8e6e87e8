package com.jalsalor.laf.util;

import java.awt.Color;
import java.awt.Image;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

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
}
