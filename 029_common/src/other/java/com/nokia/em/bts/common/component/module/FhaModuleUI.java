/*
 * Paints FHA module widgets through one shared UI instance that createUI hands to every component.
 * paintLabel draws the hardware unit's name and product, vertically centred inside the widget's
 * insets. paintValue draws nothing, and getIconLocation only places slot 1.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import com.nokia.em.bts.common.component.xml.XmlDescriptor;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.widgets.util.UiMetrics;

public final class FhaModuleUI extends AbstractModuleLabelUI {
   private static final FhaModuleUI INSTANCE;
   private static final String PRODUCT_PLACEHOLDER;

   static {
      // String constant is stored XOR-encoded
      char[] chars = "".toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int mask;
         switch (i % 5) {
            case 0:
               mask = 127;
               break;
            case 1:
               mask = 31;
               break;
            case 2:
               mask = 77;
               break;
            case 3:
               mask = 24;
               break;
            default:
               mask = 118;
               break;
         }
         chars[i] = (char)(chars[i] ^ mask);
      }
      PRODUCT_PLACEHOLDER = new String(chars).intern();
      // Built once when the class loads, after the placeholder is set; the private constructor
      // keeps it the only instance.
      INSTANCE = new FhaModuleUI();
   }

   private FhaModuleUI() {
   }

   public static ComponentUI createUI(JComponent component) {
      // The component argument is ignored; all components share this object and its iconLocation
      // field.
      return INSTANCE;
   }

   @Override
   protected ModuleFHA getModule() {
      return (ModuleFHA)super.getModule();
   }

   @Override
   protected void paintLabel() {
      ModuleFHA module = this.getModule();
      XmlDescriptor descriptor = module.getComponentModel().getXmlDescriptor();
      Font font = module.getFont();
      HwUnit hwUnit = module.getHwUnit();
      // Nothing is drawn unless the font, the XML descriptor and the hardware unit are all
      // present.
      if(font != null && descriptor != null && hwUnit != null) {
         String name = hwUnit.getName();
         if(!"".equals(name)) {
            String product = hwUnit.getProduct();
            // A product equal to the placeholder is dropped, so only the name is shown.
            if(product.equals(PRODUCT_PLACEHOLDER)) {
               product = "";
            }

            this.graphics.setColor(this.getTextColor());
            Insets insets = this.getModule().getInsets();
            int x = 5 + insets.left;
            // Centres text in the inner height: with a height of 30, insets of 2 top and 2 bottom
            // and an ascent of 12, y is 13 + 6 + 2 = 21.
            int y = (module.getSize().height - insets.top - insets.bottom) / 2 + this.fontMetrics.getAscent() / 2 + insets.top;
            this.drawText(name + product, x + textOffset, y + textOffset);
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
            ModuleWidget widget = this.getModule();
            // Places slot 1 24 scaled pixels in from the right edge and vertically centred, using
            // the widget's current size and the shared iconLocation point.
            this.iconLocation.x = widget.getWidth() - icon.getIconWidth() - UiMetrics.scale(24);
            this.iconLocation.y = (widget.getHeight() - icon.getIconHeight()) / 2;
            return this.iconLocation;
         }

         // Every slot other than 1 has no position, so those icons get no location.
         return null;
      }
   }
}
