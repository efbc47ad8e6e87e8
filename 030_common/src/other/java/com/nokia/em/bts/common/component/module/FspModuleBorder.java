/*
 * Builds the outline shape of an FSP module from the cabinet hardware it sits in. createOutline
 * picks offsets and size corrections for the cabinet type and passes them to computeShape.
 * computeShape resets a set of scratch fields, lets the first matching layout rule adjust them (or
 * every matching rule when ModuleView.fastPath is nonzero), applies cabinet-flag corrections, and
 * hands the result to ShapeBuilder.createCellShape. The hardware comes from findHardware, which
 * depends on the kind of parent container the module is in.
 */
package com.nokia.em.bts.common.component.module;

import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Shape;

import com.nokia.em.bts.common.core.FeatureFlags;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;

public class FspModuleBorder extends ModuleBorder
{

  private static final long serialVersionUID = 621774109048127238L;

  /**
   * Same object as the inherited module field, kept with the ModuleFSP type so its FSP-specific
   * accessors can be called without casting.
   */
  private ModuleFSP fsp;

  /**
   * Scratch state for one computeShape call: reset at its start, changed by the apply and adjust
   * methods, then read once when the cell shape is built.
   */
  private boolean reversed = false;

  private int cellType = -1;

  private int cellMode = -1;

  private int offsetX;

  private int offsetY;

  private int extraWidth;

  private int extraHeight;

  private static final String cabinetKey = decode("");

  /**
   * Decodes an obfuscated lookup key.
   */
  private static String decode(String text)
  {
    char[] chars = text.toCharArray();
    int index = 0;
    do
    {
      int key;
      switch (index % 5)
      {
        case 0:
          key = 106;
          break;
        case 1:
          key = 78;
          break;
        case 2:
          key = 23;
          break;
        case 3:
          key = 87;
          break;
        default:
          key = 61;
          break;
      }
      chars[index] = (char) (chars[index] ^ key);
      index++;
    }
    while (index < chars.length);
    return new String(chars).intern();
  }

  /**
   * The constructor for the FspModuleBorder
   */
  public FspModuleBorder(ModuleFSP module)
  {
    this.module = module;
    this.fsp = module;
  }

  /**
   * Paints nothing for this border
   */
  @Override
  protected void paintLine(Graphics2D g)
  {
    // Do nothing
  }

  /**
   * Method createOutline for the object FspModuleBorder
   * 
   * @return Shape
   */
  @Override
  protected Shape createOutline()
  {
    // When fastPath is zero, the first branch that matches returns its shape; otherwise later
    // matching branches run as well and overwrite ret.
    int fpaty = ModuleView.fastPath;
    String slot = null;
    CabinetUnit cabinet = findHardware();
    slot = cabinet.getSlotId();
    // The default shape, kept as the result when no cabinet rule below applies.
    Shape ret = super.createOutline();

    if (!cabinet.isIndoor() && cabinet.hasTopSlot() && fsp.getNumber() == 2)
    {
      // The arguments are offsetX, offsetY, extraHeight, extraWidth, so this shrinks the height by
      // 1 and the width by 2.
      ret = computeShape(0, 0, -1, -2);
      if (fpaty == 0)
        return ret;
    }
    if (cabinet.hasLeftSlot())
    {
      if (!ShapeBuilder.hasFlag(fsp, 7))
      {
        // A left-slot cabinet without flag 7 keeps the current shape, which is the default outline
        // unless the top-slot rule already replaced it.
        return ret;
      }
      else
      {
        ret = computeShape(1, 0, -2, -1);
        if (fpaty == 0)
        {
          return ret;
        }
      }
    }
    if (cabinet.hasRightSlot())
    {
      // Width shrinks by 1, or by 2 when flag 5 is set on the module.
      ret = computeShape(
          0,
          0,
          -1,
          (-1 - (ShapeBuilder.hasFlag(fsp, 5) ? 1 : 0)));
      if (fpaty == 0)
        return ret;
    }
    if (cabinet.isIndoor())
    {
      // In an indoor subrack the height shrinks by 2 in SLOT0 and by 1 in other slots, and the
      // width shrinks by 1 on PORT1 and by 2 on other ports.
      ret = computeShape(
          0,
          0,
          ((ModuleIndoorSubrack.Slot.SLOT0.getValue().equals(slot)) ? -2 : -1),
          ((Rel4ModuleSystemIndoor.Port.PORT1.getValue() == (fsp.getNumber())) ? -1
              : -2));
    }

    return ret;
  }

