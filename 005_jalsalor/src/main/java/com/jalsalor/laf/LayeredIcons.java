package com.jalsalor.laf;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.plaf.UIResource;

import com.jalsalor.laf.util.GraphicsUtil;

/**
 * An icon made of images painted one over the other, each centred in the largest of them.
 */
public final class LayeredIcons implements Icon, UIResource
{
   private final Icon[] layers;

   private LayeredIcons(Icon[] layers)
   {
      this.layers = layers;
   }

   /** The icon of the given image resources, bottom layer first; missing resources are left out. */
   public static Icon create(String... names)
   {
      // A layer that getIcon leaves null is skipped when painting and when sizing.
      Icon[] layers = new Icon[names.length];
      for (int i = 0; i < names.length; i++)
      {
         layers[i] = GraphicsUtil.getIcon(names[i]);
      }
      return new LayeredIcons(layers);
   }

   @Override
   public void paintIcon(Component c, Graphics g, int x, int y)
   {
      int w = getIconWidth();
      int h = getIconHeight();
      for (Icon layer : layers)
      {
         if (layer != null)
         {
            // Integer centring: a 16 pixel layer in a 21 pixel icon starts at x + 2, and the odd
            // pixel goes to the right.
            layer.paintIcon(c, g, x + (w - layer.getIconWidth()) / 2, y + (h - layer.getIconHeight()) / 2);
         }
      }
   }

   @Override
   public int getIconWidth()
   {
      // No layers, or only null ones, give 0.
      int w = 0;
      for (Icon layer : layers)
      {
         w = layer == null ? w : Math.max(w, layer.getIconWidth());
      }
      return w;
   }

   @Override
   public int getIconHeight()
   {
      int h = 0;
      for (Icon layer : layers)
      {
         h = layer == null ? h : Math.max(h, layer.getIconHeight());
      }
      return h;
   }
}
