/*
 * Paints GPS module widgets through one shared instance from createUI. paintLabel draws the GPS
 * unit's display name, or its name and product when the display name matches a key, vertically
 * centred inside the insets. paintValue draws nothing, and getIconLocation only positions slot 1.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import com.nokia.em.bts.common.component.xml.XmlDescriptor;
import com.nokia.em.bts.common.hwmodel.HardwareModel2;
import com.nokia.widgets.util.UiMetrics;

public final class GpsModuleUI extends AbstractModuleLabelUI {
   private static final GpsModuleUI INSTANCE;
   private static final String[] keys;

   static {
      // String constants are stored XOR-encoded
      String[] encoded = new String[] {"", ""};
      String[] decoded = new String[encoded.length];
      for (int index = 0; index < encoded.length; index++) {
         char[] chars = encoded[index].toCharArray();
         for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
               case 0:
                  mask = 126;
                  break;
               case 1:
                  mask = 72;
                  break;
               case 2:
                  mask = 105;
                  break;
               case 3:
                  mask = 35;
                  break;
               default:
                  mask = 91;
                  break;
            }
            chars[i] = (char)(chars[i] ^ mask);
         }
         decoded[index] = new String(chars).intern();
      }
      keys = decoded;
      // The only instance, created after the keys; the constructor is private.
      INSTANCE = new GpsModuleUI();
   }

   private GpsModuleUI() {
   }

   public static ComponentUI createUI(JComponent component) {
      // Every component receives this same object, so the iconLocation point is shared between
      // them.
      return INSTANCE;
   }

   @Override
   protected ModuleGPS getModule() {
      return (ModuleGPS)super.getModule();
   }

   @Override
   protected void paintLabel() {
      ModuleGPS module = this.getModule();
      XmlDescriptor descriptor = module.getComponentModel().getXmlDescriptor();
      Font font = module.getFont();
      HardwareModel2 gpsUnit = module.getGpsUnit();
      // A label is drawn only when the font, the XML descriptor and the GPS unit are all present.
      if(font != null && descriptor != null && gpsUnit != null) {
         String name = gpsUnit.getName();
         if(!"".equals(name)) {
            String product = gpsUnit.getProduct();
            // A product equal to the first key is blanked.
            if(keys[0].equals(product)) {
               product = "";
            }

            String displayName = gpsUnit.getDisplayName();
            String label;
            // When the display name equals the second key, ignoring case, the label falls back to
            // name plus product; otherwise the display name is shown as is.
            if(!keys[1].equalsIgnoreCase(displayName)) {
               label = displayName;
            } else {
               label = name + product;
            }

            this.graphics.setColor(this.getTextColor());
            Insets insets = this.getModule().getInsets();
            int x = 5 + insets.left;
            // With a height of 30, insets of 2 and 2 and an ascent of 12, the baseline is 13 + 6 +
            // 2 = 21.
            int y = (module.getSize().height - insets.top - insets.bottom) / 2 + this.fontMetrics.getAscent() / 2 + insets.top;
            this.drawText(label, x + textOffset, y + textOffset);
         }

      }
   }

   @Override
   protected void paintValue() {
   }

   @Override
   protected Point getIconLocation(int index, Icon icon) {
      if(icon == null) {
         return null;
      } else {
         if(index == 1) {
            // Slot 1 sits 24 scaled pixels in from the right and is centred vertically in
            // componentSize.
            int x = this.componentSize.width - icon.getIconWidth() - UiMetrics.scale(24);
            int y = (this.componentSize.height - icon.getIconHeight()) / 2;
            this.iconLocation.setLocation(x, y);
            return this.iconLocation;
         }

         // Only slot 1 is placed; every other index returns null.
         return null;
      }
   }
}