  /**
   * The method to create a shape
   */
  @Override
  protected Shape computeShape(int offsetX, int offsetY, int extraHeight,
      int extraWidth)
  {
    // allow offsets and sizing
    int fpaty = ModuleView.fastPath;
    // Resetting here keeps values from an earlier call out of this shape.
    reversed = false;
    cellType = -1;
    cellMode = -1;
    this.offsetX = offsetX;
    this.offsetY = offsetY;
    this.extraWidth = extraWidth;
    this.extraHeight = extraHeight;

    CabinetUnit hardware = findHardware();
    // With no hardware, the shape is built straight from the arguments, unreversed, with cellType
    // and cellMode at -1.
    if (hardware != null)
    {
      // only the first matching layout applies
      do
      {
        if (hardware.isIndoor())
        {
          applyCabinetRules(hardware);
          if (fpaty == 0)
            break;
        }

        if (hardware.isFspLayout())
        {
          applyFspLayout();
          if (fpaty == 0)
            break;
        }
        if (hardware.hasTopSlot())
        {
          applyTopSlot();
          if (fpaty == 0)
            break;
        }
        if (hardware.hasLeftSlot())
        {
          applyLeftSlot();
          if (fpaty == 0)
            break;
        }
        if (hardware.hasRightSlot())
        {
          applyRightSlot();
        }
      }
      while (false);

      // Runs after the layout rules, so it can override them; on indoor hardware it replaces both
      // size corrections outright.
      if (fsp.isCabinetFlag())
      {
        adjustForHardware(hardware);
      }

      if (fsp.isSecondCabinetFlag())
      {
        this.cellMode = 3;
      }
    }

    // createCellShape takes extraHeight before extraWidth, in the same order as this method's own
    // parameters.
    return ShapeBuilder.createCellShape(fsp, this.offsetX, this.offsetY,
        this.extraHeight, this.extraWidth, this.reversed,
        this.cellType, this.cellMode);
  }

  /**
   * @param hardware
   */
  private void adjustForHardware(CabinetUnit hardware)
  {

    if (hardware.hasTopSlot() && fsp.getNumber() == 2)
    {
      // Only FSP number 2 in a top-slot cabinet loses one more pixel of width.
      extraWidth -= 1;
    }

    if (hardware.isIndoor())
    {
      this.extraWidth = 0;
      this.extraHeight = -3;
    }

    if (hardware.hasLeftSlot())
    {
      this.offsetY -= 1;
      this.extraWidth += 1;
      if (fsp.isSecondCabinetFlag())
      {
        // The FSP number that gets the extra row is 1 when the feature flag is on and 2 otherwise;
        // every other number in a second cabinet loses 2 pixels of height.
        int third = ((FeatureFlags.isEnabled()) ? 1 : 2);
        this.extraHeight += (fsp.getNumber() == third) ? 1 : -2;
      }
    }
  }

  private void applyRightSlot()
  {
    boolean featureFlag = FeatureFlags.isEnabled();
    int third = ((featureFlag) ? 1 : 2);
    // Only one FSP is affected: number 2 when the feature flag is on, number 3 otherwise.
    if (fsp.getNumber() == third + 1)
    {
      reversed = true;
      cellType = 5;
      extraHeight += 1;
    }
  }

  private void applyLeftSlot()
  {
    boolean featureFlag = FeatureFlags.isEnabled();
    int third = ((featureFlag) ? 1 : 2);
    if (fsp.getNumber() == third)
    {
      reversed = true;
      cellType = 1;
      cellMode = 3;
    }
    if (fsp.getNumber() == third + 1)
    {
      reversed = !fsp.isSecondCabinetFlag();
      cellType = 1;
      cellMode = 7;
      extraWidth -= reversed ? 0 : 1;
    }
    // Example with the flag off (third = 2) and the call from createOutline (extraHeight -2,
    // extraWidth -1): FSP 3 outside a second cabinet is reversed, so its width is not reduced;
    // extraHeight becomes -2 + 1 = -1 and extraWidth becomes -1 + 1 = 0.
    extraHeight += fsp.getNumber() - third;
    extraWidth += 1;
  }

