/*
 * Draws the text parts of a module widget: a hardware unit's name and product, and the unit's
 * index, both placed relative to the slot-0 icon. paint() raises the painting flag, then calls
 * paintLabel before paintValue, and lowers the flag afterwards. getIconLocation puts slot 0 in the
 * bottom-right corner and slot 1 centred near the bottom. isLabelVisible decides from a client
 * property on the ModuleSystem together with its compact mode and the unit's own hidden flag.
 * Subclasses override these hooks and keep the shared translator and lookup keys.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.Point;

import javax.swing.Icon;

import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.hwmodel.HwUnit2;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;

public abstract class AbstractModuleLabelUI extends BaseModuleUI {
   /**
    * Lookup keys built once in the static block; index 0 is compared to the product, 1 and 2 name
    * fallback icons, and 3 is a client-property key.
    */
   private static final String[] keys;
   /**
    * Looked up for the runtime class, so each subclass gets its own translator.
    */
   protected Translator messages;

   static {
      // String constants are stored XOR-encoded
      String[] encoded = new String[] {"", "", "", ""};
      String[] decoded = new String[encoded.length];
      // Each character is XORed with a mask picked by its position modulo 5; XOR is its own
      // inverse, so the same cycle restores the text, and the result is interned.
      for (int index = 0; index < encoded.length; index++) {
         char[] chars = encoded[index].toCharArray();
         for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
               case 0:
                  mask = 99;
                  break;
               case 1:
                  mask = 11;
                  break;
               case 2:
                  mask = 2;
                  break;
               case 3:
                  mask = 60;
                  break;
               default:
                  mask = 11;
                  break;
            }
            chars[i] = (char)(chars[i] ^ mask);
         }
         decoded[index] = new String(chars).intern();
      }
      keys = decoded;
   }

   public AbstractModuleLabelUI() {
      // The result is assigned on every construction, so a singleton subclass holds a single
      // translator for all its components.
      this.messages = TranslatorFactory.getInstance().getTranslator(this.getClass());
   }

   @Override
   protected Module getModule() {
      // Narrows the widget type; this throws ClassCastException if the UI is installed on
      // something that is not a Module.
      return (Module)super.getModule();
   }

   @Override
   protected void paint() {
      this.setPainting(true);
      this.paintLabel();
      this.paintValue();
      this.setPainting(false);
   }

   protected void paintLabel() {
      Module module = this.getModule();
      if (module != null) {
         HwUnit hwUnit = module.getHwUnit();
         if (hwUnit != null) {
            String name = hwUnit.getName();
            // An empty name means no label is drawn at all, and the icon lookup below is skipped.
            if ("".equals(name)) {
               return;
            }

            String product = hwUnit.getProduct();
            // A product equal to the first key is blanked, so the label becomes just the name.
            if (keys[0].equals(product)) {
               product = "";
            }

            String label = name + product;
            Icon icon = module.getIcon(0);
            if (icon == null) {
               // Falls back to a loaded icon when slot 0 has none, so the layout can still use an
               // icon's size.
               icon = module.loadIcon(keys[1]);
            }

            Point location = this.getIconLocation(0, icon);
            this.graphics.setColor(this.getTextColor());
            int x = LabelPainter.LABEL_LEFT;
            // The baseline sits at the icon's bottom edge; with a 40-pixel-high component, a
            // bottom margin of 3 and a 16-pixel icon, location.y is 21 and the baseline is 37.
            int y = location.y + icon.getIconHeight();
            this.drawText(label, x + textOffset, y + textOffset);
         }
      }
   }

   protected void paintValue() {
      Module module = this.getModule();
      String label = "";
      // Without a hardware unit the label stays empty and has zero width.
      if (module.hasHwUnit()) {
         label = String.valueOf(module.getHwUnit().getIndex());
      }

      int length = this.fontMetrics.stringWidth(label);
      Icon icon = module.getIcon(0);
      if (icon == null) {
         icon = module.loadIcon(keys[2]);
      }

      Point location = this.getIconLocation(0, icon);
      this.graphics.setColor(this.getTextColor());
      // Right-aligns the value so it ends VALUE_GAP pixels left of the icon; for an icon at x 80,
      // a gap of 4 and a text width of 12, x is 64 and the text is drawn at 66 plus textOffset.
      int x = location.x - LabelPainter.VALUE_GAP - length;
      // The minus one lifts the value's baseline one pixel above the label's baseline.
      int y = location.y + icon.getIconHeight() - 1;
      this.drawText(label, x + textOffset + 2, y + textOffset);
   }

   @Override
   protected Point getIconLocation(int index, Icon icon) {
      if (icon == null) {
         return null;
      } else {
         int w = icon.getIconWidth();
         int h = icon.getIconHeight();
         if (index == 1) {
            int x = (this.componentSize.width - icon.getIconWidth()) / 2 + 2 * LabelPainter.ICON_SHIFT;
            int y = this.componentSize.height - icon.getIconHeight() - LabelPainter.STATUS_ICON_BOTTOM_MARGIN;
            // Slot 1 reuses the shared iconLocation field, so a caller must read it before the
            // next call overwrites it.
            this.iconLocation.setLocation(x, y);
            return this.iconLocation;
         } else {
            if (index == 0) {
               // Slot 0 gets a fresh Point, so callers may keep it.
               Point location = new Point();
               location.x = this.componentSize.width - LabelPainter.ICON_RIGHT_MARGIN - w;
               location.y = this.componentSize.height - LabelPainter.ICON_BOTTOM_MARGIN - h;
               return location;
            } else {
               return null;
            }
         }
      }
   }

   protected boolean isLabelVisible(ModuleSystem system) {
      Object property = system.getClientProperty(keys[3]);
      // The property must be a Boolean and the module must have a unit; a unit that is not an
      // HwUnit2 always gives false.
      if (property != null && property instanceof Boolean && this.getModule().hasHwUnit()) {
         HwUnit hwUnit = this.getModule().getHwUnit();
         if (hwUnit instanceof HwUnit2) {
            HwUnit2 unit = (HwUnit2)hwUnit;
            // True only when the property is true, the system is not compact and the unit's label
            // is not hidden.
            return (Boolean)property && !system.isCompact() && this.getModule().hasHwUnit() && !unit.isLabelHidden();
         }
      }
      return false;
   }
}
