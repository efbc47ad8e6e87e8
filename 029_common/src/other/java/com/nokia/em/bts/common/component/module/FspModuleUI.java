/*
 * Paints FSP module widgets through one shared instance from createUI. paintLabel draws the
 * sub-unit's display name, or its name and product when the display name matches a key. The left
 * margin is wider inside a Rel4ModuleSystemIndoor. getIconLocation places slots 0, 1 and 2 from
 * the bottom-right corner. paintFrame replaces the inherited frame with a light grey fill and
 * custom borders when the cabinet's client property is TRUE and the parent is a
 * Rel4ModuleSystemIndoor; otherwise it defers to the superclass.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import com.nokia.em.bts.common.commissioning.hwselection.ModuleSelectionPanel;
import com.nokia.em.bts.common.hwmodel.HwSubUnit;
import com.nokia.widgets.util.UiMetrics;

public class FspModuleUI extends AbstractModuleLabelUI {
   private static final FspModuleUI INSTANCE;
   private static final String[] keys;

   static {
      // String constants are stored XOR-encoded
      String[] encoded = new String[] {"", "", "", ""};
      String[] decoded = new String[encoded.length];
      for (int index = 0; index < encoded.length; index++) {
         char[] chars = encoded[index].toCharArray();
         for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
               case 0:
                  mask = 29;
                  break;
               case 1:
                  mask = 109;
                  break;
               case 2:
                  mask = 100;
                  break;
               case 3:
                  mask = 27;
                  break;
               default:
                  mask = 106;
                  break;
            }
            chars[i] = (char)(chars[i] ^ mask);
         }
         decoded[index] = new String(chars).intern();
      }
      keys = decoded;
      // The single instance is built after the keys are ready.
      INSTANCE = new FspModuleUI();
   }

   public static ComponentUI createUI(JComponent component) {
      return INSTANCE;
   }

   @Override
   protected ModuleFSP getModule() {
      return (ModuleFSP)super.getModule();
   }

   @Override
   protected void paintLabel() {
      ModuleFSP module = this.getModule();
      Font font = module.getFont();
      HwSubUnit subUnit = module.getSubUnit();
      // Drawing needs both a font and a sub-unit.
      if(font != null && subUnit != null) {
         String name = subUnit.getName();
         if(!"".equals(name)) {
            String product = subUnit.getProduct();
            if(product.equals(keys[0])) {
               product = "";
            }

            this.graphics.setColor(this.getTextColor());
            int left = UiMetrics.scale(4);
            Container parent = module.getParent();
            if(parent != null && parent instanceof Rel4ModuleSystemIndoor) {
               // Inside an indoor Rel4 system the text starts 6 scaled pixels from the left
               // instead of 4.
               left = UiMetrics.scale(6);
            }

            // Centres on the full height; insets are not taken into account here.
            int y = module.getSize().height / 2 + this.fontMetrics.getAscent() / 2;
            String displayName = subUnit.getDisplayName();
            String label;
            // The display name wins unless it equals the second key, ignoring case, in which case
            // name plus product is shown.
            if(!displayName.equalsIgnoreCase(keys[1])) {
               label = displayName;
            } else {
               label = name + product;
            }

            this.drawText(label, left + textOffset, y + textOffset);
         }

      }
   }

   @Override
   protected Point getIconLocation(int index, Icon icon) {
      boolean loopBreakFlag = ModuleWidget.loopBreakFlag;
      // Default baseline for the icon's top: 5 scaled pixels above the bottom edge.
      int y = this.componentSize.height - icon.getIconHeight() - UiMetrics.scale(5);
      int x = 0;
      if(index == 0) {
         x = this.componentSize.width - icon.getIconWidth() - UiMetrics.scale(4);
         // When loopBreakFlag is set the early return is skipped, but the later index tests don't
         // match, so the final setLocation stores the same x and y.
         if(!loopBreakFlag) {
            this.iconLocation.setLocation(x, y);
            return this.iconLocation;
         }
      }

      if(index == 1) {
         // Slot 1 sits 22 scaled pixels in from the right and 4 from the bottom.
         x = this.componentSize.width - icon.getIconWidth() - UiMetrics.scale(22);
         y = this.componentSize.height - icon.getIconHeight() - UiMetrics.scale(4);
         if(!loopBreakFlag) {
            this.iconLocation.setLocation(x, y);
            return this.iconLocation;
         }
      }

      if(index == 2) {
         // Slot 2 is centred horizontally, shifted right by twice ICON_SHIFT, and keeps the
         // default y; any other index gets x 0.
         x = (this.componentSize.width - icon.getIconWidth()) / 2 + 2 * LabelPainter.ICON_SHIFT;
      }

      this.iconLocation.setLocation(x, y);
      return this.iconLocation;
   }

   @Override
   protected boolean paintFrame() {
      boolean loopBreakFlag = ModuleWidget.loopBreakFlag;
      ModuleFSP module = this.getModule();
      int height = module.getHeight();
      int width = module.getWidth();
      // Boolean.TRUE.equals treats a missing or non-Boolean property as false.
      boolean cabinetFlag = Boolean.TRUE.equals(module.getCabinet().getClientProperty(keys[2]));
      Module parent = (Module)module.getParent();
      if(cabinetFlag && parent instanceof Rel4ModuleSystemIndoor) {
         // A module with no hardware model gets no frame at all, and false is returned.
         if(module.isHwModelMissing()) {
            return false;
         }

         // Stays 0 unless the grandparent is a ModuleSelectionPanel, whose main selector then
         // supplies its width.
         int selectorWidth = 0;
         Container panel = parent.getParent();
         if(panel instanceof ModuleSelectionPanel) {
            selectorWidth = ((ModuleSelectionPanel)panel).getMainSelector().getWidth();
         }

         if(selectorWidth == 0) {
            // Stretches the module to the parent's width; width and height were read above, so
            // this pass still draws with the old width.
            module.setSize(parent.getWidth(), height);
         }

         int index = module.getSubUnit().getIndex();
         // This cast needs the grandparent to be a ModuleSelectionPanel, without the instanceof
         // test used above.
         ModuleSelectionPanel selectionPanel = (ModuleSelectionPanel)module.getParent().getParent();
         String selectorName = selectionPanel.getSelectorName();
         Insets insets = this.getModule().getInsets();
         this.graphics.setColor(new Color(245, 245, 245));
         // The sub-unit at index 3 in the selector named by the fourth key gets its own border and
         // fill; with loopBreakFlag set it goes on to the later fills.
         if(index == 3 && selectorName.equals(keys[3])) {
            LabelPainter.drawBorder(module, 1, 1, width - 3, height - 3, true, 6, 3);
            this.graphics.fillRect(insets.left + 2, insets.top + 2, width - 3, height - 3);
            if(!loopBreakFlag) {
               return false;
            }
         }

         // With no selector width, the sub-unit at index 3 gets a slightly narrower border with
         // other corner parameters.
         if(selectorWidth == 0 && index == 3) {
            LabelPainter.drawBorder(module, 1, 1, width - 4, height - 3, true, 5, 7);
            this.graphics.fillRect(insets.left + 1, insets.top + 1, width - 3, height - 3);
            if(!loopBreakFlag) {
               return false;
            }
         }

         // Every custom path ends in this fill and returns false.
         this.graphics.fillRect(insets.left + 1, insets.top + 1, width - 3, height - 3);
         return false;
      } else {
         return super.paintFrame();
      }
   }
}