  private void applyTopSlot()
  {
    if (fsp.getNumber() == 1)
    {
      reversed = true;
      cellType = 1;
      extraHeight += 1;
    }
    // Every FSP in a top-slot cabinet gets one more pixel of width, whatever its number.
    extraWidth += 1;
  }

  private void applyFspLayout()
  {
    int fpaty = ModuleView.fastPath;

    // Every FSP in this layout is reversed; numbers other than 1 to 3 keep cellType and cellMode
    // at -1.
    this.reversed = true;
    int number = fsp.getNumber();
    if (number == 1)
    {
      cellType = 1;
      cellMode = 3;
      if (fpaty == 0)
        return;
    }

    if (number == 2)
    {
      cellType = 1;
      cellMode = 7;
      if (fpaty == 0)
        return;
    }

    if (number == 3)
    {
      cellType = 5;
      cellMode = 7;
    }
  }

  private void applyCabinetRules(CabinetUnit hardware)
  {
    int fpaty = ModuleView.fastPath;
    // Only Boolean.TRUE counts as set; a missing property or any other value is treated as false.
    Object cabinetPropertyValue = fsp.getCabinet().getClientProperty(cabinetKey);
    boolean standing2nd = Boolean.TRUE.equals(cabinetPropertyValue);

    String slot = hardware.getSlotId();
    int slotNr = fsp.getNumber();

    do
    {
      if (Rel4ModuleSystemIndoor.Port.PORT1.getValue() == slotNr)
      {
        this.reversed = false;
        if (fpaty == 0)
          break;
      }

      if (Rel4ModuleSystemIndoor.Port.PORT2.getValue() == slotNr)
      {
        reversed = false;
      }
    }
    while (false);

    if (ModuleIndoorSubrack.Slot.SLOT0.getValue().equals(slot))
    {
      Rel4ModuleSystemIndoor indoor = null;
      Container parent = fsp.getParent();
      if (parent instanceof Rel4ModuleSystemIndoor)
      {
        indoor = (Rel4ModuleSystemIndoor) parent;
      }
      // The extra height applies only when the parent is an indoor module system that has flag 3.
      boolean far = indoor != null
          && ShapeBuilder.hasFlag(indoor, 3);
      if (far)
      {
        this.extraHeight += 1;
      }

      if (Rel4ModuleSystemIndoor.Port.PORT3.getValue() == slotNr)
      {
        this.reversed = true;
        this.cellType = 5;
        this.cellMode = 3;
        this.extraHeight += 1;
        this.extraWidth += 1;
      }
      // When fastPath is zero a SLOT0 module returns here and the SLOT1 rule below is not checked.
      if (fpaty == 0)
        return;
    }

    if (ModuleIndoorSubrack.Slot.SLOT1.getValue().equals(slot)
        && Rel4ModuleSystemIndoor.Port.PORT3.getValue() == slotNr)
    {
      if (!standing2nd)
      {
        this.reversed = true;
        this.cellType = 5;
        this.cellMode = 7;
        this.extraHeight += 1;
      }
      // The extra width applies to a SLOT1 PORT3 module even when the cabinet property is set.
      this.extraWidth += 1;
    }
  }

  /**
   * Method findHardware for the object FspModuleBorder
   * 
   * @return CabinetUnit
   */
  private CabinetUnit findHardware()
  {

    // Returns null for any other parent type, which makes computeShape fall back to the unadjusted
    // cell shape.
    CabinetUnit hardware = null;
    Container parent = fsp.getParent();
    if (parent instanceof ModuleSystem)
    {
      ModuleSystem ms = (ModuleSystem) parent;
      hardware = ms.getHardware();
    }
    else if (parent instanceof ModuleIndoorSubrack)
    {
      ModuleIndoorSubrack subrack = (ModuleIndoorSubrack) parent;
      hardware = subrack.getSlotHardware(fsp);
    }
    return hardware;
  }
}
