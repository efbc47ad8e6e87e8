/*
 * Draws the label and places the icon for a GPS module. One shared instance serves every
 * component, and it reads the font, hardware model, insets and size from whichever component is
 * being painted. The label appears only once the model reports a non-empty type, and no number is
 * drawn.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.component.xml.XMLFont;
import com.nokia.em.bts.common.hwmodel.GPSModel;
import com.nokia.em.poseidon.widgets.util.ScaleUtils;

import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * This class renders the UI of a GPS module.
 */

public final class ModuleGPSUI extends ModuleUI
{
   private static final ModuleGPSUI THE_UI = new ModuleGPSUI ();

   private ModuleGPSUI ()
   {
   }

   /**
    * The component argument is ignored, and every caller gets the same shared instance.
    */
   public static ComponentUI createUI (final JComponent component)
   {
      return THE_UI;
   }

   @Override
   protected ModuleGPS getObject ()
   {
      return (ModuleGPS)super.getObject ();
   }

   @Override
   protected void drawName ()
   {
      ModuleGPS guio = getObject ();
      final XMLFont xFont = guio.getXML ().getFont ();
      final Font font = guio.getFont ();
      final GPSModel model = guio.getHwModel ();

      // Each of the three values is checked because a null font, XML font or model would otherwise
      // stop the paint with an exception.
      if (null == font || null == xFont || null == model)
      {
         return; // Font or model missing, skip name rendering.
      }

      final String type = model.getType ();

      if ("".equals (type))
      {
         return; /* Don't display GPS unless it is detected. */
      }

      String variant = model.getVariant ();
      // An unknown variant is replaced by an empty string, so it adds nothing to the fallback name
      // built below.
      if ("Coreasset_Unknown".equals (variant))
      {
         variant = "";
      }

      String extra = model.getUnitName ();
      // The unit name is preferred; only when it equals "Coreasset_Unknown" (ignoring case) is
      // type plus variant used, e.g. type "A" with an unknown variant gives "A".
      final String name = "Coreasset_Unknown".equalsIgnoreCase (extra) ? type + variant : extra;

      myGrp.setColor (getFontColor ());
      
      final Insets insets = getObject().getInsets();
      final int x = 5 + insets.left;
      // Centres the baseline in the inner height, e.g. height 40, insets 2 and 2, ascent 10 gives
      // 18 + 5 + 2 = 25.
      final int y = ((guio.getSize ().height - insets.top - insets.bottom) / 2) + (myFm.getAscent () / 2) + insets.top;

      paintText (name, x + myOffset, y + myOffset);
   }

   @Override
   protected void drawNumber ()
   {
      /* The GPS module draws no number. */
   }

   @Override
   protected Point getIconPosition (final int iconID, final Icon icon)
   {
      if (null == icon)
      {
         return null;
      }

      switch (iconID)
      {
         case 1:
         {
            // Only icon ID 1 is placed: right-aligned with a scaled 24-pixel margin and centred
            // vertically. The same myPoint object is returned on every call, so callers must read
            // it before the next call.
            final int x = myRect.width - icon.getIconWidth () - ScaleUtils.scale (24);
            final int y = (myRect.height - icon.getIconHeight ()) / 2;
            myPoint.setLocation (x, y);
            return myPoint;
         }
      }
      return null;
   }
}
