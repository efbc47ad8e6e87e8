/*
 * Border for an indoor system module whose slot outline depends on the cabinet it sits in.
 * getSlotShape picks offsets from the slot name and from whether any slot uses port 1.
 * computeShape moves the area below the module header and widens it by the border insets. It then
 * picks a border width and an alignment for LayoutUtil to build the shape.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;

import com.nokia.em.bts.common.component.module.ModuleIndoorSubrack.SlotName;
import com.nokia.em.bts.common.component.module.Rel4ModuleSystemIndoor.PortName;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.em.bts.common.hwmodel.ModuleSlot;

public class SlotBorder extends ModuleBorderBase
{

   private static final long serialVersionUID = 621774109048127238L;

   private Rel4ModuleSystemIndoor module;

   public SlotBorder(Rel4ModuleSystemIndoor module)
   {
      this.module = module;
   }

   @Override
   protected void paintBorder(Graphics2D g2d)
   {
      // nothing additional to paint
   }

   @Override
   protected Shape getSlotShape()
   {
      CabinetUnit cabinet = module.getCabinetUnit();
      if (cabinet != null && cabinet.isSlotted())
      {
         String slotName = cabinet.getSlotName();

         // If any slot uses port 1, y becomes 1 and height -2 instead of 0 and -1. SLOT0 then uses
         // width -2 and SLOT1 uses width -1.
         int y = hasPort1(cabinet) ? 1 : 0;
         int height = hasPort1(cabinet) ? -2 : -1;

         if (SlotName.SLOT0.getValue().equals(slotName))
         {
            return computeShape(0, y, -2, height);
         }
         else if (SlotName.SLOT1.getValue().equals(slotName))
         {
            return computeShape(0, y, -1, height);
         }
      }

      // no slot information available
      return computeShape(0, 0, -2, -2);
   }

   @Override
   protected Shape computeShape (int x, int y, int width, int height)
   {
      CabinetUnit cabinet = module.getCabinetUnit();
      Insets insets = getBorderInsets(getOwner());

      int borderWidth = -1;
      int alignment = -1;

      // A header of height 20, with y 1 and height -2, gives y 22 and height -22.
      y = y + module.getHeaderHeight() + 1;
      height = height - module.getHeaderHeight();
      width += insets.left + insets.right;

      // A cabinet with a slot name other than SLOT0 or SLOT1 also keeps borderWidth and alignment
      // at -1.
      if (cabinet != null)
      {
         // without a slot index the default values are kept
         if (cabinet.getSlotIndex() != -1)
         {
            String slotName= cabinet.getSlotName();
            if (SlotName.SLOT0.getValue().equals(slotName))
            {
               borderWidth = 1;
               alignment = 3;
               width += LayoutUtil.hasNeighbour(module, 3) ? +1 : 0;
               ++width;
            }
            else if (SlotName.SLOT1.getValue().equals(slotName))
            {
               borderWidth = 1;
               alignment = 7;
               ++width;
            }
         }
      }
      else 
      {
         if (LayoutUtil.hasNeighbour(module, 3))
         {
            borderWidth = 3;
            alignment = 3;
         }
         else
         {
            borderWidth = 7;
            alignment = 7;
         }
      }

      // A stacked module always gets alignment 3, whatever was chosen above.
      if (module.isStacked())
      {
         alignment = 3;
      }
      return LayoutUtil.createShape(module, x, y, width, height, true, borderWidth, alignment);
   }

   private boolean hasPort1(CabinetUnit cabinet)
   {
      for (ModuleSlot slot : cabinet.getSlots())
      {
         if (PortName.PORT1.getValue() == slot.getPort()) return true;
      }
      return false;
   }
}
